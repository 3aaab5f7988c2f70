package com.mivorio.dev337735.app648869;

/**
 * Where the app shows its ads.
 */
final class AdSettings {
    private AdSettings() {
    }

    enum Placement {
        /** The banner below a screen's content. */
        CONTENT
    }
}
