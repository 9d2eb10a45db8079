package com.rennevex.knxmember.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The head picture of the account screens: a picture cut to a circle, as RoundImageView draws it.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
