/*
 * Writes error-level logs under a fixed tag, but only while the static debug flag is true.
 */
package com.rennevex.knxmember.utils;

import android.util.Log;

public class L {
    private final static String TAG = "AUTO_LAYOUT";
    public static boolean debug = false;

    public L() {
    }

    public static void e(String message) {
        if (debug) {
            Log.e(TAG, message);
        }

    }
}
