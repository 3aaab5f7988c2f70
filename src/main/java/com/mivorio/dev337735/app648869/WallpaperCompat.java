package com.mivorio.dev337735.app648869;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set on this device, where the ACTION_ATTACH_DATA chooser is not the whole answer.
 */
final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** Whether the chooser is used even where the platform could take the stream directly. */
    static boolean prefersChooser() {
        return false;
    }

    /**
     * Whether the system's own wallpaper picker stands in when no app takes ACTION_ATTACH_DATA. It
     * does not here: the screens then set the wallpaper themselves.
     */
    static boolean hasWallpaperFallback() {
        return false;
    }

    static void showWallpaperFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
