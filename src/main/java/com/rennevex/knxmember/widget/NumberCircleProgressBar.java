package com.rennevex.knxmember.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress of the exercise video: a ring with the percentage in its middle.
 */
public class NumberCircleProgressBar extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public NumberCircleProgressBar(Context context) {
        this(context, null);
    }

    public NumberCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** Keeps progress within 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = drawRing(canvas, 4f, 12f, "#DDDDDD", "#3D7AF8");
        paint.setTextSize(r / 2);
        canvas.drawText((max > 0 ? progress * 100 / max : 0) + "%", getWidth() / 2f, getHeight() / 2f + r / 6, paint);
    }

    /**
     * Draws the track and, over it from the top, the arc of progress out of max. The stroke is a
     * strokeShare-th of the view's smaller side, at least minStroke. Leaves the paint filling in
     * #333333 for the texts and returns the ring's radius.
     */
    protected float drawRing(Canvas canvas, float minStroke, float strokeShare, String trackColor, String arcColor) {
        float stroke = Math.max(minStroke, Math.min(getWidth(), getHeight()) / strokeShare);
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor(trackColor));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor(arcColor));
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        return r;
    }
}
