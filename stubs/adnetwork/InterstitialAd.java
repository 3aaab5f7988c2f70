/*
 * Stand-in for an ad network's full-screen (interstitial) ad. The app's real ad network is an outside
 * service that this project does not rebuild: this ad never fills, so it is never loaded and never
 * shows.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** Asks for the next ad. The stand-in has none to give. */
    public void load() {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad over the activity; false when there is none. */
    public boolean show(Activity activity) {
        return false;
    }
}
