/*
 * progress and max are kept here, and onDraw turns their ratio into the length of a green rounded
 * bar laid over a grey full-width track.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The flat bar of a timed session: the share of the planned seconds already done.
 */
public class ZzHorizontalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int max = 100;
    private int progress;

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    /**
     * Progress is not re-clamped here, so call setMax before setProgress for the clamp to use the
     * new max.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Keeps progress within 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        bar.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(bar, r, r, paint);
        // The max > 0 check avoids dividing by zero; zero progress draws only the track.
        if (max > 0 && progress > 0) {
            // Example: 300 px wide with progress 30 of max 120 gives a bar 75 px long.
            bar.right = getWidth() * (float) progress / max;
            paint.setColor(Color.parseColor("#01B97F"));
            canvas.drawRoundRect(bar, r, r, paint);
        }
    }
}
