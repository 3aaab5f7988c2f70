package com.mivorio.dev337735.app648869;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device's wallpaper service for the tests, which Robolectric's own shadow of WallpaperManager
 * cannot be on SDK 35 (it names a class of SDK 36). It keeps the wallpaper that was set.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceShadow {
    static byte[] wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaper = Screens.readAll(data);
        return 1;
    }
}
