/*
 * Base class for interstitial ad helpers: subclasses report availability, readiness and state and
 * perform loading and showing, while this class runs a caller's action exactly once at the moment
 * chosen by getState. show stores the action, then onAdShown and onAdFailed run it for the modes
 * that wait for those events, and each path refreshes the interstitial through
 * Ads.updateInterstitial. A randomized event count is kept in private shared preferences. Static
 * fields hold audio state shared by all helpers and updated by AudioServiceReceiver.
 */
package com.mivorio.dev337735.app648869;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Random;

public abstract class InterstitialHelperBase {
    static final String PREFERENCES = "com.mivorio.dev337735.app648869.interstitial";
    static final String EVENT_COUNT = "interstitialAdEventCount";
    static AudioServiceReceiver audioReceiver;
    private Runnable pendingAction;
    boolean enabled = true;
    static boolean audioPending;
    static AudioItem pendingAudio;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;

    /**
     * nextInt(3) yields 0 to 2, so the stored target is 2, 3 or 4 events.
     */
    static int randomizeEventCount(Context context) {
        // Pick a random number of events (2 to 4) between interstitial ads and store it
        final int target = (new Random()).nextInt(3) + 2;
        saveEventCount(context, target);

        return target;
    }

    /**
     * apply writes the preference asynchronously, overwriting any earlier count.
     */
    static void saveEventCount(Context context, int interstitialDemand) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(EVENT_COUNT, interstitialDemand);
        editor.apply();
    }

    /**
     * Clearing the action after it runs keeps it to one run per show call.
     */
    private void runPendingAction() {
        // Runs the stored action once and then forgets it
        if (null != pendingAction) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    // Stores the action to run once the ad is done and returns whether an ad is available.
    public final boolean show(Runnable onAdClose) {
        // A new call replaces any action still waiting from an earlier show.
        pendingAction = onAdClose;
        final int state = getState();
        // In IMMEDIATE mode the action runs before availability is checked; because it is then
        // cleared, the second run below does nothing.
        if (state == PendingActionMode.IMMEDIATE) {
            runPendingAction();
            Ads.updateInterstitial();
        }

        boolean result = isAdAvailable();
        // When no ad is available, or the mode is AFTER_SHOW, the action runs right away and the
        // availability result is still returned.
        if (!result || getState() == PendingActionMode.AFTER_SHOW) {
            // No ad is available or the action does not wait for it, so run it now
            runPendingAction();
            Ads.updateInterstitial();
        }

        return result;
    }

    protected abstract boolean isAdAvailable();

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract void loadAd();

    protected abstract boolean showForActivity(Activity activity);

    // State change triggers; implementations call these when the matching ad events occur
    protected void onAdClosed() {
    }

    protected final void onAdShown() {
        // Both ON_SHOWN modes run the stored action when the ad appears.
        if (getState() == PendingActionMode.ON_SHOWN || getState() == PendingActionMode.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        Ads.updateInterstitial();
    }

    protected final void onAdFailed() {
        // On failure only ON_SHOWN_OR_FAILED runs the action; other waiting modes keep it stored.
        if (getState() == PendingActionMode.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        Ads.updateInterstitial();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }

            final String broadcastType = intent.getStringExtra("");
            // valueOf throws when the extra is missing or is not the name of a PlaybackState
            // constant.
            AudioPlayer.PlaybackState audioChange = AudioPlayer.PlaybackState.valueOf(broadcastType);
            switch (audioChange) {
                case Paused:
                    // Only a Paused change is handled: it stores the intent's parcelable as
                    // pendingAudio once and clears audioPending.
                    if (audioPending) {
                        pendingAudio = intent.getParcelableExtra("");
                        audioPending = false;
                    }
                    break;
            }
        }
    }
}
