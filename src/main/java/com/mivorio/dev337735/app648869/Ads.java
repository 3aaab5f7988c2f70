package com.mivorio.dev337735.app648869;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import adnetwork.BannerView;

/**
 * The app's ads: a banner per screen and one interstitial for the whole app.
 */
final class Ads {
    private static InterstitialHelper interstitial;

    private Ads() {
    }

    /** Puts a fresh banner for the placement into the layout, in place of any earlier one. */
    static void showBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        BannerView banner = new BannerView(activity);
        layout.removeAllViews();
        layout.addView(banner);
        banner.loadAd(placement.name());
    }

    /** The app's interstitial, set up and its first ad asked for on first use. */
    static synchronized InterstitialHelperBase getInterstitial(Context context) {
        if (interstitial == null) {
            interstitial = new InterstitialHelper(context);
            interstitial.loadAd();
        }
        return interstitial;
    }

    /** Asks for the next interstitial once the last one is used up. */
    static void updateInterstitial() {
        if (interstitial != null && interstitial.isReady()) {
            interstitial.loadAd();
        }
    }
}
