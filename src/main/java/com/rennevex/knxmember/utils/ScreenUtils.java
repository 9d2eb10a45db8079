/*
 * Reads the real display metrics through the window service and returns the width and height as a
 * two-element array.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The full screen size in pixels, system bars included: {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The values follow the current orientation, so width and height swap when the screen
        // turns.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
