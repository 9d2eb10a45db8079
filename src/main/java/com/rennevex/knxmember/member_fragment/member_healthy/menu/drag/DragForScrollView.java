/*
 * Stops scrolling while a grid item inside it is dragged. Between startDrag and endDrag, both the
 * intercept and the touch handler return false, so move events reach the dragged child instead of
 * scrolling the page. The position arguments are ignored.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.menu.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that leaves touches to its content while a grid item inside it is dragged. */
public class DragForScrollView extends ScrollView {
    private boolean dragging;

    public DragForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDrag(int position) {
        dragging = true;
    }

    public void endDrag(int position) {
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !dragging && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !dragging && super.onTouchEvent(ev);
    }
}
