package com.rennevex.knxmember.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that also loads more: pulling down at the top refreshes as usual, and
 * pushing the list up once it shows its last item calls the OnLoadListener. Loading stays on until
 * the caller ends it with setLoading(false), and no second load starts before that.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;


    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop) {
            // The refresh circle is added in the constructor, so the list from the layout comes last.
            View list = getChildAt(getChildCount() - 1);
            if (!list.canScrollVertically(1) && onLoadListener != null && !loading && !isRefreshing()) {
                setLoading(true);
                onLoadListener.onLoad();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
