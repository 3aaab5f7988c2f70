/*
 * Robolectric tests of the app's ads on a phone-sized screen. One follows the stored interstitial
 * count across taps on the index. One drives a test interstitial through each PendingActionMode.
 * One checks that both screens hold a single banner that is replaced on restart. One checks how
 * the audio receiver treats a pause broadcast while an ad is pending.
 */
package com.mivorio.dev337735.app648869;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import adnetwork.BannerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdsTest {

    /** An interstitial whose ad and mode the test sets. */
    static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * available drives isAdAvailable, isLoaded and showForActivity together; state picks the
         * PendingActionMode.
         */
        boolean available;
        int state;

        @Override protected boolean isAdAvailable() { return available; }
        @Override protected boolean isReady() { return false; }
        @Override protected boolean isLoaded() { return available; }
        @Override protected int getState() { return state; }
        @Override protected void loadAd() { }
        @Override protected boolean showForActivity(Activity activity) { return available; }
    }

    @Test
    public void everyTapOpensThePhotoAndTheCountedOneGoesThroughTheInterstitial() throws Exception {
        Gallery98039 index = IndexScreenTest.startIndex();
        // Reads the count straight from the stored preferences, so the test sees it exactly as
        // ActivityLauncher left it.
        SharedPreferences count = index.getSharedPreferences("com.mivorio.dev337735.app648869.interstitial", Context.MODE_PRIVATE);

        // Nothing stored: a count of 2 to 4 is drawn, and this start is the first of it
        IndexScreenTest.cell(index, 0).performClick();
        int remaining = count.getInt("interstitialAdEventCount", -1);
        assertTrue(remaining >= 1 && remaining <= 3);

        // Each pass checks the photo the previous tap opened, then taps the next cell. Cells cycle
        // through 0 to 3, so tap n opens position n % 4. For example, with a drawn count of 3, the
        // first tap leaves 2, the second leaves 1, and the third uses up the count and goes
        // through the interstitial.
        for (int tap = 0; remaining > 0; tap++) {
            // A start that leaves the count above zero launches directly, so the next started
            // activity is the previous tap's.
            assertEquals(tap % 4, shadowOf(index).getNextStartedActivity().getIntExtra("index_position", -1));
            IndexScreenTest.cell(index, (tap + 1) % 4).performClick();
            int now = count.getInt("interstitialAdEventCount", -1);
            if (remaining == 1) {
                // The interstitial's start: no ad fills, the photo opens all the same, a new count is drawn
                Intent started = shadowOf(index).getNextStartedActivity();
                assertEquals(Gallery98039_Content.class.getName(), started.getComponent().getClassName());
                assertEquals((tap + 1) % 4, started.getIntExtra("index_position", -1));
                assertTrue(now >= 2 && now <= 4);
                return;
            }
            // Any other tap only lowers the stored count by one.
            assertEquals(remaining - 1, now);
            remaining = now;
        }
    }

    @Test
    public void theWaitingActionRunsOnceWhenItsModeSays() {
        // A one-element array, so the lambda can count its runs.
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        TestInterstitial interstitial = new TestInterstitial();

        // No ad: at once, whatever the mode
        interstitial.state = PendingActionMode.ON_SHOWN;
        // show returns false when no ad is available, and the action has already run by then.
        assertFalse(interstitial.show(action));
        assertEquals(1, runs[0]);

        interstitial.available = true;
        interstitial.state = PendingActionMode.IMMEDIATE;
        // IMMEDIATE and AFTER_SHOW both run the action inside show itself.
        assertTrue(interstitial.show(action));
        assertEquals(2, runs[0]);
        interstitial.state = PendingActionMode.AFTER_SHOW;
        assertTrue(interstitial.show(action));
        assertEquals(3, runs[0]);

        interstitial.state = PendingActionMode.ON_SHOWN;
        assertTrue(interstitial.show(action));
        // In ON_SHOWN mode a failure leaves the action waiting. Only the first onAdShown runs it;
        // the second finds nothing left to run.
        interstitial.onAdFailed();
        assertEquals(3, runs[0]);
        interstitial.onAdShown();
        interstitial.onAdShown();
        assertEquals(4, runs[0]);

        interstitial.state = PendingActionMode.ON_SHOWN_OR_FAILED;
        // ON_SHOWN_OR_FAILED also waits, but a failure releases the action.
        assertTrue(interstitial.show(action));
        assertEquals(4, runs[0]);
        interstitial.onAdFailed();
        assertEquals(5, runs[0]);
    }

    /**
     * Expects exactly one BannerView. It then takes the screen through a full stop and restart,
     * after which onRestart's refresh must again leave one banner, a different object from the
     * first.
     */
    private static void assertBannerComesBackFresh(ActivityController<? extends Activity> screen) {
        LinearLayout layout = screen.get().findViewById(R.id.contentAdLayout);
        assertEquals(1, layout.getChildCount());
        View banner = layout.getChildAt(0);
        assertTrue(banner instanceof BannerView);

        screen.pause().stop().restart().start().resume();
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof BannerView);
        assertNotSame(banner, layout.getChildAt(0));
    }

    @Test
    public void bothScreensHoldTheBannerAndRefreshItWhenTheyComeBack() {
        assertBannerComesBackFresh(Robolectric.buildActivity(Gallery98039.class).setup());
        assertBannerComesBackFresh(ContentScreenTest.contentAt(0));
    }

    @Test
    public void aPauseWhileAnAdIsPendingIsTakenOnce() {
        // Builds the interstitial, which registers the audio receiver on the local broadcast
        // manager that this test sends through.
        Ads.getInterstitial(RuntimeEnvironment.getApplication());
        // The action and extra names are hidden (empty) strings, so the item and the state share one extra
        Intent paused = new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name());

        InterstitialHelperBase.audioPending = true;
        // sendBroadcastSync delivers before it returns, so the receiver's effect can be checked at
        // once. A pause while an ad is pending clears the pending flag.
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.audioPending);

        AudioItem kept = new AudioItem();
        // When an item is already kept, a second pause leaves that same item in place.
        InterstitialHelperBase.pendingAudio = kept;
        InterstitialHelperBase.localBroadcastManager.sendBroadcastSync(paused);
        assertSame(kept, InterstitialHelperBase.pendingAudio);
    }
}
