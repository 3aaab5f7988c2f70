package com.mivorio.dev337735.app648869;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens. Every start counts towards the interstitial: the start that uses up
 * the count goes through the interstitial, which starts the screen whether an ad shows or not.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void start(final Activity activity, final Intent intent) {
        InterstitialHelperBase interstitial = Ads.getInterstitial(activity);
        Runnable launch = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };

        // The starts still to go, as InterstitialHelperBase stores them; none stored draws a count
        int remaining = activity.getSharedPreferences(InterstitialHelperBase.PREFERENCES, Context.MODE_PRIVATE)
                .getInt(InterstitialHelperBase.EVENT_COUNT, 0);
        if (remaining <= 0) {
            remaining = InterstitialHelperBase.randomizeEventCount(activity);
        }
        remaining--;

        if (remaining > 0) {
            InterstitialHelperBase.saveEventCount(activity, remaining);
            launch.run();
        } else {
            InterstitialHelperBase.randomizeEventCount(activity);
            if (interstitial.show(launch)) {
                interstitial.showForActivity(activity);
            }
        }
    }
}
