package com.symetia.ecg.axd.lib.utils;

import android.util.Log;

/**
 * Logging of the collection library, under one tag.
 */
public class LogUtils {
    private static final String TAG = "EcgLib";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
