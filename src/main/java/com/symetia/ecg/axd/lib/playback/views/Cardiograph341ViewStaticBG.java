/*
 * Draws a transparent overlay for one ECG lead: the lead's name near the top left and, when
 * enabled, a rectangular calibration pulse. Every size and position is a multiple of lineScale, so
 * one call to configure rescales the whole overlay and requests a redraw. onDraw then reads only
 * the fields that configure set.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class Cardiograph341ViewStaticBG extends View {

    protected int labelColor = Color.parseColor("#D3D3D3");

    private boolean showCalibration;
    private float amplitude;
    private int pulseColor = Color.parseColor("#D3D3D3");
    /**
     * Pixel length of one drawing unit. Text size, label position and every pulse coordinate are
     * multiples of it.
     */
    protected float lineScale=10;
    private Paint paint = new Paint();

    String[] leadNames = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6"};
    /**
     * The default of -1 keeps the label hidden until configure supplies an index from 0 to 11.
     */
    int leadIndex = -1;
    private float offsetX;

    private float speed =25;
    float viewWidth;

    public Cardiograph341ViewStaticBG(Context context) {
        super(context);

    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs){
        super(context, attrs);
        paint=new Paint();

    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewWidth = getMeasuredWidth();

    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        paint.setTextSize(3.5f*lineScale);
        paint.setStyle(Paint.Style.FILL);

        // Indexes outside 0..11 skip the label instead of reading past the end of leadNames.
        if (leadIndex < 12 && leadIndex >=0) {
            paint.setColor(labelColor);
            canvas.drawText(leadNames[leadIndex], offsetX + 1.5f * lineScale, 4.5f * lineScale, paint);
        }

        if (showCalibration) {
            paint.setColor(pulseColor);
            paint.setStyle(Paint.Style.STROKE);
            float xStart = offsetX;
            // The pulse sits on a baseline three quarters of the way down the view, using the
            // measured height at draw time.
            float yBottom = (float) (getMeasuredHeight() / 4.0 * 3.0);
            float vH = amplitude;

            Path p = new Path();
            // The path is a flat lead-in from 1 to 3 units, a plateau from 3 to 5 units raised by
            // 10 units times amplitude, and a tail out to 7 units. With lineScale 10 and amplitude
            // 1 this is a step 100 px high and 20 px wide, starting 10 px from offsetX.
            p.moveTo( lineScale+ xStart, yBottom);
            p.lineTo( 1 * 3.0f*lineScale  + xStart, yBottom);
            p.lineTo( 1 * 3.0f*lineScale  + xStart, yBottom-10 * 1.0f*lineScale * vH);
            p.lineTo( 1 * 5.0f*lineScale  + xStart, yBottom-10 * 1.0f*lineScale * vH);
            p.lineTo( 1 * 5.0f*lineScale  + xStart, yBottom);
            p.lineTo(xStart+ 1 * 7.0f*lineScale , yBottom);
            canvas.drawPath(p, paint);
        }

        Log.i("pbv","-----  --sWidth:"+lineScale);

        super.onDraw(canvas);
    }


    /**
     * Stores all drawing parameters at once, resets the horizontal offset to zero and invalidates,
     * so onDraw runs with the new values.
     */
    public final void configure(float amplitude, int leadIndex, boolean showCalibration, float speed, float lineScale) {
        this.lineScale = lineScale;
        this.leadIndex = leadIndex;
        this.showCalibration = showCalibration;
        this.amplitude = amplitude;
        this.speed = speed;
        offsetX=0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
