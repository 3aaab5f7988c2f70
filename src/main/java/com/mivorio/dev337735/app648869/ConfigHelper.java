package com.mivorio.dev337735.app648869;

import android.content.Context;

/**
 * Identifies the configuration (screen, orientation, locale) that a screen was built for.
 */
final class ConfigHelper {
    private ConfigHelper() {
    }

    static int getConfigId(Context context) {
        return context.getResources().getConfiguration().hashCode();
    }
}
