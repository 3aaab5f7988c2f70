/*
 * Drives the gallery's index screen under Robolectric. startIndex builds the Gallery98039 activity
 * and waits until four grid cells each show a decoded thumbnail. The helpers thumbnail, cell and
 * colourOf read cells back, for the tests here and for ShareTest and WallpaperTest. The tests
 * check the title bar, the column count and cell size, that each thumbnail matches its asset by
 * centre pixel, that a tap starts the content screen at that position, and that a late thumbnail
 * lands only in a cell still tagged with its file.
 */
package com.mivorio.dev337735.app648869;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics makes BitmapFactory give real pixels, which the colour checks rely on; w360dp at
 * xxhdpi (3x) gives a 1080-pixel-wide screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IndexScreenTest {
    /**
     * Asset folder of the thumbnails; the paths built from it are what a cell's tag is compared
     * with in the late-thumbnail test.
     */
    static final String FOLDER = "Gallery98039/gallery_0/";

    static Gallery98039 startIndex() throws InterruptedException {
        Gallery98039 index = Robolectric.buildActivity(Gallery98039.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Any laid-out cell still without a drawable keeps the wait going, and Screens.waitFor
        // fails it after ten seconds.
        Screens.waitFor("the thumbnails", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (thumbnail(grid, i).getDrawable() == null) {
                    return false;
                }
            }
            // Four cells are expected, one for each of the thumb1 to thumb4 assets checked below.
            return grid.getChildCount() == 4;
        });
        return index;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * throws for such a position; the callers use 0 to 3, which all fit on the screen.
     */
    static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** The grid's cell at the position, as a user taps or long-presses it. */
    static View cell(Gallery98039 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the centre pixel as an ARGB int, which is enough to tell the four thumbnails apart
     * without comparing whole bitmaps.
     */
    static int colourOf(BitmapDrawable drawable) {
        return drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
    }

    /**
     * Decodes the asset's bytes the same way, which gives the colour the cell should show.
     */
    static int assetColour(String name) throws Exception {
        byte[] image = Screens.asset(name);
        return colourOf(new BitmapDrawable(null, BitmapFactory.decodeByteArray(image, 0, image.length)));
    }

    @Test
    public void gridShowsEachThumbnailAndATapOpensThatPhoto() throws Exception {
        Gallery98039 index = startIndex();
        assertEquals("Gold Wallpapers", index.getSupportActionBar().getTitle());
        // No up arrow and no parent intent: the index is the top screen.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertNull(index.getSupportParentActivityIntent());

        // 1080x1920: a third of 1080 is 360, three columns of 360
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 4; i++) {
            ImageView cell = thumbnail(grid, i);
            // Each cell is square, 1080 / 3 = 360 pixels a side.
            assertEquals(360, cell.getLayoutParams().width);
            assertEquals(360, cell.getLayoutParams().height);
            int colour = colourOf((BitmapDrawable) cell.getDrawable());
            assertEquals(assetColour("thumb" + (i + 1) + ".jpg"), colour);
            if (i > 0) {
                // Neighbouring thumbnails must differ, so a match with the assets cannot come from
                // every cell showing one colour.
                assertNotEquals(colourOf((BitmapDrawable) thumbnail(grid, i - 1).getDrawable()), colour);
            }
        }

        cell(index, 1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery98039_Content.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing extra fail rather than read as position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    @Config(qualifiers = "w1000dp-h1200dp-mdpi")
    public void columnsRoundUpWhenTheWidthIsNoMultipleOfTheCell() throws Exception {
        // 1000x1200: a third of 1000 is 333, 1000 / 333 is a little over 3, so four columns of 250
        Gallery98039 index = startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // At mdpi one dp is one pixel, so 1000 / 4 = 250 pixels a cell.
        assertEquals(250, thumbnail(grid, 0).getLayoutParams().width);
    }

    @Test
    public void aThumbnailDecodedLateSkipsACellRecycledForAnotherFile() throws Exception {
        Gallery98039 index = startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);
        ImageView cell = thumbnail(grid, 0);
        BitmapDrawable shown = (BitmapDrawable) cell.getDrawable();
        BitmapDrawable other = (BitmapDrawable) thumbnail(grid, 1).getDrawable();

        // The cell now says it shows thumb3, as after recycling, so a callback for thumb2 must
        // leave its drawable untouched.
        cell.setTag(FOLDER + "thumb3.jpg");
        new ThumbnailLoadCallback(cell, FOLDER + "thumb2.jpg").onThumbnailLoaded(other);
        assertSame(shown, cell.getDrawable());

        // With the tag matching the callback's file the drawable is applied and the tag cleared.
        cell.setTag(FOLDER + "thumb2.jpg");
        new ThumbnailLoadCallback(cell, FOLDER + "thumb2.jpg").onThumbnailLoaded(other);
        assertSame(other, cell.getDrawable());
        assertNull(cell.getTag());
    }
}
