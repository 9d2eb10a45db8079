/*
 * Turns packets of eight ECG channels into a scrolling twelve-lead trace: addSourcePointNewSecond
 * derives III, aVR, aVL and aVF from the first two channels and takes the other six as V1 to V6.
 * The first phase only buffers samples. The next packet triggers a one-time fit that measures each
 * lead's range, picks the largest scale whose bands fit the view height, builds the display arrays
 * and calls setCoordinateOrigin for the band baselines. Later packets are written at a cursor that
 * restarts at the left edge at the view width; compress flags near-straight points so the trace
 * skips them, and a run of blank entries marks the gap ahead of the newest data. Each restart
 * refits scale and layout in reCalculateX_YLocation from maxima and minima kept per 600-sample
 * block during the pass, and invalidate() after every packet schedules the redraw that reads all
 * this shared state.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Live 12-lead ECG view. Each lead is kept as a float[2][n] array: row 0 holds the Y values and
 * row 1 holds the X pixel positions. The *Sample arrays hold the first SAMPLE_LENGTH samples,
 * which are used to set the scale. The display arrays are then filled as a sweep buffer that wraps
 * around the view width. Draws the background, grid, lead labels, traces and calibration pulse.
 */
public class Cardiograph12View extends View {

    private static final double D = 1.0;

    protected Context mContext;

    /**
     * 画网格
     */
    protected Paint mPaint;
    /**
     * 线颜色
     */
    protected int mLineColor = Color.parseColor("#76f112");
    /**
     * 格子颜色
     */
    protected int mGridColor = Color.parseColor("#1b4200");
    /**
     * 小格颜色
     */
    protected int mSGridColor = Color.parseColor("#092100");
    /**
     * 背景颜色
     */
    protected int mBackgroundColor = Color.BLACK;
    /**
     * Paint color of the twelve lead names; drawText sets it right after resetting the shared
     * Paint.
     */
    protected int mBlockColor = Color.parseColor("#D3D3D3");

    /**
     * Side of one small grid square in pixels, the unit for the whole layout: a large square is
     * five of them (50 px), the X stride is 10 * 25 / 500 = 0.5 px per sample, and drawing maps
     * 320 raw units to 10 squares at scale 1. Changing it rescales grid, bands, pulse and stride
     * together.
     */
    protected float mSGridWidth = 10f;


    /**
     * 长度比例. Scale factors are picked by index through AllIndexSet and mRealScale. Index 3 (0.1) is
     * not listed in AllIndexSet, so the fitting step never selects it.
     */
    float[] mScale = {0.5f, 1f, 2f, 0.1f};


    /**
     * Candidate [limb, chest] index pairs into mScale, tried from the first row down by both
     * fitting loops. The first pair whose scaled band totals fit the available squares is taken,
     * so the view uses scale 2 if it fits, else 1, else 0.5, and both lead groups get the same
     * scale from this table.
     */
    int[][] AllIndexSet = {
            {2, 2},
            {1, 1},
            {0, 0},
    };
    /**
     * 灵敏度索引: [0]肢体导联, [1]胸导联. Indexes into mScale; values must stay within 0 to 3, and the
     * default 0 picks 0.5.
     */
    int[] mRealScale = new int[2];

    /**
     * Pixels added to each of the LEAD_COUNT + 1 = 13 gaps (above lead I, between neighbouring
     * bands and below V6) on top of one small square per gap. It spreads the squares the bands
     * leave unused evenly, and comes out negative when the chosen bands need more squares than are
     * available.
     */
    float extraSpace = 0;
    /**
     * Whole large squares across the measured width; drawSquareDetail draws lines at 0 to vBNum
     * inclusive, one more line than squares.
     */
    int vBNum;
    /**
     * Whole large squares down the measured height, counted the same way.
     */
    int hBNum;
    /**
     * Whole small squares across the measured width, recomputed on every grid draw.
     */
    int vSNum;

    /**
     * 格子之间间隔
     */
    protected float mGridWidth = mSGridWidth * 5;
    /**
     * Equals the 600-sample block size of the max/min tracking, which is written as the literal
     * 600 throughout; changing this constant alone leaves the block size as it is.
     */
    private final int SPLIT_PIECE_LENGTH = 600;
    /**
     * Per lead, the running maximum of block k at index 2k and its minimum at 2k + 1, where block
     * k spans display indexes 600k to 600k + 599. Created when sampling ends with
     * floor(arrayLength / 600) + 1 blocks, so the last block can be partial;
     * reCalculateX_YLocation averages the full blocks at every wrap to refit the layout.
     */
    private float[][] mPreviousMaxMinDataArray;

    /**
     * Display array for lead I, arrayLength + dataBlankAuxiliary entries long. Row 1 gets fixed X
     * pixels j * axisXStride when allocated and row 0 gets Y values at the sweep cursor. It is
     * null before the first fit and after resetAllDataDouglas, and drawLineNewSecond skips null
     * arrays; the wrap checks read its length for every lead.
     */
    private float[][] mGuideLinesArray1;
    /**
     * Lead II display array, filled straight from source row 1.
     */
    private float[][] mGuideLinesArray2;
    /**
     * Lead III display array, filled with row 1 minus row 0.
     */
    private float[][] mGuideLinesArray3;

    /**
     * Per lead, [0] the maximum and [1] the minimum in raw sample units. Both fits clamp the range
     * to 160..640 by moving only the maximum; setCoordinateOrigin then turns them into band
     * heights of ceil(range / 32) small squares and into the drop from each band top to its zero
     * line.
     */
    float[][] maxMinSample = new float[12][2];

    /**
     * aVR display array, filled with -(row 0 + row 1) / 2.
     */
    private float[][] mGuideLinesArrayAVR;
    /**
     * aVL display array, filled with row 0 - row 1 / 2.
     */
    private float[][] mGuideLinesArrayAVL;
    /**
     * aVF display array, filled with row 1 - row 0 / 2.
     */
    private float[][] mGuideLinesArrayAVF;
    /**
     * V1 to V6 display arrays take source rows 2 to 7 unchanged and are drawn with the chest scale
     * mRealScale[1] instead of the limb scale.
     */
    private float[][] mGuideLinesArrayV1;
    private float[][] mGuideLinesArrayV2;
    private float[][] mGuideLinesArrayV3;
    private float[][] mGuideLinesArrayV4;
    private float[][] mGuideLinesArrayV5;
    private float[][] mGuideLinesArrayV6;

    /**
     * Samples received per lead since the last reset, increased by each packet's length as the
     * last step of addSourcePointNewSecond. Its value picks the phase: at most SAMPLE_LENGTH means
     * sampling. In the fitting packet it is also the index where the sampled data ends, so that
     * packet is written right after it.
     */
    private int mTotalLengthSecond;
    /**
     * Write cursor into the display arrays, the first index the next packet fills. It advances in
     * step with mTotalLengthSecond until the first wrap and afterwards stays between 0 and
     * arrayLength inclusive; the value arrayLength itself selects the restart branch.
     */
    private int mEffectiveLengthSecond;
    /**
     * Samples across the view, floor(width / axisXStride): a 1080-px view gives 2160. It is the
     * wrap point of the cursor and the drawn part of every display array.
     */
    private int arrayLength;

    /**
     * Number of leads; LEAD_COUNT + 1 is also the number of vertical gaps reserved in the layout.
     */
    private int LEAD_COUNT = 12;


    /**
     * Set once the scale is fitted, the display arrays are built and the baselines exist; cleared
     * by resetAllDataDouglas. onDraw draws labels, traces and pulse only while it is set, and the
     * packet handler uses it to tell the one-time fitting packet from the live sweep.
     */
    private boolean sampleFlag;
    /**
     * Reset to row 0's length on every packet; every row is read up to that length, and compress
     * ranges and cursor steps use it. The initial 8 is replaced before first use.
     */
    private int PACKAGE_LENGTH = 8;

    /**
     * Footer selector copied from each packet: drawText draws a filter line for 0, 1 and 2 and
     * none for any other value.
     */
    private int mMuscleFilterSignal = 2;

    /**
     * Number of trailing entries in each lead array that are left undrawn (辅助点).
     */
    private int dataBlankAuxiliary = 8;
    /**
     * A sample equal to this value breaks the trace into separate pieces (空值).
     */
    private float dataBlankValue = 0.143528f;
    /**
     * Sampling continues while mTotalLengthSecond is at most 850, so 8-sample packets fill offsets
     * 0 to 855 over 107 packets before the next packet triggers the fit, which scans only the
     * first 850 entries. The sample arrays hold 950 entries, which limits a packet written at
     * offset 850 to 100 samples.
     */
    private int SAMPLE_LENGTH = 850;
    /**
     * Samples per 25 small squares of X travel: 500 gives 10 * 25 / 500 = 0.5 px per sample.
     */
    private float mDigestFre = 500f;
    /**
     * Raw-to-squares factor 1/32 used when drawing: value * 1/32 * scale * mSGridWidth, so 320
     * units span 10 small squares, 100 px at scale 1 or 50 px at scale 0.5. It has to agree with
     * the / 320 * 10 used for the baselines, or traces would sit off their bands.
     */
    private float mInitialScale = 0.03125f;
    /**
     * Marks Y entries with nothing to plot: slots not yet written since allocation and points
     * compress removed. Drawing skips them without breaking the line, so one straight segment
     * bridges the kept points on each side. Lead values are whole numbers or halves, which this
     * constant is not, so real samples are never taken for it.
     */
    private float mEmptyYFlag = 0.3247812f;

    /**
     * Sampling buffer for lead I; the other eleven *Sample arrays share the layout. The 100
     * entries beyond SAMPLE_LENGTH let the last sampling packet, which can start at offset 850,
     * still fit.
     */
    private float[][] mGuideLinesArray1Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArray2Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArray3Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayAVRSample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayAVLSample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayAVFSample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayV1Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayV2Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayV3Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayV4Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayV5Sample = new float[2][SAMPLE_LENGTH + 100];
    private float[][] mGuideLinesArrayV6Sample = new float[2][SAMPLE_LENGTH + 100];

    /**
     * Two-slot buffer filled by getLocationOnScreen on every draw: [0] is the view's left edge and
     * [1] its top edge in screen pixels.
     */
    int[] location;
    /**
     * Top edge of the view on screen, copied from location[1] each frame.
     */
    int locationHeight;
    int locationLeft;

    /**
     * View height in pixels, set by onSizeChanged and again from the measured size when sampling
     * ends; the grid line lengths, the square counts and both fits read it.
     */
    float height;
    /**
     * View width in pixels, kept the same way; arrayLength is derived from it only when sampling
     * ends and does not follow later size changes.
     */
    float width;

    float[][] sampleData;

    private int xAxisColor = Color.RED;

    /**
     * Color of the calibration pulse at the lower left.
     */
    private int mColorCalibration = Color.parseColor("#D3D3D3");


    /**
     * Constructor for creation from code; forwards with no attribute set.
     */
    public Cardiograph12View(Context context) {
        this(context, null);
    }

    /**
     * Constructor for layout inflation; forwards with default style 0.
     */
    public Cardiograph12View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Horizontal pixels per sample. The X rows of all arrays and arrayLength are computed from it,
     * so it has to stay fixed while any of them are in use.
     */
    float axisXStride;

    /**
     * Sets up the shared Paint, the location buffer and the X stride; sampleFlag starts false, so
     * until enough packets arrive the view draws only background and grid.
     */
    public Cardiograph12View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // One Paint serves every draw step, so each step sets the color and style it needs instead
        // of relying on the previous one.
        mPaint = new Paint();

        location = new int[2];
        sampleFlag = false;

        sampleData = new float[LEAD_COUNT][1530];


        axisXStride = mSGridWidth * 25 / mDigestFre;


    }

    /**
     * Draws in a fixed order each frame: background, grid, then, once fitting has run, lead names
     * with footer, traces and calibration pulse. Later steps paint over earlier ones, so traces
     * sit above the grid.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);
        // Before the fit there are no display arrays or baselines to draw from.
        if (sampleFlag) {
            drawText(canvas);
            drawLineNewSecond(canvas);
            drawCalibration(canvas);
        }

        super.onDraw(canvas);
    }


    /**
     * Places the pulse at the left edge with its baseline six small squares above the bottom,
     * sized by the chest scale mRealScale[1], the same scale the footer text reports. It sets
     * color and stroke style only, so it draws with the stroke width 2 and antialiasing that
     * drawLineNewSecond left on the shared Paint.
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);

        drawCalibration(0, getMeasuredHeight() - mSGridWidth * 6, mScale[mRealScale[1]], canvas);
    }

    /**
     * Traces a 60-px square pulse: 20 px of baseline, a rise of ratio * 100 px held for 20 px,
     * then 20 px of baseline again. The height equals what drawLineNewSecond gives a raw value of
     * 320 at that scale (320 / 32 * ratio * 10), for example 50 px at 0.5 and 200 px at 2.
     */
    private void drawCalibration(float startPointX, float startPointY, float ratio, Canvas canvas) {
        Path path = new Path();
        path.moveTo(startPointX + 10, startPointY);
        path.lineTo(startPointX + 30, startPointY);
        // Canvas Y grows downward, so subtracting raises the top of the pulse above its baseline.
        path.lineTo(startPointX + 30, startPointY - ratio * 100);
        path.lineTo(startPointX + 50, startPointY - ratio * 100);
        path.lineTo(startPointX + 50, startPointY);
        path.lineTo(startPointX + 70, startPointY);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Left edge of lead I's band; setCoordinateOrigin sets every *x origin to 0, and drawText
     * places each name 70 px to the right of it.
     */
    float zeroAxis1x;
    /**
     * The *xReal fields copy their x origins whenever setCoordinateOrigin runs.
     */
    float zeroAxis1xReal;
    /**
     * Y pixel of lead I's zero line; each other *y field holds the zero line of the lead in its
     * name.
     */
    float zeroAxis1y;

    float zeroAxis2y;
    float zeroAxis3y;
    float zeroAxisAVRy;
    float zeroAxisAVLy;
    float zeroAxisAVFy;
    float zeroAxisV1y;
    float zeroAxisV2y;
    float zeroAxisV3y;
    float zeroAxisV4y;
    float zeroAxisV5y;
    float zeroAxisV6y;

    float zeroAxis2xReal;
    float zeroAxis3xReal;
    float zeroAxisAVRxReal;
    float zeroAxisAVLxReal;
    float zeroAxisAVFxReal;
    float zeroAxisV1xReal;
    float zeroAxisV2xReal;
    float zeroAxisV3xReal;
    float zeroAxisV4xReal;
    float zeroAxisV5xReal;
    float zeroAxisV6xReal;

    float zeroAxis2x;
    float zeroAxis3x;
    float zeroAxisAVRx;
    float zeroAxisAVLx;
    float zeroAxisAVFx;
    float zeroAxisV1x;
    float zeroAxisV2x;
    float zeroAxisV3x;
    float zeroAxisV4x;
    float zeroAxisV5x;
    float zeroAxisV6x;
    /**
     * Sum over the six limb leads of band heights in small squares at scale 1, ceil(range / 32)
     * each. It is added to with +=, so it must be zero before each recount; resetAllDataDouglas
     * and reCalculateX_YLocation zero it.
     */
    int topNumberOfSquare = 0;
    /**
     * Same sum for the six chest leads V1 to V6.
     */
    int bottomNumberOfSquare = 0;
    /**
     * Packet counter, incremented inside the debug log call.
     */
    int count;
    int countAdd;
    /**
     * Whole small squares in the view height, floor(height / mSGridWidth).
     */
    int numberOfSquare;


    float YTopCelibration;//顶部校准信号的下边界、底部校准信号的上边界的y值
    /**
     * Y pixel at which a sample equal to V6's minimum plots, the lower edge of the last band.
     */
    float YBottomCelibration;

    /**
     * Caches the new size for the grid's line lengths and for the fits. Baselines and arrayLength
     * stay as they are until the next fit or wrap recomputes them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        width = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Draws small squares first and large squares after, so large lines cover small ones where
     * they meet; both use stroke width 2. Counts come from the measured size and lengths from the
     * cached size: a 1080-px width gives 109 small vertical lines (0 to 1080) and 22 large ones (0
     * to 1050).
     */
    private void drawSquareDetail(Canvas canvas) {
        vSNum = (int) (getMeasuredWidth() / mSGridWidth);
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2f);

        for (int i = 0; i <= vSNum; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, height, mPaint);
        }

        int hSNum = (int) (getMeasuredHeight() / mSGridWidth);

        for (int i = 0; i <= hSNum; i++) {
            canvas.drawLine(0, i * mSGridWidth, width, i * mSGridWidth, mPaint);
        }

        // Recomputed from mSGridWidth every draw, so a large square always spans five small ones.
        mGridWidth = mSGridWidth * 5;
        mPaint.setColor(mGridColor);

        vBNum = (int) (getMeasuredWidth() / mGridWidth);

        for (int i = 0; i <= vBNum; i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, height, mPaint);
        }

        hBNum = (int) (getMeasuredHeight() / mGridWidth);

        for (int i = 0; i <= hBNum; i++) {
            canvas.drawLine(0, i * mGridWidth, width, i * mGridWidth, mPaint);
        }
    }


    /**
     * Clears the frame to the background color and records where the view sits on screen.
     */
    private void initDataAndBackground(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        getLocationOnScreen(location);
        locationLeft = location[0];
        locationHeight = location[1];
    }


    // Stacks the twelve leads vertically: the limb leads (I..aVF) use the scale
    // selected by mRealScale[0], the chest leads (V1..V6) the one selected by mRealScale[1].
    private void setCoordinateOrigin() {
        // Each zero line is the sum of the gaps down to and including its own (lead number times
        // mSGridWidth + extraSpace), the heights of all bands above it (ceil(range * 10 / 320)
        // small squares each, times the group scale) and the lead's own maximum in pixels, which
        // is the drop from its band top to its zero line. Every later lead repeats the whole sum,
        // so a change to the band rule must be made in all of them.
        zeroAxis1x = 0f;
        // Example: maximum 320, scale 0.5, extraSpace 0 gives 10 + 320 / 320 * 10 * 10 * 0.5 = 60.
        // Drawing then puts a sample of 320 at 60 - 320 / 32 * 0.5 * 10 = 10, the top edge of the
        // band.
        zeroAxis1y = mSGridWidth + extraSpace + maxMinSample[0][0] / 320  * 10 * mSGridWidth * mScale[mRealScale[0]];
        zeroAxis1xReal = 0;
        zeroAxis2x = 0f;
        // Lead II adds lead I's band. Ranges are rounded up to whole small squares before scaling:
        // a range of 470 becomes ceil(14.69) = 15 squares, 150 px at scale 1 or 75 px at scale
        // 0.5.
        zeroAxis2y = 2 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + maxMinSample[1][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxis2xReal = zeroAxis2x;
        zeroAxis3x = 0f;
        zeroAxis3y = 3 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + maxMinSample[2][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxis3xReal = zeroAxis3x;
        zeroAxisAVRx = 0f;
        zeroAxisAVRy = 4 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + maxMinSample[3][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxisAVRxReal = zeroAxisAVRx;
        zeroAxisAVLx = 0f;
        zeroAxisAVLy = 5 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + maxMinSample[4][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxisAVLxReal = zeroAxisAVLx;
        zeroAxisAVFx = 0f;
        // aVF is the last limb band; its zero line sits below the five limb bands above it, all at
        // mRealScale[0].
        zeroAxisAVFy = 6 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + maxMinSample[5][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxisAVFxReal = zeroAxisAVFx;

        zeroAxisV1x = 0f;
        // V1 switches scales: the six limb bands above stay at mRealScale[0], while V1's own drop
        // below its band top uses mRealScale[1].
        zeroAxisV1y = 7 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + maxMinSample[6][0] / 320 * 10 * mSGridWidth*mScale[mRealScale[1]];
        zeroAxisV1xReal = zeroAxisV1x;
        zeroAxisV2x = 0f;
        // From V2 on, chest bands above are summed at the chest scale and added after the limb
        // block.
        zeroAxisV2y = 8 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + maxMinSample[7][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV2xReal = zeroAxisV2x;
        zeroAxisV3x = 0f;
        zeroAxisV3y = 9 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + maxMinSample[8][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV3xReal = zeroAxisV3x;
        zeroAxisV4x = 0f;
        zeroAxisV4y = 10 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10 ) + maxMinSample[9][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV4xReal = zeroAxisV4x;
        zeroAxisV5x = 0f;
        zeroAxisV5y = 11 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) / 320 * 10 ) + maxMinSample[10][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV5xReal = zeroAxisV5x;
        zeroAxisV6x = 0f;
        // V6 sums all eleven bands above it plus the twelfth gap.
        zeroAxisV6y = 12 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[10][0] - maxMinSample[10][1]) / 320 * 10 ) + maxMinSample[11][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV6xReal = zeroAxisV6x;

        // Lower edge of the limb block: six gaps plus the six limb bands, which is zeroAxisV1y
        // without its seventh gap and without V1's own drop.
        YTopCelibration = 6 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]];
        // Subtracting the scaled minimum goes below V6's zero line, because drawing plots y = zero
        // - value * factor; a minimum of -160 at scale 0.5 lies 25 px below it.
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] / 320 * 10 * mSGridWidth*mScale[mRealScale[1]];
    }


    /**
     * Sets the stride to mSGridWidth * 25 / mDigestFre, the same value the constructor sets. X
     * rows and arrayLength built with an earlier stride keep their old positions.
     */
    private void setStride_X() {
        axisXStride = mSGridWidth * 25f / mDigestFre;
    }

    /**
     * Draws lead names, then a footer line with speed on the right, sensitivity on the left and
     * filter settings in the middle. It starts with mPaint.reset(), which clears the stroke style,
     * width and antialiasing set by earlier steps, so the steps after it restore their own.
     */
    public void drawText(Canvas canvas) {
        mPaint.reset();
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);
        // Each name sits 20 px above its lead's zero line, 70 px from the left edge.
        canvas.drawText("I", zeroAxis1x + 70, zeroAxis1y - 20, mPaint);
        canvas.drawText("II", zeroAxis2x + 70, zeroAxis2y - 20, mPaint);
        canvas.drawText("III", zeroAxis3x + 70, zeroAxis3y - 20, mPaint);

        canvas.drawText("aVR", zeroAxisAVRx + 70, zeroAxisAVRy - 20, mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + 70, zeroAxisAVLy - 20, mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + 70, zeroAxisAVFy - 20, mPaint);

        canvas.drawText("V1", zeroAxisV1x + 70, zeroAxisV1y - 20, mPaint);
        canvas.drawText("V2", zeroAxisV2x + 70, zeroAxisV2y - 20, mPaint);
        canvas.drawText("V3", zeroAxisV3x + 70, zeroAxisV3y - 20, mPaint);

        canvas.drawText("V4", zeroAxisV4x + 70, zeroAxisV4y - 20, mPaint);
        canvas.drawText("V5", zeroAxisV5x + 70, zeroAxisV5y - 20, mPaint);
        canvas.drawText("V6", zeroAxisV6x + 70, zeroAxisV6y - 20, mPaint);


        /* X轴刻度文字 */
        mPaint.setTextSize(25f);
        mPaint.setColor(Color.RED);
        // setColor with an opaque color also sets alpha, so alpha 127 must follow it to make the
        // footer half transparent.
        mPaint.setAlpha(127);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned at the right edge, two small squares above the bottom; the other two
        // footer items share that baseline.
        canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - mSGridWidth * 2, mPaint);
        /* Y轴刻度文字 */
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Reports only the chest scale: 10 * 0.5 shows 5mm/mv, 10 * 1 shows 10mm/mv and 10 * 2
        // shows 20mm/mv.
        canvas.drawText((int) (10 * mScale[mRealScale[1]]) + "mm/mv", 0, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);//设置文字居中显示
        // Values 0, 1 and 2 differ only in the last field of the footer; any other value leaves
        // the middle empty.
        if (mMuscleFilterSignal == 0) {
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        } else if (mMuscleFilterSignal == 1) {
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        } else if (mMuscleFilterSignal == 2) {
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        }
    }

    /**
     * Thins one packet in place with a recursive Douglas-Peucker split: it measures each interior
     * point's distance to the chord from start to end, using row 1 as x and row 0 as y. If the
     * farthest is no more than 1.0, all interior Y values become mEmptyYFlag; otherwise it splits
     * at the farthest point and recurses on both halves. Endpoints are never changed, so each
     * packet keeps its first and last samples. Callers must pass end > start.
     */
    public void compress(int start, int end, float pointf[][]) {
        double a, b, c;
        // a, b and c describe the line (y_s - y_e) x + (x_e - x_s) y + (x_s y_e - x_e y_s) = 0,
        // divided by the chord length so that sqrt(a^2 + b^2) is 1 and the distance needs no
        // further scaling. The chord length is never zero, because distinct indexes have distinct
        // X positions.
        a = ((pointf[0][start] - pointf[0][end]) / Math.sqrt(Math.pow((pointf[0][start] - pointf[0][end]), 2) + Math.pow((pointf[1][start] - pointf[1][end]), 2)));
        b = ((pointf[1][end] - pointf[1][start]) / Math.sqrt(Math.pow((pointf[0][start] - pointf[0][end]), 2) + Math.pow((pointf[1][start] - pointf[1][end]), 2)));
        c = ((pointf[1][start] * pointf[0][end] - pointf[1][end] * pointf[0][start]) / Math.sqrt(Math.pow((pointf[0][start] - pointf[0][end]), 2) + Math.pow((pointf[1][start] - pointf[1][end]), 2)));
        if (end == start + 1) return;//当首尾点间无点时，返回
        List<Double> list = new ArrayList<>();//记录各点距离直线的距离
        for (int j = start + 1; j < end; j++) {//计算各点距离直线的距离
            // Distances mix pixels in x with raw units in y. Example: start and end both at y 0,
            // an interior sample at y 1 is exactly 1.0 from the chord, which is not above the
            // threshold, so that sample is dropped.
            double d = Math.abs(a * pointf[1][j] + b * pointf[0][j] + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
            list.add(d);
        }
        double max = list.get(0);
        // Finds the largest distance; the list holds end - start - 1 entries and is not empty,
        // because adjacent endpoints already returned above.
        for (int j = 1; j < list.size(); j++) {
            if (list.get(j) > max)
                max = list.get(j);
        }
        // A maximum of exactly 1.0 still counts as flat, so a run whose points all lie within 1.0
        // of the chord collapses to its two endpoints.
        boolean b1 = !(max > 1.0d);
        if (b1) {//当最大值<=1时，把各点都置为F,并退出递归.否则以数组最大值点为轴，
            for (int j = start + 1; j < end; j++) {
                // Flagged points stay in the array, but drawLineNewSecond steps over them without
                // breaking the line, so a single segment joins start and end.
                pointf[0][j] = mEmptyYFlag;
            }
        } else {//对这个点的两侧继续递归.
            // Recomputes each distance with the same expression to find the index whose value
            // equals max; the exact == comparison matches the point that produced it, and ties go
            // to the last matching index.
            int pixel = 0;
            for (int j = start + 1; j < end; j++) {
                if ((Math.abs(a * pointf[1][j] + b * pointf[0][j] + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2)) == max))
                    pixel = j;
            }
            // Both halves keep the split point as an endpoint, so the farthest point is always
            // kept.
            compress(start, pixel, pointf);
            compress(pixel, end, pointf);
        }
    }


    //接收一包导联数据：先填充采样段并定标，之后循环写入显示数组
    public void addSourcePointNewSecond(short[][] sourcePoint, int muscleFilterSignal) {
        // Rows of sourcePoint are channels and columns are samples: rows 0 and 1 feed I, II and
        // the four derived limb leads, rows 2 to 7 feed V1 to V6, so at least eight rows are
        // needed. The filter setting only changes drawText's footer.
        this.mMuscleFilterSignal = muscleFilterSignal;
        Log.i("ecg_dbg", "------count:" + count++);
        // Read from row 0 on every packet; every row is assumed to have at least this many
        // samples.
        PACKAGE_LENGTH = sourcePoint[0].length;
        //初始化，采样长度内填充各导联数据
        if (mTotalLengthSecond <= SAMPLE_LENGTH) {
            // One pass over the twelve leads per packet; the switch maps the loop index to a
            // lead's arrays and to how its value is made from the source rows.
            for (int i = 0; i < LEAD_COUNT; i++) {
                switch (i) {
                    case 0:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArray1Sample[0][j + mTotalLengthSecond] = sourcePoint[i][j];
                            //X轴坐标位置
                            mGuideLinesArray1Sample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        // Thinning covers only this packet, from its first to its last index, so
                        // compress never looks across packets.
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArray1Sample);
                        break;
                    case 1:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArray2Sample[0][j + mTotalLengthSecond] = sourcePoint[i][j];
                            mGuideLinesArray2Sample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArray2Sample);
                        break;
                    case 2:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            // Lead III = II - I; the int difference of two shorts cannot overflow.
                            mGuideLinesArray3Sample[0][j + mTotalLengthSecond] =
                                            sourcePoint[1][j] - sourcePoint[0][j];
                            mGuideLinesArray3Sample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArray3Sample);
                        break;
                    case 3:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            // aVR = -(I + II) / 2, where i - 2 and i - 3 pick rows 1 and 0; the
                            // result is a whole number or a half.
                            mGuideLinesArrayAVRSample[0][j + mTotalLengthSecond] =
                                            (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                            mGuideLinesArrayAVRSample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayAVRSample);
                        break;
                    case 4:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            // aVL = I - II / 2, computed in double and narrowed to float.
                            mGuideLinesArrayAVLSample[0][j + mTotalLengthSecond] =
                                            (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                            mGuideLinesArrayAVLSample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayAVLSample);
                        break;
                    case 5:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            // aVF = II - I / 2.
                            mGuideLinesArrayAVFSample[0][j + mTotalLengthSecond] =
                                            (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                            mGuideLinesArrayAVFSample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayAVFSample);
                        break;
                    case 6:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            // Chest leads read row i - 4: V1 at i = 6 takes row 2 and V6 at i = 11
                            // takes row 7.
                            mGuideLinesArrayV1Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
                            // X comes from mEffectiveLengthSecond here (and for V4) rather than
                            // mTotalLengthSecond; during sampling both start at 0 and grow by the
                            // same packet lengths, so the positions are identical.
                            mGuideLinesArrayV1Sample[1][j + mTotalLengthSecond] =
                                            (j + mEffectiveLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV1Sample);
                        break;
                    case 7:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV2Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
                            mGuideLinesArrayV2Sample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV2Sample);
                        break;
                    case 8:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV3Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
                            mGuideLinesArrayV3Sample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV3Sample);
                        break;
                    case 9:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV4Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
                            mGuideLinesArrayV4Sample[1][j + mTotalLengthSecond] =
                                            (j + mEffectiveLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV4Sample);
                        break;
                    case 10:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV5Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
                            mGuideLinesArrayV5Sample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV5Sample);
                        break;
                    case 11:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV6Sample[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];
                            mGuideLinesArrayV6Sample[1][j + mTotalLengthSecond] =
                                            (j + mTotalLengthSecond) * axisXStride;
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV6Sample);
                        break;
                }

            }
            // Keeping the cursor in step means it already points past the sampled data when the
            // sweep begins.
            mEffectiveLengthSecond += PACKAGE_LENGTH;
        } else if (sampleFlag == false) {//采样完成：计算幅度范围、网格数并初始化显示数组

            //设置当前幅度校准值
            for (int i = 0; i < LEAD_COUNT; i++) {
                // Fitting phase, run once after each reset on the first packet past sampling: each
                // lead's maximum and minimum are found over the first SAMPLE_LENGTH sampled
                // entries, clamped, and turned into a band height for its group total.
                switch (i) {
                    case 0:
                        // Both extremes start from entry 0, so no sentinel is needed. The scan
                        // reads the thinned array, including entries compress replaced with
                        // mEmptyYFlag.
                        maxMinSample[i][0] = mGuideLinesArray1Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArray1Sample[0][0];
                        // Only the first SAMPLE_LENGTH entries are scanned, although sampling
                        // stored a few more (856 with 8-sample packets).
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArray1Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArray1Sample[0][j];
                            }
                            if (mGuideLinesArray1Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArray1Sample[0][j];
                            }
                        }

                        break;
                    case 1:
                        maxMinSample[i][0] = mGuideLinesArray2Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArray2Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArray2Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArray2Sample[0][j];
                            }
                            if (mGuideLinesArray2Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArray2Sample[0][j];
                            }
                        }

                        break;
                    case 2:
                        maxMinSample[i][0] = mGuideLinesArray3Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArray3Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArray3Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArray3Sample[0][j];
                            }
                            if (mGuideLinesArray3Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArray3Sample[0][j];
                            }
                        }

                        break;
                    case 3:
                        maxMinSample[i][0] = mGuideLinesArrayAVRSample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayAVRSample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayAVRSample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayAVRSample[0][j];
                            }
                            if (mGuideLinesArrayAVRSample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayAVRSample[0][j];
                            }
                        }

                        break;
                    case 4:
                        maxMinSample[i][0] = mGuideLinesArrayAVLSample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayAVLSample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayAVLSample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayAVLSample[0][j];
                            }
                            if (mGuideLinesArrayAVLSample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayAVLSample[0][j];
                            }
                        }

                        break;
                    case 5:
                        maxMinSample[i][0] = mGuideLinesArrayAVFSample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayAVFSample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayAVFSample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayAVFSample[0][j];
                            }
                            if (mGuideLinesArrayAVFSample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayAVFSample[0][j];
                            }
                        }

                        break;
                    case 6:
                        // Chest leads V1 to V6 are measured the same way; their band heights go to
                        // bottomNumberOfSquare.
                        maxMinSample[i][0] = mGuideLinesArrayV1Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayV1Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayV1Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayV1Sample[0][j];
                            }
                            if (mGuideLinesArrayV1Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayV1Sample[0][j];
                            }
                        }
                        break;
                    case 7:
                        maxMinSample[i][0] = mGuideLinesArrayV2Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayV2Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayV2Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayV2Sample[0][j];
                            }
                            if (mGuideLinesArrayV2Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayV2Sample[0][j];
                            }
                        }
                        break;
                    case 8:
                        maxMinSample[i][0] = mGuideLinesArrayV3Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayV3Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayV3Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayV3Sample[0][j];
                            }
                            if (mGuideLinesArrayV3Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayV3Sample[0][j];
                            }
                        }
                        break;
                    case 9:
                        maxMinSample[i][0] = mGuideLinesArrayV4Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayV4Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayV4Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayV4Sample[0][j];
                            }
                            if (mGuideLinesArrayV4Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayV4Sample[0][j];
                            }
                        }
                        break;
                    case 10:
                        maxMinSample[i][0] = mGuideLinesArrayV5Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayV5Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayV5Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayV5Sample[0][j];
                            }
                            if (mGuideLinesArrayV5Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayV5Sample[0][j];
                            }
                        }
                        break;
                    case 11:
                        maxMinSample[i][0] = mGuideLinesArrayV6Sample[0][0];
                        maxMinSample[i][1] = mGuideLinesArrayV6Sample[0][0];
                        for (int j = 0; j < SAMPLE_LENGTH; j++) {
                            if (mGuideLinesArrayV6Sample[0][j] > maxMinSample[i][0]) {
                                maxMinSample[i][0] = mGuideLinesArrayV6Sample[0][j];
                            }
                            if (mGuideLinesArrayV6Sample[0][j] < maxMinSample[i][1]) {
                                maxMinSample[i][1] = mGuideLinesArrayV6Sample[0][j];
                            }
                        }
                        break;
                }
                // 640 * 0.5f * 2 is 640, so a band is at most 20 small squares at scale 1. Only
                // the maximum moves, so the distance from the zero line down to the band bottom
                // keeps matching the measured minimum.
                if (maxMinSample[i][0] - maxMinSample[i][1] > 640 * 0.5f * 2) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 640 * 0.5f * 2;
                }
                // A range under 160 (5 squares) is widened by raising the maximum: max 40 and min
                // -60 become max 100 and min -60.
                if (maxMinSample[i][0] - maxMinSample[i][1] < 160 * 0.5f * 2) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 160 * 0.5f * 2;
                }
                // Band height is ceil(10 * range / 320): 160 gives 5 squares and 640 gives 20.
                // Leads 0 to 5 are limb leads, 6 to 11 chest leads.
                if (i < 6) {
                    topNumberOfSquare += (int) Math.ceil(10
                                    * ((maxMinSample[i][0] - maxMinSample[i][1]) / (320f * 0.5f * 2)));
                } else {
                    bottomNumberOfSquare += (int) Math.ceil(10
                                    * ((maxMinSample[i][0] - maxMinSample[i][1]) / (320f * 0.5f * 2)));
                }

            }

            //生成背景网格数
            width = getMeasuredWidth();
            // The fit uses the measured size at this moment; arrayLength and the block array are
            // sized from it and do not follow later size changes.
            height = getMeasuredHeight();
            numberOfSquare = (int) Math.floor(height / mSGridWidth);

            // Squares left for bands after one square per gap: a 1200-px view has 120 squares,
            // leaving 120 - 13 = 107.
            int totalSquarNumberSub = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));

            // Largest-first fit. Example: limb and chest totals of 60 each need 240 squares at
            // scale 2 and 120 at scale 1, both over 107, while 60 at scale 0.5 fits, so both
            // indexes become 0. When no pair fits, mRealScale keeps the indexes it already had.
            for (int i = 0; i < AllIndexSet.length; i++) {
                if ((topNumberOfSquare * mScale[AllIndexSet[i][0]]
                                + bottomNumberOfSquare * mScale[AllIndexSet[i][1]]) <= totalSquarNumberSub) {
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    break;
                }
            }

            // Leftover squares in pixels over the 13 gaps: (107 - 60) * 10 / 13 ≈ 36.2 px in the
            // example.
            extraSpace = (totalSquarNumberSub - (topNumberOfSquare * mScale[mRealScale[0]]
                            + bottomNumberOfSquare * mScale[mRealScale[1]])) * mSGridWidth
                            / (LEAD_COUNT + 1);

            // The sampled data plus the fitting packet must fit in arrayLength +
            // dataBlankAuxiliary entries: 864 with 8-sample packets, so the view must be at least
            // 428 px wide (856 samples at 0.5 px).
            arrayLength = (int) Math.floor(width / axisXStride);

            // Every display array has dataBlankAuxiliary spare entries beyond the drawn width: a
            // packet crossing the right edge is written there first, and gap markers ahead of the
            // cursor may land there.
            mGuideLinesArray1 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArray1[1].length; j++) {
                mGuideLinesArray1[0][j] = mEmptyYFlag;//设置Y坐标为空值标记
                // X positions are fixed for the array's lifetime; the sweep only rewrites row 0.
                mGuideLinesArray1[1][j] = j * axisXStride;
            }

            mGuideLinesArray2 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArray2[1].length; j++) {
                mGuideLinesArray2[0][j] = mEmptyYFlag;
                mGuideLinesArray2[1][j] = j * axisXStride;
            }
            mGuideLinesArray3 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArray3[1].length; j++) {
                mGuideLinesArray3[0][j] = mEmptyYFlag;
                mGuideLinesArray3[1][j] = j * axisXStride;
            }
            mGuideLinesArrayAVR = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayAVR[1].length; j++) {
                mGuideLinesArrayAVR[0][j] = mEmptyYFlag;
                mGuideLinesArrayAVR[1][j] = j * axisXStride;
            }
            mGuideLinesArrayAVL = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayAVL[1].length; j++) {
                mGuideLinesArrayAVL[0][j] = mEmptyYFlag;
                mGuideLinesArrayAVL[1][j] = j * axisXStride;
            }
            mGuideLinesArrayAVF = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayAVF[1].length; j++) {
                mGuideLinesArrayAVF[0][j] = mEmptyYFlag;
                mGuideLinesArrayAVF[1][j] = j * axisXStride;
            }
            mGuideLinesArrayV1 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayV1[1].length; j++) {
                mGuideLinesArrayV1[0][j] = mEmptyYFlag;
                mGuideLinesArrayV1[1][j] = j * axisXStride;
            }
            mGuideLinesArrayV2 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayV2[1].length; j++) {
                mGuideLinesArrayV2[0][j] = mEmptyYFlag;
                mGuideLinesArrayV2[1][j] = j * axisXStride;
            }
            mGuideLinesArrayV3 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayV3[1].length; j++) {
                mGuideLinesArrayV3[0][j] = mEmptyYFlag;
                mGuideLinesArrayV3[1][j] = j * axisXStride;
            }
            mGuideLinesArrayV4 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayV4[1].length; j++) {
                mGuideLinesArrayV4[0][j] = mEmptyYFlag;
                mGuideLinesArrayV4[1][j] = j * axisXStride;
            }
            mGuideLinesArrayV5 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayV5[1].length; j++) {
                mGuideLinesArrayV5[0][j] = mEmptyYFlag;
                mGuideLinesArrayV5[1][j] = j * axisXStride;
            }
            mGuideLinesArrayV6 = new float[2][arrayLength + dataBlankAuxiliary];
            for (int j = 0; j < mGuideLinesArrayV6[1].length; j++) {
                mGuideLinesArrayV6[0][j] = mEmptyYFlag;
                mGuideLinesArrayV6[1][j] = j * axisXStride;
            }


            //初始化mPreviousMaxMinDataArray，记录区间内最大最小值
            mPreviousMaxMinDataArray =new float[LEAD_COUNT][2*((int)Math.floor(Math.floor(getMeasuredWidth()/axisXStride)/600)+1)];
            // Copies the sampled Y values into the display arrays at the same indexes and seeds
            // the block maxima and minima from them, so the first refit already has the opening
            // stretch of data.
            for(int i=0;i<LEAD_COUNT;i++){
                switch (i) {
                    case 0:
                        // All mTotalLengthSecond stored samples are carried over, not just the 850
                        // scanned for the range.
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArray1[0][k]=mGuideLinesArray1Sample[0][k];
                            // A block's first index sets both its max and min; later samples only
                            // widen them. Index 700, for example, updates entries 2 and 3 (block
                            // 1).
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray1Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray1Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArray1Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray1Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArray1Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray1Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 1:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArray2[0][k]=mGuideLinesArray2Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray2Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray2Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArray2Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray2Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArray2Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray2Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 2:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArray3[0][k]=mGuideLinesArray3Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray3Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray3Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArray3Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArray3Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArray3Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArray3Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 3:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayAVR[0][k]=mGuideLinesArrayAVRSample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVRSample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVRSample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayAVRSample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVRSample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayAVRSample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVRSample[0][k];
                                }
                            }
                        }
                        break;
                    case 4:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayAVL[0][k]=mGuideLinesArrayAVLSample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVLSample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVLSample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayAVLSample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVLSample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayAVLSample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVLSample[0][k];
                                }
                            }
                        }
                        break;
                    case 5:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayAVF[0][k]=mGuideLinesArrayAVFSample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVFSample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVFSample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayAVFSample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayAVFSample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayAVFSample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayAVFSample[0][k];
                                }
                            }
                        }
                        break;
                    case 6:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayV1[0][k]=mGuideLinesArrayV1Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV1Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV1Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV1Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV1Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV1Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV1Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 7:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayV2[0][k]=mGuideLinesArrayV2Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV2Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV2Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV2Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV2Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV2Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV2Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 8:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayV3[0][k]=mGuideLinesArrayV3Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV3Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV3Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV3Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV3Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV3Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV3Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 9:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayV4[0][k]=mGuideLinesArrayV4Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV4Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV4Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV4Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV4Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV4Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV4Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 10:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayV5[0][k]=mGuideLinesArrayV5Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV5Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV5Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV5Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV5Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV5Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV5Sample[0][k];
                                }
                            }
                        }
                        break;
                    case 11:
                        for(int k=0;k<mTotalLengthSecond;k++){
                            mGuideLinesArrayV6[0][k]=mGuideLinesArrayV6Sample[0][k];
                            if(k%600==0){
                                mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV6Sample[0][k];
                                mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV6Sample[0][k];
                            }else{
                                if( mPreviousMaxMinDataArray[i][(k/600)*2]<mGuideLinesArrayV6Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2]=mGuideLinesArrayV6Sample[0][k];
                                }
                                if( mPreviousMaxMinDataArray[i][(k/600)*2+1]>mGuideLinesArrayV6Sample[0][k]){
                                    mPreviousMaxMinDataArray[i][(k/600)*2+1]=mGuideLinesArrayV6Sample[0][k];
                                }
                            }
                        }
                        break;
                }
            }
            // Then the packet that ended sampling is written right after the copied data and
            // thinned; its samples are not added to the block values.
            for (int i = 0; i < LEAD_COUNT; i++) {
                switch (i) {
                    case 0:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArray1[0][j + mTotalLengthSecond] = sourcePoint[i][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArray1);
                        break;
                    case 1:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArray2[0][j + mTotalLengthSecond] = sourcePoint[i][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArray2);
                        break;
                    case 2:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArray3[0][j + mTotalLengthSecond] =
                                            sourcePoint[1][j] - sourcePoint[0][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArray3);
                        break;
                    case 3:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayAVR[0][j + mTotalLengthSecond] =
                                            (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayAVR);
                        break;
                    case 4:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayAVL[0][j + mTotalLengthSecond] =
                                            (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayAVL);
                        break;
                    case 5:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayAVF[0][j + mTotalLengthSecond] =
                                            (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayAVF);
                        break;
                    case 6:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV1[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV1);
                        break;
                    case 7:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV2[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV2);
                        break;
                    case 8:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV3[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV3);
                        break;
                    case 9:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV4[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV4);
                        break;
                    case 10:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV5[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV5);
                        break;
                    case 11:
                        for (int j = 0; j < sourcePoint[0].length; j++) {
                            mGuideLinesArrayV6[0][j + mTotalLengthSecond] = sourcePoint[i - 4][j];

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1,
                                        mGuideLinesArrayV6);
                        break;
                }

            }
            // The baselines need the final maxMinSample, mRealScale and extraSpace, and must exist
            // before sampleFlag lets onDraw use them.
            setCoordinateOrigin();
            sampleFlag = true;
            // After this and the increment at the end, cursor and total still match.
            mEffectiveLengthSecond += PACKAGE_LENGTH;
        } else {
            // Live sweep, three cases by cursor position: exactly at arrayLength restarts at 0;
            // past arrayLength minus the packet length, the packet spills over the edge and wraps;
            // otherwise it is written in place with block tracking.
            if (mEffectiveLengthSecond
                            == (mGuideLinesArray1[0].length - dataBlankAuxiliary) //相等：刚好从头开始
            ) {
                // With arrayLength 2160 and 8-sample packets the cursor hits 2160 exactly, and the
                // packet is written at 0 to 7.
                mEffectiveLengthSecond = 0;

                for (int i = 0; i < LEAD_COUNT; i++) {
                    switch (i) {
                        case 0:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                // This branch and the spill branch write without updating the
                                // block maxima and minima.
                                mGuideLinesArray1[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray1);
                            break;
                        case 1:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray2[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray2);
                            break;
                        case 2:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray3[0][j + mEffectiveLengthSecond] =
                                                sourcePoint[1][j] - sourcePoint[0][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray3);
                            break;
                        case 3:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVR[0][j + mEffectiveLengthSecond] =
                                                (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVR);
                            break;
                        case 4:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVL[0][j + mEffectiveLengthSecond] =
                                                (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVL);
                            break;
                        case 5:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVF[0][j + mEffectiveLengthSecond] =
                                                (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVF);
                            break;
                        case 6:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV1[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV1);
                            break;
                        case 7:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV2[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV2);
                            break;
                        case 8:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV3[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV3);
                            break;
                        case 9:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV4[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV4);
                            break;
                        case 10:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV5[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV5);
                            break;
                        case 11:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV6[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV6);
                            break;
                    }

                }
                // Cursor now points just past the first packet of the new pass.
                mEffectiveLengthSecond += PACKAGE_LENGTH;
                // Refits from the blocks of the pass just finished before block 0 is cleared; in
                // the other order the sentinel values would enter the averages.
                reCalculateX_YLocation();
                resetFirstBlockMaxMin();
                Log.i("ecg_dbg", "----recalculate location 1");
            } else if (mEffectiveLengthSecond
                            > (mGuideLinesArray1[0].length - sourcePoint[0].length - dataBlankAuxiliary)//如果大于这个值，需要分开
            ) {

                // Spill case: the packet is written from the cursor into the spare entries past
                // arrayLength. At most packet length - 1 entries spill, so a packet may be at most
                // dataBlankAuxiliary + 1 = 9 samples long.
                for (int i = 0; i < LEAD_COUNT; i++) {
                    switch (i) {
                        case 0:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray1[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];
                            }
                            // Thinning runs over the unwrapped span before the copy, so its flags
                            // reach the wrapped start as well.
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray1);
                            // Copies each spilled entry j ≥ arrayLength to j % arrayLength.
                            // Example: arrayLength 2150, cursor 2144, 8 samples: entries 2144 to
                            // 2151 are written, then 2150 and 2151 are copied to 0 and 1.
                            for (int j = mGuideLinesArray1[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {//取余，超出部分回绕到数组开头
                                mGuideLinesArray1[0][j % (mGuideLinesArray1[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArray1[0][j];
                            }
                            break;
                        case 1:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray2[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray2);
                            for (int j = mGuideLinesArray2[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArray2[0][j % (mGuideLinesArray2[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArray2[0][j];
                            }
                            break;
                        case 2:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray3[0][j + mEffectiveLengthSecond] =
                                                sourcePoint[1][j] - sourcePoint[0][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray3);
                            for (int j = mGuideLinesArray3[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArray3[0][j % (mGuideLinesArray3[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArray3[0][j];
                            }
                            break;
                        case 3:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVR[0][j + mEffectiveLengthSecond] =
                                                (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVR);
                            for (int j = mGuideLinesArrayAVR[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayAVR[0][j % (mGuideLinesArrayAVR[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayAVR[0][j];
                            }
                            break;
                        case 4:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVL[0][j + mEffectiveLengthSecond] =
                                                (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVL);
                            for (int j = mGuideLinesArrayAVL[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayAVL[0][j % (mGuideLinesArrayAVL[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayAVL[0][j];
                            }
                            break;
                        case 5:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVF[0][j + mEffectiveLengthSecond] =
                                                (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVF);
                            for (int j = mGuideLinesArrayAVF[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayAVF[0][j % (mGuideLinesArrayAVF[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayAVF[0][j];
                            }
                            break;
                        case 6:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV1[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV1);
                            for (int j = mGuideLinesArrayV1[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayV1[0][j % (mGuideLinesArrayV1[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayV1[0][j];
                            }
                            break;
                        case 7:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV2[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV2);
                            for (int j = mGuideLinesArrayV2[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayV2[0][j % (mGuideLinesArrayV2[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayV2[0][j];
                            }
                            break;
                        case 8:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV3[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV3);
                            for (int j = mGuideLinesArrayV3[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayV3[0][j % (mGuideLinesArrayV3[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayV3[0][j];
                            }
                            break;
                        case 9:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV4[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV4);
                            for (int j = mGuideLinesArrayV4[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayV4[0][j % (mGuideLinesArrayV4[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayV4[0][j];
                            }
                            break;
                        case 10:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV5[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV5);
                            for (int j = mGuideLinesArrayV5[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayV5[0][j % (mGuideLinesArrayV5[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayV5[0][j];
                            }
                            break;
                        case 11:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV6[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV6);
                            for (int j = mGuideLinesArrayV6[0].length - dataBlankAuxiliary;
                                      j < mEffectiveLengthSecond + PACKAGE_LENGTH; j++) {
                                mGuideLinesArrayV6[0][j % (mGuideLinesArrayV6[0].length - dataBlankAuxiliary)] =
                                                mGuideLinesArrayV6[0][j];
                            }
                            break;
                    }

                }
                // The new cursor is the packet end modulo arrayLength: (2144 + 8) % 2150 = 2, the
                // first slot after the wrapped part.
                mEffectiveLengthSecond = ((mEffectiveLengthSecond + PACKAGE_LENGTH) % (mGuideLinesArray1[0].length - dataBlankAuxiliary));
                // Same order as in the restart case: refit from the finished pass, then clear
                // block 0.
                reCalculateX_YLocation();
                resetFirstBlockMaxMin();
                Log.i("ecg_dbg", "----recalculate location 2");

            } else {

                // In-place case: the packet ends at or before arrayLength, and block values are
                // updated from the source values as the samples go in, so compress flags never
                // enter them.
                for (int i = 0; i < LEAD_COUNT; i++) {

                    switch (i) {
                        case 0:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray1[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

                                // Reaching a block's first index restarts that block with this
                                // sample, discarding the previous pass's extremes. This branch
                                // never writes index 0, because after each wrap the cursor is
                                // already past it, which is why block 0 is cleared separately.
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                                    }
                                }
                            }
                            // Block tracking reads sourcePoint, not the array, so thinning
                            // afterwards leaves the block values unaffected.
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray1);
                            break;
                        case 1:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray2[0][j + mEffectiveLengthSecond] = sourcePoint[i][j];

                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray2);
                            break;
                        case 2:

                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArray3[0][j + mEffectiveLengthSecond] =
                                                sourcePoint[1][j] - sourcePoint[0][j];
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[1][j] - sourcePoint[0][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[1][j] - sourcePoint[0][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[1][j] - sourcePoint[0][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[1][j] - sourcePoint[0][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[1][j] - sourcePoint[0][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[1][j] - sourcePoint[0][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArray3);
                            break;
                        case 3:

                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVR[0][j + mEffectiveLengthSecond] =
                                                (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5)) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5)) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (-(sourcePoint[i - 2][j] + sourcePoint[i - 3][j]) * 0.5);
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVR);
                            break;
                        case 4:

                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVL[0][j + mEffectiveLengthSecond] =
                                                (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5)) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5)) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[0][j] - sourcePoint[1][j] * 0.5);
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVL);
                            break;
                        case 5:

                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayAVF[0][j + mEffectiveLengthSecond] =
                                                (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5)) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5)) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = (float) (sourcePoint[1][j] - sourcePoint[0][j] * 0.5);
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayAVF);
                            break;
                        case 6:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV1[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                                // Chest-lead block values go to rows 6 to 11 of the block array,
                                // by lead index i, while the samples come from source row i - 4.
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV1);
                            break;
                        case 7:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV2[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV2);
                            break;
                        case 8:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV3[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV3);
                            break;
                        case 9:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV4[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV4);
                            break;
                        case 10:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV5[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];
                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV5);
                            break;
                        case 11:
                            for (int j = 0; j < sourcePoint[0].length; j++) {
                                mGuideLinesArrayV6[0][j + mEffectiveLengthSecond] = sourcePoint[i - 4][j];

                                if ((j + mEffectiveLengthSecond) % 600 == 0) {
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                } else {
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] < sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2] = sourcePoint[i - 4][j];
                                    }
                                    if (mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] > sourcePoint[i - 4][j]) {
                                        mPreviousMaxMinDataArray[i][((j + mEffectiveLengthSecond) / 600) * 2 + 1] = sourcePoint[i - 4][j];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond,
                                            mEffectiveLengthSecond + PACKAGE_LENGTH - 1,
                                            mGuideLinesArrayV6);
                            break;
                    }
                }
                // The cursor can now equal arrayLength exactly, which selects the restart case for
                // the next packet.
                mEffectiveLengthSecond += PACKAGE_LENGTH;
            }
            // After every live-sweep packet, the dataBlankAuxiliary entries from the cursor on are
            // set to dataBlankValue, erasing the oldest data just ahead of the newest and leaving
            // a 4-px gap (8 samples at 0.5 px). The cursor is at most arrayLength, so these writes
            // stay within the array.
            for (int i = 0; i < LEAD_COUNT; i++) {
                switch (i) {
                    case 0:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            // Markers that land past arrayLength are never drawn, because drawing
                            // stops at arrayLength.
                            mGuideLinesArray1[0][j] = dataBlankValue;
                        }
                        break;
                    case 1:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArray2[0][j] = dataBlankValue;
                        }
                        break;
                    case 2:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArray3[0][j] = dataBlankValue;
                        }
                        break;
                    case 3:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayAVR[0][j] = dataBlankValue;
                        }
                        break;
                    case 4:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayAVL[0][j] = dataBlankValue;
                        }
                        break;
                    case 5:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayAVF[0][j] = dataBlankValue;
                        }
                        break;
                    case 6:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayV1[0][j] = dataBlankValue;
                        }
                        break;
                    case 7:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayV2[0][j] = dataBlankValue;
                        }
                        break;
                    case 8:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayV3[0][j] = dataBlankValue;
                        }
                        break;
                    case 9:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayV4[0][j] = dataBlankValue;
                        }
                        break;
                    case 10:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayV5[0][j] = dataBlankValue;
                        }
                        break;
                    case 11:
                        for (int j = mEffectiveLengthSecond;
                                  j < mEffectiveLengthSecond + dataBlankAuxiliary; j++) {
                            mGuideLinesArrayV6[0][j] = dataBlankValue;
                        }
                        break;
                }
            }

        }
        // The total keeps growing after the first wrap; past SAMPLE_LENGTH it only has to stay
        // above that value.
        mTotalLengthSecond += PACKAGE_LENGTH;
        // invalidate() schedules onDraw; Android requires it on the UI thread, so packets have to
        // be delivered on that thread.
        invalidate();

    }


    // Starts block 0 afresh for the new pass; the in-place writes then refill its max and min.
    private void resetFirstBlockMaxMin() {
        // Any sample exceeds -Float.MAX_VALUE and falls below Float.MAX_VALUE, so the first
        // tracked comparison in block 0 replaces both entries.
        for (int i = 0; i < LEAD_COUNT; i++) {
            mPreviousMaxMinDataArray[i][0] = -Float.MAX_VALUE;
            mPreviousMaxMinDataArray[i][1] = Float.MAX_VALUE;
        }
    }

    // 再次重新计算坐标原点
    private void reCalculateX_YLocation() {
        // Full blocks used: all but the last, which may be partial; 8 entries mean 4 blocks and
        // length 3. The only callers are the two wrap branches, after the block array exists.
        int length = mPreviousMaxMinDataArray[0].length / 2 - 1;
        Log.i("lyj", "---------previous length" + length + ", length:" + mPreviousMaxMinDataArray[0].length);
        // Both totals are rebuilt from zero, since the loops below add to them.
        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;
        int availableSquares;
        float space=0;
        // Up to six full blocks (arrayLength below 4200, a view under 2100 px): mean with the
        // single extreme dropped. More blocks: sort and drop the two largest entries.
        if (length <= 6) {
            for (int i = 0; i < LEAD_COUNT; i++) {
                // Seeding from block 0 does not change the result, since block 0 is inside the
                // loop too; max ends as the largest maximum and min as the smallest minimum among
                // the full blocks.
                float max = mPreviousMaxMinDataArray[i][0], min = mPreviousMaxMinDataArray[i][1];
                //均值
                float sumMax = 0, sumMin = 0;
                for (int j = 0; j < length; j++) {
                    sumMax = sumMax + mPreviousMaxMinDataArray[i][2 * j];
                    //求最大值
                    if (mPreviousMaxMinDataArray[i][2 * j] > max) {
                        max = mPreviousMaxMinDataArray[i][2 * j];
                    }
                    //求最小值
                    sumMin = sumMin + mPreviousMaxMinDataArray[i][2 * j + 1];
                    if (mPreviousMaxMinDataArray[i][2 * j + 1] < min) {
                        min = mPreviousMaxMinDataArray[i][2 * j + 1];
                    }
                }
                // The single largest max and smallest min are dropped from the mean; with length
                // 0 or 1 block 0's own max and min are used.
                maxMinSample[i][0] = length > 1 ? (sumMax - max) / (length - 1) : max;//去掉一个最大值
                maxMinSample[i][1] = length > 1 ? (sumMin - min) / (length - 1) : min;//去掉一个最小值
                // Same 160 to 640 clamp as the first fit, written as plain numbers; the example
                // range of 600 stays and needs ceil(18.75) = 19 squares.
                if (maxMinSample[i][0] - maxMinSample[i][1] > 640) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 640;
                }
                if (maxMinSample[i][0] - maxMinSample[i][1] < 160) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 160;
                }
                if (i < 6) {
                    topNumberOfSquare = topNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                } else {
                    bottomNumberOfSquare = bottomNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                }
            }
            //化成小格数量,直接用整个屏幕的格数、向下取整
            numberOfSquare = (int) (Math.floor(height / mSGridWidth));
            //为导联之间的 LEAD_COUNT + 1 个间隔留出格子
            availableSquares = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));
            // Same largest-first fit as when sampling ended; when no pair fits, the previous
            // indexes remain.
            for (int i = 0; i < AllIndexSet.length; i++) {
                if (topNumberOfSquare * mScale[AllIndexSet[i][0]] + bottomNumberOfSquare * mScale[AllIndexSet[i][1]] <= availableSquares) {
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    break;
                }
            }
            // A limb index of 3 is turned back into 0 before the spacing is computed.
            if (mRealScale[0] == 3) mRealScale[0] = 0;
            if (mRealScale[0] == 3) mRealScale[0] = 0;
            //间隔=剩余的空间/13
            space = (availableSquares - (topNumberOfSquare * mScale[mRealScale[0]] + bottomNumberOfSquare * mScale[mRealScale[1]])) * mSGridWidth / (LEAD_COUNT + 1);
            // The new gap width replaces extraSpace, and setCoordinateOrigin rebuilds every
            // baseline, so the bands move on the next draw.
            this.extraSpace = space;
            setCoordinateOrigin();
            Log.d("lyj", "--------recalculate x, y location 1");
        } else {
            // Sort-and-trim path for more than six full blocks.
            for (int i = 0; i < LEAD_COUNT; i++) {
                //每条线、冒泡排序
                for (int j = 1; j < length; j++) {
                    // Bubble sort, ascending, in place over blocks 0 to length - 1. Maxima and
                    // minima are sorted separately, so afterwards pair k no longer belongs to one
                    // block; the next pass rebuilds each block when the cursor reaches its first
                    // index, and block 0 through the reset after this call.
                    for (int k = 0; k + j < length; k++) {
                        if (mPreviousMaxMinDataArray[i][2 * k] > mPreviousMaxMinDataArray[i][2 * (k + 1)]) {//max
                            float temp = mPreviousMaxMinDataArray[i][2 * (k + 1)];
                            mPreviousMaxMinDataArray[i][2 * (k + 1)] = mPreviousMaxMinDataArray[i][2 * k];
                            mPreviousMaxMinDataArray[i][2 * k] = temp;
                        }
                        if (mPreviousMaxMinDataArray[i][2 * k + 1] > mPreviousMaxMinDataArray[i][2 * (k + 1) + 1]) {//min
                            float temp = mPreviousMaxMinDataArray[i][2 * k + 1];
                            mPreviousMaxMinDataArray[i][2 * k + 1] = mPreviousMaxMinDataArray[i][2 * (k + 1) + 1];
                            mPreviousMaxMinDataArray[i][2 * (k + 1) + 1] = temp;
                        }
                    }
                }

                // Sums the length - 2 smallest entries of each list: for the maxima this drops the
                // two largest, and for the minima it also drops the two largest, keeping the
                // lowest ones.
                float sumMax = 0, sumMin = 0;
                for (int j = 0; j < length - 2; j++) {
                    sumMax = sumMax + mPreviousMaxMinDataArray[i][2 * j];
                    sumMin = sumMin + mPreviousMaxMinDataArray[i][2 * j + 1];
                }
                // Example with length 7: maxima 300, 310, 320, 330, 340, 800 and 900 give 1600 / 5
                // = 320.
                maxMinSample[i][0] = (sumMax) / (length - 2);//去掉最大的两个值
                maxMinSample[i][1] = (sumMin) / (length - 2);//去掉最大的两个值
                if (maxMinSample[i][0] - maxMinSample[i][1] > 640) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 640;
                }
                if (maxMinSample[i][0] - maxMinSample[i][1] < 160) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 160;
                }
                if (i < 6) {
                    topNumberOfSquare = topNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                } else {
                    bottomNumberOfSquare = bottomNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                }
            }
            //化成小格数量,直接用整个屏幕的格数、向下取整
            numberOfSquare = (int) (Math.floor(height / mSGridWidth));
            //为导联之间的 LEAD_COUNT + 1 个间隔留出格子
            availableSquares = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));
            // Records whether any scale pair fit.
            boolean isOk = false;
            for (int i = 0; i < AllIndexSet.length; i++) {
                if (topNumberOfSquare * mScale[AllIndexSet[i][0]] + bottomNumberOfSquare * mScale[AllIndexSet[i][1]] <= availableSquares) {
                    // Here space counts leftover squares; it becomes pixels after the loop.
                    space = availableSquares - (topNumberOfSquare * mScale[AllIndexSet[i][0]] + bottomNumberOfSquare * mScale[AllIndexSet[i][1]]);
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    isOk = true;
                    break;
                }
            }
            // With no fit, a fixed 300 squares is spread: 300 * 10 / 13 ≈ 230.8 px per gap, and
            // mRealScale keeps its previous indexes.
            if (!isOk) {
                space = 300;
            }
            //间隔=剩余的空间/13
            space = space * mSGridWidth / (LEAD_COUNT + 1);
            this.extraSpace = space;
            setCoordinateOrigin();
            Log.i("lyj", "--------recalculate x, y location 2");
        }
    }
    /**
     * Goes back to the sampling phase: counters and cursor return to zero, sampleFlag clears so
     * onDraw shows only background and grid, and the display arrays are dropped. New packets then
     * overwrite the sample arrays from index 0, while mRealScale, extraSpace and maxMinSample keep
     * their old values until the next fit recomputes them.
     */
    public void resetAllDataDouglas() {
        mTotalLengthSecond = 0;
        mEffectiveLengthSecond = 0;
        sampleFlag = false;
        // Zeroed because the first fit adds to these totals.
        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;
        mGuideLinesArray1 = null;
        mGuideLinesArray2 = null;
        mGuideLinesArray3 = null;
        mGuideLinesArrayAVR = null;
        mGuideLinesArrayAVL = null;
        mGuideLinesArrayAVF = null;
        mGuideLinesArrayV1 = null;
        mGuideLinesArrayV2 = null;
        mGuideLinesArrayV3 = null;
        mGuideLinesArrayV4 = null;
        mGuideLinesArrayV5 = null;
        mGuideLinesArrayV6 = null;
    }


    /**
     * 导联心电数据波形绘制
     */
    private void drawLineNewSecond(final Canvas canvas) {
        // Stroke style and antialiasing are set again because drawText reset the Paint just
        // before.
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        int oldIndex;
        // Each lead is drawn the same way: walk indexes 0 to arrayLength - 1, skip mEmptyYFlag
        // entries without breaking, break at dataBlankValue, and draw a segment from the last kept
        // point to each new kept one. Because of the sweep, the newest data sits left of the gap
        // and the oldest right of it.
        if (mGuideLinesArray1 != null) {
            oldIndex = -1;
            // The loop stops at arrayLength, so spilled packets and markers in the spare entries
            // never show.
            for (int index = 0; index < mGuideLinesArray1[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                // Exact float comparison works: markers are stored as these same constants, and
                // lead values, being whole numbers or halves, cannot equal them.
                if (mGuideLinesArray1[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArray1[0][index] != mEmptyYFlag) {
                    // oldIndex -1 means no kept point since the last break, so the first point
                    // after a gap only starts the next segment.
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArray1[1][oldIndex],
                                zeroAxis1y - mGuideLinesArray1[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArray1[1][index],
                                zeroAxis1y - mGuideLinesArray1[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        // Lead II uses the same mapping: y = zeroAxis2y - value / 32 * scale * 10, so a value of
        // 64 at scale 1 lies 20 px above the line and -64 lies 20 px below.
        if (mGuideLinesArray2 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArray2[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArray2[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArray2[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArray2[1][oldIndex],
                                zeroAxis2y - mGuideLinesArray2[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArray2[1][index],
                                zeroAxis2y - mGuideLinesArray2[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArray3 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArray3[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArray3[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArray3[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArray3[1][oldIndex],
                                zeroAxis3y - mGuideLinesArray3[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArray3[1][index],
                                zeroAxis3y - mGuideLinesArray3[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayAVR != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayAVR[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayAVR[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayAVR[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayAVR[1][oldIndex],
                                zeroAxisAVRy - mGuideLinesArrayAVR[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArrayAVR[1][index],
                                zeroAxisAVRy - mGuideLinesArrayAVR[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayAVL != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayAVL[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayAVL[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayAVL[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayAVL[1][oldIndex],
                                zeroAxisAVLy - mGuideLinesArrayAVL[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArrayAVL[1][index],
                                zeroAxisAVLy - mGuideLinesArrayAVL[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayAVF != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayAVF[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayAVF[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayAVF[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayAVF[1][oldIndex],
                                zeroAxisAVFy - mGuideLinesArrayAVF[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArrayAVF[1][index],
                                zeroAxisAVFy - mGuideLinesArrayAVF[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        // From V1 on, the chest scale mRealScale[1] replaces the limb scale in the mapping.
        if (mGuideLinesArrayV1 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV1[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV1[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV1[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV1[1][oldIndex],
                                zeroAxisV1y - mGuideLinesArrayV1[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV1[1][index],
                                zeroAxisV1y - mGuideLinesArrayV1[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV2 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV2[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV2[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV2[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV2[1][oldIndex],
                                zeroAxisV2y - mGuideLinesArrayV2[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV2[1][index],
                                zeroAxisV2y - mGuideLinesArrayV2[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV3 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV3[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV3[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV3[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV3[1][oldIndex],
                                zeroAxisV3y - mGuideLinesArrayV3[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV3[1][index],
                                zeroAxisV3y - mGuideLinesArrayV3[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV4 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV4[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV4[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV4[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV4[1][oldIndex],
                                zeroAxisV4y - mGuideLinesArrayV4[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV4[1][index],
                                zeroAxisV4y - mGuideLinesArrayV4[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV5 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV5[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV5[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV5[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV5[1][oldIndex],
                                zeroAxisV5y - mGuideLinesArrayV5[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV5[1][index],
                                zeroAxisV5y - mGuideLinesArrayV5[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        // V6 is drawn last; a sample equal to maxMinSample[11][1] plots exactly at
        // YBottomCelibration.
        if (mGuideLinesArrayV6 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV6[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV6[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV6[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV6[1][oldIndex],
                                zeroAxisV6y - mGuideLinesArrayV6[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV6[1][index],
                                zeroAxisV6y - mGuideLinesArrayV6[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
    }

}
