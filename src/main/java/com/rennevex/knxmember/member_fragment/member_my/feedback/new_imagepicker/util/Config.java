/*
 * Offers a shared map that the photo grid reads for the screen "width", and a helper that measures
 * the display into a new map with the same keys. getScreenSize only returns its map and never
 * writes ScreenMap.
 */
package com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/** Screen size in pixels, kept for the photo grids ("width", "height"). */
public class Config {
    public static Map<String, Integer> ScreenMap = new HashMap<>();

    public static Map<String, Integer> getScreenSize(Context context, Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Map<String, Integer> map = new HashMap<>();
        map.put("width", dm.widthPixels);
        map.put("height", dm.heightPixels);
        return map;
    }
}
