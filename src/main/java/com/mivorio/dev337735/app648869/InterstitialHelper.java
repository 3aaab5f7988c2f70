package com.mivorio.dev337735.app648869;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import adnetwork.InterstitialAd;

/**
 * The app's interstitial over the ad network. The action waiting on it runs when the ad shows, or
 * when it fails, so a screen opens either way.
 */
final class InterstitialHelper extends InterstitialHelperBase {
    private final InterstitialAd ad;

    InterstitialHelper(Context context) {
        appContext = context.getApplicationContext();
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        // The audio service's broadcasts tell what was playing when an ad paused it
        audioReceiver = new AudioServiceReceiver();
        localBroadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
        ad = new InterstitialAd(appContext);
    }

    @Override
    protected boolean isAdAvailable() {
        return enabled && isLoaded();
    }

    /** Ready for the next ad: none is loaded. */
    @Override
    protected boolean isReady() {
        return !isLoaded();
    }

    @Override
    protected boolean isLoaded() {
        return ad.isLoaded();
    }

    @Override
    protected int getState() {
        return PendingActionMode.ON_SHOWN_OR_FAILED;
    }

    @Override
    protected void loadAd() {
        ad.load();
    }

    @Override
    protected boolean showForActivity(Activity activity) {
        // The ad may pause what is playing; the receiver keeps that item
        audioPending = true;
        if (ad.show(activity)) {
            onAdShown();
            return true;
        }
        onAdFailed();
        return false;
    }
}
