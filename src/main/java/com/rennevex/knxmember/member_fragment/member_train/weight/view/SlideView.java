package com.rennevex.knxmember.member_fragment.member_train.weight.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;

/**
 * A list row that slides left to show a delete area (id holder, "删除") at its right end. The
 * row's own view goes in with setContentView and fills the row's width; the holder lies beyond
 * it. ListViewCompat hands the touches over through onRequireTouchEvent. A horizontal drag moves
 * the row; on release it opens fully if more than half the holder shows, and closes otherwise.
 * The listener hears the status: 1 while sliding, then 2 (open) or 0 (closed).
 */
public class SlideView extends LinearLayout {

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private final FrameLayout content;
    private final int holderWidth;
    private OnSlideListener onSlideListener;
    private float downX;
    private float downY;
    private float lastX;

    public SlideView(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holderWidth = (int) (80 * getResources().getDisplayMetrics().density);
        FrameLayout holder = new FrameLayout(context);
        holder.setId(R.id.holder);
        holder.setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        holder.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(holder, new LayoutParams(holderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        content.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /** Closes the row at once. */
    public void shrink() {
        if (getScrollX() != 0) {
            scrollTo(0, 0);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > Math.abs(event.getY() - downY)) {
                    scrollTo((int) Math.max(0, Math.min(holderWidth, getScrollX() + lastX - x)), 0);
                    notifySlide(1);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = getScrollX() > holderWidth / 2;
                scrollTo(open ? holderWidth : 0, 0);
                notifySlide(open ? 2 : 0);
                break;
            default:
                break;
        }
    }

    private void notifySlide(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }
}
