/*
 * Draws a live twelve-lead ECG as stacked bands over a grid of small and large squares, with
 * labels, footer text and a calibration pulse. Packets enter through addSourcePointNewSecond as
 * source[lead][point]. They fill the Sample rows until SAMPLE_LENGTH points have arrived; then one
 * packet runs the auto-scale step, which sizes the display rows, picks a gain gear and places the
 * baselines through setCoordinateOrigin. Later packets overwrite the display rows in a sweep that
 * wraps to the left edge, and each wrap refits gear and baselines in reCalculateX_YLocation.
 * compress thins every packet, and onDraw draws waves only once sampleFlag is set.
 */
package com.rennevex.diagram;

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
 * 12导联的图形显示，一屏显示1列或者一屏显示1列包含多个导联数据
 *
 */
public class Cardiograph12LeadsView extends View {
    private static final double D = 1.0;

    // 用于测量坐标偏移的X轴坐标
    int locationLeft;
    // 用于测量坐标偏移的Y轴坐标
    int locationHeight;

    /**
     * Size in pixels from onSizeChanged. The auto-scale branch of addSourcePointNewSecond
     * overwrites both with the measured size before building the display rows. drawSquareDetail
     * uses them as grid line lengths, and reCalculateX_YLocation takes its free square count from
     * height.
     */
    float width;
    float height;

    // 导联直接的间距
    /**
     * YTopCelibration is the top edge of the chest block, directly below the six limb bands;
     * YBottomCelibration is the lower edge of V6's band.
     */
    float YTopCelibration;
    float YBottomCelibration;

    // 第一个导联往右进行偏移
    /**
     * Baseline y of each lead (zeroAxis*y). Zero amplitude lands here, and positive amplitude goes up
     * from it. Every x origin is 0, and each Real copy equals it.
     */
    float zeroAxis1x;
    float zeroAxis1xReal;

    float zeroAxis1y;
    float zeroAxis2x;
    float zeroAxis2xReal;

    float zeroAxis2y;
    float zeroAxis3x;
    float zeroAxis3xReal;

    float zeroAxis3y;
    float zeroAxisAVFx;
    float zeroAxisAVFxReal;

    float zeroAxisAVFy;
    float zeroAxisAVRx;
    float zeroAxisAVRxReal;

    float zeroAxisAVRy;
    float zeroAxisAVLx;
    float zeroAxisAVLxReal;

    float zeroAxisAVLy;
    float zeroAxisV1x;
    float zeroAxisV1xReal;

    float zeroAxisV1y;
    float zeroAxisV2x;
    float zeroAxisV2xReal;

    float zeroAxisV2y;
    float zeroAxisV3x;
    float zeroAxisV3xReal;

    float zeroAxisV3y;
    float zeroAxisV4x;
    float zeroAxisV4xReal;

    float zeroAxisV4y;
    float zeroAxisV5x;
    float zeroAxisV5xReal;

    float zeroAxisV5y;
    float zeroAxisV6x;
    float zeroAxisV6xReal;
    float zeroAxisV6y;

    // 界面数据相关参数
    float axisXStride;
    /**
     * Display rows per lead: [0] holds Y values (幅值) and [1] holds X positions (横坐标), all of the
     * same length. Row [1] is indexed with the same i and num as row [0] when drawing, and a null
     * array skips that lead. The length checks use mGuideLinesArray1 for every lead.
     */
    private float mGuideLinesArray1[][];
    private float mGuideLinesArray2[][];
    private float mGuideLinesArray3[][];
    private float mGuideLinesArrayAVF[][];
    private float mGuideLinesArrayAVR[][];
    private float mGuideLinesArrayAVL[][];
    private float mGuideLinesArrayV1[][];
    private float mGuideLinesArrayV2[][];
    private float mGuideLinesArrayV3[][];
    private float mGuideLinesArrayV4[][];
    private float mGuideLinesArrayV5[][];
    private float mGuideLinesArrayV6[][];
    /**
     * 每600个点一段，存储每段里面的最大值和最小值. Layout is [lead][2k] for the maximum and
     * [lead][2k + 1] for the minimum of segment k.
     */
    private float mPreviousMaxMinDataArray[][];

    /**
     * Display points per lead, floor(width / axisXStride), set once by the auto-scale step. It is
     * also L, the sweep length. Example: 1080 px at 0.5 px per point gives 2160 points, and each
     * display row then holds 2168.
     */
    private int arrayLength;

    protected Context mContext;
    // 是否已有数据可绘制
    /**
     * False while the auto-scale step has not run; addSourcePointNewSecond sets it once and
     * resetAllDataDouglas clears it.
     */
    private boolean sampleFlag;
    // 画笔
    protected Paint mPaint;

    /**
     * Wave stroke colour, set on the shared paint at the start of drawLineNewSecond. Because a
     * six-digit colour string parses as fully opaque, setting it also undoes the 127 alpha that
     * drawText leaves on the paint.
     */
    protected int mLineColor = Color.parseColor("#76f112");
    // 坐标格子的颜色
    protected int mGridColor = Color.parseColor("#1b4200");
    /**
     * Small-square line colour. drawSquareDetail draws these lines first, so the large-square
     * lines in mGridColor lie on top of them.
     */
    protected int mSGridColor = Color.parseColor("#092100");
    // 背景颜色
    protected int mBackgroundColor = Color.BLACK;
    // 块颜色
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    // 小格的像素点
    protected float mSGridWidth = (float) (10.0);
    // 导联数据灵敏度
    /**
     * 0.5mv, 1.0mv, 2.0mv, 0.1mv per gear. Indexed only through AllIndexSet and mRealScale, so
     * reordering this array changes which factor each stored index selects.
     */
    float[] mScale = {0.5f, 1.0f, 2.0f, 0.1f};
    /**
     * 所有可能的波形划分方案: each pair is {top index, bottom index} into mScale, tried in order:
     * 2.0, then 1.0, then 0.5.
     */
    int[][] AllIndexSet = {{2, 2}, {1, 1}, {0, 0}};
    /**
     * 缩放档位在 mScale 中的下标: [0] picks the limb-lead factor (I、II、III、AVR、AVL、AVF) and [1] the
     * chest-lead factor (V1~V6). Both must stay in 0..3, and they stay {0, 0} until a scheme fits.
     */
    int[] mRealScale = new int[2];
    /**
     * 不能均分的剩余空间, in pixels per gap; it is negative when no scheme fits. Added once per lead
     * before the scale factor, so it separates bands by the same amount at every scale.
     */
    float extraSpace = 0.0f;
    // 大格子的像素点
    protected float mGridWidth = mSGridWidth * 5;

    /**
     * Drives every per-lead loop and switch. LEAD_COUNT + 1 is the number of vertical gaps that
     * share extraSpace: one above each lead, plus the remainder left below V6.
     */
    private int LEAD_COUNT = 12;
    /**
     * Overwritten with source[0].length on every addSourcePointNewSecond call.
     */
    private int PACKAGE_LENGTH = 8;
    private int xAxisColor = Color.RED;
    // 定标脉冲的颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    /**
     * Sampling continues while mTotalLengthSecond <= SAMPLE_LENGTH. With 8-point packets it ends
     * after 107 packets, at 856 points, and the 108th packet runs the auto-scale step.
     */
    private int SAMPLE_LENGTH = 850;
    private int mMuscleFilterSignal = 2;
    // 上面6根波形所需的高度 / 下面6根波形所需的高度, in small squares
    int topNumberOfSquare = 0;
    /**
     * Both totals are only ever added to in the auto-scale branch, so they must be zero when that
     * branch starts. resetAllDataDouglas and reCalculateX_YLocation set them back to zero.
     */
    int bottomNumberOfSquare = 0;

    /**
     * mTotalLengthSecond: total points per lead received since the view started.
     * mEffectiveLengthSecond: write position in the display rows, always in 0..L, where L is the
     * display row length minus dataBlankAuxiliary.
     */
    private int mTotalLengthSecond;
    private int mEffectiveLengthSecond;

    // 第一个横向坐标格的格数，第二个是纵向坐标格的格数
    int vBNum, hBNum;
    /**
     * Vertical small-square lines counted in the last frame, floor(measured width / mSGridWidth).
     * vBNum and hBNum hold the large-square counts the same way.
     */
    int vSNum;

    // 画布上小格子数目; count is the number of addSourcePointNewSecond calls, used only for logging
    int numberOfSquare;
    int count;
    int countAdd;

    /**
     * One row per lead, in the order I, II, III, aVR, aVL, aVF, V1–V6. Entry [0] is the extent above
     * the baseline (the maximum of the sampled points) and [1] the one below (the minimum). It needs
     * LEAD_COUNT rows of two entries, or the origin computation throws.
     */
    float[][] maxMinSample;
    /**
     * dataBlankAuxiliary: 空线间隔点数, the blank gap written ahead of the write position; the last
     * dataBlankAuxiliary points are never drawn. dataBlankValue: 空线值, the Y value written into that
     * gap; the wave breaks where it is met. mDigestFre: 导联所关心的频率,单位Hz.
     */
    private int dataBlankAuxiliary;
    private float dataBlankValue;
    private float mDigestFre;
    /**
     * 初始放大比例: turns a signal range into small squares, squares = ceil(range * mInitialScale),
     * and multiplies every drawn amplitude.
     */
    private float mInitialScale;
    /**
     * 空线Y值标记: the Y value given to every display point before real data reaches it, and to
     * points dropped by compress; drawing bridges over it.
     */
    private float mEmptyYFlag;
    /**
     * Sampling rows, one per lead, with [0] holding Y and [1] holding X. They collect the first
     * points of a session, are scanned for the auto-scale ranges and are copied into the display
     * rows once. resetAllDataDouglas does not clear them, so the next session simply overwrites
     * them from index 0.
     */
    private float[][] mGuideLinesArray1Sample;
    private float[][] mGuideLinesArray2Sample;
    private float[][] mGuideLinesArray3Sample;
    private float[][] mGuideLinesArrayAVRSample;
    private float[][] mGuideLinesArrayAVLSample;
    private float[][] mGuideLinesArrayAVFSample;
    private float[][] mGuideLinesArrayV1Sample;
    private float[][] mGuideLinesArrayV2Sample;
    private float[][] mGuideLinesArrayV3Sample;
    private float[][] mGuideLinesArrayV4Sample;
    private float[][] mGuideLinesArrayV5Sample;
    private float[][] mGuideLinesArrayV6Sample;
    /**
     * Holds 600, the segment length of mPreviousMaxMinDataArray. The segment arithmetic uses the
     * literal 600, so changing this field alone leaves segment length unchanged.
     */
    private final int SPLIT_PIECE_LENGTH;
    /**
     * Reused two-element buffer for getLocationOnScreen, refilled on every onDraw.
     */
    int[] location;
    float[][] sampleData;

    /**
     * Allocates everything that does not depend on the view's size: the twelve Sample rows, the
     * maxMinSample table and the paint. The display rows stay null until the auto-scale step,
     * because their length comes from the measured width. The axisXStride of 0.5 set here equals
     * 25 × mSGridWidth / mDigestFre with the default values.
     */
    public Cardiograph12LeadsView(Context mContext, AttributeSet set, int i) {
        super(mContext, set, i);
        maxMinSample = new float[12][2];
        axisXStride = 0.5f;
        dataBlankAuxiliary = 8;
        dataBlankValue = 0.143528f;
        mDigestFre = 500.0f;
        mInitialScale = 0.03125f;
        mEmptyYFlag = 0.3247812f;
        // Each Sample row has 100 points of slack past SAMPLE_LENGTH. The last sampling packet may
        // start at index 850, so a packet can carry at most 100 points and still fit within the
        // 950 slots.
        mGuideLinesArray1Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArray2Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArray3Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayAVRSample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayAVLSample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayAVFSample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayV1Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayV2Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayV3Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayV4Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayV5Sample = new float[2][SAMPLE_LENGTH + 100];
        mGuideLinesArrayV6Sample = new float[2][SAMPLE_LENGTH + 100];
        SPLIT_PIECE_LENGTH = 600;
        mPaint = new Paint();
        this.mContext = mContext;
        location = new int[2];
        sampleData = new float[LEAD_COUNT][1530];
    }

    /**
     * Chains through the two-argument constructor to the three-argument one, so all allocation
     * happens in one place.
     */
    public Cardiograph12LeadsView(Context mContext) {
        this(mContext, null);
        this.mContext = mContext;
    }

    /**
     * Recomputes axisXStride from the grid and the frequency: 10 × 25 / 500 = 0.5 px per point, so
     * 500 points span 250 px.
     */
    public Cardiograph12LeadsView(Context mContext, AttributeSet set) {
        this(mContext, set, 0);
        this.mContext = mContext;
        sampleFlag = false;
        axisXStride = mSGridWidth * 25.0f / mDigestFre;
    }

    /**
     * Background and grid are painted on every frame. Labels, waves and the calibration pulse wait
     * for sampleFlag, because their baselines and gear come from the auto-scale step. drawText
     * runs before drawLineNewSecond because it resets the shared paint. drawCalibration runs last,
     * so it keeps the stroke width 2 and the antialiasing that drawLineNewSecond left on the
     * paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);
        if (sampleFlag) {
            drawText(canvas);
            drawLineNewSecond(canvas);
            drawCalibration(canvas);
        }
        super.onDraw(canvas);
    }

    // 绘制左下角的定标脉冲
    private void drawCalibration(Canvas canvas) {
        // The pulse uses the chest-lead gear mScale[mRealScale[1]], the same factor that drawText
        // prints as mm/mv.
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        // The pulse starts at the left edge with its foot six small squares above the bottom,
        // which is 40 px above the footer text baseline at 10 px per square.
        drawCalibration(0.0f, getMeasuredHeight() - mSGridWidth * 6.0f, mScale[mRealScale[1]], canvas);
    }

    /**
     * Traces a step from x + 10 to x + 70: flat to x + 30, up, across to x + 50, back down, then
     * flat again. Its height is ten small squares times scale. With mSGridWidth 10 and scale 1.0
     * it is 100 px, the same height drawLineNewSecond gives to (2^15 − 1) / 400 counts when
     * setInitialScaleInNewEcgProtocol has set mInitialScale.
     */
    private void drawCalibration(float x, float y, float scale, Canvas canvas) {
        Path path = new Path();
        path.moveTo(x + 10.0f, y);
        float riseX = 30.0f + x;
        path.lineTo(riseX, y);
        // Pulse height is mSGridWidth × 10 × scale: 50 px at gear 0.5, 100 px at 1.0 and 200 px at
        // 2.0.
        path.lineTo(riseX, y - mSGridWidth * 10.0f * scale);
        float fallX = 50.0f + x;
        path.lineTo(fallX, y - mSGridWidth * 10.0f * scale);
        path.lineTo(fallX, y);
        path.lineTo(x + 70.0f, y);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Only records the new size for the grid lines. Display rows keep the length they were given
     * from the width at the auto-scale step.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 绘制小格和大格的网格线
    private void drawSquareDetail(Canvas canvas) {
        // Line counts come from the measured size, while line lengths use the width and height
        // fields. The loops run to the count inclusive, so a line lands on the right or bottom
        // edge when the size is an exact multiple. Example: 1080 px wide gives 108 small-square
        // columns with lines at 0..1080, and 21 large ones with lines at 0..1050.
        vSNum = (int) (getMeasuredWidth() / this.mSGridWidth);
        mPaint.setColor(mSGridColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.0f);
        for (int i = 0; i <= vSNum; i++) {
            canvas.drawLine(i * mSGridWidth, 0.0f, i * mSGridWidth, height, mPaint);
        }
        int hSNum = (int) (getMeasuredHeight() / this.mSGridWidth);
        for (int i = 0; i <= hSNum; i++) {
            canvas.drawLine(0.0f, i * mSGridWidth, width, i * mSGridWidth, mPaint);
        }
        // mGridWidth is refreshed from mSGridWidth every frame, so a large square always spans
        // five small ones even if mSGridWidth is changed.
        this.mGridWidth = this.mSGridWidth * 5.0f;
        mPaint.setColor(mGridColor);
        vBNum = (int) (getMeasuredWidth() / this.mGridWidth);
        for (int i = 0; i <= vBNum; i++) {
            canvas.drawLine(i * mGridWidth, 0.0f, i * mGridWidth, height, mPaint);
        }
        hBNum = (int) (getMeasuredHeight() / this.mGridWidth);
        for (int i = 0; i <= hBNum; i++) {
            canvas.drawLine(0.0f, i * mGridWidth, width, i * mGridWidth, mPaint);
        }
    }

    private void initDataAndBackground(Canvas canvas) {
        // Filling the background first clears the previous frame, since every frame redraws
        // everything from scratch.
        canvas.drawColor(mBackgroundColor);
        // Records the view's on-screen position into locationLeft and locationHeight on every
        // frame.
        getLocationOnScreen(this.location);
        locationLeft = location[0];
        locationHeight = location[1];
    }

    // Stacks the baselines of all 12 leads vertically; the six limb leads are scaled by
    // mScale[mRealScale[0]], the six chest leads by mScale[mRealScale[1]].
    private void setCoordinateOrigin(){
        zeroAxis1x = 0;
        zeroAxis1y = mSGridWidth + extraSpace + maxMinSample[0][0] * mInitialScale * mSGridWidth * mScale[mRealScale[0]];
        zeroAxis1xReal = 0;
        zeroAxis2x = 0;
        // Lead II adds a second gap and lead I's whole band. A range of 320 gives ceil(10) = 10
        // squares, or 100 px. With II's max at 200 the baseline lands at 2 × 55.38 + 100 + 62.5 =
        // 273.27 px.
        zeroAxis2y = (mSGridWidth + extraSpace) * 2 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + maxMinSample[1][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxis2xReal = zeroAxis2x;
        zeroAxis3x = 0;
        zeroAxis3y = (mSGridWidth + extraSpace) * 3 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + maxMinSample[2][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxis3xReal = zeroAxis3x;
        zeroAxisAVRx = 0;
        // The pattern holds for each lead k, counted from 1: k gaps, the rounded bands of every
        // lead above it, then its own max offset. Every term is recomputed from maxMinSample on
        // each call, so a refit moves all twelve baselines together.
        zeroAxisAVRy = (mSGridWidth + extraSpace) * 4 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth +  maxMinSample[3][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxisAVRxReal = zeroAxisAVRx;
        zeroAxisAVLx = 0;
        zeroAxisAVLy = (mSGridWidth + extraSpace) * 5 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + maxMinSample[4][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxisAVLxReal = zeroAxisAVLx;
        zeroAxisAVFx = 0;
        zeroAxisAVFy = (mSGridWidth + extraSpace) * 6 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + maxMinSample[5][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxisAVFxReal = zeroAxisAVFx;
        zeroAxisV1x = 0;
        // From V1 on, the six limb bands keep the limb gear while the chest bands and the baseline
        // offset take the chest gear. The limb block is therefore as tall as topNumberOfSquare
        // squares times the limb gear, whatever the chest gear is.
        zeroAxisV1y = (mSGridWidth + extraSpace) * 7 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + maxMinSample[6][0] * mInitialScale * mSGridWidth * mScale[mRealScale[1]];
        zeroAxisV1xReal = zeroAxisV1x;
        zeroAxisV2x = 0;
        zeroAxisV2y = (mSGridWidth + extraSpace) * 8 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[7][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV2xReal = zeroAxisV2x;
        zeroAxisV3x = 0;
        zeroAxisV3y = (mSGridWidth + extraSpace) * 9 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[8][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV3xReal = zeroAxisV3x;
        zeroAxisV4x = 0;
        zeroAxisV4y = (mSGridWidth + extraSpace) * 10 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[9][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV4xReal = zeroAxisV4x;
        zeroAxisV5x = 0;
        zeroAxisV5y = (mSGridWidth + extraSpace) * 11 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[10][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV5xReal = zeroAxisV5x;
        zeroAxisV6x = 0;
        zeroAxisV6y = (mSGridWidth + extraSpace) * 12 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]] + ((float) Math.ceil((maxMinSample[6][0]
                - maxMinSample[6][1]) * mInitialScale) * mSGridWidth+ (float) Math.ceil((maxMinSample[7][0]
                - maxMinSample[7][1]) * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[8][0]
                - maxMinSample[8][1]) * mInitialScale) * mSGridWidth+ (float) Math.ceil((maxMinSample[9][0]
                - maxMinSample[9][1]) * mInitialScale) * mSGridWidth +(float) Math.ceil((maxMinSample[10][0]
                - maxMinSample[10][1]) * mInitialScale) * mSGridWidth + maxMinSample[11][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[1]];
        zeroAxisV6xReal = zeroAxisV6x;

        // The bands are rounded up to whole squares the same way topNumberOfSquare is counted.
        // This value is therefore six gaps plus topNumberOfSquare × mSGridWidth × limb gear.
        YTopCelibration = (mSGridWidth + extraSpace) * 6 + ((float) Math
                .ceil((maxMinSample[0][0] - maxMinSample[0][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[1][0] - maxMinSample[1][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[2][0] - maxMinSample[2][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[3][0] - maxMinSample[3][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[4][0] - maxMinSample[4][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[5][0] - maxMinSample[5][1]) * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]];
        // Subtracts V6's minimum offset from its baseline. For a negative minimum this lies below
        // the baseline on screen.
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] * mInitialScale * mSGridWidth * mScale[mRealScale[1]];
    }

    /**
     * 绘制导联名称和物理记号
     * @param canvas
     */
    public void drawText(Canvas canvas) {
        // reset clears the style, stroke width and antialiasing set earlier in the frame, which is
        // why drawLineNewSecond sets all of them again.
        mPaint.reset();
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);

        // Each label sits 70 px from the left and 20 px above its lead's baseline, so it moves
        // whenever setCoordinateOrigin moves the baselines.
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


        // 绘制物理记号
        mPaint.setTextSize(25);
        // Alpha 127 draws the footer half transparent. It stays on the paint until
        // drawLineNewSecond sets an opaque colour.
        mPaint.setColor(Color.RED);
        mPaint.setAlpha(127);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // All three footer strings share one baseline two small squares above the bottom: speed
        // aligned right, gain aligned left and filter status centred.
        canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Gain text is the chest gear times 10, cast to int: 0.5 gives 5mm/mv, 1.0 gives 10mm/mv
        // and 2.0 gives 20mm/mv.
        canvas.drawText((int) (mScale[mRealScale[1]] * 10f) + "mm/mv", 0, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("工频|OFF,基线|OFF|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
    }

    /**
     * Recomputes the horizontal spacing so that 25 small squares hold mDigestFre points: 25 × 10 /
     * 500 = 0.5 px per point. Display rows that already exist keep their old X values and length.
     */
    private void setStride_X() {
        axisXStride = 25 * mSGridWidth / mDigestFre;
    }

    /**
     * 递归压缩两点之间的曲线: 距离首尾连线不超过阈值的中间点标记为空
     *
     * @param series 单通道心电数据
     */
    public void compress(int begin, int end, float[][] series) {

        // A, B and C are the chord from begin to end written as A·X + B·Y + C = 0, with X =
        // series[1] and Y = series[0], already divided by the chord length. The distance below is
        // therefore perpendicular distance in mixed units: X in pixels, Y in raw signal units. X
        // grows with the index, so the chord length is not zero when end > begin.
        double A = (series[0][begin] - series[0][end]) / Math.sqrt(Math.pow(series[0][begin] - series[0][end], 2) + Math.pow(series[1][begin] - series[1][end], 2));
        double B = (series[1][end] - series[1][begin]) / Math.sqrt(Math.pow(series[0][begin] - series[0][end], 2) + Math.pow(series[1][begin] - series[1][end], 2));
        double C = (series[1][begin] * series[0][end] - series[1][end] * series[0][begin]) / Math.sqrt(Math.pow(series[0][begin] - series[0][end], 2) + Math.pow(series[1][begin] - series[1][end], 2));
        // Adjacent points have no interior to test. end must be greater than begin: with end ==
        // begin the list below stays empty and d.get(0) throws IndexOutOfBoundsException.
        if (end == begin + 1) {
            return;
        }
        List<Double> d = new ArrayList<Double>();
        for (int i = begin + 1; i < end; i++) {
            // Example: a chord from (0, 100) to (3.5, 100) gives A = 0, B = 1 and C = −100, so
            // each distance is |Y − 100|. A point at 100.5 scores 0.5 and a point at 103 scores 3.
            d.add(Math.abs(series[1][i] * A + series[0][i] * B + C) / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2)));

        }
        // d holds end − begin − 1 distances, at least one at this point because end > begin + 1.
        double max = d.get(0);
        for (int i = 1; i < d.size(); i++) {
            if (d.get(i) > max) {
                max = d.get(i);
            }
        }
        // The threshold is one unit of this mixed distance. If no interior point is farther than
        // that, the whole span counts as straight.
        boolean condition = (max > 1);

        if (!condition) {
            // 如果没有比阈值大的值，返回将两个点之间的线段光滑处理
            for (int i = begin + 1; i < end; i++) {
                // Only Y is replaced and X stays, so drawLineNewSecond skips these points and
                // joins the kept points on either side. begin and end are never changed, so the
                // first and last point of every packet survive.
                series[0][i] = mEmptyYFlag;
            }
        } else {
            // 否则的话说明: 如果当前max大于阈值,
            // 则将当前点作为分割点, 并返回当前及其左右线段作进一步分割处理
            int index = 0;
            // Distances are recomputed to find where max occurred. On a tie the last matching
            // index wins, because later matches overwrite index. Since max came from these same
            // expressions, the match falls inside begin + 1..end − 1.
            for (int i = begin + 1; i < end; i++) {
                if (Math.abs(series[1][i] * A + series[0][i] * B + C) / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2)) == max) {
                    index = i;
                }
            }
            // The split point belongs to both halves, so it is kept. Each level of recursion
            // shortens the span by at least one, so depth stays below the span length, at most one
            // packet.
            compress(begin, index, series);//对分割后的左侧线段进行递归压缩
            compress(index, end, series);//对分割后的右侧线段进行递归压缩
        }
    }

    /**
     * Replaces the default 0.03125 with 10 / ((2^15 − 1) / 400) = 10 / 81.9175 ≈ 0.1221. At gear
     * 1.0, (2^15 − 1) / 400 counts then fill ten small squares, the height of the calibration
     * pulse. Band square counts use the value current at the auto-scale step or the next refit, so
     * a later call changes drawn amplitudes before band heights follow.
     */
    public void setInitialScaleInNewEcgProtocol() {
        double V = (Math.pow(2, 15) - 1) / (400);//1mv的数字信号
        this.mInitialScale = (float) (10 / V);
    }

    /**
     * Takes one packet, source[lead][point], with LEAD_COUNT rows, and routes it by phase.
     * Sampling runs while mTotalLengthSecond <= SAMPLE_LENGTH. One auto-scale step runs once
     * sampling has passed while sampleFlag is still false. After that comes sweep writing into the
     * display rows. Every phase adds the packet length to mTotalLengthSecond and posts a redraw,
     * which is how new data reaches onDraw.
     */
    public void addSourcePointNewSecond(int[][] source, int muscleFilterSignal) {

        this.mMuscleFilterSignal = muscleFilterSignal;
        // count grows on every call and is read only by this log line.
        Log.i("EcgWave", "------count:" + count++);
        // Packet length follows the first source row. The branches below use it for write spans,
        // compress ends and position advances, so every source row must hold at least this many
        // points.
        PACKAGE_LENGTH = source[0].length;    // 每包的点数


        // Sampling phase: point i of the packet goes to index mTotalLengthSecond + i of the Sample
        // rows. X is axisXStride times that index, so compress measures against real screen
        // positions.
        if (mTotalLengthSecond <= SAMPLE_LENGTH) {
            // 还在采样，往Sample数组里面存值
            for (int j = 0; j < LEAD_COUNT; j++) {
                switch (j) {
                    case 0:

                        for (int i = 0; i < source[0].length; i++) {
                            // Each lead reads its own row source[j], but the loop length comes
                            // from source[0].length.
                            float temp = source[j][i];
                            mGuideLinesArray1Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArray1Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }

                        // compress runs on the Sample rows too. Points it drops enter both the
                        // range scan and the display copy as mEmptyYFlag.
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1Sample);

                        break;

                    case 1:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArray2Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArray2Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2Sample);
                        break;

                    case 2:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArray3Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArray3Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3Sample);

                        break;
                    case 3:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayAVRSample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayAVRSample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVRSample);

                        break;
                    case 4:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayAVLSample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayAVLSample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVLSample);

                        break;
                    case 5:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayAVFSample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayAVFSample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVFSample);

                        break;

                    case 6:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV1Sample[0][mTotalLengthSecond + i] = temp;
                            // V1 (and V4 below) take X from mEffectiveLengthSecond. During
                            // sampling both counters start at 0 and advance by the same packet
                            // lengths, so the X values match the other leads.
                            mGuideLinesArrayV1Sample[1][mTotalLengthSecond + i] = axisXStride * ((mEffectiveLengthSecond + i));
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1Sample);

                        break;

                    case 7:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV2Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV2Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2Sample);
                        break;

                    case 8:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV3Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV3Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3Sample);

                        break;

                    case 9:
                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV4Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV4Sample[1][mTotalLengthSecond + i] = axisXStride * ((mEffectiveLengthSecond + i));
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4Sample);

                        break;
                    case 10:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV5Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV5Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5Sample);

                        break;
                    case 11:

                        for (int i = 0; i < source[0].length; i++) {
                            float temp = source[j][i];
                            mGuideLinesArrayV6Sample[0][mTotalLengthSecond + i] = temp;
                            mGuideLinesArrayV6Sample[1][mTotalLengthSecond + i] = axisXStride * (mTotalLengthSecond + i);

                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6Sample);

                        break;
                }
            }
            // 采样点的个数越来越大

            mEffectiveLengthSecond += PACKAGE_LENGTH;

        } else if (!sampleFlag) {
            // 采样结束，从Sample数组中找出最大的点和最小的点，求出比例系数，接下来就按照这个比例系数去画所有点


            for (int j = 0; j < LEAD_COUNT; j++) {


                // Range scan over the first SAMPLE_LENGTH points of each Sample row. With 8-point
                // packets, points 850–855 from the last sampling packet are copied to the display
                // but do not affect the ranges.
                switch (j) {

                    case 0:
                        // Seeding both max and min with point 0 lets the scan work for data of any
                        // sign.
                        maxMinSample[j][0] = mGuideLinesArray1Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArray1Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArray1Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArray1Sample[0][i];
                            }
                            if (mGuideLinesArray1Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArray1Sample[0][i];
                            }
                        }

                        break;

                    case 1:
                        maxMinSample[j][0] = mGuideLinesArray2Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArray2Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArray2Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArray2Sample[0][i];
                            }
                            if (mGuideLinesArray2Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArray2Sample[0][i];
                            }
                        }
                        break;

                    case 2:
                        maxMinSample[j][0] = mGuideLinesArray3Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArray3Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArray3Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArray3Sample[0][i];
                            }
                            if (mGuideLinesArray3Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArray3Sample[0][i];
                            }
                        }
                        break;
                    case 3:
                        maxMinSample[j][0] = mGuideLinesArrayAVRSample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayAVRSample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayAVRSample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayAVRSample[0][i];
                            }
                            if (mGuideLinesArrayAVRSample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayAVRSample[0][i];
                            }
                        }
                        break;
                    case 4:
                        maxMinSample[j][0] = mGuideLinesArrayAVLSample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayAVLSample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayAVLSample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayAVLSample[0][i];
                            }
                            if (mGuideLinesArrayAVLSample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayAVLSample[0][i];
                            }
                        }
                        break;
                    case 5:
                        maxMinSample[j][0] = mGuideLinesArrayAVFSample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayAVFSample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayAVFSample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayAVFSample[0][i];
                            }
                            if (mGuideLinesArrayAVFSample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayAVFSample[0][i];
                            }
                        }
                        break;

                    case 6:
                        maxMinSample[j][0] = mGuideLinesArrayV1Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV1Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV1Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV1Sample[0][i];
                            }
                            if (mGuideLinesArrayV1Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV1Sample[0][i];
                            }
                        }
                        break;

                    case 7:
                        maxMinSample[j][0] = mGuideLinesArrayV2Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV2Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV2Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV2Sample[0][i];
                            }
                            if (mGuideLinesArrayV2Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV2Sample[0][i];
                            }
                        }
                        break;
                    case 8:
                        maxMinSample[j][0] = mGuideLinesArrayV3Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV3Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV3Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV3Sample[0][i];
                            }
                            if (mGuideLinesArrayV3Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV3Sample[0][i];
                            }
                        }
                        break;
                    case 9:
                        maxMinSample[j][0] = mGuideLinesArrayV4Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV4Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV4Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV4Sample[0][i];
                            }
                            if (mGuideLinesArrayV4Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV4Sample[0][i];
                            }
                        }
                        break;
                    case 10:
                        maxMinSample[j][0] = mGuideLinesArrayV5Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV5Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV5Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV5Sample[0][i];
                            }
                            if (mGuideLinesArrayV5Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV5Sample[0][i];
                            }
                        }
                        break;
                    case 11:
                        maxMinSample[j][0] = mGuideLinesArrayV6Sample[0][0];
                        maxMinSample[j][1] = mGuideLinesArrayV6Sample[0][0];
                        for (int i = 0; i < SAMPLE_LENGTH; i++) {
                            if (mGuideLinesArrayV6Sample[0][i] > maxMinSample[j][0]) {
                                maxMinSample[j][0] = mGuideLinesArrayV6Sample[0][i];
                            }
                            if (mGuideLinesArrayV6Sample[0][i] < maxMinSample[j][1]) {
                                maxMinSample[j][1] = mGuideLinesArrayV6Sample[0][i];
                            }
                        }
                        break;
                }

                // 把最大值与最小值之差限制在160到640之间
                if (maxMinSample[j][0] - maxMinSample[j][1] > 640.0f) {
                    maxMinSample[j][0] = maxMinSample[j][1] + 640.0f;
                }

                // Example: a flat lead with max 10 and min 0 gets max 160, so it still takes five
                // squares.
                if (maxMinSample[j][0] - maxMinSample[j][1] < 160.0f) {
                    maxMinSample[j][0] = maxMinSample[j][1] + 160.0f;
                }


                // ceil rounds each band up to whole squares, the same rounding setCoordinateOrigin
                // uses, so these totals match the drawn layout. Example: range 320 gives 10
                // squares, range 330 gives 10.3, rounded to 11.
                if (j < 6) {
                    topNumberOfSquare += (int) Math.ceil((maxMinSample[j][0] - maxMinSample[j][1]) * mInitialScale);
                } else {
                    bottomNumberOfSquare += (int) Math.ceil((maxMinSample[j][0] - maxMinSample[j][1]) * mInitialScale);
                }

            }

            // Size is re-read here because the display rows and the layout are built from it.
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            numberOfSquare = (int) Math.floor(height / mSGridWidth);
          /*--------------找到合适的波形划分方案---------*/
            int numberOfSquare1 = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));
            // The first gear that fits wins, tried in the order 2.0, 1.0, 0.5. Example: top 60 and
            // bottom 60 squares need 240 at 2.0, too many for 179, and 120 at 1.0, which fits. If
            // none fits, mRealScale keeps its earlier indexes, which are {0, 0} on first use.
            for (int i = 0; i < AllIndexSet.length; i++) {
                if (mScale[AllIndexSet[i][0]] * topNumberOfSquare + mScale[AllIndexSet[i][1]] * bottomNumberOfSquare <= numberOfSquare1) {
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    break;
                }
            }
            // Leftover squares are spread over the 13 gaps: (179 − 120) × 10 / 13 ≈ 45.38 px each.
            // The layout then fills the view exactly: 13 × (10 + 45.38) + 120 × 10 = 1920.
            extraSpace = (numberOfSquare1 - (mScale[mRealScale[0]] * topNumberOfSquare + mScale[mRealScale[1]] * bottomNumberOfSquare)) * mSGridWidth / (LEAD_COUNT + 1);

            /*----------对底层数组重新申请空间，并且初始化数组--------*/


            arrayLength = (int) Math.floor(width / axisXStride);
            // Each display row gets dataBlankAuxiliary points past arrayLength. That leaves room
            // for the blank gap when the write position sits at L.
            mGuideLinesArray1 = new float[2][arrayLength + dataBlankAuxiliary];

            // Every Y starts as mEmptyYFlag so unwritten points are skipped when drawing. X is
            // fixed at i × axisXStride; later writes touch only row [0].
            for (int i = 0; i < mGuideLinesArray1[1].length; i++) {
                mGuideLinesArray1[0][i] = mEmptyYFlag;
                mGuideLinesArray1[1][i] = i * axisXStride;
            }
            mGuideLinesArray2 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArray2[1].length; i++) {
                mGuideLinesArray2[0][i] = mEmptyYFlag;
                mGuideLinesArray2[1][i] = i * axisXStride;
            }

            mGuideLinesArray3 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArray3[1].length; i++) {
                mGuideLinesArray3[0][i] = mEmptyYFlag;
                mGuideLinesArray3[1][i] = i * axisXStride;
            }
            mGuideLinesArrayAVR = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayAVR[1].length; i++) {
                mGuideLinesArrayAVR[0][i] = mEmptyYFlag;
                mGuideLinesArrayAVR[1][i] = i * axisXStride;
            }
            mGuideLinesArrayAVL = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayAVL[1].length; i++) {
                mGuideLinesArrayAVL[0][i] = mEmptyYFlag;
                mGuideLinesArrayAVL[1][i] = i * axisXStride;
            }
            mGuideLinesArrayAVF = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayAVF[1].length; i++) {
                mGuideLinesArrayAVF[0][i] = mEmptyYFlag;
                mGuideLinesArrayAVF[1][i] = i * axisXStride;
            }

            mGuideLinesArrayV1 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV1[1].length; i++) {
                mGuideLinesArrayV1[0][i] = mEmptyYFlag;
                mGuideLinesArrayV1[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV2 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV2[1].length; i++) {
                mGuideLinesArrayV2[0][i] = mEmptyYFlag;
                mGuideLinesArrayV2[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV3 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV3[1].length; i++) {
                mGuideLinesArrayV3[0][i] = mEmptyYFlag;
                mGuideLinesArrayV3[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV4 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV4[1].length; i++) {
                mGuideLinesArrayV4[0][i] = mEmptyYFlag;
                mGuideLinesArrayV4[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV5 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV5[1].length; i++) {
                mGuideLinesArrayV5[0][i] = mEmptyYFlag;
                mGuideLinesArrayV5[1][i] = i * axisXStride;
            }
            mGuideLinesArrayV6 = new float[2][arrayLength + dataBlankAuxiliary];

            for (int i = 0; i < mGuideLinesArrayV6[1].length; i++) {
                mGuideLinesArrayV6[0][i] = mEmptyYFlag;
                mGuideLinesArrayV6[1][i] = i * axisXStride;
            }


            int num12 = LEAD_COUNT;
            // One max/min pair for every whole 600 points of width, plus one more. Example: 2160
            // points give floor(2160 / 600) = 3, so four pairs cover indexes 0–2159, the last
            // segment holding 360 points.
            double num = Math.floor(getMeasuredWidth() / axisXStride);
            int x = (int) Math.floor(num / 600.0);

            // The pairs start at zero and are seeded at each multiple of 600 as copying reaches
            // it.
            mPreviousMaxMinDataArray = new float[num12][(x + 1) * 2];

            for (int j = 0; j < LEAD_COUNT; j++) {
                switch (j) {
                    case 0:
                        Log.v("111111", "mTotalLengthSecond-->" + mTotalLengthSecond + "--mGuideLinesArray1--" + mGuideLinesArray1[0].length + "--mGuideLinesArray1Sample" + mGuideLinesArray1Sample[0].length);
                        // Copies the sampled Y values into display positions 0..mTotalLengthSecond
                        // − 1, so the first screen shows the sampling period. X comes from the
                        // display row, not the Sample row. Position i belongs to segment i / 600:
                        // the first point of a segment seeds its pair and later points widen it.
                        // With 856 points copied, segment 0 gets 0–599 and segment 1 gets 600–855.
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArray1[0][i] = mGuideLinesArray1Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray1Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray1Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArray1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray1Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArray1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray1Sample[0][i];
                                }
                            }

                        }

                        break;

                    case 1:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArray2[0][i] = mGuideLinesArray2Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray2Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray2Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArray2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray2Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArray2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray2Sample[0][i];
                                }
                            }

                        }
                        break;

                    case 2:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArray3[0][i] = mGuideLinesArray3Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray3Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray3Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArray3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArray3Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArray3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArray3Sample[0][i];
                                }
                            }


                        }
                        break;
                    case 3:
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayAVR[0][i] = mGuideLinesArrayAVRSample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVRSample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVRSample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayAVRSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVRSample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayAVRSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVRSample[0][i];
                                }
                            }

                        }
                        break;
                    case 4:
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayAVL[0][i] = mGuideLinesArrayAVLSample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVLSample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVLSample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayAVLSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVLSample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayAVLSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVLSample[0][i];
                                }
                            }

                        }
                        break;
                    case 5:
                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayAVF[0][i] = mGuideLinesArrayAVFSample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVFSample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVFSample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayAVFSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayAVFSample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayAVFSample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayAVFSample[0][i];
                                }
                            }

                        }
                        break;

                    case 6:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV1[0][i] = mGuideLinesArrayV1Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV1Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV1Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV1Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV1Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV1Sample[0][i];
                                }
                            }

                        }

                        break;

                    case 7:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV2[0][i] = mGuideLinesArrayV2Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV2Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV2Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV2Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV2Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV2Sample[0][i];
                                }
                            }

                        }
                        break;
                    case 8:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV3[0][i] = mGuideLinesArrayV3Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV3Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV3Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV3Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV3Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV3Sample[0][i];
                                }
                            }

                        }
                        break;
                    case 9:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV4[0][i] = mGuideLinesArrayV4Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV4Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV4Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV4Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV4Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV4Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV4Sample[0][i];
                                }
                            }

                        }
                        break;

                    case 10:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV5[0][i] = mGuideLinesArrayV5Sample[0][i];

                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV5Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV5Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV5Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV5Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV5Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV5Sample[0][i];
                                }
                            }

                        }

                        break;

                    case 11:

                        for (int i = 0; i < mTotalLengthSecond; i++) {
                            mGuideLinesArrayV6[0][i] = mGuideLinesArrayV6Sample[0][i];
                            if (i % 600 == 0) {
                                mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV6Sample[0][i];
                                mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV6Sample[0][i];
                            } else {
                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2] < mGuideLinesArrayV6Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2] = mGuideLinesArrayV6Sample[0][i];
                                }

                                if (mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] > mGuideLinesArrayV6Sample[0][i]) {
                                    mPreviousMaxMinDataArray[j][(i / 600) * 2 + 1] = mGuideLinesArrayV6Sample[0][i];
                                }
                            }

                        }

                        break;


                }
            }

            // 把当前这一包数据也放进去

            for (int j = 0; j < LEAD_COUNT; j++) {
                switch (j) {
                    case 0:
                        for (int i = 0; i < source[0].length; i++) {
                            // The current packet lands right after the copied points and is not
                            // added to the segment pairs. The display row must be at least
                            // mTotalLengthSecond + packet length long, 864 with 8-point packets.
                            // That means arrayLength of at least 856, or a view at least 428 px
                            // wide at 0.5 px per point.
                            mGuideLinesArray1[0][mTotalLengthSecond + i] = source[j][i];
                        }

                        // compress receives the packet's first and last display index, so it never
                        // joins points across packets.
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);

                        break;

                    case 1:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArray2[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                        break;

                    case 2:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArray3[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);

                        break;
                    case 3:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayAVR[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);

                        break;
                    case 4:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayAVL[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);

                        break;
                    case 5:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayAVF[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);

                        break;

                    case 6:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV1[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);

                        break;

                    case 7:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV2[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                        break;

                    case 8:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV3[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);

                        break;

                    case 9:
                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV4[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);

                        break;
                    case 10:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV5[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);

                        break;
                    case 11:

                        for (int i = 0; i < source[0].length; i++) {
                            mGuideLinesArrayV6[0][mTotalLengthSecond + i] = source[j][i];
                        }
                        compress(mTotalLengthSecond, mTotalLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);

                        break;
                }
            }

            // Origins must exist before sampleFlag is set, because onDraw starts drawing labels
            // and waves at these baselines as soon as the flag is true.
            setCoordinateOrigin();

            sampleFlag = true;

            // No blank gap is written on this call. The first gap appears with the next packet.
            mEffectiveLengthSecond += PACKAGE_LENGTH;

        } else {
            // The write position has reached L, so the sweep restarts at 0 and this packet
            // overwrites the left edge. With 2160 points and 8-point packets, a session that first
            // writes at 864 gets here after 162 more packets, since 864 + 162 × 8 = 2160.
            if (mEffectiveLengthSecond == mGuideLinesArray1[0].length - dataBlankAuxiliary) {

                mEffectiveLengthSecond = (0);// 从0点重来
                for (int j = 0; j < LEAD_COUNT; j++) {
                    switch (j) {
                        case 0:
                            for (int i = 0; i < source[0].length; i++) {
                                // Because position 0 is written here and not in the normal branch,
                                // segment 0's pair is not reseeded on this sweep. Points 8–599
                                // only widen the pair left over from before.
                                mGuideLinesArray1[0][mEffectiveLengthSecond + i] = source[j][i];


                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);
                            break;

                        case 1:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                            break;

                        case 2:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);

                            break;
                        case 3:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVR[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);

                            break;
                        case 4:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVL[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);

                            break;
                        case 5:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVF[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);

                            break;

                        case 6:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV1[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                            break;

                        case 7:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                            break;

                        case 8:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);

                            break;

                        case 9:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV4[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                            break;

                        case 10:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV5[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);

                            break;
                        case 11:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV6[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);

                            break;
                    }
                }

                mEffectiveLengthSecond += PACKAGE_LENGTH;


                // Refits gear and baselines from the segment pairs gathered during the sweep that
                // just ended.
                reCalculateX_YLocation();
                Log.i("EcgWave", "----recalculate location 1");
            } else if (mEffectiveLengthSecond > mGuideLinesArray1[0].length - PACKAGE_LENGTH - dataBlankAuxiliary) {

                // The packet straddles the end. The first L − position points finish the row and
                // are compressed up to L − 1; the rest wrap to index (position + i) % L. Example:
                // L 2160, position 2156, 8 points: 4 go to 2156–2159 and 4 to 0–3.
                for (int j = 0; j < LEAD_COUNT; j++) {

                    switch (j) {
                        case 0:

                            for (int i = 0; i < mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                Log.e("length---", "source[0].length---" + source[0].length + "--" + (mEffectiveLengthSecond + i) + " ---mGuideLinesArray1[0]--" + mGuideLinesArray1[0].length + "mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLengthSecond" + (mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond));
                                mGuideLinesArray1[0][mEffectiveLengthSecond + i] = source[j][i];
                            }

                            // Compressing only up to L − 1 keeps compress within the points just
                            // written at the end of the row.
                            compress(mEffectiveLengthSecond, mGuideLinesArray1[0].length - dataBlankAuxiliary - 1, mGuideLinesArray1);

                            // Wrapped points are neither compressed nor counted in the segment
                            // pairs.
                            for (int i = mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArray1[0][(mEffectiveLengthSecond + i) % (mGuideLinesArray1[0].length - dataBlankAuxiliary)] = source[0][i];
                            }

                            break;

                        case 1:

                            for (int i = 0; i < mGuideLinesArray2[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArray2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArray2[0].length - dataBlankAuxiliary - 1, mGuideLinesArray2);
                            // The start index here comes from mGuideLinesArray1's length. All
                            // display rows are allocated with the same length, so it equals this
                            // row's own.
                            for (int i = mGuideLinesArray1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArray2[0][(mEffectiveLengthSecond + i) % (mGuideLinesArray2[0].length - dataBlankAuxiliary)] = source[j][i];
                            }

                            break;

                        case 2:

                            for (int i = 0; i < mGuideLinesArray3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArray3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArray3[0].length - dataBlankAuxiliary - 1, mGuideLinesArray3);

                            for (int i = mGuideLinesArray3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArray3[0][(mEffectiveLengthSecond + i) % (mGuideLinesArray3[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;
                        case 3:
                            for (int i = 0; i < mGuideLinesArrayAVR[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayAVR[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayAVR[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayAVR);

                            for (int i = mGuideLinesArrayAVR[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayAVR[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayAVR[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;
                        case 4:
                            for (int i = 0; i < mGuideLinesArrayAVL[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayAVL[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayAVL[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayAVL);

                            for (int i = mGuideLinesArrayAVL[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayAVL[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayAVL[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;
                        case 5:
                            for (int i = 0; i < mGuideLinesArrayAVF[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayAVF[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayAVF[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayAVF);

                            for (int i = mGuideLinesArrayAVF[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayAVF[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayAVF[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;

                        case 6:

                            for (int i = 0; i < mGuideLinesArrayV1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV1[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV1[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV1);
                            for (int i = mGuideLinesArrayV1[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV1[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayV1[0].length - dataBlankAuxiliary)] = source[j][i];
                            }


                            break;
                        case 7:

                            for (int i = 0; i < mGuideLinesArrayV2[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV2[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV2[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV2);
                            for (int i = mGuideLinesArrayV2[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV2[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayV2[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;

                        case 8:

                            for (int i = 0; i < mGuideLinesArrayV3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV3[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV3[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV3);
                            for (int i = mGuideLinesArrayV3[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV3[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayV3[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;

                        case 9:
                            for (int i = 0; i < mGuideLinesArrayV4[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV4[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV4[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV4);
                            for (int i = mGuideLinesArrayV4[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV4[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayV4[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;

                        case 10:

                            for (int i = 0; i < mGuideLinesArrayV5[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV5[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV5[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV5);
                            for (int i = mGuideLinesArrayV5[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV5[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayV5[0].length - dataBlankAuxiliary)] = source[j][i];
                            }

                            break;
                        case 11:

                            for (int i = 0; i < mGuideLinesArrayV6[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i++) {
                                mGuideLinesArrayV6[0][mEffectiveLengthSecond + i] = source[j][i];
                            }
                            compress(mEffectiveLengthSecond, mGuideLinesArrayV6[0].length - dataBlankAuxiliary - 1, mGuideLinesArrayV6);
                            for (int i = mGuideLinesArrayV6[0].length - dataBlankAuxiliary - mEffectiveLengthSecond; i < PACKAGE_LENGTH; i++) {
                                mGuideLinesArrayV6[0][(mEffectiveLengthSecond + i) % (mGuideLinesArrayV6[0].length - dataBlankAuxiliary)] = source[j][i];
                            }
                            break;
                    }
                }
                // The modulo gives the wrapped write position: 4 in the example above.
                mEffectiveLengthSecond = (mEffectiveLengthSecond + PACKAGE_LENGTH) % (mGuideLinesArray1[0].length - dataBlankAuxiliary);
                // A refit runs here as well, because this packet completed a sweep.
                reCalculateX_YLocation();
                Log.i("EcgWave", "----recalculate location 2");
            } else {
                // 写入数据，同时更新每600个点的最大值和最小值

                for (int j = 0; j < LEAD_COUNT; j++) {
                    // Normal write, where the packet fits before L. Each position updates the pair
                    // of segment position / 600, and the blank gap follows after the switch.
                    switch (j) {
                        case 0:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray1[0][mEffectiveLengthSecond + i] = source[j][i];
                                // A multiple of 600 starts a segment, so its pair is reset and
                                // from then on follows this sweep's points only.
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray1);

                            break;

                        case 1:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray2[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray2);
                            break;

                        case 2:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArray3[0][mEffectiveLengthSecond + i] = source[j][i];
                                // Lead III's pair is fed source[1] − source[0], built from the
                                // first two columns, while the row stores source[2].
                                float temp = source[1][i] - source[0][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArray3);
                            break;
                        case 3:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVR[0][mEffectiveLengthSecond + i] = source[j][i];
                                // aVR's pair is fed −(source[0] + source[1]) / 2, while the row
                                // stores source[3].
                                float temp = (float) ((source[1][i] + source[0][i]) * (-0.5));
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVR);
                            break;
                        case 4:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVL[0][mEffectiveLengthSecond + i] = source[j][i];
                                // aVL's pair is fed source[0] − source[1] / 2, while the row
                                // stores source[4].
                                float temp = (float) (source[0][i] - source[1][i] * 0.5);
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVL);
                            break;

                        case 5:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayAVF[0][mEffectiveLengthSecond + i] = source[j][i];
                                // aVF's pair is fed source[1] − source[0] / 2, while the row
                                // stores source[5].
                                float temp = (float) (source[1][i] - source[0][i] * 0.5);
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = temp;
                                    }

                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > temp) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = temp;
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayAVF);
                            break;

                        case 6:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV1[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV1);
                            break;

                        case 7:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV2[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }

                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV2);
                            break;

                        case 8:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV3[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV3);
                            break;

                        case 9:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV4[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV4);
                            break;
                        case 10:
                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV5[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV5);
                            break;
                        case 11:

                            for (int i = 0; i < source[0].length; i++) {
                                mGuideLinesArrayV6[0][mEffectiveLengthSecond + i] = source[j][i];
                                if ((mEffectiveLengthSecond + i) % 600 == 0) {
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                } else {
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] < source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2] = source[j][i];
                                    }
                                    if (mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] > source[j][i]) {
                                        mPreviousMaxMinDataArray[j][((mEffectiveLengthSecond + i) / 600) * 2 + 1] = source[j][i];
                                    }
                                }
                            }
                            compress(mEffectiveLengthSecond, mEffectiveLengthSecond + PACKAGE_LENGTH - 1, mGuideLinesArrayV6);
                            break;
                    }
                }

                // After this the position can equal L exactly, which sends the next packet to the
                // restart branch.
                mEffectiveLengthSecond += PACKAGE_LENGTH;
            }

            // 在当前刷新点后面填充空线
            for (int j = 0; j < LEAD_COUNT; j++) {
                // The dataBlankAuxiliary points after the write position get dataBlankValue, so
                // the drawn wave breaks right after the newest point. The row's extra
                // dataBlankAuxiliary slots keep this in bounds when the position is L. Points past
                // L − 1 are never drawn.
                switch (j) {
                    case 0:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {

                            mGuideLinesArray1[0][i] = dataBlankValue;
                        }
                        break;

                    case 1:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArray2[0][i] = dataBlankValue;
                        }
                        break;

                    case 2:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArray3[0][i] = dataBlankValue;
                        }

                        break;
                    case 3:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayAVR[0][i] = dataBlankValue;
                        }
                        break;
                    case 4:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayAVL[0][i] = dataBlankValue;
                        }
                        break;
                    case 5:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayAVF[0][i] = dataBlankValue;
                        }
                        break;

                    case 6:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV1[0][i] = dataBlankValue;
                        }
                        break;
                    case 7:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV2[0][i] = dataBlankValue;
                        }
                        break;
                    case 8:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV3[0][i] = dataBlankValue;
                        }
                        break;
                    case 9:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV4[0][i] = dataBlankValue;
                        }
                        break;
                    case 10:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV5[0][i] = dataBlankValue;
                        }
                        break;
                    case 11:
                        for (int i = mEffectiveLengthSecond; i < mEffectiveLengthSecond + dataBlankAuxiliary; i++) {
                            mGuideLinesArrayV6[0][i] = dataBlankValue;
                        }
                        break;
                }
            }
        }

        // The total only selects the phase. After sampling it just has to stay above
        // SAMPLE_LENGTH.
        mTotalLengthSecond += PACKAGE_LENGTH;
        // postInvalidate may be called from any thread and schedules onDraw on the UI thread.
        postInvalidate();
    }

    /**
     * Refits gear, extraSpace and baselines each time the sweep wraps, using
     * mPreviousMaxMinDataArray. It reads the first length = pairs − 1 segments and leaves out the
     * last one, which is partial or empty. It then averages per lead with outliers dropped,
     * clamps, counts squares and picks a gear as the auto-scale step does, ending in
     * setCoordinateOrigin.
     */
    private void reCalculateX_YLocation() {

        // Example: four pairs give length 3, so segments 0–2 (points 0–1799) are used and segment
        // 3 (1800–2159) is left out.
        int length = mPreviousMaxMinDataArray[0].length / 2 - 1;

        Log.i("ecgdbg", "---------previous length" + length + ", length:" + mPreviousMaxMinDataArray[0].length);

        // The square totals start again from zero because the loops below only add to them.
        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;

        // Up to six segments: average the maxima without the largest one and the minima without
        // the smallest one.
        if (length <= 6) {
            for (int lead = 0; lead < LEAD_COUNT; lead++) {

                // maxValue and minValue start from segment 0, which the loop also visits, so they
                // end as the extremes of segments 0..length − 1.
                float maxValue = mPreviousMaxMinDataArray[lead][0], minValue = mPreviousMaxMinDataArray[lead][1];
                float sumMax = 0, sumMin = 0;

                for (int count = 0; count < length; count++) {
                    sumMax += mPreviousMaxMinDataArray[lead][count * 2];

                    if (mPreviousMaxMinDataArray[lead][count * 2] > maxValue) {
                        maxValue = mPreviousMaxMinDataArray[lead][count * 2];
                    }

                    sumMin += mPreviousMaxMinDataArray[lead][count * 2 + 1];

                    if (mPreviousMaxMinDataArray[lead][count * 2 + 1] < minValue) {
                        minValue = mPreviousMaxMinDataArray[lead][count * 2 + 1];
                    }

                }
                // Average without the single largest max / smallest min
                maxMinSample[lead][0] = length == 1 ? maxValue : (sumMax - maxValue) / (length - 1);
                // Example: maxima 300, 420 and 360 give (1080 − 420) / 2 = 330. With length 0 the
                // loop is skipped, and (0 − maxValue) / (0 − 1) returns segment 0's own value.
                maxMinSample[lead][1] = length == 1 ? minValue : (sumMin - minValue) / (length - 1);

                // Same 160..640 clamp as the auto-scale step, moving only the maximum.
                if (maxMinSample[lead][0] - maxMinSample[lead][1] > 640) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 640;
                }

                if (maxMinSample[lead][0] - maxMinSample[lead][1] < 160) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 160;
                }

                if (lead < 6) {
                    topNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                } else {
                    bottomNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                }
            }

            numberOfSquare = (int) Math.floor(height / mSGridWidth);

            // One small square is reserved per gap, as in the auto-scale step. height is the value
            // last set by onSizeChanged or the auto-scale step.
            int validSquare = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));

            // The first fitting gear in AllIndexSet order wins. If none fits, mRealScale keeps the
            // gear of the previous fit.
            for (int count = 0; count < AllIndexSet.length; count++) {
                if ((float) topNumberOfSquare * mScale[AllIndexSet[count][0]] + (float) bottomNumberOfSquare * mScale[AllIndexSet[count][1]] <= validSquare) {
                    mRealScale[0] = AllIndexSet[count][0];
                    mRealScale[1] = AllIndexSet[count][1];
                    break;
                }
            }

            // A limb index of 3, the 0.1 gear, is turned back into 0, the 0.5 gear.
            if (mRealScale[0] == 3) {
                mRealScale[0] = 0;
            }

            if (mRealScale[0] == 3) {
                mRealScale[0] = 0;
            }


            // Here extraSpace comes out negative when no gear fits, unlike in the branch below.
            extraSpace = (validSquare - ((float) topNumberOfSquare * mScale[mRealScale[0]] + (float) bottomNumberOfSquare * mScale[mRealScale[1]])) * mSGridWidth / (LEAD_COUNT + 1);
            setCoordinateOrigin();
            Log.d("ecgdbg", "--------recalculate x, y location 1");
        } else {
            // More than six segments: sort each lead's maxima and, separately, its minima in
            // ascending order, then average the lowest length − 2 of each.
            for (int lead = 0; lead < LEAD_COUNT; lead++) {

                // Bubble sort the max and min values of this lead separately
                for (int i = 1; i < length; i++) {
                    // Bubble sort in place over segments 0..length − 1, maxima in even slots and
                    // minima in odd slots, sorted independently of each other. Afterwards a slot
                    // no longer matches its screen segment until the sweep reseeds it at that
                    // segment's start.
                    for (int m = 0; m < length - i; m++) {
                        if (mPreviousMaxMinDataArray[lead][m * 2] > mPreviousMaxMinDataArray[lead][(m + 1) * 2]) {
                            float temp = mPreviousMaxMinDataArray[lead][(m + 1) * 2];
                            mPreviousMaxMinDataArray[lead][(m + 1) * 2] = mPreviousMaxMinDataArray[lead][m * 2];
                            mPreviousMaxMinDataArray[lead][m * 2] = temp;
                        }
                        if (mPreviousMaxMinDataArray[lead][m * 2 + 1] > mPreviousMaxMinDataArray[lead][(m + 1) * 2 + 1]) {
                            float temp = mPreviousMaxMinDataArray[lead][(m + 1) * 2 + 1];
                            mPreviousMaxMinDataArray[lead][(m + 1) * 2 + 1] = mPreviousMaxMinDataArray[lead][m * 2 + 1];
                            mPreviousMaxMinDataArray[lead][m * 2 + 1] = temp;
                        }
                    }
                }

                float sumMax = 0, sumMin = 0;
                // Summing the first length − 2 sorted entries drops the two largest maxima and the
                // two largest minima. Example: with 8 segments, the 6 smallest maxima are
                // averaged.
                for (int count = 0; count < length - 2; count++) {
                    sumMax += mPreviousMaxMinDataArray[lead][count * 2];
                    sumMin += mPreviousMaxMinDataArray[lead][count * 2 + 1];
                }

                // length − 2 is at least 5 in this branch, since it needs length above 6.
                maxMinSample[lead][0] = sumMax / (length - 2);
                maxMinSample[lead][1] = sumMin / (length - 2);

                if (maxMinSample[lead][0] - maxMinSample[lead][1] > 640) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 640;
                }

                if (maxMinSample[lead][0] - maxMinSample[lead][1] < 160) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 160;
                }

                if (lead < 6) {
                    topNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                } else {
                    bottomNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                }

            }

            numberOfSquare = (int) Math.floor(height / mSGridWidth);

            int validSquare = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));

            // Starting value used when no gear fits. extraSpace then becomes 300 × 10 / 13 ≈ 230.8
            // px at 10 px per square, and mRealScale keeps its previous indexes.
            float ExtraSquare = 300;

            for (int count = 0; count < AllIndexSet.length; count++) {
                if ((float) topNumberOfSquare * mScale[AllIndexSet[count][0]] + (float) bottomNumberOfSquare * mScale[AllIndexSet[count][1]] <= validSquare) {
                    // On a fit, ExtraSquare is the leftover of that gear, in small squares.
                    ExtraSquare = validSquare - ((float) topNumberOfSquare * mScale[AllIndexSet[count][0]] + (float) bottomNumberOfSquare * mScale[AllIndexSet[count][1]]);
                    mRealScale[0] = AllIndexSet[count][0];
                    mRealScale[1] = AllIndexSet[count][1];
                    break;
                }
            }

            extraSpace = ExtraSquare * mSGridWidth / (LEAD_COUNT + 1);
            setCoordinateOrigin();
            Log.i("ecgdbg", "--------recalculate x, y location 2");
        }

    }

    /**
     * Starts a new session. Counters and square totals go to zero, sampleFlag is cleared so onDraw
     * stops drawing waves, and the display rows are dropped so the next auto-scale step rebuilds
     * them for the current width. mRealScale, extraSpace, maxMinSample and the Sample rows are
     * left as they are. Sampling overwrites the Sample rows from index 0, and the old gear stays
     * as the fallback when no gear fits.
     */
    public void resetAllDataDouglas() {
        mTotalLengthSecond = 0;
        mEffectiveLengthSecond = 0;
        sampleFlag = false;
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

    /* 绘制新秒波形 */
    private void drawLineNewSecond(Canvas canvas) {
        /* 设置画笔颜色 */
        mPaint.setColor(mLineColor);
        /* 开启抗锯齿 */
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        int i;
        // num is the index of the last kept point of the current lead, or −1 when the next point
        // must start a new stroke.
        int num = -1;
        /* 第一行的心电 */
        if (mGuideLinesArray1 != null){
            // Walks positions 0..L − 1 and never the tail. Each line goes from the previous kept
            // point to the current one, so mEmptyYFlag points, whether unwritten or removed by
            // compress, are bridged over.
            for (i = 0 ; i < mGuideLinesArray1[0].length-dataBlankAuxiliary ; i++){
                // num is reset at the start of every lead because one variable serves all twelve.
                // Otherwise the first line would start from the previous lead's last index.
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                // Exact float comparison works here. All other stored values are whole numbers
                // converted from the int source, and neither marker is a whole number.
                if (mGuideLinesArray1[0][i] == dataBlankValue){
                    /* 空白数据，断开波形 */
                    num = -1;
                }else if (mGuideLinesArray1[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        // Y = baseline − value × mInitialScale × gear × mSGridWidth, so positive
                        // values rise. Example: value 200 at 0.03125, gear 1.0 and 10 px is drawn
                        // 62.5 px above zeroAxis1y.
                        canvas.drawLine(mGuideLinesArray1[1][num],zeroAxis1y - mGuideLinesArray1[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArray1[1][i],zeroAxis1y - mGuideLinesArray1[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* 第二行的心电 */
        if (mGuideLinesArray2 != null){
            for (i = 0 ; i < mGuideLinesArray2[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArray2[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArray2[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        // Each lead keeps its own chain of kept points, because num was reset at
                        // index 0 just above.
                        canvas.drawLine(mGuideLinesArray2[1][num],zeroAxis2y - mGuideLinesArray2[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArray2[1][i],zeroAxis2y - mGuideLinesArray2[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* 第三行的心电 */
        if (mGuideLinesArray3 != null){
            for (i = 0 ; i < mGuideLinesArray3[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArray3[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArray3[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArray3[1][num],zeroAxis3y - mGuideLinesArray3[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArray3[1][i],zeroAxis3y - mGuideLinesArray3[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* AVR */
        if (mGuideLinesArrayAVR != null){
            for (i = 0 ; i < mGuideLinesArrayAVR[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayAVR[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayAVR[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        // The limb leads (I, II, III, aVR, aVL, aVF) all use mRealScale[0],
                        // matching the gear applied to their band heights in setCoordinateOrigin.
                        canvas.drawLine(mGuideLinesArrayAVR[1][num],zeroAxisAVRy - mGuideLinesArrayAVR[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArrayAVR[1][i],zeroAxisAVRy - mGuideLinesArrayAVR[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* AVL */
        if (mGuideLinesArrayAVL != null){
            for (i = 0 ; i < mGuideLinesArrayAVL[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayAVL[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayAVL[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayAVL[1][num],zeroAxisAVLy - mGuideLinesArrayAVL[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArrayAVL[1][i],zeroAxisAVLy - mGuideLinesArrayAVL[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* AVF */
        if (mGuideLinesArrayAVF != null){
            for (i = 0 ; i < mGuideLinesArrayAVF[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayAVF[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayAVF[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayAVF[1][num],zeroAxisAVFy - mGuideLinesArrayAVF[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArrayAVF[1][i],zeroAxisAVFy - mGuideLinesArrayAVF[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V1 */
        if (mGuideLinesArrayV1 != null){
            for (i = 0 ; i < mGuideLinesArrayV1[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV1[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV1[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        // From V1 on, amplitudes use the chest gear mRealScale[1], the same gear
                        // used for the chest band heights and shown on the calibration pulse.
                        canvas.drawLine(mGuideLinesArrayV1[1][num],zeroAxisV1y - mGuideLinesArrayV1[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV1[1][i],zeroAxisV1y - mGuideLinesArrayV1[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V2 */
        if (mGuideLinesArrayV2 != null){
            for (i = 0 ; i < mGuideLinesArrayV2[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV2[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV2[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV2[1][num],zeroAxisV2y - mGuideLinesArrayV2[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV2[1][i],zeroAxisV2y - mGuideLinesArrayV2[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V3 */
        if (mGuideLinesArrayV3 != null){
            for (i = 0 ; i < mGuideLinesArrayV3[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV3[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV3[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV3[1][num],zeroAxisV3y - mGuideLinesArrayV3[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV3[1][i],zeroAxisV3y - mGuideLinesArrayV3[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V4 */
        if (mGuideLinesArrayV4 != null){
            for (i = 0 ; i < mGuideLinesArrayV4[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV4[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV4[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV4[1][num],zeroAxisV4y - mGuideLinesArrayV4[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV4[1][i],zeroAxisV4y - mGuideLinesArrayV4[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V5 */
        if (mGuideLinesArrayV5 != null){
            for (i = 0 ; i < mGuideLinesArrayV5[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV5[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV5[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV5[1][num],zeroAxisV5y - mGuideLinesArrayV5[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV5[1][i],zeroAxisV5y - mGuideLinesArrayV5[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V6 */
        if (mGuideLinesArrayV6 != null){
            for (i = 0 ; i < mGuideLinesArrayV6[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV6[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV6[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        // V6 is the last band. Its lines can reach down to YBottomCelibration when
                        // the drawn values stay within the clamped range.
                        canvas.drawLine(mGuideLinesArrayV6[1][num],zeroAxisV6y - mGuideLinesArrayV6[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV6[1][i],zeroAxisV6y - mGuideLinesArrayV6[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
    }
}
