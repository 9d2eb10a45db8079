/*
 * Stand-in for the swipe-menu RecyclerView library 1.0.x (com.yanzhenjie.recyclerview.swipe),
 * which no registry serves: one menu entry and how it looks.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SwipeMenuItem {

    private final Context context;
    private int background;
    private String text;
    private int textColor;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        background = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /** The entry as a view for the menu row. */
    TextView makeView() {
        // The entry is only a centred TextView here; the library's SwipeMenuItem also takes an
        // icon and a text size, which this stub has no setters for.
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
