/*
 * Reports the vertical scroll offset to one listener, both while the finger moves and during the
 * fling after release. Each touch event reports the offset at once. On ACTION_UP, a delayed
 * message starts polling getScrollY until two reads match, and every read is reported. Touch
 * handling and the handler share lastScrollY.
 */
package com.rennevex.knxmember.member_fragment.member_train.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Description:训练计划自定义滚动布局，用于监听滚动状态，做标题缩小展示
 *
 */
public class MyTrainScrollView extends ScrollView {

    public MyTrainScrollView(Context context) {
        super(context,null);
    }

    public MyTrainScrollView(Context context,AttributeSet attrs) {
        super(context,attrs,0);
    }

    public MyTrainScrollView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }

    private OnScrollListener onScrollListener;
    /**
     * Each message compares the current offset with lastScrollY and reschedules itself in 5 ms
     * only while the offset is still changing, so polling stops once scrolling settles.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int scrollY = MyTrainScrollView.this.getScrollY();

            //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if(lastScrollY != scrollY){
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if(onScrollListener != null){
                onScrollListener.onScroll(scrollY);
            }

        }

    };

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener{
        /**
         * 回调方法， 返回MyTrainScrollView滑动的Y方向距离
         *
         * @param scrollY
         */
        public void onScroll(int scrollY);
    }

    private int lastScrollY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(onScrollListener!=null){
            lastScrollY = this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        if(ev.getAction() == MotionEvent.ACTION_UP){
            // The first poll runs 20 ms after release. If the offset has not moved from the value
            // just recorded, polling ends after a single report.
            handler.sendMessageDelayed(handler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }
}
