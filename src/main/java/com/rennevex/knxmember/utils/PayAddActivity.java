/*
 * Keeps five static activity lists, one per flow, so that flow's screens can be closed together.
 * Each addX appends to its own list, and the matching finishX calls finish on every listed
 * activity that is not already finishing. This class never clears the lists, so finished
 * activities stay in them.
 */
package com.rennevex.knxmember.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayAddActivity {
    /**
     * The lists are public and mutable, so other code may change them directly.
     */
    public static List<Activity> activities = new ArrayList<Activity>();
    public static List<Activity> aeractivities = new ArrayList<Activity>();
    public static List<Activity> bloodactivity = new ArrayList<Activity>();

    public static List<Activity> ecgactivity = new ArrayList<Activity>();
    public static List<Activity> bindactivity = new ArrayList<Activity>();

    /**
     * Duplicates are allowed: adding the same activity twice lists it twice.
     */
    public static  void  addActivity(Activity actvity){
        activities.add(actvity);
    }

    public static  void  addbloodactivity(Activity actvity){
        bloodactivity.add(actvity);
    }
    public static  void  addaeractivitiesActivity(Activity actvity){
        aeractivities.add(actvity);
    }
    public static  void  addecgActivity(Activity actvity){
        ecgactivity.add(actvity);
    }

    public static  void  addbindactivity(Activity actvity){
        bindactivity.add(actvity);
    }

    /**
     * An activity listed twice is finished once, because after the first finish its isFinishing
     * check is true and the second entry is skipped; a later call skips it the same way.
     */
    public static void finishAll() {
        for (Activity activity :activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
    public static void finishaAerActivitiesAll() {
        for (Activity activity :aeractivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
    public static void finishEcgActivitiesAll() {
        for (Activity activity :ecgactivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishbloodactivityAll() {
        for (Activity activity :bloodactivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishBindActivitiesAll() {
        for (Activity activity :bindactivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
