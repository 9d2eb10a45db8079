/*
 * Shows one line of text in a pop-up anchored above a view. show() places the window, then
 * animates the text upward by the anchor's height while fading it out over 800 ms, and dismisses
 * the window when the animation ends. setText must come before show() for the new text to be the
 * one that rises.
 */
package com.rennevex.knxmember.widget.goodview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "+1" that floats up from a like button and fades: a small pop-up above the view, gone when
 * the animation ends.
 */
public class GoodView extends PopupWindow {
    private final TextView text;

    public GoodView(Context context) {
        super(context);
        text = new TextView(context);
        text.setTextColor(Color.parseColor("#FF5A5A"));
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // No background drawable, so only the text itself is visible.
        setBackgroundDrawable(null);
        setFocusable(false);
        // Non-focusable and non-touchable, so the pop-up never takes focus or touches from the
        // screen below.
        setTouchable(false);
    }

    public void setText(String value) {
        text.setText(value);
    }

    /** Shows the text over anchor and lets it rise and fade. */
    public void show(View anchor) {
        // A second show() while one is still running closes the old window and starts over.
        if (isShowing()) {
            dismiss();
        }
        // The drop-down's top would sit at the anchor's bottom; the offset of −2 × height moves it
        // one anchor height above the anchor's top. For a 48 px anchor, that is 96 px up.
        showAsDropDown(anchor, 0, -2 * anchor.getHeight());
        AnimationSet rise = new AnimationSet(true);
        rise.addAnimation(new TranslateAnimation(0, 0, 0, -anchor.getHeight()));
        rise.addAnimation(new AlphaAnimation(1f, 0f));
        // The duration set on the AnimationSet applies to both the move and the fade.
        rise.setDuration(800);
        rise.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing at the end stops a fully transparent window from lingering.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        text.startAnimation(rise);
    }
}
