/*
 * Clears the launcher icon's badge count through a broadcast that names the app's launch activity.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标
 */
public class BadgeUtil {

    /**
     * 把桌面图标上的未读数清零（通过启动器的角标广播）
     */
    public static void resetBadgeCount(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent or component there is no class to name, so nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The badge is keyed by the package and the launcher activity's class.
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
