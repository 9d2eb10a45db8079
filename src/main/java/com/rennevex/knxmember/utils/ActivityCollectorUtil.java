/*
 * The three lists are static, so registrations outlive the screen that made them until the
 * matching finish call clears that list.
 */
package com.rennevex.knxmember.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Three separate groups of open screens. Each finishAll variant finishes the screens of its own
 * group (addActivity / addActivitys / addActivityss) and empties that group.
 */
public class ActivityCollectorUtil {

    private static final List<Activity> activities = new ArrayList<>();
    private static final List<Activity> activitys = new ArrayList<>();
    private static final List<Activity> activityss = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void addActivitys(Activity activity) {
        activitys.add(activity);
    }

    public static void addActivityss(Activity activity) {
        activityss.add(activity);
    }

    public static void finishAll() {
        finish(activities);
    }

    public static void finishAlls() {
        finish(activitys);
    }

    public static void finishAllss() {
        finish(activityss);
    }

    /**
     * Screens already finishing are skipped, and the list is cleared afterwards so it keeps no
     * finished screens; one activity may sit in several lists.
     */
    private static void finish(List<Activity> list) {
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
