package com.rennevex.basic.util;

import android.app.Application;

/**
 * Holds the application for the other utilities of this module.
 */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * Null until init has run.
     */
    public static Application getApp() {
        return sApp;
    }
}
