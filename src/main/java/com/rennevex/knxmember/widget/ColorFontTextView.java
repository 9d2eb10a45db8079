package com.rennevex.knxmember.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the payment-success notice (pay_success layout), bound by class. It draws as a
 * plain TextView.
 */
public class ColorFontTextView extends TextView {

    public ColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
