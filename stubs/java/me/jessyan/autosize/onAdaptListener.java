// Stand-in for onAdaptListener of the AndroidAutoSize library: hooks around adapting an activity.
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
