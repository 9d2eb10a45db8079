package com.rennevex.knxmember.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The live heart-rate gauge of an aerobic session: a half dial from 0 to 220 bpm with the target
 * band (setThr) marked, a needle at the current reading and the reading in the middle. The
 * session reads the shown value back (getCurrentTemp) to tell when a reading first leaves the band.
 */
public class TemperatureView extends View {
    private static final float SCALE_MAX = 220f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float currentTemp;
    private int thrHigh;
    private int thrLow;

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The target band, upper bound first. */
    public void setThr(int high, int low) {
        thrHigh = high;
        thrLow = low;
        invalidate();
    }

    public void setCurrentTemp(float temp) {
        currentTemp = temp;
        invalidate();
    }

    public float getCurrentTemp() {
        return currentTemp;
    }

    private float angle(float bpm) {
        return 180f + 180f * Math.max(0, Math.min(bpm, SCALE_MAX)) / SCALE_MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(6f, getWidth() / 20f);
        float r = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        float cy = r + stroke;
        arc.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(arc, 180, 180, false, paint);
        if (thrHigh > thrLow) {
            paint.setColor(Color.parseColor("#01B97F"));
            canvas.drawArc(arc, angle(thrLow), angle(thrHigh) - angle(thrLow), false, paint);
        }
        boolean inBand = currentTemp >= thrLow && currentTemp <= thrHigh;
        int needle = currentTemp == 0 || inBand ? Color.parseColor("#333333") : Color.parseColor("#E5413B");
        double a = Math.toRadians(angle(currentTemp));
        paint.setColor(needle);
        paint.setStrokeWidth(stroke / 2);
        canvas.drawLine(cx, cy, cx + (float) (r * 0.8 * Math.cos(a)), cy + (float) (r * 0.8 * Math.sin(a)), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 3);
        canvas.drawText(String.valueOf((int) currentTemp), cx, cy - r / 3, paint);
    }
}
