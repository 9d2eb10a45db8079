/*
 * Draws a fixed ring plus a quarter-circle arc that appears only while an animator exists.
 * startCirMotion creates a repeating ValueAnimator whose updates store the angle and invalidate,
 * onDraw reads that angle, and cancleCirMotion drops the animator and resets the angle. The
 * animator reference is the running flag that isMoving, startCirMotion and onDraw all test.
 */
package com.rennevex.knxmember.blood.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 测量进度圈：a grey ring; while a measurement runs (startCirMotion) an arc sweeps round it, speeding up and
 * slowing down each turn, until cancleCirMotion stops it and clears the arc.
 */
public class AccelerateCircularView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * In Canvas angles -90 degrees is twelve o'clock, so the arc starts at the top.
     */
    private float startAngle = -90f;

    public AccelerateCircularView(Context context) {
        this(context, null);
    }

    public AccelerateCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6dp converted to pixels, for example 18px at density 3.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#01B97F"));
    }

    public boolean isMoving() {
        return animator != null;
    }

    public void startCirMotion() {
        // A second call while the arc is running is ignored, so only one animator ever updates the
        // angle.
        if (animator != null) {
            return;
        }
        // One cycle moves the start angle through a full turn, from -90 to 270, in 1200 ms and
        // repeats without end.
        animator = ValueAnimator.ofFloat(-90f, 270f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void cancleCirMotion() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        startAngle = -90f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the motion, so no animator keeps invalidating a view that is gone.
        cancleCirMotion();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is a centred square of the smaller side, inset by half the stroke so the stroke
        // stays inside the view; a 200x300 view with an 18px stroke gives 9,59 to 191,241.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawOval(oval, ringPaint);
        if (animator != null) {
            // The arc spans 90 degrees from the current start angle.
            canvas.drawArc(oval, startAngle, 90f, false, arcPaint);
        }
    }
}
