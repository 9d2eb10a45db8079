/*
 * Two independent click throttles. isNotFastClick accepts a click more than 1000 ms after the last
 * accepted one; isNotFastClick1 uses 1500 ms with its own timestamp. Rejected clicks leave the
 * timestamps unchanged, and the first click always passes.
 */
package com.rennevex.knxmember.utils;

public class OnClickUtils {

    private static long lastClickTime;
    private static long lastClickTime1;
    public static final int DELAY = 1000;
    public static final int DELAY1 = 1500;

    public static boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > DELAY) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    public static boolean isNotFastClick1() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime1 > DELAY1) {
            lastClickTime1 = time;
            return true;
        }
        return false;
    }
}
