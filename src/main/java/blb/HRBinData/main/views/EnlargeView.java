/*
 * Draws a horizontally scrollable waveform of 16-bit samples over a two-level grid, with
 * per-second marks and translucent red bands over lost packets. setDataSet adjusts the samples and
 * takes medians of segment extremes as the vertical range. It then fixes the vertical factor, the
 * blank margin, the zoom limits, the pixel step and the view width. Last it precomputes the
 * segment coordinate array that onDraw paints. A pinch seen as a two-pointer cancel changes the
 * small grid width within those limits, rebuilds the same values, notifies the linked RulerView
 * through a Handler and restores the scroll fraction. setDataSet must run before any pinch, since
 * the touch path reads the source array and limits it sets.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.others.GlobalResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图形放大显示
 */
public class EnlargeView extends View {
    /**
     * Found in the root view given to setDataSet; its scroll offset is read before a zoom and set
     * again afterwards so the same part of the trace stays in view.
     */
    private HScrollView mBGScrollView;
    private RulerView mRulerView;//刻度尺view
    private View mRootView;
    protected int mBlockColor = Color.parseColor("#D3D3D3");//波群标注颜色
    protected int mLineColor = Color.parseColor("#76f112");//绘制的线条颜色
    protected int mGridColor = Color.parseColor("#1b4200");//方格背景GridColor
    protected int mSGridColor = Color.parseColor("#092100");//方格背景smallGridColor
    protected int mXColor = Color.parseColor("#5b4200");//x轴颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");//定标颜色
    protected int mBackgroundColor = Color.parseColor("#000000");//背景色
    // ------------  网格相关
    protected float mSGridWidth = 30;//小网格长度
    /**
     * Grid width passed to setDataSet; zoom limits and the label text size are measured against
     * it, while mSGridWidth changes with each pinch.
     */
    private float mInitialSGridWidth = 30;
    protected float mGridWidth = mSGridWidth * 5;//大网格长度
    private Paint mPaint = new Paint();
    private float mWidth;
    float mHeight;
    float YTopCelibration;
    private float mScreenWidthParam;
    //----------- 绘制相关
    public float[] dataSource = new float[1];
    private short[] mSourceArray;
    /**
     * Set from medians of per-segment extremes, so single samples can lie outside this range.
     */
    private float mMaxData, mMinData;//需要绘制的原始数据的最大值最小值
    private float calibrationScale;//定标波与单位长度之比，如果定标波按照最小的1mv单位有多高
    private float finalScale;//最终绘制值与 单位高度的比例
    private float initialScale = 0.03125f;//系数，原波形转换为单位长度的Y坐标需要乘以的倍数
    private float mExtraSpace;//波形上下留出的空白高度
    private float[] scaleSet = new float[]{2, 1, 0.5f};//待选的放大倍数，用于设置显示的波形与x轴的高度比例
    private int mCurrentXFlag;
    /**
     * Flat array for Canvas.drawLines, where every four floats form one segment x0,y0,x1,y1;
     * setDataSet and each zoom replace it with an array sized to the source.
     */
    private float[] mGuideLines = new float[130000];//绘制线条的坐标
    private int DigestRate = 8;//每间隔几个点取一个点
    private float DigestFre = 500;//波形的频率
    private float axisXStride = mSGridWidth / 10;//间隔
    //---------------- 控制的部分变量
    private List<Integer> mLostPackageIndex = new ArrayList<>();//丢包的索引
    //-----------------
    private float zeroAxisx, zeroAxisy;//数值坐标原点在屏幕坐标的位置

    /**
     * Runs on the looper of the thread that built the view and hands the ruler the current grid
     * width, source samples, median range, calibration factor, unit and lead type.
     */
    private Handler mSendMessageToRulerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRulerView.setDataSet(SignalInt, mSGridWidth, mSourceArray, new float[]{mMaxData, mMinData}, calibrationScale, mUnit, leadsType);
        }
    };
    private int leadsType;
    String[] HeadLeadFlag = {"I", "II", "III", "avr", "avl", "avf", "v1", "v2", "v3", "v4", "v5", "v6"};
    int SignalInt = -1;//12导联心电选择标志,-1为非12导联
    private static final int MAX_DIVIDE_AREA = 500;//每段的点数

    public EnlargeView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets mUnit. The measured size read here is still 0
     * because no layout has run yet.
     */
    public EnlargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mUnit = 25;
        Log.i("lyj", "------------measure" + mWidth + ", height:" + mHeight);
    }

    public EnlargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EnlargeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int ViewArrayLength = 130000;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //先绘制背景
        drawBg(canvas);
        // Each later step paints over the earlier ones, so the lost-packet bands lie over the
        // waveform and the waveform over the grid.
        drawSquare(canvas);
        mPaint.setTextSize(24);
        drawLine(canvas);
        drawLostData(canvas);
    }

    private float mXScaleOfLength;//目录长度上的缩放比例
    private float mMaxEnlargeScale, mMinNarrowScale;
    private float mUnit;

    public void setDataSet(int signalint, View rootView, int rulerId, int rulerScoller, short[] source, List<Integer> lostPackageIndex, float sGridWidth, float calibrationScale) {
        // Short form with a sample factor of 0.03125, 25 small grids per second and lead type 1.
        setDataSet(signalint, rootView, rulerId, rulerScoller, source, lostPackageIndex, sGridWidth, calibrationScale, 0.03125f, 25, 1);
    }

    /**
     * 设置数据
     *
     * @param source 原始数据
     */
    public void setDataSet(int signalint, View rootView, int rulerId, int rulerScoller, short[] source, List<Integer> lostPackageIndex, float sGridWidth, float calibrationScale,
                           float initialScale, float unit, int leadType) {
        this.initialScale = initialScale;
        this.leadsType = leadType;
        mUnit = unit;
        this.mRootView = rootView;
        mRulerView = (RulerView) rootView.findViewById(rulerId);
        mBGScrollView = (HScrollView) rootView.findViewById(rulerScoller);
        SignalInt = signalint;
        // The array is changed in place, so the caller's array holds the adjusted samples
        // afterwards and mSourceArray refers to that same array.
        mSourceArray = ignore300mvDCVoltage(source);

        mInitialSGridWidth = sGridWidth;
        mSGridWidth = sGridWidth;
        this.calibrationScale = calibrationScale;
        // The three calls below read getMeasuredHeight, so calling setDataSet before layout gives
        // them a height of 0; each also needs the median range computed here.
        getMaxAndMinInDivideArrays(mSourceArray);

        getTargetScale();//计算最终波形与x轴的间距比例
        getExtraSpace();//获取波形上下留出的空白高度
        getMaxEnlargeScaleAndMinNarrowScale();//获取最大放大与最小缩小倍数

        setAxisXStride();//设置点间隔 像素
        // Width spans n-1 sample steps: 2501 samples with unit 25 and grid 30 give 2500 × 25 / 500
        // × 30 = 3750 px, five seconds of 750 px.
        int viewWidth = (int) Math.ceil((mSourceArray.length - 1) * mUnit / DigestFre * mInitialSGridWidth);
        // setViewWidth reads layout params, so the view must already sit in a parent layout.
        setViewWidth(viewWidth);   //宽度需要有原始数据确定 开始位置 宽度
        // Depends on mExtraSpace and finalScale, so it must follow getExtraSpace and
        // getTargetScale.
        setCoordinateOrigin();//设置坐标系原点
        getLinesArrayFromOriginalSource(mSourceArray);
        // Copied into this view's own list, so later changes to the caller's list do not move the
        // bands.
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        invalidate();
    }

    private void getTargetScale() {
        for (int i = 0; i < scaleSet.length; i++) {
            // Tries 2, 1 and 0.5 in turn for a factor that fits the median range into the view
            // height.
            if (scaleSet[i] * (mMaxData - mMinData) * initialScale * mInitialSGridWidth <= getMeasuredHeight()) {
                finalScale = scaleSet[i];
                break;
            }
        }
        if (finalScale <= 0) finalScale = 0.5f;
        // finalScale ends as calibrationScale, the vertical factor every height calculation below
        // multiplies by.
        finalScale = calibrationScale;
    }

    private void setAxisXStride() {
        // With unit 25, grid 30 and 500 samples per second this is 1.5 px per sample, so 500
        // samples span the 750 px second mark.
        axisXStride = mUnit * mSGridWidth / DigestFre;
        //原始取出的数据显示间距，原始x的像素显示间隔
    }


    private short[] ignore300mvDCVoltage(short[] source) {
        float scaleTemp = initialScale / 10;
        for (int i = 0; i < source.length; i++) {
            // tempValue is taken once from the unchanged sample, so at most one of the positive
            // and negative branches applies.
            float tempValue = source[i] * scaleTemp;
            // Values past ±310 are clamped, values between the outer threshold and 310 lose a 300
            // offset, and values between the two thresholds lose 100, each converted back to raw
            // units through scaleTemp; values exactly on a threshold are left as they are.
            if (tempValue > 292.97f) {
                if (tempValue > 310) {
                    source[i] = (short) (310 / scaleTemp);
                } else {
                    source[i] = (short) (source[i] - (short) (300 / scaleTemp));
                }
            } else if (tempValue > 97.65f && tempValue < 292.97f) {
                source[i] = (short) (source[i] - (short) (100 / scaleTemp));
            }
            if (tempValue < -292.97f) {
                if (tempValue < -310) {
                    source[i] = (short) (-310 / scaleTemp);
                } else {
                    source[i] = (short) (source[i] + (short) (300 / scaleTemp));
                }
            } else if (tempValue > -292.97f && tempValue < -97.65f) {
                source[i] = (short) (source[i] + (short) (100 / scaleTemp));
            }
        }
        return source;
    }

    /**
     * Medians of per-segment extremes keep a few spikes from stretching the vertical range. Only
     * full 500-sample segments are recorded, unless there are fewer than 500 samples, which then
     * form one segment. With 1200 samples, 0–499 and 500–999 are used and 1000–1199 are dropped.
     */
    private void getMaxAndMinInDivideArrays(short[] source) {
        //把数组按每500个点分段，取各段最大值、最小值的中位数
        int arrayLength = MAX_DIVIDE_AREA;
        short[] maxArrays = new short[Math.max(1, source.length / arrayLength)];
        short[] minArrays = new short[Math.max(1, source.length / arrayLength)];
        int temp = 0;
        // An empty source throws ArrayIndexOutOfBoundsException here, since element 0 is read
        // unconditionally.
        short tempMax = source[0];
        short tempMin = source[0];
        for (int i = 1; i < source.length; i++) {
            // Segment boundary: store the finished segment, then restart the extremes at this
            // sample, which belongs to the next segment.
            if (i % arrayLength == 0) {
                maxArrays[temp] = tempMax;
                minArrays[temp] = tempMin;
                temp++;
                tempMax = source[i];
                tempMin = source[i];
            }
            if (source[i] > tempMax) {
                tempMax = source[i];
            }
            if (source[i] < tempMin) {
                tempMin = source[i];
            }
        }
        // A slot is left for fewer than 500 samples or an exact multiple of 500; with 1000 samples
        // segment 500–999 is stored here.
        if (temp < maxArrays.length) {
            maxArrays[temp] = tempMax;
            minArrays[temp] = tempMin;
        }
        // Sorted so getArraysMedian can pick the middle elements.
        Arrays.sort(maxArrays);
        Arrays.sort(minArrays);
        mMaxData = getArraysMedian(maxArrays);
        mMinData = getArraysMedian(minArrays);
    }

    /**
     * Expects a sorted array; odd lengths return the middle value, even lengths average the two
     * middle ones, e.g. {1,3,5,7} gives 4.
     */
    private float getArraysMedian(short[] arrays) {
        int length = arrays.length;
        if (length == 1) {
            return arrays[0];
        }
        int z = length / 2;
        if (length % 2 == 0) {
            return (arrays[z - 1] + arrays[z]) / 2f;
        } else {
            return arrays[z];
        }
    }

    private float zeroAxisxReal;

    private void getLinesArrayFromOriginalSource(short[] source) {
        zeroAxisxReal = 0;
        int divide = 2;
        if (source.length == 1) {
            mGuideLines = new float[2];
        } else {
            // Each interior sample is written twice so neighbouring pairs form connected segments:
            // n samples give 4(n-1) floats, e.g. 3 samples give p0,p1,p1,p2. One sample gives 2
            // floats, fewer than the 4 drawLines needs for a line.
            mGuideLines = new float[(source.length - 2) * divide * 2 + divide * 2];
        }
        for (int i = 0, location = 0; i < source.length; i++) {
            if (i == 0) {
                mGuideLines[location] = zeroAxisxReal;
                // Screen y grows downward, so subtracting draws larger samples higher; x grows by
                // axisXStride per sample.
                mGuideLines[location + 1] = zeroAxisy - source[i] * initialScale * mSGridWidth * finalScale;
                location += 2;
            } else if (i == source.length - 1) {
                mGuideLines[location] = zeroAxisxReal;
                mGuideLines[location + 1] = zeroAxisy - source[i] * initialScale * mSGridWidth * finalScale;
                location += 2;
            } else {
                mGuideLines[location] = zeroAxisxReal;
                mGuideLines[location + 1] = zeroAxisy - source[i] * initialScale * mSGridWidth * finalScale;
                mGuideLines[location + 2] = zeroAxisxReal;
                mGuideLines[location + 3] = zeroAxisy - source[i] * initialScale * mSGridWidth * finalScale;
                location += 4;
            }
            zeroAxisxReal += axisXStride;
        }
    }

    /**
     * Writes the same shared-endpoint layout into the existing mGuideLines from Point x and y,
     * with x scaled by a tenth of the initial grid width; the array must already hold 4(size-1)
     * floats.
     */
    private void getLinesArrayFromDataSource(List<Point> dataSource1) {
        for (int i = 0; i < dataSource1.size(); i++) {
            Point point = dataSource1.get(i);
            if (i == 0) {
                mGuideLines[i * 4] = point.getX() * mInitialSGridWidth / 10;
                mGuideLines[i * 4 + 1] = zeroAxisy - point.getY() * initialScale * mInitialSGridWidth * finalScale;
            } else {
                mGuideLines[i * 4 - 2] = point.getX() * mInitialSGridWidth / 10;
                mGuideLines[i * 4 - 1] = zeroAxisy - point.getY() * initialScale * mInitialSGridWidth * finalScale;
                if (i != dataSource1.size() - 1) {
                    mGuideLines[i * 4] = point.getX() * mInitialSGridWidth / 10;
                    mGuideLines[i * 4 + 1] = zeroAxisy - point.getY() * initialScale * mInitialSGridWidth * finalScale;
                }
            }
        }
    }

    /**
     * 根据数据长度计算  View的长度
     */
    private void setViewWidth() {
        // Each dataSource entry stands for DigestRate raw samples: 30 × 25 / 500 × 8 = 12 px
        // apart.
        axisXStride = mSGridWidth * 25 / DigestFre * DigestRate;
        mWidth = (int) Math.ceil(dataSource.length * axisXStride);
        setViewWidth((int) mWidth);
    }

    private float getExtraSpace() {
        // Half the height left over by the median range, so the trace sits centered: height 600,
        // range 320, factor 0.03125, grid 30 and finalScale 1 give (600 − 300) / 2 = 150.
        mExtraSpace = (getMeasuredHeight() - finalScale * (mMaxData - mMinData) * mSGridWidth * initialScale) / 2;
        return mExtraSpace;
    }

    private void getMaxEnlargeScaleAndMinNarrowScale() {
        // The taller of ten small grids and the median range may grow until it fills the view
        // height: height 600 with both at 300 px gives a limit of 2.
        float maxCalibrationHeight = 10 * mInitialSGridWidth * finalScale;
        float maxLineHeight = (mMaxData - mMinData) * initialScale * finalScale * mInitialSGridWidth;
        if (maxCalibrationHeight > maxLineHeight) {//定标波高度大于波形的高度，默认波形最大放大到定标波一样的大小
            mMaxEnlargeScale = (getMeasuredHeight() / maxCalibrationHeight);
        } else {
            mMaxEnlargeScale = (getMeasuredHeight() / maxLineHeight);
        }
        Log.i("lyj", "max scale:" + mMaxEnlargeScale + ", height:" + getMeasuredHeight() + ", calibrationHeight:" + maxCalibrationHeight + ", maxMinDataHeight:" + maxLineHeight);
        // Zooming out stops at half the initial grid width.
        mMinNarrowScale = 0.5f;
    }


    /**
     * 设置数值坐标的原点 在屏幕坐标上的位置
     */
    private void setCoordinateOrigin() {
        zeroAxisx = 0;
        // With a blank margin of 150, median max 200 and min −120, factor 0.03125, grid 30,
        // finalScale 1: origin 337.5, max drawn at 150 and min at 450.
        zeroAxisy = mExtraSpace + mMaxData * initialScale * mSGridWidth * finalScale;
        zeroAxisxReal = 0;
    }

    /**
     * 设置的View的宽度
     *
     * @param width 宽度
     */
    private void setViewWidth(int width) {
        mWidth = width;
        // getLayoutParams returns null until the view is in a layout, so this needs a parent
        // first.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        Log.i("lyj", "--------lyj cal current width" + width);
        setLayoutParams(layoutParams);
    }

    /**
     * 获取原始数据的坐标数据
     */
    private void getLinesArrayFromDataSource() {
        signLinesArrayFromDataDataSource(mGuideLines, finalScale, zeroAxisx, zeroAxisy, zeroAxisxReal);
    }

    private void signLinesArrayFromDataDataSource(float[] lines, float scale, float zeroLineX, float zeroLineY, float currentAxisXValue) {
        int temp = 0;
        // Treats each dataSource entry as DigestRate raw samples apart and writes separate
        // x0,y0,x1,y1 segments; lines must hold 4(length-1) floats.
        float stride = mSGridWidth * 25 * DigestRate / DigestFre;
        for (int i = 0; i < dataSource.length - 1; i++) {
            lines[temp * 4] = currentAxisXValue;
            lines[temp * 4 + 1] = zeroLineY - dataSource[i] * initialScale * mSGridWidth * scale;
            currentAxisXValue = currentAxisXValue + stride;
            lines[temp * 4 + 2] = currentAxisXValue;
            lines[temp * 4 + 3] = zeroLineY - dataSource[i + 1] * initialScale * mSGridWidth * scale;
            temp++;
        }
    }


    private void drawLostData(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#88ff0000"));//半透明红色标记丢包区域
        for (int i = 0; i < mLostPackageIndex.size(); i++) {
            int lostLocation = mLostPackageIndex.get(i);
            // Each index covers 16 samples and the band spans 15 steps: index 3 at 1.5 px per step
            // runs from x 72 to 94.5.
            float startLocation = lostLocation * 16 * axisXStride;
            canvas.drawRect(startLocation, 0, startLocation + axisXStride * 15, getMeasuredHeight(), mPaint);
        }
    }

    /**
     * 绘制波形线条
     */
    private void drawLine(Canvas canvas) {
        int b = 2;//线条宽度
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(b);

        // Draws the array from the last setDataSet or zoom; nothing is rebuilt during drawing.
        canvas.drawLines(mGuideLines, mPaint);
    }

    /**
     * 背景画布
     *
     * @param canvas 画布
     */
    private void drawBg(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }


    /**
     * 网格背绘制
     *
     * @param canvas 画布
     */
    private void drawSquare(Canvas canvas) {
        int b = 2;//线条宽度
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(b);//实行笔的宽度
        // Lines cover only this view's measured width, which setViewWidth sets to the trace
        // length.
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / mSGridWidth); i++) {
            canvas.drawLine(mSGridWidth * i, 0, mSGridWidth * i, getMeasuredHeight(), mPaint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / mSGridWidth); i++) {
            canvas.drawLine(0, mSGridWidth * i, getMeasuredWidth(), mSGridWidth * i, mPaint);
        }

        mGridWidth = mSGridWidth * 5;
        mPaint.setColor(mGridColor);
        mPaint.setStrokeWidth(b);
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / mGridWidth); i++) {
            canvas.drawLine(mGridWidth * i, 0, mGridWidth * i, getMeasuredHeight(), mPaint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / mGridWidth); i++) {
            canvas.drawLine(0, mGridWidth * i, getMeasuredWidth(), mGridWidth * i, mPaint);
        }

        //x轴及秒刻度
        mPaint.setColor(Color.parseColor("#1baa00"));
        // Label size follows zoom: at twice the initial grid width it becomes 84.
        mPaint.setTextSize(42 * mSGridWidth / mInitialSGridWidth);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
        // One second is mUnit small grids: 25 × 30 = 750 px, matching 500 samples at 1.5 px each.
        float second = mSGridWidth * mUnit;
        int axisNumber = (int) ((getMeasuredWidth()) / second);
        if (axisNumber > 0) {
            for (int i = 0; i <= axisNumber; i++) {
                // A white global background draws labels and ticks in the line color; otherwise
                // labels are white and ticks green.
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.WHITE);
                }
                canvas.drawText(i + "秒", second * i + mSGridWidth / 2, mSGridWidth * 3, mPaint);
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.parseColor("#1baa00"));
                }
                canvas.drawLine(second * i, 0, second * i, mSGridWidth * 2, mPaint);

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Updates the sizes left at 0 by the constructor; the pinch path divides the scroll offset
        // by mWidth.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    double initialDistance, finalDistance;

    /**
     * 触摸事件处理，双指缩放波形
     *
     * @param event 触摸事件
     * @return 总是返回 true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN://0

                Log.i("lyj", "-----lyj down,0");
                break;
            case MotionEvent.ACTION_UP://1

                Log.i("lyj", "-----lyj up, 1");
                break;
            case MotionEvent.ACTION_MOVE://2
                Log.i("lyj", "-----lyj move, 2");
                break;
            case MotionEvent.ACTION_CANCEL://3
                Log.i("lyj", "-----lyj cancel");
                // The rescale runs only when a cancel arrives with two pointers, measured against
                // the distance stored when the second finger went down.
                if (event.getPointerCount() == 2) {
                    int[] xy = mBGScrollView.getXY();
                    // Scroll offset as a fraction of the old width, taken before setViewWidth
                    // changes mWidth so the same place can be restored.
                    float xLengthScale = (float) xy[0] / mWidth;
                    Log.i("lyj", "---------scale test, x:" + xy[0] + ", mWidth:" + mWidth + ", scale:" + xLengthScale);
                    finalDistance = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
                    double scale = finalDistance / initialDistance;
                    // Factor 1.2 strengthens the change either way: distance 200 growing to 300
                    // gives 1.5, then 1.8.
                    if (scale > 1) {
                        scale = scale * 1.2;
                    } else if (scale < 1) {
                        scale = scale / 1.2;
                    }
                    Log.i("lyj", "-----ly_j cancel:" + 3 + ", x1:" + event.getX(0) + ", y1:" + event.getY(0) + ", x2:" + event.getX(1) + ", y:" + event.getY(1) +
                            ", distance:" + finalDistance + ", scale:" + scale + ", pointer count:" + event.getPointerCount());
                    mSGridWidth = (float) (mSGridWidth * scale);
                    // With initial grid 30 and a limit of 2 the width stays between 15 and 60.
                    if (mSGridWidth > mInitialSGridWidth * mMaxEnlargeScale) mSGridWidth = mInitialSGridWidth * mMaxEnlargeScale;
                    if (mSGridWidth < mInitialSGridWidth * mMinNarrowScale) mSGridWidth = mInitialSGridWidth * mMinNarrowScale;
                    Log.i("lyj", "---------mSgridWidth:" + mSGridWidth);
                    // Same rebuild order as setDataSet, now with the new grid width; finalScale
                    // and the median range stay as setDataSet left them.
                    getExtraSpace();
                    setAxisXStride();
                    int viewWidth = (int) Math.ceil((mSourceArray.length - 1) * mUnit / DigestFre * mSGridWidth);
                    setViewWidth(viewWidth);   //宽度需要有原始数据确定 开始位置 宽度
                    setCoordinateOrigin();//设置坐标系原点
                    getLinesArrayFromOriginalSource(mSourceArray);
                    // The message is queued, so the ruler gets the new grid width after this event
                    // has been handled.
                    mSendMessageToRulerView.sendEmptyMessage(0);
                    invalidate();
                    mXScaleOfLength = xLengthScale;
                    // Fraction 0.25 with a new width of 7500 px scrolls to 1875.
                    mBGScrollView.scrollTo((int) (mWidth * xLengthScale), 0);//按缩放前的比例滚动到对应位置
                    Log.i("lyj", "---------scale test, mWidth:" + mWidth + ", scale:" + xLengthScale + ", current x:" + mWidth * xLengthScale);
                }
                break;
            // 6, 5 and 255 are the values of ACTION_POINTER_UP, ACTION_POINTER_DOWN and
            // ACTION_MASK.
            case 6:
                Log.i("lyj", "----lyj pointer_up, 6");
                break;
            case 5://双指下
                initialDistance = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
                Log.i("lyj", "-----lyj pointer_down:" + action + ", x1:" + event.getX(0) + ", y1:" + event.getY(0) + ", x2:" + event.getX(1) + ", y:" + event.getY(1) + ", distance:" + initialDistance);
                break;
            case 255:
                Log.i("lyj", "-----lyj mask, 255");
                break;
            default:
                Log.i("lyj", "---lyj other action, " + action);

                break;
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }


    /**
     * 设置 细网格，粗网格、波形线和背景的颜色，传null则不设置对应的颜色
     *
     * @param smallGridColor  细网格的颜色
     * @param gridColor       粗网格的颜色
     * @param lineColor       波形线的颜色
     * @param backgroundColor 背景的颜色
     */
    public void setStyleOfLines(String smallGridColor, String gridColor, String lineColor, String backgroundColor) {
        // Colors show at the next draw since nothing here calls invalidate; Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (smallGridColor != null) {
            this.mSGridColor = Color.parseColor(smallGridColor);
        }
        if (gridColor != null) {
            this.mGridColor = Color.parseColor(gridColor);
        }
        if (lineColor != null) {
            this.mLineColor = Color.parseColor(lineColor);
        }
        if (backgroundColor != null) {
            this.mBackgroundColor = Color.parseColor(backgroundColor);
        }
    }

}
