package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 12-lead cardiograph view: background, grid and calibration drawing.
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
    protected int mBlockColor = Color.parseColor("#D3D3D3");

    protected float mSGridWidth = 10f;


    /**
     * 长度比例
     */
    float[] mScale = {0.5f, 1f, 2f, 0.1f};


    int[][] AllIndexSet = {
            {2, 2},
            {1, 1},
            {0, 0},
    };
    /**
     * 灵敏度索引
     */
    int[] mRealScale = new int[2];

    float extraSpace = 0;
    int vBNum;
    int hBNum;
    int vSNum;

    /**
     * 格子之间间隔
     */
    protected float mGridWidth = mSGridWidth * 5;
    private final int SPLIT_PIECE_LENGTH = 600;
    private float[][] mPreviousMaxMinDataArray;

    private float[][] mGuideLinesArray1;
    private float[][] mGuideLinesArray2;
    private float[][] mGuideLinesArray3;

    float[][] maxMinSample = new float[12][2];

    private float[][] mGuideLinesArrayAVR;
    private float[][] mGuideLinesArrayAVL;
    private float[][] mGuideLinesArrayAVF;
    private float[][] mGuideLinesArrayV1;
    private float[][] mGuideLinesArrayV2;
    private float[][] mGuideLinesArrayV3;
    private float[][] mGuideLinesArrayV4;
    private float[][] mGuideLinesArrayV5;
    private float[][] mGuideLinesArrayV6;

    private int mTotalLengthSecond;
    private int mEffectiveLengthSecond;
    private int arrayLength;

    private int LEAD_COUNT = 12;


    private boolean sampleFlag;
    private int PACKAGE_LENGTH = 8;

    private int mMuscleFilterSignal = 2;

    private int dataBlankAuxiliary = 8;
    private float dataBlankValue = 0.143528f;
    private int SAMPLE_LENGTH = 850;
    private float mDigestFre = 500f;
    private float mInitialScale = 0.03125f;
    private float mEmptyYFlag = 0.3247812f;

    /**
     * Two rows per lead, each SAMPLE_LENGTH plus 100 slack entries (950).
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

    int[] location;
    int locationHeight;
    int locationLeft;

    float height;
    float width;

    float[][] sampleData;

    private int xAxisColor = Color.RED;

    private int mColorCalibration = Color.parseColor("#D3D3D3");


    public Cardiograph12View(Context context) {
        this(context, null);
    }

    public Cardiograph12View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    float axisXStride;

    public Cardiograph12View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mPaint = new Paint();

        // Reused on every draw; getLocationOnScreen fills index 0 with x and index 1 with y.
        location = new int[2];
        sampleFlag = false;

        // One row per lead, each with room for 1530 values.
        sampleData = new float[LEAD_COUNT][1530];


        // Pixels advanced per sample: 10 px * 25 / 500 = 0.5 px. This is 25 small squares per
        // second at the 500 Hz sample rate.
        axisXStride = mSGridWidth * 25 / mDigestFre;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background fill must come first, because drawColor covers everything already on the
        // canvas. The grid is drawn next, and the labels, trace and calibration pulse follow only
        // when sampleFlag is set.
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);
        if (sampleFlag) {
            drawText(canvas);
            drawLineNewSecond(canvas);
            drawCalibration(canvas);
        }

        super.onDraw(canvas);
    }


    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);

        // The pulse baseline sits six small squares (60 px) above the bottom edge. mRealScale[1]
        // indexes mScale, so it must stay within 0..3. With its default of 0, the ratio is 0.5 and
        // the pulse is 50 px tall.
        drawCalibration(0, getMeasuredHeight() - mSGridWidth * 6, mScale[mRealScale[1]], canvas);
    }

    /**
     * Draws a square calibration pulse from x+10 to x+70: a 20 px lead-in, a 20 px wide top raised
     * ratio*100 px, and a 20 px tail. Y grows downward, which is why the height is subtracted.
     */
    private void drawCalibration(float startPointX, float startPointY, float ratio, Canvas canvas) {
        Path path = new Path();
        path.moveTo(startPointX + 10, startPointY);
        path.lineTo(startPointX + 30, startPointY);
        path.lineTo(startPointX + 30, startPointY - ratio * 100);
        path.lineTo(startPointX + 50, startPointY - ratio * 100);
        path.lineTo(startPointX + 50, startPointY);
        path.lineTo(startPointX + 70, startPointY);
        canvas.drawPath(path, mPaint);
    }

    float zeroAxis1x;
    float zeroAxis1xReal;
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
    int topNumberOfSquare = 0;
    int bottomNumberOfSquare = 0;
    int count;
    int countAdd;
    int numberOfSquare;


    float YTopCelibration;
    float YBottomCelibration;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // These are the line lengths used by the grid and stay 0 until the first layout. The line
        // counts come from the measured size instead.
        height = h;
        width = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Fine lines are drawn first so the coarse lines painted afterwards cover them where they
     * overlap. Each loop uses <= to include the closing line at count*spacing, with the count
     * truncated toward zero.
     */
    private void drawSquareDetail(Canvas canvas) {
        vSNum = (int) (getMeasuredWidth() / mSGridWidth);
        mPaint.setColor(mSGridColor);
        // This stroke width also applies to the coarse grid, since it is not reset afterwards.
        mPaint.setStrokeWidth(2f);

        for (int i = 0; i <= vSNum; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, height, mPaint);
        }

        int hSNum = (int) (getMeasuredHeight() / mSGridWidth);

        for (int i = 0; i <= hSNum; i++) {
            canvas.drawLine(0, i * mSGridWidth, width, i * mSGridWidth, mPaint);
        }

        // Recomputed on every draw so the coarse spacing always stays at five small squares (50 px
        // by default).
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


    private void initDataAndBackground(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        getLocationOnScreen(location);
        locationLeft = location[0];
        locationHeight = location[1];
    }


}
