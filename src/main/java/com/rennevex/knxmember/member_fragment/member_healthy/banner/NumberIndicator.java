/*
 * A page-number indicator drawn as white 14-size text on a fixed background, with 5dp of padding
 * on every side.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.rennevex.knxmember.R;

/**
 * 自定义数字指示器
 */

public class NumberIndicator extends TextView {

    public NumberIndicator(Context context) {
        super(context);

        setTextColor(Color.WHITE);
        setTextSize(14);
        setBackgroundResource(R.drawable.text_indicator_bg);
        int padding = DensityUtils.dp2px(context, 5);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured with the width spec, so both sides get the same constraint, and an
        // exact width gives a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
