package com.mivorio.dev337735.app648869;

/**
 * When InterstitialHelperBase runs the action that waits on an interstitial.
 */
final class PendingActionMode {
    /** At once, before the ad is asked for. */
    static final int IMMEDIATE = 0;
    /** Once the ad's availability is known, without waiting for it to show. */
    static final int AFTER_SHOW = 1;
    /** When the ad shows. */
    static final int ON_SHOWN = 2;
    /** When the ad shows or fails. */
    static final int ON_SHOWN_OR_FAILED = 3;

    private PendingActionMode() {
    }
}
