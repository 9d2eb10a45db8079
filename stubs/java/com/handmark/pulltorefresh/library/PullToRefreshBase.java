// Stand-in for PullToRefreshBase of the Android-PullToRefresh library (not served by any registry):
// a vertical container around one refreshable view. Dragging down while the view is at its top, or up
// while it is at its bottom, past a threshold starts a refresh and calls the OnRefreshListener; the
// app ends it with onRefreshComplete(). Only the members the project calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pulling from the start (down) is always allowed; BOTH allows pulling from the end (up) as well. */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean headerShown;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last content at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the "pull down" header of the refreshable view. */
    protected abstract void showHeader(boolean shown);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** True while a refresh started by pulling from the start (down) is running. */
    public final boolean isHeaderShown() {
        return headerShown;
    }

    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerShown = false;
        showHeader(false);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        headerShown = fromStart;
        if (fromStart) {
            showHeader(true);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!refreshing && ((dy > slop && isReadyForPullStart())
                        || (dy < -slop && mode == Mode.BOTH && isReadyForPullEnd()))) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            pulling = false;
            float dy = event.getY() - downY;
            // a pull counts once it is longer than a tenth of this view's height (at least 48 px)
            float threshold = Math.max(48, getHeight() / 10f);
            if (dy > threshold) {
                startRefresh(true);
            } else if (dy < -threshold) {
                startRefresh(false);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }
}
