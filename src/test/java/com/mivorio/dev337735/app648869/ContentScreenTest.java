/*
 * Robolectric tests of the content screen. One opens it from the index and checks its title, up
 * arrow, pager, theme, page text and photo. One hides captions across pages and checks that this
 * survives recreation. One checks the photo's context menu. The helpers build the screen from an
 * intent and reach a page's view through the adapter's pageFragments, which has entries only for
 * pages the pager has made.
 */
package com.mivorio.dev337735.app648869;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContentScreenTest {

    /**
     * Opens the screen at a position, passed in the "index_position" extra the same way the index
     * passes it.
     */
    static ActivityController<Gallery98039_Content> contentAt(int position) {
        return content(new Intent(RuntimeEnvironment.getApplication(), Gallery98039_Content.class)
                .putExtra("index_position", position));
    }

    static ActivityController<Gallery98039_Content> content(Intent intent) {
        Screens.dropGlide();
        return Robolectric.buildActivity(Gallery98039_Content.class, intent).setup();
    }

    static View page(Gallery98039_Content content, int position) {
        // Works only for pages the pager has already made.
        return content.photoAdapter.pageFragments.get(position).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Both title and caption must be VISIBLE. A hidden caption is GONE, and during a hide fade it
     * stays VISIBLE until the fade ends, which is why the tests wait.
     */
    static boolean captionsShown(View page) {
        return page.findViewById(R.id.title).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aTapOnTheSecondThumbnailShowsItsPhotoTitleAndCaptionAndASwipeTheNext() throws Exception {
        Gallery98039 index = IndexScreenTest.startIndex();
        // Cell 1 is the second thumbnail; the intent it starts is then used to build the content
        // screen.
        IndexScreenTest.cell(index, 1).performClick();
        Gallery98039_Content content = content(shadowOf(index).getNextStartedActivity()).get();
        assertEquals("Gold Wallpapers", content.getSupportActionBar().getTitle());
        // The up arrow leads to the index
        assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(Gallery98039.class.getName(), content.getSupportParentActivityIntent().getComponent().getClassName());
        assertEquals(1, content.photoPager.getCurrentItem());
        // The page margin is checked in pixels, at the configured xxhdpi density.
        assertEquals(48, content.photoPager.getPageMargin());
        // The pinned style stands in for the unpinned one
        assertEquals(Color.BLACK, ((ColorDrawable) content.getWindow().getDecorView().getBackground()).getColor());

        View page = page(content, 1);
        assertEquals("Rose gold", text(page, R.id.title));
        assertEquals("Gold with a touch of copper", text(page, R.id.caption));
        ImageView photo = page.findViewById(R.id.photo);
        Screens.waitFor("the photo", () -> photo.getDrawable() instanceof GlideBitmapDrawable);
        GlideBitmapDrawable drawable = (GlideBitmapDrawable) photo.getDrawable();
        // The centre pixel of the decoded photo must match the colour IndexScreenTest reads from
        // photo2.jpg, which ties page 1 to that asset.
        assertEquals(IndexScreenTest.assetColour("photo2.jpg"),
                drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2));

        // A hint is set here so the test can see that changing the page drops it.
        content.photoPager.swipeHint = "swipe";
        content.photoPager.setCurrentItem(2);
        // Changing the page makes the pager create the new fragment; the wait gives it time to
        // appear.
        Screens.waitFor("the next page", () -> content.photoAdapter.pageFragments.get(2) != null);
        assertEquals("Bronze", text(page(content, 2), R.id.title));
        assertEquals("Dark and warm", text(page(content, 2), R.id.caption));
        assertNull(content.photoPager.swipeHint);
    }

    @Test
    public void captionsItemHidesTheCaptionsOfEveryPageAndTheScreenKeepsThat() throws Exception {
        ActivityController<Gallery98039_Content> controller = contentAt(1);
        Gallery98039_Content first = controller.get();
        assertTrue(captionsShown(page(first, 1)));

        // The menu item hides the captions on every page with a fade, so the test waits for the
        // current page, then checks pages 0 and 2, which the pager has already made.
        shadowOf(first).clickMenuItem(R.id.captions);
        Screens.waitFor("the fade", () -> !captionsShown(page(first, 1)));
        assertFalse(captionsShown(page(first, 0)));
        assertFalse(captionsShown(page(first, 2)));

        // recreate rebuilds the activity as a configuration change would, and the hidden state
        // must come back with it.
        Gallery98039_Content recreated = controller.recreate().get();
        assertFalse(captionsShown(page(recreated, 0)));
        assertFalse(captionsShown(page(recreated, 1)));
        // A page made after the recreation
        recreated.photoPager.setCurrentItem(3);
        // Page 3 lies beyond the pages made at first, so it shows that newly made pages also take
        // the kept state.
        Screens.waitFor("the last page", () -> recreated.photoAdapter.pageFragments.get(3) != null);
        assertFalse(captionsShown(page(recreated, 3)));
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() throws Exception {
        Gallery98039_Content content = contentAt(0).get();
        // Screens.openContextMenu returns the menu's list, whose two items must be wallpaper and
        // then share, in that order.
        ListView items = Screens.openContextMenu(page(content, 0).findViewById(R.id.photo));
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItemAtPosition(0).toString());
        assertEquals("Share", items.getItemAtPosition(1).toString());
    }
}
