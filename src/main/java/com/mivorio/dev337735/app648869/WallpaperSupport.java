package com.mivorio.dev337735.app648869;

/**
 * Whether the app offers "set as wallpaper" at all. Read in static initializers, so it takes no
 * Context.
 */
final class WallpaperSupport {
    private WallpaperSupport() {
    }

    static boolean isDisabled() {
        return false;
    }
}
