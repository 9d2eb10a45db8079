/*
 * Flags a click as fast if it comes within 500 ms of the last accepted click; fast clicks don't
 * move that time.
 */
package com.rennevex.knxmember.utils;

public class NoDoubleClickUtils {

    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
