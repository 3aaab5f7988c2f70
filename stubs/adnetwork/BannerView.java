/*
 * Stand-in for an ad network's banner view. The app's real ad network is an outside service that
 * this project does not rebuild: this banner never fills, so it stays empty and takes no room.
 */
package adnetwork;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    public BannerView(Context context) {
        super(context);
        // Shown once an ad fills
        setVisibility(GONE);
    }

    /** Asks for an ad for the given unit. The stand-in has none to give. */
    public void loadAd(String adUnit) {
    }
}
