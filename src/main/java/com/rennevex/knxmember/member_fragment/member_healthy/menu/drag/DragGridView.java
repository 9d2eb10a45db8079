/*
 * Lets the menu grid's items be reordered by finger. After startDrag records a position and tells
 * the callback, this view takes every touch: each move onto another cell calls MyAdapter.move, and
 * the drag follows the item to its new index. Lifting or cancelling clears the drag and calls
 * endDrag. With no drag pending, touches get the normal grid handling.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.menu.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rennevex.knxmember.member_fragment.member_healthy.menu.adapter.MyAdapter;
import com.rennevex.knxmember.widget.MyGridView;

/**
 * A grid showing all its rows (for use inside a ScrollView) whose items can be moved: after
 * startDrag(position), the item follows the finger from cell to cell until it is let go.
 */
public class DragGridView extends MyGridView {
    private DragCallback dragCallback;
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void startDrag(int position) {
        dragPosition = position;
        if (dragCallback != null) {
            dragCallback.startDrag(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves only when the finger is over a real cell other than the current one, so
                // moving within one cell doesn't resave the list on every event. With any other
                // adapter nothing moves.
                if (to != INVALID_POSITION && to != dragPosition && getAdapter() instanceof MyAdapter) {
                    ((MyAdapter) getAdapter()).move(dragPosition, to);
                    dragPosition = to;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Saved before the field is cleared so endDrag learns the item's final index.
                int position = dragPosition;
                dragPosition = INVALID_POSITION;
                if (dragCallback != null) {
                    dragCallback.endDrag(position);
                }
                break;
            default:
                break;
        }
        // Consuming every event while dragging keeps the rest of the gesture in this view until it
        // ends.
        return true;
    }
}
