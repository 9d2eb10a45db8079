// Stand-in for Util of QSVideoPlayer, written from this project's calls: time text of a duration
// and the landscape/full-screen switches of the player's activity.
package org.song.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

public class Util {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour up. */
    public static String stringForTime(int timeMs) {
        int total = timeMs / 1000;
        int h = total / 3600, m = total % 3600 / 60, s = total % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    public static void SET_LANDSCAPE(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void SET_FULL(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
