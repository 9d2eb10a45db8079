/*
 * Converts dp to pixels by screen density, rounded to nearest: 10 dp at density 2.75 gives 28 px.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.banner;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
