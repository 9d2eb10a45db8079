package com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util;

import android.content.Context;

/** dp to pixels for the screen's density, rounded. */
public class DbTOPxUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
