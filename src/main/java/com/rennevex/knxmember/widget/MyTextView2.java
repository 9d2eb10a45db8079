package com.rennevex.knxmember.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the order screens, placed in layouts and bound by class. It draws as a plain
 * TextView.
 */
public class MyTextView2 extends TextView {

    public MyTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
