package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel of text items, seven rows high, with the selected item on the middle row. Item i is
 * drawn i * itemHeight - totalScrollY below the middle. A drag scrolls the wheel and on release it
 * settles on the nearest item (MessageHandler 3000 -> smoothScroll); a tap on another row rolls
 * that row to the middle in steps (MyTimerTask). Each settle ends in onScrollFinished, which
 * tells the listener the selected index.
 */
public class LoopView extends View {

    /** Told the selected index each time the wheel settles. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int ROWS = 7;

    final MessageHandler handler = new MessageHandler(this);
    final float lineSpacingMultiplier = 2.0F;
    final int maxTextHeight;
    int totalScrollY;
    private int selectedItem;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private Timer timer;
    private float lastY;
    private float downY;


    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextHeight = (int) (18 * getResources().getDisplayMetrics().density);
        paint.setTextSize(maxTextHeight);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int itemHeight() {
        return (int) (lineSpacingMultiplier * maxTextHeight);
    }

    /** Replaces the items; the selection stays where it was, or moves to the last item. */
    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        setCurrentItem(selectedItem);
    }

    public List<String> getItems() {
        return items;
    }

    /** Puts item index (clamped to the items) on the middle row at once. */
    public void setCurrentItem(int index) {
        cancelTimer();
        selectedItem = Math.max(0, Math.min(items.size() - 1, index));
        totalScrollY = selectedItem * itemHeight();
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    static int getSelectItem(LoopView loopView) {
        return loopView.selectedItem;
    }

    static void onScrollFinished(LoopView loopView) {
        loopView.timer = null;
        loopView.selectedItem = loopView.nearestItem();
        if (loopView.listener != null && !loopView.items.isEmpty()) {
            loopView.listener.onItemSelected(loopView.selectedItem);
        }
    }

    private int nearestItem() {
        return Math.max(0, Math.min(items.size() - 1, Math.round(totalScrollY / (float) itemHeight())));
    }

    /** Settles a drag on the nearest item. */
    void smoothScroll() {
        selectedItem = nearestItem();
        totalScrollY = selectedItem * itemHeight();
        invalidate();
        onScrollFinished(this);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (timer != null) {
                    // A roll still running stops on the item it has reached.
                    cancelTimer();
                    smoothScroll();
                }
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += (int) (lastY - event.getY());
                totalScrollY = Math.max(0, Math.min(Math.max(0, items.size() - 1) * itemHeight(), totalScrollY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    int target = Math.max(0, Math.min(items.size() - 1,
                            selectedItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight())));
                    if (target != selectedItem) {
                        timer = new Timer();
                        timer.schedule(new MyTimerTask(this, target, timer), 0, 10);
                    }
                } else {
                    handler.sendEmptyMessage(3000);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(ROWS * itemHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float middle = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - h / 2f, getWidth(), middle - h / 2f, paint);
        canvas.drawLine(0, middle + h / 2f, getWidth(), middle + h / 2f, paint);
        int centre = Math.round(totalScrollY / (float) h);
        for (int i = Math.max(0, centre - ROWS / 2 - 1); i <= Math.min(items.size() - 1, centre + ROWS / 2 + 1); i++) {
            float y = middle + i * h - totalScrollY;
            paint.setColor(i == centre ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
