/*
 * Tells whether WeChat or Alipay is installed; both public checks pass a package name to one
 * PackageManager lookup.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the WeChat or Alipay app is installed, looked up by package name.
 */
public class isWeixinAvilible {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is not installed, and the catch turns
            // that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
