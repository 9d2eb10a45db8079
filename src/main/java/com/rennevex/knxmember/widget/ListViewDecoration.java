/*
 * getItemOffsets reserves HEIGHT pixels below each item, and onDraw paints a light grey line into
 * that space under every visible child, inset by the list's horizontal padding.
 */
package com.rennevex.knxmember.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider for the vertical record lists: a one-pixel grey line under every item.
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {

    private static final int HEIGHT = 1;
    private final Paint paint = new Paint();

    public ListViewDecoration() {
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Starting at the child's bottom puts the line in the space the offset reserved below
            // it.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(left, top, right, top + HEIGHT, paint);
        }
    }
}
