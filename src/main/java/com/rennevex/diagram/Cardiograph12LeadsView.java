package com.rennevex.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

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

    float width;
    float height;

    // 导联直接的间距
    float YTopCelibration;
    float YBottomCelibration;

    // 第一个导联往右进行偏移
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
    private float mPreviousMaxMinDataArray[][];

    private int arrayLength;

    protected Context mContext;
    // 是否已有数据可绘制
    private boolean sampleFlag;
    // 画笔
    protected Paint mPaint;

    protected int mLineColor = Color.parseColor("#76f112");
    // 坐标格子的颜色
    protected int mGridColor = Color.parseColor("#1b4200");
    protected int mSGridColor = Color.parseColor("#092100");
    // 背景颜色
    protected int mBackgroundColor = Color.BLACK;
    // 块颜色
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    // 小格的像素点
    protected float mSGridWidth = (float) (10.0);
    // 导联数据灵敏度
    float[] mScale = {0.5f, 1.0f, 2.0f, 0.1f};
    int[][] AllIndexSet = {{2, 2}, {1, 1}, {0, 0}};
    int[] mRealScale = new int[2];
    float extraSpace = 0.0f;
    // 大格子的像素点
    protected float mGridWidth = mSGridWidth * 5;

    private int LEAD_COUNT = 12;
    private int PACKAGE_LENGTH = 8;
    private int xAxisColor = Color.RED;
    // 定标脉冲的颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    private int SAMPLE_LENGTH = 850;
    private int mMuscleFilterSignal = 2;
    int topNumberOfSquare = 0;
    int bottomNumberOfSquare = 0;

    private int mTotalLengthSecond;
    private int mEffectiveLengthSecond;

    // 第一个横向坐标格的格数，第二个是纵向坐标格的格数
    int vBNum, hBNum;
    int vSNum;

    int numberOfSquare;
    int count;
    int countAdd;

    float[][] maxMinSample;
    private int dataBlankAuxiliary;
    private float dataBlankValue;
    private float mDigestFre;
    private float mInitialScale;
    private float mEmptyYFlag;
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
    private final int SPLIT_PIECE_LENGTH;
    int[] location;
    float[][] sampleData;

    public Cardiograph12LeadsView(Context mContext, AttributeSet set, int i) {
        super(mContext, set, i);
        maxMinSample = new float[12][2];
        axisXStride = 0.5f;
        dataBlankAuxiliary = 8;
        dataBlankValue = 0.143528f;
        mDigestFre = 500.0f;
        mInitialScale = 0.03125f;
        mEmptyYFlag = 0.3247812f;
        // Field initializers run before this body, so SAMPLE_LENGTH is already 850 and each row
        // holds 950 values.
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
        // LEAD_COUNT is already 12 here, giving one 1530-value row per lead.
        sampleData = new float[LEAD_COUNT][1530];
    }

    public Cardiograph12LeadsView(Context mContext) {
        // Chains through the two-argument constructor, which also clears sampleFlag and sets
        // axisXStride.
        this(mContext, null);
        this.mContext = mContext;
    }

    public Cardiograph12LeadsView(Context mContext, AttributeSet set) {
        this(mContext, set, 0);
        this.mContext = mContext;
        sampleFlag = false;
        // With 10 px small squares, 25 squares per second and mDigestFre of 500, each sample
        // advances 10 * 25 / 500 = 0.5 px. Only this constructor computes it; the three-argument
        // constructor called directly keeps the literal 0.5.
        axisXStride = mSGridWidth * 25.0f / mDigestFre;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background fill must come first; the grid, traces and calibration pulse are painted
        // over it. Until sampleFlag is set, only the empty grid shows.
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
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        // mRealScale starts as zeros, so the pulse uses mScale[0] (0.5) until it is set, and its
        // entries must stay within 0..3. The baseline sits six small squares (60 px) above the
        // bottom edge.
        drawCalibration(0.0f, getMeasuredHeight() - mSGridWidth * 6.0f, mScale[mRealScale[1]], canvas);
    }

    private void drawCalibration(float x, float y, float scale, Canvas canvas) {
        Path path = new Path();
        path.moveTo(x + 10.0f, y);
        float riseX = 30.0f + x;
        path.lineTo(riseX, y);
        // Pulse height is ten small squares times the gain, e.g. 10 * 10 * 0.5 = 50 px. Y grows
        // downward, so subtracting raises the top. The pulse runs flat for 20 px, rises, stays 20
        // px wide, falls, and trails for 20 px.
        path.lineTo(riseX, y - mSGridWidth * 10.0f * scale);
        float fallX = 50.0f + x;
        path.lineTo(fallX, y - mSGridWidth * 10.0f * scale);
        path.lineTo(fallX, y);
        path.lineTo(x + 70.0f, y);
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // 绘制小格和大格的网格线
    private void drawSquareDetail(Canvas canvas) {
        // The counts come from the measured size, but line lengths come from width and height,
        // which stay 0 until onSizeChanged runs. The <= loops also draw the line on the far edge.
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
        // Recomputed on every draw so a big square stays five small ones wide (50 px) even if
        // mSGridWidth changes.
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
        canvas.drawColor(mBackgroundColor);
        // Refreshed on each draw, so locationLeft and locationHeight follow the view if it moves
        // on screen.
        getLocationOnScreen(this.location);
        locationLeft = location[0];
        locationHeight = location[1];
    }
}
