package com.rennevex.knxmember.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the app's text at its designed size whatever font scale the system is set to.
 */
public class FontCompatUtils {

    public static boolean shouldChangeFontScale(Configuration config) {
        return config.fontScale != 1.0f;
    }

    /**
     * Returns resources whose font scale is 1.
     */
    public static Resources getResources(Resources resources) {
        Configuration config = resources.getConfiguration();
        if (shouldChangeFontScale(config)) {
            config.fontScale = 1.0f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }
}
