package com.mivorio.dev337735.app648869;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a decoded thumbnail into its cell, unless the cell was recycled for another file meanwhile.
 */
public class ThumbnailLoadCallback {
    private final ImageView view;
    private final String file;

    public ThumbnailLoadCallback(ImageView view, String file) {
        this.view = view;
        this.file = file;
    }

    /** Called on the main thread once the thumbnail is decoded. */
    void onThumbnailLoaded(BitmapDrawable drawable) {
        // The adapter tags the cell with the file it shows now
        if (file.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
