/*
 * Builds a ViewPager and a NumberIndicator in the bottom-right corner, eight dp from the edges.
 * setPages installs an adapter that asks the ViewCreator for each page's view and then fills it
 * with that page's item. The adapter, the indicator and the auto-turn Runnable all read the one
 * shared pages list. The pager's page listener and setPages keep the "page/total" text current.
 * startTurning posts a self-repeating step on the main looper; stopTurning or detaching from the
 * window removes it.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页由 ViewCreator 创建并填充，右下角的 NumberIndicator 显示 "当前页/总页数"，
 * startTurning 之后按给定间隔自动翻页（到最后一页后回到第一页）。
 */
public class CustomBanner extends FrameLayout {

    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T t);
    }

    public interface OnPageClickListener {
        void onPageClick(int position, Object data);
    }

    private final ViewPager pager;
    private final NumberIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> pages = new ArrayList<>();
    private OnPageClickListener onPageClickListener;
    private long turningTime;

    /**
     * Reposts itself every turningTime, even with one page or none, until stopTurning removes it.
     * With 3 pages on page 2, (2 + 1) % 3 moves to page 0.
     */
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A generated id lets the pager's state be saved with the view hierarchy.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new NumberIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        int margin = DensityUtils.dp2px(context, 8);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * Null data becomes an empty list. Otherwise the given list itself is kept, not copied.
     */
    public <T> CustomBanner setPages(final ViewCreator<T> creator, final List<T> data) {
        pages = data == null ? new ArrayList<T>() : data;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = creator.createView(getContext(), position);
                // Unchecked cast: the items are of T because they came in as List<T>.
                creator.updateUI(getContext(), view, position, (T) pages.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPageClickListener != null) {
                            // The position is captured when the view is made, so the click reports
                            // the item at that index in pages at click time.
                            onPageClickListener.onPageClick(position, pages.get(position));
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Shows "1/n" for the first page now; the page listener updates it on later page changes.
        showIndicator(0);
        return this;
    }

    /**
     * Removing any pending step first keeps repeated calls from running two loops at once. The
     * first turn comes one interval after the call.
     */
    public CustomBanner startTurning(long time) {
        stopTurning();
        turningTime = time;
        handler.postDelayed(turning, time);
        return this;
    }

    public void stopTurning() {
        handler.removeCallbacks(turning);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
    }

    private void showIndicator(int position) {
        // The indicator is hidden when there are fewer than two pages.
        indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        indicator.setText((position + 1) + "/" + pages.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer holds the detached view.
        stopTurning();
        super.onDetachedFromWindow();
    }
}
