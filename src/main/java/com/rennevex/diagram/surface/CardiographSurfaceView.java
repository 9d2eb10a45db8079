/*
 * An abstract SurfaceView that repaints on a single-thread timer. The timer starts when the view
 * is attached, runs at the rate from onFramesPerSecond, and shuts down when the view is detached.
 * Each tick locks the holder's canvas and, under a private lock, calls onDrawFrame, which by
 * default paints the background and a two-level grid. Incoming lead data goes to subclass hooks
 * according to the running sample count: sampling until the count passes SAMPLE_LENGTH, preDraw
 * exactly once, then drawing. compress is a recursive line-simplification helper for subclasses.
 */
package com.rennevex.diagram.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rennevex.diagram.CardiographConfig;
import com.rennevex.diagram.Diagrammer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Des: 心电图绘制者
 */

public abstract class CardiographSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        Runnable, Diagrammer{

    /**
     * 默认帧率
     */
    private static final int DEFAULT_FPS = 60;


    protected static final String TAG = "CardiographView";
    /**
     * Maximum perpendicular distance, in the same units as the data passed to compress, before a
     * segment is split.
     */
    private static final double THRESHOLD = 1.0;                                  // -> 压缩阈值
    protected static final int SPLIT_PIECE_LENGTH = 600;
    protected static final int SAMPLE_LENGTH = 850;                              // -> 采样个数
    protected static final float axisXStride = 0.5f;
    protected static final float dataBlankValue = 0.143528f;
    protected static final int dataBlankAuxiliary = 8;
    /**
     * Sentinel that compress writes into row 0 of dropped points, so they can be told apart from
     * kept ones.
     */
    protected static final float mEmptyYFlag = 0.3247812f;                           // -> distinguish compress

    //Scale: 50% 100% 200% 10%
    protected static final float[] mScale = new float[]{0.5f, 1.0f, 2.0f, 0.1f};
    protected static final int[][] AllIndexSet = new int[][]{
            {2, 2}, {1, 1}, {0, 0}};


    protected Path mLinesPath, mCalibrationPath;
    protected Paint mPaint;
    /**
     * Held by the timer thread for the whole of onDrawFrame.
     */
    private final Object locked = new Object[0];
    protected int mViewWidth, mViewHeight;

    protected float[][] maxMinSample;
    protected int mLineColor = Color.parseColor("#76f112"); //lineColor pureGreen
    protected int mBigGridColor = Color.parseColor("#1b4200");              //bigGridColor
    protected int mSmallGridColor = Color.parseColor("#092100");            //smallGridColor
    protected int mBackgroundColor = Color.BLACK;   //backGroundColor
    protected int mBlockColor = Color.parseColor("#D3D3D3");                             //paint text color color
    protected int mColorCalibration = Color.parseColor("#D3D3D3");                       //校准 color

    /**
     * A big grid square is five small ones: 10 px small squares give 50 px big squares.
     */
    protected float mSmallGridWidth = 10f, mBigGridWidth = mSmallGridWidth * 5;          //横纵间距
    //realScale -> 1: index of mScale array (mm/mV)
    protected int[] mRealScale = new int[2];
    protected float extraSpace = 0;
    protected int mDiagramOpts;

    //通道数, 滤波导联数
    protected int mLeadCount, mFilterWaveLeadCount;
    protected int arrayLength;

    /**
     * Stored as 10 divided by the configured value, so the default 0.03125 is what
     * configDrawAmplitude(320) would produce.
     */
    protected float drawAmplitude = 0.03125f;   //增益系数
    protected boolean useFilter = true;
    protected float[][] mPreviousMaxMinDataArray;


    private ScheduledExecutorService mScheduleService;

    protected int mTotalReceiveLength = 0, mEffectiveLength = 0;
    protected boolean samplingFinished = false;

    protected void initialize() {
        // The registered SurfaceHolder callbacks are empty, so drawing relies only on the timer in
        // onAttachedToWindow.
        getHolder().addCallback(this);
        setZOrderOnTop(true);
        setKeepScreenOn(true);
        mPaint = new Paint();
        mCalibrationPath = new Path();
        mLinesPath = new Path();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mScheduleService = Executors.newScheduledThreadPool(1);
        // 1000 / 60 = 16.67, floored to 16 ms, so the real rate is about 62.5 frames per second.
        // onFramesPerSecond must return between 1 and 1000: above 1000 the period becomes 0, and
        // scheduleAtFixedRate rejects a non-positive period.
        long timerInterval = (long) Math.floor(1000f / (float) onFramesPerSecond());
        mScheduleService.scheduleAtFixedRate(this,
                0, timerInterval, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each attach creates a new executor, so attach and detach must alternate for every timer
        // to be stopped.
        mScheduleService.shutdown();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


    @Override
    protected void onSizeChanged(int showWidth, int showHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(showWidth, showHeight, oldWidth, oldHeight);
        // These sizes bound the grid loops and position the calibration pulse.
        mViewWidth = showWidth;
        mViewHeight = showHeight;
    }


    public CardiographSurfaceView(Context context) {
        this(context, null);
    }


    public CardiographSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardiographSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public static CardiographSurfaceView create(Context context) {
        if (context == null) return null;
        CardiographConfig config = new CardiographConfig();
        config.context = context;
        // A null context yields null; otherwise the result is always the lead subclass.
        return new CardiographLeadSurfaceView(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void run() {
        SurfaceHolder holder = getHolder();
        // lockCanvas returns null while no surface exists, and that tick is then skipped.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            synchronized (locked) {
                onDrawFrame(canvas);
            }
            // Posting happens after the lock is released, but only for a canvas that was actually
            // locked.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void attachLeadsVoltages(int[][] voltages) {

        // The chunk is dispatched before its length is added. With 100-sample chunks, totals 0
        // through 800 go to sampling (nine calls). The chunk arriving at total 900 goes to
        // preDraw, and every later chunk goes to drawing. The count uses the first lead's length
        // only.
        if (mTotalReceiveLength <= SAMPLE_LENGTH) {
            mEffectiveLength += sampling(voltages);
        } else if (!samplingFinished) {
            mEffectiveLength += preDraw(voltages);
            samplingFinished = true;
        } else {
            drawing(voltages);
        }
        mTotalReceiveLength += voltages[0].length;
    }

    //增益: drawAmplitude = 10 / 传入值
    @Override
    public void configDrawAmplitude(float drawAmplitude) {
        // Division by 0 gives Infinity rather than an exception, because this is float arithmetic.
        this.drawAmplitude = 10f / drawAmplitude;
    }

    @Override
    public void configUseFilter(boolean openFilter) {
        this.useFilter = openFilter;
    }

    @Override
    public boolean useFilter() {
        return useFilter;
    }

    @Override
    public float drawAmplitude() {
        return drawAmplitude;
    }


    /**
     * 每秒帧数
     *
     * @return ->
     */
    protected int onFramesPerSecond() {
        return DEFAULT_FPS;
    }

    protected abstract void setCoordinate();

    //二分法 从起点到终点,划定阈值范围内的数据
    protected final void compress(int start, int end, float[][] mData) {

        // Row 1 is x and row 0 is y. A, B and C are the chord's line equation divided by its
        // length, so sqrt(A² + B²) is 1 and the expression below is each point's perpendicular
        // distance. If the endpoints coincide, the length is 0 and all three become NaN.
        double A = (mData[0][start] - mData[0][end]) /
                Math.sqrt(
                        Math.pow(mData[0][start] - mData[0][end], 2) +
                                Math.pow(mData[1][start] - mData[1][end], 2)
                );
        double B = (mData[1][end] - mData[1][start]) /
                Math.sqrt(
                        Math.pow(mData[0][start] - mData[0][end], 2) +
                                Math.pow(mData[1][start] - mData[1][end], 2)
                );
        double C = (mData[1][start] * mData[0][end] - mData[1][end] * mData[0][start]) /
                Math.sqrt(
                        Math.pow(mData[0][start] - mData[0][end], 2) +
                                Math.pow(mData[1][start] - mData[1][end], 2)
                );

        // Adjacent indices have no interior points, so recursion stops here. The coefficients
        // above are then simply discarded.
        if (start + 1 == end) return;
        List<Double> maxNumbers = new ArrayList<>();
        for (int i = start + 1; i < end; i++) {
            maxNumbers.add(
                    Math.abs(
                            A * mData[1][i] + B * mData[0][i] + C
                    ) / (
                            Math.sqrt(
                                    Math.pow(A, 2) + Math.pow(B, 2)
                            )
                    )
            );
        }
        double maxNumber = 0;
        // With NaN coefficients, every distance is NaN. The maximum stays NaN, the comparison with
        // THRESHOLD is false, and the interior is flagged as dropped.
        if (!maxNumbers.isEmpty()) maxNumber = maxNumbers.get(0);
        for (int i = 1; i < maxNumbers.size(); i++) {
            maxNumber = maxNumbers.get(i) > maxNumber ? maxNumbers.get(i) : maxNumber;
        }
        // Example: points (0,0), (1,5) and (2,0) give a chord on y = 0 with the middle point at
        // distance 5. Since 5 > 1, the range splits at index 1, and both halves return immediately
        // because their endpoints are adjacent.
        if (maxNumber > THRESHOLD) {
            //find the boundary of index
            double endVal = 0;
            int exactIdx = 0;
            for (int i = start + 1; i < end; i++) {
                endVal = Math.abs(
                        A * mData[1][i] + B * mData[0][i] + C) / (
                        Math.sqrt(
                                Math.pow(A, 2) + Math.pow(B, 2)
                        ));
                // The same formula is recomputed, so exact equality does hold. The loop does not
                // break, so on ties the last matching index is the split point.
                if (endVal == maxNumber)
                    exactIdx = i;
            }
            compress(start, exactIdx, mData);
            compress(exactIdx, end, mData);
        } else {
            for (int i = start + 1; i < end; i++) {
                // Only the y row is overwritten, so the x positions of dropped points remain.
                mData[0][i] = mEmptyYFlag;
            }
        }
    }

    protected abstract int sampling(int[][] voltages);

    protected abstract int preDraw(int[][] voltages);

    protected abstract void drawing(int[][] voltages);

    protected void onDrawFrame(Canvas canvas) {
        // Logs at error level on every frame, about sixty times a second.
        Log.e(TAG, "onDrawFrame: ");
        // Background first, so the grid is drawn over a cleared frame. Subclasses can call super
        // to get both before adding their own content.
        drawBackground(canvas);
        drawSquareGrid(canvas);
    }

    protected void drawLeadDescription(Canvas canvas) {

    }

    protected abstract void reCalcCoordinateLocation();

    /**
     * 画线
     *
     * @param canvas ->
     */
    protected void drawLine(Canvas canvas) {
        // Only configures mPaint for stroked anti-aliased traces; callers draw the path themselves
        // afterwards.
        mPaint.setColor(mLineColor);    //默认的颜色 调用方法可更改
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
    }

    /**
     * 画背景
     *
     * @param canvas ->
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * 画
     * 横纵网格
     *
     * @param canvas ->
     */
    private void drawSquareGrid(Canvas canvas) {

        mPaint.setColor(mSmallGridColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        //画竖 小网格线
        int smallW = (int) (mViewWidth / mSmallGridWidth);
        for (int i = 0; i <= smallW; i++) {
            canvas.drawLine(i * mSmallGridWidth, 0, i * mSmallGridWidth, mViewHeight, mPaint);
        }
        //画横 小网格线
        int smallH = (int) (mViewHeight / mSmallGridWidth);
        for (int i = 0; i <= smallH; i++) {
            canvas.drawLine(0, i * mSmallGridWidth, mViewWidth, i * mSmallGridWidth, mPaint);
        }
        //画竖大网格线
        mPaint.setColor(mBigGridColor);
        int bigW = (int) (mViewWidth / mBigGridWidth);
        for (int i = 0; i <= bigW; i++) {
            canvas.drawLine(i * mBigGridWidth, 0, i * mBigGridWidth, mViewHeight, mPaint);
        }
        //画横大网格线
        int bigH = (int) (mViewHeight / mBigGridWidth);
        for (int i = 0; i <= bigH; i++) {
            canvas.drawLine(0, i * mBigGridWidth, mViewWidth, i * mBigGridWidth, mPaint);
        }
    }

    /**
     * 画字
     * 25mm 10mm/mV 工频 基线
     *
     * @param canvas ->canvas
     */
    private void drawText(Canvas canvas) {
        // The reset clears the STROKE style and width left by the grid before the text is styled.
        mPaint.reset();
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);
        drawLeadDescription(canvas);
        mPaint.setTextSize(25);

        mPaint.setColor(Color.RED);
        mPaint.setAlpha(127);//128 0.5
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - mSmallGridWidth * 2, mPaint);

        mPaint.setTextAlign(Paint.Align.LEFT);
        // The label is the scale times 10: index 1 prints 10 mm/mv, index 0 prints 5 mm/mv.
        canvas.drawText((int) (mScale[mRealScale[1]] * 10) + "mm/mv", 0, getMeasuredHeight() - mSmallGridWidth * 2, mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSmallGridWidth * 2, mPaint);

    }

    /**
     * 画标定
     *
     * @param canvas ->canvas
     */
    private void drawCalibration(Canvas canvas) {
        // The baseline sits six small squares above the bottom edge. The pulse height is ten small
        // squares times the scale: 100 px at scale 1.0, 50 px at 0.5.
        float bottom = (float) mViewHeight - mSmallGridWidth * 6;
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        float realHorizon = mSmallGridWidth * 10 * mScale[mRealScale[1]];
        mCalibrationPath.reset();
        // Draws a 20 px flat lead-in, a rise of the pulse height, 20 px across, a drop back, then
        // a 20 px flat lead-out.
        mCalibrationPath.moveTo(10, bottom);
        mCalibrationPath.lineTo(30, bottom); //bottom left -> bottom right
        mCalibrationPath.lineTo(30, bottom - realHorizon);//go up
        mCalibrationPath.lineTo(50, bottom - realHorizon);//go right
        mCalibrationPath.lineTo(50, bottom); //go down
        mCalibrationPath.lineTo(70, bottom);//go to right
        canvas.drawPath(mCalibrationPath, mPaint);
    }
}
