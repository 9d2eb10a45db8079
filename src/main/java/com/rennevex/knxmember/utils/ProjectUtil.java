/*
 * Answers whether the device has a connected network right now, and passes the other check on to
 * the isWeixinAvilible class.
 */
package com.rennevex.knxmember.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ProjectUtil {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        // The service is looked up through the application context, and a missing service counts
        // as no network.
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // No active network gives null, which counts as offline; a network that is still
        // connecting also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWeixinAvilible(Context context) {
        return isWeixinAvilible.isWeixinAvilible(context);
    }
}
