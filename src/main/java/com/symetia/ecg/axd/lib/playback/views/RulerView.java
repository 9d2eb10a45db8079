/*
 * Draws a fixed overlay for one lead: its name, a calibration pulse whose height follows the grid
 * size and calibration scale, and the paper speed. setup fixes the baseline so the pulse is
 * vertically centered in the measured height, then invalidates. onDraw only reads the stored
 * geometry.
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

import java.util.Locale;

public class RulerView extends View {

    protected int labelColor = Color.parseColor("#D3D3D3");
    private int lineColor = Color.parseColor("#D3D3D3");
    float viewWidth;
    float viewHeight;

    private float baselineY;
    private float targetScale;
    private float offsetY;
    protected float gridWidth =30;
    private float[] zoomSteps = {2.0f, 1.0f, 0.5f};
    private float scale;

    private float voltageScale = 0.03125f;
    private float maxValue;
    private float minValue;
    String[] leadNames={"I","II","III","aVR","aVL","aVF","V1","V2","V3","V4","V5","V6"};
    int leadIndex=-1;
private float  paperSpeed = 25;
    private float originX;
    private float centerY;
    private float startOffset;
    private Paint paint = new Paint();


    public RulerView(Context context) {
        super(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Only indices 0..11 draw a name; the default of -1 hides it.
        if (leadIndex < 12 && leadIndex >=0) {
            paint.setTextSize(35);
            paint.setColor(labelColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(leadNames[leadIndex], 100, getMeasuredHeight()/2.0f, paint);
        }
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);

        float xStart = originX;
        float yBottom = baselineY;
        float vH = targetScale;

        Path p = new Path();
        // The pulse's x positions are fixed pixels from originX (30 to 90), independent of
        // gridWidth. Only its height, 10 * gridWidth * targetScale, scales.
        p.moveTo( 30+xStart, yBottom);
        p.lineTo( 50 + xStart, yBottom);
        p.lineTo(50 + xStart, yBottom - 10 * gridWidth * vH);
        Log.i("pbv","------------height:"+10 * gridWidth * vH);
        p.lineTo(70 + xStart, yBottom - 10 * gridWidth * vH);
        p.lineTo(70 + xStart, yBottom);
        p.lineTo(90 + xStart, yBottom);
        canvas.drawPath(p, paint);

        paint.setTextSize(35);
        paint.setColor(labelColor);
        // Shows the paper speed with one decimal, for example "25.0mm/s", placed 200 px from the
        // right and 60 px above the bottom edge.
        canvas.drawText(String.format(Locale.CHINA,"%.1fmm/s",paperSpeed), getMeasuredWidth()-200, getMeasuredHeight() - 60, paint);

    }


    /**
     * Alters the caller's dataSource in place and reads the measured height, so the view should be
     * measured before this call for the pulse to be centered.
     */
    public final void setup(int id, float smallGriWidth, short[] dataSource, float[] max_min,float calibration,float paperSpeed ) {
        leadIndex=id;
        scale=calibration;
        this.paperSpeed=paperSpeed;
        Log.e("Ruler-calibration-->",String.valueOf(calibration));

        // A grid width of 0 falls back to 30 px, so the pulse keeps a non-zero height.
        gridWidth=smallGriWidth==0?30:smallGriWidth;

        for (int index = 0; index < dataSource.length; index++) {
            // Raw counts are shifted toward zero in bands. Above 24000 they are capped at 25420
            // and lowered by 24575, and between 8000 and 24000 they are lowered by 8200; negatives
            // mirror this. Values exactly at 8000 or 24000 are left unchanged, and the negative
            // checks read the already shifted value.
            if (dataSource[index] > 24000) {
                if (dataSource[index] > 25420) {
                    dataSource[index] = 25420;
                }
                dataSource[index] -= 24575;
            } else if (dataSource[index] > 8000 && dataSource[index] < 24000) {
                dataSource[index] -= 8200;
            }
            if (dataSource[index] < -24000) {
                if (dataSource[index] < -25420) {
                    dataSource[index] = -25420;
                }
                dataSource[index] += 24575;
            } else if (dataSource[index] > -24000 && dataSource[index] < -8000) {
                dataSource[index] += 8200;
            }
        }
        // Without a supplied pair, the extremes are scanned, which needs at least one sample.
        // Otherwise max_min[0] is the maximum and max_min[1] the minimum.
        if (null == max_min) {
            maxValue = dataSource[0];
            minValue = dataSource[0];
            for (int index = 1; index < dataSource.length; index++) {
                if (dataSource[index] > maxValue) {
                    maxValue = dataSource[index];
                }
                if (dataSource[index] < minValue) {
                    minValue = dataSource[index];
                }
            }
        } else {
            maxValue = max_min[0];
            minValue = max_min[1];
        }
        getTargetScale();
        // Centers the pulse. With height 600, grid 30 and scale 1, the pulse is 300 px, offsetY is
        // 150 and the baseline sits at 450.
        offsetY = (float) ((getMeasuredHeight() - 10 * gridWidth * targetScale) / 2.0);
        baselineY = (float) (getMeasuredHeight() - offsetY);
        originX = 0;
        centerY = (float) (getMeasuredHeight()/ 2.0);
        startOffset = originX;
        invalidate();
    }

    private void getTargetScale() {
        targetScale = scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Records the new size only; the geometry from setup is not recomputed here.
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
