package com.mivorio.dev337735.app648869;

import android.app.Activity;

/**
 * The ads of one screen's photo pages; the content screen makes one and hands it to each page.
 */
final class AdHelper {
    private AdHelper() {
    }

    static AdHelper create(Activity activity) {
        return new AdHelper();
    }
}
