/*
 * A ListView that hands touch events to the SlideView of the row under the finger and can ask a
 * visible row to shrink. On each ACTION_DOWN it maps the point to an adapter position, reads that
 * item's MessageBean and keeps its slideView. Every later event, that down included, goes to the
 * kept view before normal ListView handling.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;

public class ListViewCompat extends ListView {

    private static final String TAG = "ListViewCompat";
    /**
     * Set at the last ACTION_DOWN that hit a row; a down on empty space keeps the previous value,
     * which still receives events.
     */
    private SlideView mFocusedItemView;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void shrinkListItem(int position) {
        // getChildAt indexes attached children, so position counts from the first visible row, not
        // from the adapter start.
        View item = getChildAt(position);//根据position位置添加删除动画效果
        if (item != null) {
            try {
                ((SlideView) item).shrink();//调用SlideView的shrink方法
            } catch (ClassCastException e) {
                // A child that is not a SlideView throws ClassCastException, which is printed and
                // otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //根据x,y轴的坐标得到要操作的postion位置
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // INVALID_POSITION means the point is over no row.
            int postion = pointToPosition(x,y);
            Log.e(TAG, "postion=" + postion);
            //判断item 是否为空  不为空 返回条目项的实例 对象
            if (postion != AdapterView.INVALID_POSITION) {

                //拿到item项的对象，mFocusedItemView仅用于后续SlideView的操作
                MessageBean data = (MessageBean) getItemAtPosition(postion);
                mFocusedItemView = data.slideView;
                Log.e(TAG, "FocusedItemView=" + mFocusedItemView);
            }
        }
        // 将捕获的事件传递给SlideView 去处理
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(ev);
        }
        // The list still scrolls and clicks after the SlideView has seen the event.
        return super.onTouchEvent(ev);
    }

}
