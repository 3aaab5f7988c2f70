/*
 * Checks sharing from both screens. Each share must start a chooser wrapping ACTION_SEND, and
 * opening its EXTRA_STREAM Uri through the screen's ContentResolver must give the asset's exact
 * bytes. The index shares through the long-press menu of its cells. The content screen shares
 * through its menu item and through a long-press on a pager page. With a plain file where the
 * files directory was, the share must start nothing.
 */
package com.mivorio.dev337735.app648869;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareTest {

    /** The chooser hands on a stream that gives exactly the photo, as the receiving app reads it. */
    private static void assertShared(Activity screen, String photo) throws Exception {
        // getNextStartedActivity hands out each recorded start once, so each call checks the share
        // that came just before it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Byte for byte, the stream must equal the asset, so a re-encoded or truncated copy fails.
        assertArrayEquals(Screens.asset(photo), Screens.readAll(screen.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void indexSharesEachPhotoFromTheAssets() throws Exception {
        Gallery98039 index = IndexScreenTest.startIndex();
        for (int i = 0; i < 2; i++) {
            Screens.chooseFromContextMenu(IndexScreenTest.cell(index, i), "Share");
            assertShared(index, "photo" + (i + 1) + ".jpg");
        }
    }

    @Test
    public void contentSharesACopyOfEachPhoto() throws Exception {
        Gallery98039_Content content = ContentScreenTest.contentAt(0).get();
        shadowOf(content).clickMenuItem(R.id.share);
        assertShared(content, "photo1.jpg");

        content.photoPager.setCurrentItem(1);
        // Runs the page change's queued work before the second page's photo view is looked up.
        Screens.idle();
        Screens.chooseFromContextMenu(ContentScreenTest.page(content, 1).findViewById(R.id.photo), "Share");
        assertShared(content, "photo2.jpg");
    }

    @Test
    public void contentSharesNothingWhenTheCopyCannotBeMade() throws Exception {
        Gallery98039_Content content = ContentScreenTest.contentAt(0).get();
        File files = content.getFilesDir();
        // Puts a plain file in place of the files directory, so nothing can be written under it.
        files.delete();
        files.createNewFile();
        shadowOf(content).clickMenuItem(R.id.share);
        assertNull(shadowOf(content).getNextStartedActivity());
    }
}
