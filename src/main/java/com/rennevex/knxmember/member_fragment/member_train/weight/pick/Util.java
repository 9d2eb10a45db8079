package com.rennevex.knxmember.member_fragment.member_train.weight.pick;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers of the time-pick screens: dp to pixels and a short toast.
 */
public class Util {

    /** dp as whole pixels for the context's screen density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
