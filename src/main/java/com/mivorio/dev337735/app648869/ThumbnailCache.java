/*
 * Gives out thumbnails for asset paths through one instance shared by the whole process. A cache
 * hit returns at once. A miss queues a decode on a single background thread; that thread then
 * posts to the main thread, which stores the drawable in an LRU cache sized in kilobytes and
 * passes it to the caller's callback. The only put is inside that post, so every write to the
 * cache happens on the main thread.
 */
package com.mivorio.dev337735.app648869;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the index's thumbnails from the assets off the main thread and keeps them, one cache per
 * process.
 */
public final class ThumbnailCache {
    private static final String TAG = "ThumbnailCache";
    private static ThumbnailCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single thread, so decodes run one at a time, in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailCache(Context context) {
        // Keeps the application context, so the static instance does not hold on to an activity.
        this.context = context.getApplicationContext();
        // An eighth of the heap, counted in kilobytes
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Uses the same kilobyte unit as the limit. For example, a 256 MB heap gives a
                // limit of 32768 KB, and a 100x100 ARGB_8888 bitmap counts as 40000/1024 = 39 KB.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized, so two threads arriving first cannot build two caches; later calls get the
     * first instance, whatever context they pass.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of an asset, or null after starting to decode it; the callback
     * then gets it on the main thread.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Each miss queues its own decode, and the method returns null right away.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                try (InputStream in = context.getAssets().open(assetPath)) {
                    drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    // If the asset is missing or unreadable, the failure is logged and the
                    // callback is never called.
                    Log.w(TAG, "No thumbnail " + assetPath, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(assetPath, drawable);
                        callback.onThumbnailLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
