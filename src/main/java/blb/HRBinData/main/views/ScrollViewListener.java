package blb.HRBinData.main.views;

/**
 * Scroll callback of LinkageHScrollView, used to scroll linked views together.
 */
public interface ScrollViewListener {
    void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldX, int oldY);
}
