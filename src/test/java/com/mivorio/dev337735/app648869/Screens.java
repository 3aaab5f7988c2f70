package com.mivorio.dev337735.app648869;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user and a device would: wait for the app's work on other threads
 * (thumbnail decoding, Glide), pick from a long-press menu.
 */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Each test is a new start of the app, but Glide's one instance per process outlives the test's
     * application on the JVM (and its cache folder is gone): drop it, as a new process would.
     */
    static void dropGlide() {
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper has queued. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and gives the items of the context menu that it opens. */
    static ListView openContextMenu(View view) {
        if (!view.performLongClick()) {
            throw new AssertionError("No context menu");
        }
        idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Long-presses the view and picks the item of the context menu that it opens. */
    static void chooseFromContextMenu(View view, String item) {
        ListView items = openContextMenu(view);
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, items.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("No " + item + " in the context menu");
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String name) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open("Gallery98039/gallery_0/" + name));
    }
}
