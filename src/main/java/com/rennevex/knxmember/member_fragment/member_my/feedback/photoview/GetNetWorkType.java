/*
 * Reads the active network from ConnectivityManager and maps it to a single int code, with -1 both
 * for no connection and for types other than Wi-Fi or mobile.
 */
package com.rennevex.knxmember.member_fragment.member_my.feedback.photoview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public class GetNetWorkType {

    /**
     * @return -1 无网络，1 WIFI，2 wap 接入点，3 net 接入点
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // A mobile connection whose extra info ends in "net", in any case, gives 3; any other
            // mobile connection, including one without extra info, gives 2.
            if (extra != null && extra.toLowerCase().endsWith("net")) {
                return 3;
            }
            return 2;
        }
        return -1;
    }
}
