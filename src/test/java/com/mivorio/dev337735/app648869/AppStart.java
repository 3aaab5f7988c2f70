/*
 * Runs the app's launcher activity the way the system finds it. It resolves the package's
 * MAIN/LAUNCHER intent through the package manager and builds that activity with Robolectric. It
 * then waits until every laid-out grid cell has a thumbnail, draws the window into a bitmap saved
 * as a PNG, and prints the title and the thumbnail counts. The wait gives the background decodes,
 * and the main-thread posts that follow them, time to finish.
 */
package com.mivorio.dev337735.app648869;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host: launches the manifest's MAIN/LAUNCHER activity on a phone-sized
 * screen, as Android does, prints what the screen shows and writes a picture of it to
 * target/screen.png. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The manifest's launcher entry; its class name decides which activity is built.
        ActivityInfo launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo;
        // The explicit component makes the intent match the one the system delivers at launch.
        main.setClassName(launcher.packageName, launcher.name);

        // setup takes the activity through create, start and resume and makes it visible, so the
        // window is sized before it is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main)
                .setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Waits until cells exist and each one's thumbnail is set, because ThumbnailCache decodes
        // off the main thread.
        Screens.waitFor("the thumbnails", () -> grid.getChildCount() > 0 && thumbnailsShown(grid) == grid.getChildCount());

        View screen = activity.getWindow().getDecorView();
        // An ARGB_8888 bitmap saved as PNG keeps the picture lossless; PNG ignores the quality
        // value of 100.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Started " + launcher.name + " on a " + screen.getWidth() + "x" + screen.getHeight() + " screen");
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + thumbnailsShown(grid) + " of " + grid.getAdapter().getItemCount());
        System.out.println("Screen picture: " + png.getAbsolutePath());
    }

    /**
     * Counts only the laid-out cells whose thumbnail view holds a drawable.
     */
    private static int thumbnailsShown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
