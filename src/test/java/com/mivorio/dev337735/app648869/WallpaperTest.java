/*
 * Checks "Set as wallpaper" on both screens. With WRITE_EXTERNAL_STORAGE granted, the photo is
 * copied to Pictures/Gold Wallpapers under the next free name (wallpaper.jpg, then
 * wallpaper1.jpg), and a chooser of ACTION_ATTACH_DATA with a MediaStore images Uri is started.
 * Without the permission, it is requested with code 2 and a refusal copies nothing. Once a
 * rationale is due, a dialog comes first: its negative button asks nothing and its positive button
 * asks again. With no app to take the photo, the screen sets the wallpaper itself and confirms
 * only its own change.
 */
package com.mivorio.dev337735.app648869;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Where the tests expect the copy, in the public Pictures folder.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Gold Wallpapers/" + name);
    }

    /** The last chooser the screen started, or null; Robolectric records permission requests as starts too. */
    private static Intent lastChooser(Activity screen) {
        // Drains every recorded start, keeping only the last chooser, so a later call sees only
        // starts made after this one.
        Intent chooser = null;
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                chooser = started;
            }
        }
        return chooser;
    }

    /** The photo lands under the next free name, and the chooser offers its MediaStore Uri. */
    private static void assertOffered(Activity screen, String photo, String copyName) throws Exception {
        assertArrayEquals(Screens.asset(photo), Files.readAllBytes(copy(copyName).toPath()));
        Intent chooser = lastChooser(screen);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached Uri must lie under the external images table of MediaStore.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    private static View photo(Gallery98039_Content content) {
        return ContentScreenTest.page(content, content.photoPager.getCurrentItem()).findViewById(R.id.photo);
    }

    @Test
    public void indexCopiesEachPhotoUnderTheNextFreeNameAndOffersIt() throws Exception {
        // Granted before the first choice, so no permission request comes in between.
        shadowOf(app).grantPermissions(WRITE);
        Gallery98039 index = IndexScreenTest.startIndex();
        Screens.chooseFromContextMenu(IndexScreenTest.cell(index, 0), "Set as wallpaper");
        assertOffered(index, "photo1.jpg", "wallpaper.jpg");
        Screens.chooseFromContextMenu(IndexScreenTest.cell(index, 1), "Set as wallpaper");
        assertOffered(index, "photo2.jpg", "wallpaper1.jpg");
    }

    @Test
    public void contentCopiesEachPhotoUnderTheNextFreeNameAndOffersIt() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Page 2 shows photo3.jpg.
        Gallery98039_Content content = ContentScreenTest.contentAt(2).get();
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(content, "photo3.jpg", "wallpaper.jpg");
        content.photoPager.setCurrentItem(3);
        // photo looks up the current page, so the wait runs until the pager has made page 3.
        Screens.waitFor("the last page", () -> content.photoAdapter.pageFragments.get(3) != null);
        Screens.chooseFromContextMenu(photo(content), "Set as wallpaper");
        assertOffered(content, "photo4.jpg", "wallpaper1.jpg");
    }

    @Test
    public void storageIsAskedFirstWithTheReasonAfterARefusal() throws Exception {
        Gallery98039 index = IndexScreenTest.startIndex();
        Gallery98039_Content content = ContentScreenTest.contentAt(0).get();
        // choose[i] pairs with screens[i]: the index's long-press menu, then the content screen's
        // menu item.
        Runnable[] choose = {
                () -> Screens.chooseFromContextMenu(IndexScreenTest.cell(index, 0), "Set as wallpaper"),
                () -> shadowOf(content).clickMenuItem(R.id.set_as_wallpaper)};
        Activity[] screens = {index, content};

        for (int i = 0; i < 2; i++) {
            Activity screen = screens[i];
            choose[i].run();
            // Code 2 is the one the refusal below is delivered with.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            // After a refusal no copy exists and no chooser was started.
            assertFalse(copy("wallpaper.jpg").exists());
            assertNull(lastChooser(screen));
        }

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (int i = 0; i < 2; i++) {
            Activity screen = screens[i];
            // Holds the last request, so assertSame shows that the negative button made none.
            Object asked = shadowOf(screen).getLastRequestedPermission();
            choose[i].run();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Screens.idle();
            assertSame(asked, shadowOf(screen).getLastRequestedPermission());

            choose[i].run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle();
            // The positive button made a new request, for the storage permission.
            assertNotSame(asked, shadowOf(screen).getLastRequestedPermission());
            assertEquals(WRITE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

            shadowOf(app).grantPermissions(WRITE);
            screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            // The index run made wallpaper.jpg, so the content run gets wallpaper1.jpg.
            assertOffered(screen, "photo1.jpg", i == 0 ? "wallpaper.jpg" : "wallpaper1.jpg");
            // Denied again, so the next run starts without the permission.
            shadowOf(app).denyPermissions(WRITE);
        }
    }

    @Test
    @Config(shadows = WallpaperServiceShadow.class)
    public void withNoAppToTakeThePhotoTheScreenSetsItAndConfirmsOnlyItsOwnChange() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, which leads the screen to set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery98039 index = IndexScreenTest.startIndex();
        Gallery98039_Content content = ContentScreenTest.contentAt(1).get();
        Runnable[] choose = {
                () -> Screens.chooseFromContextMenu(IndexScreenTest.cell(index, 1), "Set as wallpaper"),
                () -> shadowOf(content).clickMenuItem(R.id.set_as_wallpaper)};

        // A change made elsewhere is not this screen's
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        // A change broadcast before any choice shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        for (Runnable setWallpaper : choose) {
            // Reset for each screen, so the count covers only that screen's run.
            ShadowToast.reset();
            setWallpaper.run();
            // WallpaperServiceShadow keeps the bytes passed to setStream, and they must be
            // photo2.jpg exactly.
            assertArrayEquals(Screens.asset("photo2.jpg"), WallpaperServiceShadow.wallpaper);
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            // A second change broadcast adds no toast, because only the change the screen made is
            // confirmed.
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }
}
