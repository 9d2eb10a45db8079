// Stand-in for the Sinocare SDK's log helper (writes to android.util.Log under the tag "SnSDK" or the given tag).
package com.sinocare.multicriteriasdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "SnSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
