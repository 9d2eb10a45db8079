/*
 * Renders one ECG lead as a zoomable strip: a background grid, one-second time ticks, the waveform
 * as line segments and translucent highlight bands. setup takes raw samples and offsets large DC
 * levels in place. It derives a vertical range from per-block medians, sizes the view's layout
 * width to the recording's duration, and precomputes every segment into lineBuffer, so onDraw only
 * replays that buffer. A two-finger pinch changes gridWidth within limits fixed in setup. It then
 * recomputes width, baseline and buffer, and scrolls the enclosing HScrollView to keep the same
 * relative position.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnlargeView extends View {

    protected int textColor = Color.parseColor("#D3D3D3");
    protected int waveColor = Color.parseColor("#76f112");
    protected int majorGridColor = Color.parseColor("#1b4200");
    protected int minorGridColor = Color.parseColor("#092100");
    protected int highlightColor = Color.parseColor("#5b4200");
    private int borderColor = Color.parseColor("#D3D3D3");
    protected int backgroundColor = 0xFF000000;

    RulerView ruler;
    /**
     * Current small-grid side in pixels. Pinch zoom changes it, while baseGridWidth keeps the size
     * given to setup and anchors the zoom limits.
     */
    protected float gridWidth = 30;
    private float baseGridWidth = 30;
    protected float largeGridWidth = 5 * gridWidth;
    public float[] dataPoints = new float[0x1];

    short[] samples;
    private float cursorX;
    float viewHeight;

    private float[] zoomSteps = {2.0f, 1.0f, 0.5f};
    private float calibrationScale;

    private float voltageScale = 0.03125f;
    float maxData;
    float minData;

    String[] leadNames = {"I", "II", "III", "avr", "avl", "avf", "v1", "v2", "v3", "v4", "v5", "v6"};
    int leadIndex = -1;
    private View parentView;

    private int bufferSize = 1300 * 100;
    /**
     * Flattened x,y pairs in the four-floats-per-segment layout that Canvas.drawLines expects.
     * buildLineBuffer rebuilds it whenever the geometry changes.
     */
    private float[] lineBuffer = new float[bufferSize];
    private float originX;

    private HScrollView scrollView;
    private int decimation = 8;
    /**
     * Horizontal pixels per sample. updateLineSpacing recomputes it from paper speed, grid width
     * and sample rate.
     */
    private float pixelsPerUnit = gridWidth / 10;
    private float sampleRate = 500;
    private float touchScale;
    private float maxScale;
    private float minScale;
    double pointerDownDistance;
    double pointerDistance;
    float paperSpeed = 25;
    private float finalScale;
    private float extraSpace;

    private Handler redrawHandler = new RedrawHandler(this);
    /**
     * Highlight indices, each counting 16 samples; see drawHighlights.
     */
    private List<Integer> highlightPositions = new ArrayList<Integer>();
    private Paint paint = new Paint();
    private float viewWidth;
    private float baseline;

    public EnlargeView(Context context) {
        super(context);
    }

    public EnlargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Log.i("pbv", "------------measure" + viewWidth + ", height:" + viewHeight);
    }

    public EnlargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);

        paint.setColor(minorGridColor);
        paint.setStrokeWidth(2);
        // Minor grid: one line every gridWidth, counting the line at 0 and stopping at the last
        // one that fits in the measured size. Major lines every five small squares are drawn over
        // it.
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / gridWidth); i++) {
            canvas.drawLine(i * gridWidth, 0, i * gridWidth, getMeasuredHeight(), paint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / gridWidth); i++) {
            canvas.drawLine(0, i * gridWidth, getMeasuredWidth(), i * gridWidth, paint);
        }
        largeGridWidth = 5 * gridWidth;
        paint.setColor(majorGridColor);
        paint.setStrokeWidth(2);
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / largeGridWidth); i++) {
            canvas.drawLine(i * largeGridWidth, 0, i * largeGridWidth, getMeasuredHeight(), paint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / largeGridWidth); i++) {
            canvas.drawLine(0, i * largeGridWidth, getMeasuredWidth(), i * largeGridWidth, paint);
        }

        paint.setColor(Color.parseColor("#1baa00"));
        paint.setTextSize(42 * gridWidth / baseGridWidth);
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
        // Pixels per second are the grid width times the paper speed in small squares per second.
        // With gridWidth 30 and paperSpeed 25, a tick and a seconds label land every 750 px, and a
        // view narrower than that gets none.
        float widthPerSecond = gridWidth * paperSpeed;
        int timeNum = (int) (getMeasuredWidth() / widthPerSecond);

        if (timeNum > 0) {
            for (int i = 0; i <= timeNum; i++) {
                paint.setColor(Color.WHITE);
                canvas.drawText(i + "秒", i * widthPerSecond + gridWidth / 2, 3 * gridWidth, paint);
                paint.setColor(Color.parseColor("#1baa00"));
                canvas.drawLine(i * widthPerSecond, 0, i * widthPerSecond, 2 * gridWidth, paint);
            }
        }
        paint.setTextSize(24);
        paint.setColor(waveColor);
        paint.setStrokeWidth(2);
        // The waveform and then the highlights are drawn last, so both sit above the grid.
        canvas.drawLines(lineBuffer, paint);
        drawHighlights(canvas);

    }

    /**
     * Must run after the view has layout params, because setViewWidth writes into them. It should
     * also run after measurement, because vertical centering and the zoom limits use the measured
     * height. The steps are ordered: the extremes feed the extra space and the zoom limits, and
     * the line spacing and baseline feed the line buffer. The highLights list is copied.
     */
    public final void setup(int id, View parent, int rulerId, int scrollViewId, short[] dataSource, List<Integer> highLights,
                            float smallGriWidth, float sampleRate, float calibrationScale, float voltageScale, float paperSpeed) {
        this.voltageScale = voltageScale;
        this.paperSpeed = paperSpeed;
        logLong("before ignore300mvDCVoltage: " + Arrays.toString(dataSource));
        this.calibrationScale = calibrationScale;
        Log.e("Enlarge-calibration-->", String.valueOf(calibrationScale));
        Log.e("smallGriWidth", "smallGriWidth--" + smallGriWidth);
        parentView = parent;
        this.ruler = (RulerView) parent.findViewById(rulerId);
        this.scrollView = (HScrollView) parent.findViewById(scrollViewId);
        leadIndex = id;
        short[] newdataSource = ignore300mvDCVoltage(dataSource);//modifies dataSource in place
        samples = newdataSource;
        baseGridWidth = smallGriWidth;
        gridWidth = smallGriWidth;
        this.sampleRate = sampleRate;
        computeExtremes(samples);
        getTargetScale();
        getExtraSpace();
        getMaxEnlargeScaleAndMinNarrowScale();
        updateLineSpacing();
        // The width covers the span from the first to the last sample. With 5001 samples at 500
        // per second, paper speed 25 and grid 30, it is 5000 * 25 / 500 * 30 = 7500 px.
        setViewWidth((int) Math.ceil((float) (samples.length - 1) * paperSpeed / sampleRate * baseGridWidth));
        computeBaseline();
        buildLineBuffer(samples);
        highlightPositions.clear();
        highlightPositions.addAll(highLights);
        invalidate();
    }

    /**
     * Offsets samples that sit on a large DC level, judged in the units given by voltageScale / 10
     * per count. Values past the outer threshold are capped at the count for 310 and then lowered
     * by the count for 300. Values in the middle band are lowered by the count for 100, and the
     * negative side mirrors this. Values exactly on a threshold fall in no branch.
     */
    private short[] ignore300mvDCVoltage(short[] dataSource) {
        float voltagePerCount = voltageScale / 10;
        for (int index = 0; index < dataSource.length; index++) {
            // dataVolt is taken once from the original sample, so the negative-side checks below
            // still see the value before any shift.
            float dataVolt = dataSource[index] * voltagePerCount;
            //above 300mv dc
            if (dataVolt > 292.97f) {
                if (dataVolt > 310) {
                    dataSource[index] = (short) (310 / voltagePerCount);
                }
                dataSource[index] -= (short) (300 / voltagePerCount);
            } else if (dataVolt > 97.65f && dataVolt < 292.97f) {
                dataSource[index] -= (short) (100 / voltagePerCount);
            }

            //negative 300mv dc
            if (dataVolt < -292.97f) {
                if (dataVolt < -310) {
                    dataSource[index] = (short) (-310 / voltagePerCount);
                }
                dataSource[index] += (short) (300 / voltagePerCount);
            } else if (dataVolt > -292.97f && dataVolt < -97.65f) {
                dataSource[index] += (short) (100 / voltagePerCount);
            }
        }
        logLong("after ignore300mvDCVoltage: " + Arrays.toString(dataSource));
        return dataSource;
    }

    /**
     * Requires at least one sample, since dataSource[0] seeds both running extremes.
     */
    private void computeExtremes(short[] dataSource) {
        // Each full 500-sample block is reduced to its max and min. maxData/minData are the
        // medians of those peaks, so single spikes don't set the vertical range. Fewer than 500
        // samples make one block.
        short[] dataSourceClone = new short[Math.max(1, dataSource.length / 500)];
        short[] dataSourceClone2 = new short[Math.max(1, dataSource.length / 500)];
        short tempMax = dataSource[0];
        short tempMin = dataSource[0];
        int i = 0;
        for (int index = 1; index < dataSource.length; index++) {

            if (index % 500 == 0) {
                dataSourceClone[i] = tempMax;
                dataSourceClone2[i] = tempMin;
                i++;
                tempMax = dataSource[index];
                tempMin = dataSource[index];
            }
            if (dataSource[index] > tempMax) {
                tempMax = dataSource[index];
            }
            if (dataSource[index] < tempMin) {
                tempMin = dataSource[index];
            }
        }
        // The trailing block is stored only if a slot remains. 300 samples give one slot, which is
        // filled here. 1200 samples give two slots, both filled at indices 500 and 1000, so
        // samples 1000..1199 are not recorded.
        if (i < dataSourceClone.length) {
            dataSourceClone[i] = tempMax;
            dataSourceClone2[i] = tempMin;
        }
        // Both arrays are sorted because median reads the middle of sorted input.
        Arrays.sort(dataSourceClone);
        Arrays.sort(dataSourceClone2);
        maxData = median(dataSourceClone);
        minData = median(dataSourceClone2);
    }

    /**
     * Returns the middle of an already sorted array, averaging the two central values for even
     * sizes; for example, {2, 4, 6, 8} gives 5.0. computeExtremes allocates at least one slot, so
     * the array it passes is never empty.
     */
    private static float median(short[] x) {
        int size = x.length;
        if (size == 1) {
            return x[0];
        }
        int midSite = size / 2;
        if (size % 2 == 0) {
            return (x[midSite - 1] + x[midSite]) / 2.0f;
        } else {
            return x[midSite];
        }
    }

    /**
     * Log view by segment when log string is too long.
     */
    private static void logLong(String message) {
        // Splits long messages into 4000-character chunks so each Log.d call stays short. A
        // 9000-character message is logged as 0-4000, 4000-8000 and 8000-9000.
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.d(EnlargeView.class.getSimpleName(), message.substring(i, i + 4000));
                } else {
                    Log.d(EnlargeView.class.getSimpleName(), message.substring(i, message.length()));
                }
            }
        } else {
            Log.d(EnlargeView.class.getSimpleName(), message);
        }
    }

    private void getTargetScale() {
        // The vertical gain is the calibration scale passed to setup, unchanged.
        finalScale = calibrationScale;
    }

    private void updateLineSpacing() {
        // Pixels per sample = paper speed * grid width / sample rate. 25 * 30 / 500 gives 1.5 px
        // per sample, and zooming gridWidth scales it proportionally.
        pixelsPerUnit = paperSpeed * gridWidth / sampleRate;
    }

    private void buildLineBuffer(short[] dataPoints) {
        cursorX = 0;
        if (dataPoints.length == 1) {
            lineBuffer = new float[2];
        } else {
            lineBuffer = new float[(dataPoints.length - 2) * 4 + 2 + 2];
        }
        lineBuffer = new float[(dataPoints.length << 2) + 2 + 2];
        // The first and last samples each contribute one point. Every inner sample is written
        // twice, so it ends one segment and begins the next, giving n - 1 connected segments.
        for (int index = 0, position = 0; index < dataPoints.length; index++) {
            if (index == 0) {
                lineBuffer[position] = cursorX;
                // y = baseline minus sample * voltageScale * gridWidth * finalScale. A sample of
                // 320 with scale 0.03125, grid 30 and gain 1 rises 300 px, the same as the
                // ten-square calibration pulse.
                lineBuffer[position + 1] = baseline - dataPoints[index] * voltageScale * gridWidth * finalScale;
                position += 2;
            } else if (index == dataPoints.length - 1) {
                lineBuffer[position] = cursorX;
                lineBuffer[position + 1] = baseline - dataPoints[index] * voltageScale * gridWidth * finalScale;
                position += 2;
            } else {
                lineBuffer[position] = cursorX;
                lineBuffer[position + 1] = baseline - dataPoints[index] * voltageScale * gridWidth * finalScale;
                lineBuffer[position + 2] = cursorX;
                lineBuffer[position + 3] = baseline - dataPoints[index] * voltageScale * gridWidth * finalScale;
                position += 4;
            }
            // x advances by pixelsPerUnit per sample, so it relies on updateLineSpacing having run
            // with the current gridWidth.
            cursorX += pixelsPerUnit;
        }
    }

    private float getExtraSpace() {
        // Margin left above and below the data band when the median peak-to-peak range is
        // centered. A height of 600 with a 300 px band leaves 150 px on each side. It goes
        // negative when the band is taller than the view.
        extraSpace = (getMeasuredHeight() - (finalScale * (maxData - minData) * gridWidth * voltageScale)) / 2.0f;
        return extraSpace;
    }

    private void getMaxEnlargeScaleAndMinNarrowScale() {
        // The zoom ceiling is the factor at which the taller of the ten-square calibration pulse
        // and the data band exactly fills the measured height. With height 600 and both at 300 px,
        // maxScale is 2. minScale is fixed at half the base grid.
        float heightCalibration = 10 * baseGridWidth * finalScale;
        float heightMaxMin = (maxData - minData) * voltageScale * finalScale * baseGridWidth;
        float height = heightCalibration > heightMaxMin ? heightCalibration : heightMaxMin;
        maxScale = getMeasuredHeight() / height;
        Log.i("pbv", "max scale:" + maxScale + ", height:" + getMeasuredHeight() +
                ", calibrationHeight:" + heightCalibration + ", maxMinDataHeight:" + heightMaxMin +
                ",finalScale:" + finalScale + ",mExtraSpace:" + extraSpace +
                ",mMaxData:" + maxData + ",mMinData:" + minData);
        minScale = 0.5f;
    }

    private void computeBaseline() {
        originX = 0;
        // Places maxData at extraSpace from the top, so the median range is vertically centered.
        // For example, extraSpace 150 and maxData 160 at 0.03125 * 30 * 1 give a baseline of 300.
        baseline = extraSpace + (maxData * voltageScale * gridWidth * finalScale);
        cursorX = originX;
    }

    private void setViewWidth(int width) {
        viewWidth = width;
        // getLayoutParams must be non-null here, so the view has to belong to a layout. Setting
        // the params requests a new layout pass with the new width.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        Log.i("pbv", "--------pbv cal current width" + width);
        setLayoutParams(layoutParams);
    }

    private void getLinesArrayFromDataSource() {
        float[] allLines = lineBuffer;
        float scale = finalScale;
        float px = baseline;
        float ox = cursorX;
        float px1 = paperSpeed * gridWidth;
        float oxIndex = ox;
        float xSpeed = px1 * decimation / sampleRate;
        for (int i = 0, j = 0; i < dataPoints.length - 1; i++, j++) {
            allLines[j << 2] = oxIndex;
            allLines[j * 4 + 1] = px - dataPoints[i] * voltageScale * gridWidth * scale;
            oxIndex += xSpeed;
            allLines[j * 4 + 2] = oxIndex;
            allLines[j * 4 + 3] = px - dataPoints[(i + 1)] * voltageScale * gridWidth * scale;
        }
    }

    private void drawHighlights(Canvas canvas) {
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int index = 0; index < highlightPositions.size(); index++) {
            // Each highlight index counts 16 samples, and the band spans 15 samples. Index 10 at
            // 1.5 px per sample covers x 240 to 262.5 across the full height.
            int position = highlightPositions.get(index) << 4;
            canvas.drawRect(position * pixelsPerUnit, 0, position * pixelsPerUnit + 15 * pixelsPerUnit, getMeasuredHeight(), paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps viewWidth in step with the real width, so the pinch handler can turn the scroll
        // offset into a fraction of it.
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i("pbv", "-----pbv down,0");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("pbv", "-----pbv cancel");
                // The zoom is applied only when a cancel arrives with two pointers down. It uses
                // the distance recorded at ACTION_POINTER_DOWN as the reference.
                if (event.getPointerCount() == 2) {

                    int[] xy = scrollView.getXY();
                    // Fraction of the content scrolled past, taken before the width changes so it
                    // can be restored at the new width.
                    float scale = xy[0] / viewWidth;
                    Log.i("pbv", "---------scale test, x:" + xy[0] + ", mWidth:" + viewWidth + ", scale:" + scale);
                    double pointDis = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2)
                            + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
                    pointerDistance = pointDis;
                    double scaled = pointerDistance / pointerDownDistance;
                    // The finger-distance ratio is exaggerated by 1.2 in either direction. Fingers
                    // moving from 200 to 300 px apart give 1.5 * 1.2 = 1.8.
                    if (scaled > 1) {
                        scaled *= 1.2;
                    } else if (scaled < 1) {
                        scaled /= 1.2;
                    }
                    Log.i("pbv", "-----pb_v cancel:3, x1:" + event.getX(0)
                            + ", y1:" + event.getY(0) + ", x2:" + event.getX(1)
                            + ", y:" + event.getY(1) + ", distance:" + pointerDistance
                            + ", scale:" + scaled + ", pointer count:" + event.getPointerCount());
                    gridWidth *= scaled;
                    // Clamps the grid to between minScale and maxScale times the base grid. With
                    // base 30 and maxScale 2, a requested 54 stays 54 but 70 becomes 60.
                    if (gridWidth > baseGridWidth * maxScale) {
                        gridWidth = baseGridWidth * maxScale;
                    }
                    if (gridWidth < baseGridWidth * minScale) {
                        gridWidth = baseGridWidth * minScale;
                    }
                    Log.i("pbv", "---------mSgridWidth:" + gridWidth);
                    // Same recompute order as setup, minus the extremes and limits, which do not
                    // depend on gridWidth.
                    getExtraSpace();
                    updateLineSpacing();
                    setViewWidth((int) Math.ceil((float) (samples.length - 1) * paperSpeed / sampleRate * gridWidth));
                    computeBaseline();
                    buildLineBuffer(samples);
                    redrawHandler.sendEmptyMessage(0);
                    invalidate();

                    touchScale = scale;
                    // viewWidth already holds the new width from setViewWidth, so the same
                    // fraction lands on the same part of the trace.
                    scrollView.scrollTo((int) (viewWidth * touchScale), 0);
                    Log.i("pbv", "---------scale test, mWidth:" + viewWidth + ", scale:" + touchScale
                            + ", current x:" + touchScale * viewWidth);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("pbv", "-----pbv up, 1");

                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("pbv", "-----pbv move, 2");
                break;
            case 255:
                Log.i("pbv", "-----pbv mask, 255");

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Reference distance between the first two pointers, used as the denominator of
                // the pinch ratio.
                pointerDownDistance = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2)
                        + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
                Log.i("pbv", "-----pbv pointer_down:5, x1:" + event.getX(0) + ", y1:" + event.getY(0) + ", x2:" + event.getX(1) + ", y:" + event.getY(1) + ", distance:" + pointerDownDistance);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("pbv", "----pbv pointer_up, 6");
                break;
            default:
                Log.i("pbv", "---pbv other action, " + action);
                break;
        }
        // Consumes every event so this view keeps receiving the rest of the gesture.
        return true;
    }
}
