/*
 * A single knobX value drives both touch handling and drawing: onTouchEvent moves it within the
 * track and onDraw paints the knob at it. The knob is a circle as wide as the view is high, so its
 * free travel is the width minus the height, for example 500 px on a 600 × 100 track.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * "Slide right to unlock" track of the session lock screen. The knob follows the finger; let go at
 * the right end and the listener hears onReleased, let go before it and the knob springs back.
 */
public class SlideRightUnlock extends View {

    public interface OnReleasedListener {
        void onReleased();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnReleasedListener listener;
    private float knobX;
    private boolean dragging;

    public SlideRightUnlock(Context context) {
        this(context, null);
    }

    public SlideRightUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnReleasedListener(OnReleasedListener listener) {
        this.listener = listener;
    }

    private float knobSize() {
        return getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float travel = getWidth() - knobSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only at or left of the knob's right edge; returning false
                // otherwise lets the rest of the gesture go elsewhere.
                dragging = event.getX() <= knobX + knobSize();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Keeps the knob centred under the finger, clamped to 0..travel.
                    knobX = Math.max(0, Math.min(travel, event.getX() - knobSize() / 2));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Unlocks only on a real lift, not a cancel, and only with the knob pushed fully
                // to the right end.
                boolean unlocked = dragging && event.getAction() == MotionEvent.ACTION_UP && knobX >= travel;
                dragging = false;
                // Reset before the listener runs, so the knob is back at the start whatever the
                // listener does.
                knobX = 0;
                invalidate();
                if (unlocked && listener != null) {
                    listener.onReleased();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#555555"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 3);
        // The label is drawn before the knob, so the knob covers it as it passes.
        canvas.drawText("滑动解锁", getWidth() / 2f, h / 2 + h / 9, paint);
        paint.setColor(Color.parseColor("#01B97F"));
        canvas.drawCircle(knobX + h / 2, h / 2, h / 2, paint);
    }
}
