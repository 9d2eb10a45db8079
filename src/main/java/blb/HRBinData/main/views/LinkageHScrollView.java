/*
 * A HorizontalScrollView that passes every scroll offset change to one optional listener, so other
 * code can follow its scrolling. setOnScrollViewListener replaces the listener, and null stops the
 * calls.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class LinkageHScrollView extends HorizontalScrollView {
    public LinkageHScrollView(Context context) {
        super(context);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinkageHScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 滚动监听
     */
    private ScrollViewListener scrollViewListener = null;
    /**
     * 重写 onScrollChanged 并回调监听的 onScrollChanged 方法
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // The listener gets this view plus the new and old offsets after the superclass has
            // handled the change.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
    /**
     * 设置滚动接口
     *
     * @param scrollViewListener 滚动接口
     */
    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }
}
