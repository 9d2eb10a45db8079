package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of the "hold to finish" button of a session: a grey ring that fills clockwise from the
 * top as the progress (0 to 100) rises. The long-press handler fills it from a worker thread.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the progress from any thread; the ring is redrawn on the UI thread. */
    public void setProgressNotInUiThread(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
        ring.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        ring.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#01B97F"));
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ring);
    }
}
