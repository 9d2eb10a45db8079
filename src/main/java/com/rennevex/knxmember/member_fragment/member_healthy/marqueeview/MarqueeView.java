/*
 * A ViewFlipper that moves one item up every three seconds. Each new item slides in from one full
 * height below while the old one leaves upward, each over half a second. Neither the constructor
 * nor setViews starts the flipping.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的消息条：setViews 换上新的一组条目，每隔 3 秒向上翻一条。
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Fractions are of the view's own height: in from 1 to 0, out from 0 to -1.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setViews(List<View> views) {
        // Clearing first makes each call replace the items rather than append to them.
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }
}
