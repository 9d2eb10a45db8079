/*
 * Draws a static multi-lead ECG chart on a black grid, with one-second tick labels and translucent
 * red bars over lost packages. The public setDataSet12Leads overloads take points that already
 * carry pixel x positions, plus a per-lead [max, min, count] table. They size the view width, then
 * pick a vertical scale and gap (getTopScaleAndBottomScale), then place one baseline per lead
 * (setCoordinateOrigin), then build line-segment arrays, then size six click overlays that open
 * EnlargeActivity. Each step reads fields the previous one wrote, so the order matters. onDraw
 * only paints what these fields hold.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.BasePointData;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.GlobalResource;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph261ViewStatic extends View {
    /**
     * Default colors. setStyleOfLines can replace them; drawSquareDetail also picks tick colors
     * from GlobalResource.
     */
    protected int mLineColor = Color.parseColor("#76f112");
    protected int mGridColor = Color.parseColor("#1b4200");
    protected int mSGridColor = Color.parseColor("#092100");
    protected int mBackgroundColor = Color.BLACK;
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    /**
     * Pixels per small grid square. setDataSet12Leads overwrites it, and every horizontal and
     * vertical pixel value is a multiple of it.
     */
    protected float mSGridWidth = 10;//步长
    /**
     * Starts at 5 × the default 10 = 50 px; drawSquareDetail recomputes it as 5 × mSGridWidth on
     * each draw, so a new small width takes effect on the next frame.
     */
    protected float mGridWidth = mSGridWidth * 5;//大网格宽
    protected Paint mPaint;
    protected Context mContext;
    private View RootView;
    private int vSNum;//垂直小网格数
    private int vBNum;//垂直大网格数
    private int hBNum;//水平大网格数
    /**
     * Rows of dataSource. PACKAGE_LENGTH is reset from the first package's length whenever data is
     * loaded.
     */
    private int LEAD_COUNT = 12;
    private int PACKAGE_LENGTH = 8;
    /**
     * Vertical gap in pixels, shared between lead bands. It is the leftover height divided by 7 in
     * getTopScaleAndBottomScale and digestData.
     */
    private float extraSpace;//pixels
    /**
     * finalScale multiplies every trace amplitude; calibrationScale is the copy sent to
     * EnlargeActivity as "calibrationScale".
     */
    private float finalScale; //缩放值
    private float calibrationScale;//呈现给页面的缩放值
    /**
     * Candidate amplitude multipliers, tried in this order; the first one whose total band height
     * fits the view height wins.
     */
    private float[] scaleSet = {2, 1, (float) 0.5, (float) 0.2};
    /**
     * Per-lead baseline positions in pixels, written by setCoordinateOrigin. A sample value of 0
     * is drawn at the y field, and larger values are drawn higher.
     */
    float zeroAxis1x;
    float zeroAxis1y;
    float zeroAxis2x;
    float zeroAxis2y;
    float zeroAxis3x;
    float zeroAxis3y;
    float zeroAxisAVRx;
    float zeroAxisAVRy;
    float zeroAxisAVLx;
    float zeroAxisAVLy;
    float zeroAxisAVFx;
    float zeroAxisAVFy;
    /**
     * Baseline y of the calibration pulse, under the last (aVF) band.
     */
    float YTopCelibration;
    /**
     * Start x for segments built from dataSource by signLinesArrayFromDataDataSource;
     * setCoordinateOrigin sets every one of them to 0.
     */
    float zeroAxis1xReal;
    float zeroAxis2xReal;
    float zeroAxis3xReal;
    float zeroAxisAVFxReal;
    float zeroAxisAVLxReal;
    float zeroAxisAVRxReal;
    private List<EffectivePackageData> mDataSet;
    private float height;
    private float width;
    /**
     * dataSource holds one row per lead, filled package by package at offset effectLength;
     * dataSourceAfterSample is the downsampled copy from sampleData.
     */
    private float[][] dataSource;
    private float[][] dataSourceAfterSample;
    private ECGFilter mEcgFilter;
    private int ViewArrayLength = 25000;//总长度
    /**
     * Flat float arrays laid out as x0,y0,x1,y1 groups, in the form Canvas.drawLines expects. init
     * starts each one at length 1, so drawLine skips it until data arrives.
     */
    private float[] OneGuideLines; //连续的点集
    private float[] TwoGuideLines;
    private float[] ThreeGuideLines;
    private float[] AVRGuideLines;
    private float[] AVLGuideLines;
    private float[] AVFGuideLines;
    /**
     * sampleData reduces every 8 source samples to one. DigestFre turns unit × grid width into
     * pixels per sample: 25 × 10 / 500 = 0.5 px.
     */
    private int DigestRate = 8;//降采样频率
    private float DigestFre = 500;//实际数采频率 500
    private int LEAD_COUNT_SOURCE = 8;
    /**
     * Number of floats written into each lines array; drawLine draws all of them but the last 2.
     */
    private int mOneGuideIndex;
    private int mTwoGuideIndex;
    private int mThreeGuideIndex;
    private int mAvrGuideIndex;
    private int mAvlGuideIndex;
    private int mAvfGuideIndex;
    /**
     * Grid squares per second on screen. drawSquareDetail places a tick every mUnit × mSGridWidth
     * px: 25 × 10 = 250 px.
     */
    private float mUnit = 25;//25mm/s
    /**
     * Six view ids looked up in RootView. Index 0 to 5 become the overlays for the six leads, and
     * there must be at least six.
     */
    private int[] mExtraControlIDs;
    /**
     * Copied with clear/addAll, so later changes to the caller's list do not reach it. It is
     * passed to EnlargeActivity as an ArrayList extra.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    /**
     * Small grid squares kept free at the bottom when the scale and gap are chosen in
     * getTopScaleAndBottomScale.
     */
    private float mBottomHeightOfSGrids = 3;//保留多少小网格的位置作为底部边距预留出来
    private float mScreenWidthParam;
    /**
     * Next write offset, in samples, into each dataSource row; it is reset to 0 before each load.
     */
    private int effectLength = 0;//有效长度
    private int mLineIndex;
    int numberOfSquare = 0;
    /**
     * Per-lead rows of [max, min, point count]. getTopScaleAndBottomScale copies the caller's
     * table into this 18×3 array, so that table must fit inside it. Column 2 sets the capacity of
     * the lines arrays.
     */
    float[][] maxMinSample = new float[18][3];
    /**
     * Horizontal pixels per sample; drawLostData uses it to place the red bars.
     */
    float axisXStride = 1;
    private int mLeadModel;
    /**
     * Converts raw sample values into small-grid units. With 1/32, a grid width of 10 and
     * finalScale 1, a value of 64 is drawn 64 / 32 × 10 = 20 px above its baseline.
     */
    private float initialScale = (float) (1 / 32.0);// 4/128.0


    /**
     * Delegates to the two-argument constructor with null attributes, which in turn reaches the
     * three-argument one.
     */
    public Cardiograph261ViewStatic(Context context) {
        this(context, null);

    }

    public Cardiograph261ViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }


    /**
     * This constructor, also reached from the one- and two-argument ones, and the four-argument
     * one create the paint, the filter and the line buffers in init.
     */
    public Cardiograph261ViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Calls super directly rather than another constructor of this class, so it has to run init
     * itself.
     */
    public Cardiograph261ViewStatic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Leaves every field drawLine and setDataSet read non-null. The ECGFilter is set up here,
     * before FilterRealTime uses it in setDataSet.
     */
    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
        mDataSet = new ArrayList<>();
        dataSource = new float[LEAD_COUNT][1];
        mEcgFilter = new ECGFilter();
        mEcgFilter.Init();
        // 25 × 10 / 500 = 0.5 px per sample until setDataSet12Leads recomputes it from the
        // caller's unit.
        axisXStride = 25 * mSGridWidth / DigestFre;
        OneGuideLines = new float[1];
        TwoGuideLines = new float[1];
        ThreeGuideLines = new float[1];
        AVRGuideLines = new float[1];
        AVLGuideLines = new float[1];
        AVFGuideLines = new float[1];
    }

    /**
     * The layers are painted in this order: background, grid and second ticks, traces, then
     * translucent red bars. Later layers cover earlier ones, so the bars tint the traces.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);
        drawLine(canvas);
        drawLostData(canvas);
        Log.i("lyj", "-------------swidth:" + mSGridWidth);
        super.onDraw(canvas);

    }


    /**
     * Stores only the new height; the width comes from the layout params set when data is loaded.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Loads raw 8-lead packages. It filters each package, expands it to 12 rows, sets the view
     * width, downsamples by 8, derives ranges and scale, places baselines, builds segments and
     * sizes the overlays. The first package sets PACKAGE_LENGTH, so an empty list throws from
     * get(0).
     */
    private void setDataSet(List<EffectivePackageData> source, View view) {
        dataSource = null;
        mDataSet = source;
        effectLength = 0;
        RootView = view;
        Log.i("lyj", "----------size after save:" + mDataSet.size());
        PACKAGE_LENGTH = mDataSet.get(0).getOneGuideDataSet().length;
        dataSource = null;
        maxMinSample = null;
        // Each row is packages × package length long. addDataSetStatic appends each package at
        // effectLength.
        dataSource = new float[LEAD_COUNT][mDataSet.size() * PACKAGE_LENGTH];//数据源
        maxMinSample = new float[LEAD_COUNT][2];
        for (int i = 0; i < mDataSet.size(); i++) {
            short[][] tempdata = mDataSet.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:" + tempdata.length + ", vLength:" + tempdata[0].length);
            short[] filterSrc = EffectivePackageData.transformTwoDimensArrayToOneDimenArray(tempdata);
            // Filters the flattened package in place, with length / 8 samples per lead, before it
            // is split back into rows.
            mEcgFilter.FilterRealTime(filterSrc, filterSrc.length / LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);
            short[][] tempdataAfterFilter = EffectivePackageData.transformOneDimenArrayToTwoDimensArray(filterSrc);
            addDataSetStatic(tempdataAfterFilter);
        }
        setViewWidth(mDataSet.size());


        dataSourceAfterSample = null;
        // Ranges and the scale are computed from the downsampled data, not from dataSource.
        dataSourceAfterSample = sampleData(dataSource);
        digestData(dataSourceAfterSample);
        setCoordinateOrigin();
        getLinesArrayFromDataSource();
        registerListeners();
        invalidate();
    }

    //外部接口
    public void setDataSet12Leads(List<BasePointData> guides, List<Integer> lostPackageIndex, View view, float screenWidthParam, float[][] maxMinValue, int[] controlId, int lineIndex, float unit, float finalScale, float sGridWidth) {
        int leadCount = 12;
        mSGridWidth = sGridWidth;
        RootView = view;
        mScreenWidthParam = screenWidthParam;
        // The view must already have layout params, or lp.width throws a NullPointerException. The
        // width equals axisXStride × screenWidthParam: unit 25, grid 10 and 5000 give ceil(25 ×
        // 5000 × 10 / 500) = 2500 px.
        ViewGroup.LayoutParams lp = getLayoutParams();
        width = (float) Math.ceil(unit * mScreenWidthParam * mSGridWidth / DigestFre);
        lp.width = (int) Math.ceil(unit * mScreenWidthParam * mSGridWidth / DigestFre);
        setLayoutParams(lp);
        Log.i("lyj", "------width param:" + mScreenWidthParam + ", source size:" + guides.size());
        mUnit = unit;
        // The order is required: the scale and gap feed the baselines, and the baselines feed the
        // segment y values.
        getTopScaleAndBottomScale(maxMinValue, finalScale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(guides, leadCount);
        mLineIndex = lineIndex;
        mExtraControlIDs = controlId;
        // Runs after the width, scale and baselines are known, because the overlay sizes are
        // derived from them.
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        // Set after the segments are built, since point x values are already in pixels; only
        // drawLostData reads this stride.
        axisXStride = unit * mSGridWidth / DigestFre;
        invalidate();
    }

    //外部接口
    public void setDataSet12Leads(List<BasePointData> guides, List<Integer> lostPackageIndex, View view, float screenWidthParam, float[][] maxMinValue, int[] controlId, int lineIndex, float unit, float finalScale, float sGridWidth, int leadModel) {
        setDataSet12Leads(guides, lostPackageIndex, view, screenWidthParam, maxMinValue, controlId, lineIndex, unit, finalScale, sGridWidth, leadModel, (float) (1 / 32.0));
    }

    //外部接口
    public void setDataSet12Leads(List<BasePointData> guides, List<Integer> lostPackageIndex, View view, float screenWidthParam, float[][] maxMinValue, int[] controlId, int lineIndex, float unit, float finalScale, float sGridWidth, int leadModel, float initialScale) {
        int leadCount = 12;
        // Stored first, because the scale choice, the baselines and the segment y values all
        // multiply by it.
        this.initialScale = initialScale;
        mSGridWidth = sGridWidth;
        mLeadModel = leadModel;
        RootView = view;
        mScreenWidthParam = screenWidthParam;
        ViewGroup.LayoutParams lp = getLayoutParams();
        width = (float) Math.ceil(unit * mScreenWidthParam * mSGridWidth / DigestFre);
        lp.width = (int) Math.ceil(unit * mScreenWidthParam * mSGridWidth / DigestFre);
        setLayoutParams(lp);
        Log.i("lyj", "------width param:" + mScreenWidthParam + ", source size:" + guides.size());
        mUnit = unit;
        getTopScaleAndBottomScale(maxMinValue, finalScale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(guides, leadCount);
        mLineIndex = lineIndex;
        mExtraControlIDs = controlId;
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        axisXStride = unit * mSGridWidth / DigestFre;
        invalidate();
    }

    /**
     * Turns each lead's points into chained segments p0,p1,p1,p2,p2,… and continues the chain
     * across the entries of guides. A point with index -1 is skipped, so the trace joins its valid
     * neighbours directly. With three points the array holds 10 floats, and drawLine draws 8 of
     * them: (p0,p1) and (p1,p2).
     */
    private void getLinesArrayFromDataSource(List<BasePointData> guides, int leadCount) {
        mOneGuideIndex = 0;
        OneGuideLines = null;
        // Capacity is (ceil(count) + 50) × 4 floats, so column 2 of each lead's row must not be
        // far below the number of valid points.
        OneGuideLines = new float[(int) (Math.ceil(maxMinSample[0][2]) + 50) * 4];
        mTwoGuideIndex = 0;
        TwoGuideLines = null;
        TwoGuideLines = new float[(int) (Math.ceil(maxMinSample[1][2]) + 50) * 4];
        mThreeGuideIndex = 0;
        ThreeGuideLines = null;
        ThreeGuideLines = new float[(int) (Math.ceil(maxMinSample[2][2]) + 50) * 4];
        mAvrGuideIndex = 0;
        AVRGuideLines = null;
        AVRGuideLines = new float[(int) (Math.ceil(maxMinSample[3][2]) + 50) * 4];
        mAvlGuideIndex = 0;
        AVLGuideLines = null;
        AVLGuideLines = new float[(int) (Math.ceil(maxMinSample[4][2]) + 50) * 4];
        mAvfGuideIndex = 0;
        AVFGuideLines = null;
        AVFGuideLines = new float[(int) (Math.ceil(maxMinSample[5][2]) + 50) * 4];

        for (int i = 0; i < guides.size(); i++) {

            BasePointData basePointData = guides.get(i);

            List<Point> OneGuideData = basePointData.getOneGuideData();
            Point point;
            for (int j = 0; j < OneGuideData.size(); j++) {
                point = OneGuideData.get(j);

                // The first valid point writes only its x,y, because it has no previous point to
                // join.
                if (point.getIndex() == -1) {
                    continue;
                } else if (mOneGuideIndex == 0) {
                    OneGuideLines[mOneGuideIndex] = point.getX();
                    // y = baseline − value × initialScale × gridWidth × finalScale; for example 64
                    // × 1/32 × 10 × 0.5 = 10 px above the baseline.
                    OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale;
                    mOneGuideIndex += 2;
                } else {
                    OneGuideLines[mOneGuideIndex] = point.getX();
                    OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale;
                    OneGuideLines[mOneGuideIndex + 2] = point.getX();
                    OneGuideLines[mOneGuideIndex + 3] = zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale;
                    mOneGuideIndex += 4;
                }
            }


            List<Point> TwoGuideData = basePointData.getTwoGuideData();

            for (int j = 0; j < TwoGuideData.size(); j++) {
                point = TwoGuideData.get(j);
                if (point.getIndex() == -1) {
                    continue;
                } else if (mTwoGuideIndex == 0) {
                    TwoGuideLines[mTwoGuideIndex] = point.getX();
                    TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - point.getY() * initialScale * mSGridWidth * finalScale;
                    mTwoGuideIndex += 2;
                } else {
                    TwoGuideLines[mTwoGuideIndex] = point.getX();
                    TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - point.getY() * initialScale * mSGridWidth * finalScale;
                    TwoGuideLines[mTwoGuideIndex + 2] = point.getX();
                    TwoGuideLines[mTwoGuideIndex + 3] = zeroAxis2y - point.getY() * initialScale * mSGridWidth * finalScale;
                    mTwoGuideIndex += 4;
                }
            }


            List<Point> ThreeGuideData = basePointData.getThreeGuideData();
            for (int j = 0; j < ThreeGuideData.size(); j++) {
                point = ThreeGuideData.get(j);
                if (point.getIndex() == -1) {
                    continue;
                } else if (mThreeGuideIndex == 0) {
                    ThreeGuideLines[mThreeGuideIndex] = point.getX();
                    ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - point.getY() * initialScale * mSGridWidth * finalScale;
                    mThreeGuideIndex += 2;
                } else {
                    ThreeGuideLines[mThreeGuideIndex] = point.getX();
                    ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - point.getY() * initialScale * mSGridWidth * finalScale;
                    ThreeGuideLines[mThreeGuideIndex + 2] = point.getX();
                    ThreeGuideLines[mThreeGuideIndex + 3] = zeroAxis3y - point.getY() * initialScale * mSGridWidth * finalScale;
                    mThreeGuideIndex += 4;
                }
            }


            List<Point> AVRGuideData = basePointData.getAVRGuideData();
            for (int j = 0; j < AVRGuideData.size(); j++) {
                point = AVRGuideData.get(j);
                if (point.getIndex() == -1) {
                    continue;
                } else if (mAvrGuideIndex == 0) {
                    AVRGuideLines[mAvrGuideIndex] = point.getX();
                    AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mAvrGuideIndex += 2;
                } else {
                    AVRGuideLines[mAvrGuideIndex] = point.getX();
                    AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - point.getY() * initialScale * mSGridWidth * finalScale;
                    AVRGuideLines[mAvrGuideIndex + 2] = point.getX();
                    AVRGuideLines[mAvrGuideIndex + 3] = zeroAxisAVRy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mAvrGuideIndex += 4;
                }
            }


            List<Point> AVLGuideData = basePointData.getAVLGuideData();
            for (int j = 0; j < AVLGuideData.size(); j++) {
                point = AVLGuideData.get(j);
                if (point.getIndex() == -1) {
                    continue;
                } else if (mAvlGuideIndex == 0) {
                    AVLGuideLines[mAvlGuideIndex] = point.getX();
                    AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mAvlGuideIndex += 2;
                } else {
                    AVLGuideLines[mAvlGuideIndex] = point.getX();
                    AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - point.getY() * initialScale * mSGridWidth * finalScale;
                    AVLGuideLines[mAvlGuideIndex + 2] = point.getX();
                    AVLGuideLines[mAvlGuideIndex + 3] = zeroAxisAVLy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mAvlGuideIndex += 4;
                }
            }


            List<Point> AVFGuideData = basePointData.getAVFGuideData();
            for (int j = 0; j < AVFGuideData.size(); j++) {
                point = AVFGuideData.get(j);

                if (point.getIndex() == -1) {
                    continue;
                } else if (mAvfGuideIndex == 0) {
                    AVFGuideLines[mAvfGuideIndex] = point.getX();
                    AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mAvfGuideIndex += 2;
                } else {
                    AVFGuideLines[mAvfGuideIndex] = point.getX();
                    AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - point.getY() * initialScale * mSGridWidth * finalScale;
                    AVFGuideLines[mAvfGuideIndex + 2] = point.getX();
                    AVFGuideLines[mAvfGuideIndex + 3] = zeroAxisAVFy - point.getY() * initialScale * mSGridWidth * finalScale;
                    mAvfGuideIndex += 4;
                }
            }

        }

    }

    /**
     * Copies the caller's ranges, clamps each band's height, sums the first six bands, picks
     * finalScale and splits the leftover height into extraSpace. getMeasuredHeight is 0 before
     * measurement, which would make every candidate fail.
     */
    private void getTopScaleAndBottomScale(float[][] maxMinValue, float finalScale) {
        for (int i = 0; i < maxMinValue.length; i++) {
            for (int j = 0; j < maxMinValue[i].length; j++) {
                maxMinSample[i][j] = maxMinValue[i][j];
            }
        }

        // A band's height in small grids is (max − min) × initialScale. Above 20 it is cut to 20
        // grids, and below 5 it is raised to 5, by moving max relative to min; with 1/32 that is
        // min + 640 or min + 160. This runs over all 18 rows.
        for (int i = 0; i < maxMinSample.length; i++) {
            float tempscale = maxMinSample[i][0] - maxMinSample[i][1];
            float scale = tempscale * initialScale;
            if (scale > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 2 / initialScale * 10;
            } else if (scale < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 0.5f / initialScale * 10;
            }
        }
        height = getMeasuredHeight();

        float measureScale = 0;
        // Only rows 0 to 5 add to the total height; later rows are read but not counted.
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) {
                measureScale += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            } else {
                float max = maxMinSample[i][0];
                float min = maxMinSample[i][1];
            }
        }

        if (finalScale == 0) {
            // Starts at index 1, so the candidates are 1, 0.5 and 0.2. With height 600, grid 10
            // and six 10-grid bands, 60 > 600/10 − 3 = 57 fails, and 30 fits, giving 0.5. If
            // nothing fits, the previous finalScale stays.
            for (int i = 1; i < scaleSet.length; i++) {
                if (measureScale * scaleSet[i] <= (height / mSGridWidth - mBottomHeightOfSGrids)) {
                    this.finalScale = scaleSet[i];
                    break;
                }
                Log.i("lyj", "impropriate scale");
            }
        } else {
            this.finalScale = finalScale;
        }
        // The floor is 0.5, so a chosen 0.2 or a smaller caller value becomes 0.5.
        if (this.finalScale < 0.5) {
            this.finalScale = (float) 0.5;
        }
        calibrationScale = this.finalScale;
        //均分extraSpace
        extraSpace = (height - measureScale * this.finalScale * mSGridWidth - mBottomHeightOfSGrids * mSGridWidth) / (float) (8 - 1);
    }


    /**
     * Loads packages that already have 12 rows. There is no filtering and no downsampling, and an
     * empty list throws from get(0).
     */
    private void setDataSet12Leads(List<EffectivePackageData12Leads> source, View view) {
        dataSource = null;
        effectLength = 0;
        RootView = view;
        Log.i("lyj", "----------size after save:" + source.size());
        PACKAGE_LENGTH = source.get(0).getOneGuideDataSet().length;
        dataSource = null;
        maxMinSample = null;
        //处理12导联的数据源
        dataSource = new float[LEAD_COUNT][source.size() * PACKAGE_LENGTH];//源数据
        maxMinSample = new float[LEAD_COUNT][2];//源数据
        for (int i = 0; i < source.size(); i++) {
            short[][] tempdata = source.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:" + tempdata.length + ", vLength:" + tempdata[0].length);
            addDataSetStatic12Leads(tempdata);
        }
        setViewWidth(source.size());

        digestData(dataSource);
        setCoordinateOrigin();
        getLinesArrayFromDataSource();
        registerListeners();
        invalidate();
    }

    /**
     * Keeps the first sample, then for each later block of DigestRate samples keeps the one
     * farthest from the previously kept value, so peaks survive. After j = 0 the loop jumps to j =
     * 8, so samples 1 to 7 are not read. If the previous kept value is 0 and a block is [1, −5,
     * 3], −5 is kept; ties keep the earlier sample.
     */
    private float[][] sampleData(float[][] source) {
        //数据预处理，降采样，取与前一点偏差最大的值
        float[][] sourceSample = new float[LEAD_COUNT][(int) Math.ceil(source[0].length / DigestRate)];
        for (int i = 0; i < source.length; i++) {
            int digestCount = 0;
            for (int j = 0; j < source[i].length; j++) {
                if (j == 0) {
                    sourceSample[i][digestCount] = source[i][j];
                } else {
                    float mDifference = 0;
                    int mindex = j;
                    for (int k = j; k < j + DigestRate; k++) {
                        if (Math.abs(sourceSample[i][digestCount - 1] - source[i][k]) > mDifference) {
                            mindex = k;
                            mDifference = Math.abs(sourceSample[i][digestCount - 1] - source[i][k]);
                        }
                    }
                    sourceSample[i][digestCount] = source[i][mindex];
                }
                j = j + DigestRate - 1;
                digestCount++;
            }
        }
        return sourceSample;
    }

    /**
     * For example, 0.5 px × 10 packages × 8 samples = 40 px wide.
     */
    private void setViewWidth(int packageCount) {
        width = axisXStride * packageCount * PACKAGE_LENGTH;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int) Math.ceil(width);
        setLayoutParams(lp);
    }

    /**
     * Builds segments for rows 0 to 5 of dataSource into the current lines arrays, with each lead
     * on its own baseline.
     */
    private void getLinesArrayFromDataSource() {
        signLinesArrayFromDataDataSource(OneGuideLines, 0, finalScale, zeroAxis1x, zeroAxis1y, zeroAxis1xReal);
        signLinesArrayFromDataDataSource(TwoGuideLines, 1, finalScale, zeroAxis2x, zeroAxis2y, zeroAxis2xReal);
        signLinesArrayFromDataDataSource(ThreeGuideLines, 2, finalScale, zeroAxis3x, zeroAxis3y, zeroAxis3xReal);
        signLinesArrayFromDataDataSource(AVRGuideLines, 3, finalScale, zeroAxisAVRx, zeroAxisAVRy, zeroAxisAVRxReal);
        signLinesArrayFromDataDataSource(AVLGuideLines, 4, finalScale, zeroAxisAVLx, zeroAxisAVLy, zeroAxisAVLxReal);
        signLinesArrayFromDataDataSource(AVFGuideLines, 5, finalScale, zeroAxisAVFx, zeroAxisAVFy, zeroAxisAVFxReal);
    }

    /**
     * Each pair of neighbouring samples becomes one segment, so the array must hold 4 × (n − 1)
     * floats. The x step is fixed at 25 × gridWidth / 500, which is 0.5 px with a grid width of
     * 10.
     */
    private void signLinesArrayFromDataDataSource(float[] sign, int lineSet, float finalScale, float zeroaxisx, float zeroaxisy, float zeroaxisxReal) {
        int index = 0;
        float width = (float) 25 * mSGridWidth / DigestFre;
        float sign_x = zeroaxisxReal;
        for (int i = 0; i < dataSource[lineSet].length - 1; i++) {
            sign[index * 4] = sign_x;
            sign[index * 4 + 1] = zeroaxisy - dataSource[lineSet][i] * initialScale * mSGridWidth * finalScale;
            sign_x += width;
            sign[index * 4 + 2] = sign_x;
            sign[index * 4 + 3] = zeroaxisy - dataSource[lineSet][i + 1] * initialScale * mSGridWidth * finalScale;
            index++;
        }
    }

    /**
     * Sizes six overlay views so that, stacked, they cover the bands from top to bottom; the last
     * two statements of the method wire clicks to EnlargeActivity. With k = initialScale ×
     * gridWidth × finalScale, the first overlay is 1.5·gap + range₀·k tall, the middle four are
     * gap + range·k, and the last is 1.5·gap + range₅·k. Together they make 7·gap + Σrange·k,
     * which is the height minus the bottom reserve.
     */
    private void registerListeners() {
        //注册监听器
        View lead0 = RootView.findViewById(mExtraControlIDs[0]);
        ViewGroup.LayoutParams lp = lead0.getLayoutParams();
        lp.width = (int) Math.ceil(width);
        lp.height = (int) (zeroAxis1y + extraSpace / 2 - maxMinSample[0][1] * initialScale * mSGridWidth * finalScale);
        lead0.setLayoutParams(lp);
        lead0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("unit", mUnit);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", 0);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putExtra("leadModel", mLeadModel);
                intent.putExtra("initialScale", initialScale);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                // Needed because mContext may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        registerListener(mExtraControlIDs[1], 1, finalScale);
        registerListener(mExtraControlIDs[2], 2, finalScale);
        registerListener(mExtraControlIDs[3], 3, finalScale);
        registerListener(mExtraControlIDs[4], 4, finalScale);

        View lead5 = RootView.findViewById(mExtraControlIDs[5]);
        ViewGroup.LayoutParams lp1 = lead5.getLayoutParams();
        lp1.width = (int) Math.ceil(width);
        lp1.height = (int) (extraSpace * 3 / 2 + (maxMinSample[5][0] - maxMinSample[5][1]) * initialScale * mSGridWidth * finalScale);
        lead5.setLayoutParams(lp1);
        lead5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("unit", mUnit);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", 5);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putExtra("leadModel", mLeadModel);
                intent.putExtra("initialScale", initialScale);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Sizes and wires the overlay for one of leads 1 to 4. arrayIndex is the band whose range sets
     * the height, and it is also sent as "signalInt".
     */
    private void registerListener(int leadId, final int arrayIndex, final float finalScale) {
        View lead = RootView.findViewById(leadId);
        ViewGroup.LayoutParams lp = lead.getLayoutParams();
        lp.width = (int) Math.ceil(width);
        lp.height = (int) (extraSpace + (maxMinSample[arrayIndex][0] - maxMinSample[arrayIndex][1]) * initialScale * mSGridWidth * finalScale);
        lead.setLayoutParams(lp);
        lead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("unit", mUnit);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", arrayIndex);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putExtra("leadModel", mLeadModel);
                intent.putExtra("initialScale", initialScale);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Copies all 12 rows of one package to offset effectLength. The source needs at least 12 rows,
     * and the row must have room for the package.
     */
    private void addDataSetStatic12Leads(short[][] source) {
        PACKAGE_LENGTH = source[0].length;
        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int j = 0; j < PACKAGE_LENGTH; j++) {
                dataSource[i][effectLength + j] = (source[i][j]);
            }
        }
        effectLength = effectLength + source[0].length;
    }

    /**
     * Expands an 8-row package into 12 leads using the standard limb-lead formulas from I (row 0)
     * and II (row 1). Rows 6 to 11 come from source rows 2 to 7. For I = 100 and II = 300: III =
     * 200, aVR = −200, aVL = −50, aVF = 250.
     */
    private void addDataSetStatic(short[][] source) {
        PACKAGE_LENGTH = source[0].length;
        for (int i = 0; i < LEAD_COUNT; i++) {
            if (i == 0 || i == 1) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = (source[i][j]);
                }
            } else if (i == 2) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = (source[1][j] - source[0][j]);
                }
            } else if (i == 3) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    float avr = (float) -0.5 * (source[1][j] + source[0][j]);
                    dataSource[i][effectLength + j] = avr;
                }
            } else if (i == 4) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    float avl = (float) (source[0][j] - source[1][j] * 0.5);
                    dataSource[i][effectLength + j] = avl;
                }
            } else if (i == 5) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    float avf = (float) (source[1][j] - source[0][j] * 0.5);
                    dataSource[i][effectLength + j] = avf;
                }
            } else {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[i][effectLength + j] = (source[i - 4][j]);
                }
            }
        }
        effectLength = effectLength + source[0].length;

    }

    /**
     * Finds each lead's max and min starting from 0, so every range includes the zero line. It
     * clamps the ranges with fixed 640/160 offsets, which equal 20 and 5 grids only when
     * initialScale is 1/32. It then picks finalScale from all four candidates with no bottom
     * reserve and no 0.5 floor.
     */
    private void digestData(float[][] dataSourceAfterSample) {

        numberOfSquare = 0;
        for (int i = 0; i < LEAD_COUNT; i++) {
            float maxPause = 0;
            float minPause = 0;
            for (int j = 0; j < dataSourceAfterSample[i].length; j++) {
                if (dataSourceAfterSample[i][j] > maxPause) {
                    maxPause = dataSourceAfterSample[i][j];
                }
                if (dataSourceAfterSample[i][j] < minPause) {
                    minPause = dataSourceAfterSample[i][j];
                }
            }
            // The count is only logged and summed into numberOfSquare.
            int squareCount = (int) Math.ceil((maxPause - minPause) / 320 * 10);
            Log.i("lyj", "-----------max:" + maxPause + ", min:" + minPause + ", count:" + squareCount);
            numberOfSquare = numberOfSquare + squareCount;
            maxMinSample[i][0] = maxPause;
            maxMinSample[i][1] = minPause;
        }

        //该段是小端放大
        for (int i = 0; i < maxMinSample.length; i++) {
            float tempscale = maxMinSample[i][0] - maxMinSample[i][1];
            float scale = tempscale * initialScale;
            if (scale > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 640;
            } else if (scale < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 160;
            }
        }

        height = getMeasuredHeight();

        float measureScale = 0;
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) {
                measureScale += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            } else {
                float max = maxMinSample[i][0];
                float min = maxMinSample[i][1];
            }
        }

        for (int i = 0; i < scaleSet.length; i++) {
            if (measureScale * scaleSet[i] <= (height / mSGridWidth)) {
                this.finalScale = scaleSet[i];
                break;
            }
            Log.i("lyj", "impropriate scale");
        }

        //均分extraSpace
        extraSpace = (height - measureScale * finalScale * mSGridWidth) / (float) (8 - 1);

        Log.i("lyj", "---------height:" + height);
        getLayoutParams();

    }

    /**
     * Small squares are drawn first and large ones second, so the brighter large lines sit on top.
     * Vertical lines span the measured width but stop at the height field; horizontal lines span
     * the width field.
     */
    private void drawSquareDetail(Canvas canvas) {
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth((float) 2.0);
        vSNum = (int) (width / mSGridWidth);
        for (int i = 0; i <= (getMeasuredWidth() / mSGridWidth); i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, height, mPaint);
        }
        for (int i = 0; i <= (getMeasuredHeight() / mSGridWidth); i++) {
            canvas.drawLine(0, i * mSGridWidth, width, i * mSGridWidth, mPaint);
        }

        mGridWidth = 5 * mSGridWidth;

        mPaint.setColor(mGridColor);

        vBNum = (int) (width / mGridWidth);
        for (int i = 0; i <= (getMeasuredWidth() / mGridWidth); i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, height, mPaint);
        }
        hBNum = (int) (height / mGridWidth);
        for (int i = 0; i <= (getMeasuredHeight() / mGridWidth); i++) {
            canvas.drawLine(0, i * mGridWidth, width, i * mGridWidth, mPaint);
        }
        //画秒刻度
        mPaint.setColor(Color.parseColor("#1baa00"));
        mPaint.setTextSize(mSGridWidth * 2.2f);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);

        // Pixels per second: for example 25 × 10 = 250 px. No ticks are drawn when the view is
        // narrower than one second.
        float delta = mUnit * mSGridWidth;
        int secondNum = (int) (width / delta);
        if (secondNum > 0) {
            for (int i = 0; i <= secondNum; i++) {
                // On a "#ffffff" background both the label and the tick use the trace color.
                // Otherwise the label is white and the tick is green.
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.WHITE);
                }
                // The label sits half a square right of its tick, with its baseline 3 squares
                // down; the tick is 2 squares long.
                canvas.drawText(i + "秒", i * delta + mSGridWidth / 2, 3 * mSGridWidth, mPaint);
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.parseColor("#1baa00"));
                }
                canvas.drawLine(i * delta, 0, i * delta, 2 * mSGridWidth, mPaint);
            }
        }

    }


    /**
     * Switches the shared paint to STROKE, and that style stays in effect for later drawing with
     * mPaint.
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(zeroAxisAVFx + 10, YTopCelibration, finalScale, canvas);
    }

    /**
     * Draws a rectangular pulse: 20 px flat, up h, 20 px across, down, then 20 px flat. h = 100 ×
     * scale px regardless of grid width, so scale 0.5 gives a 50 px pulse.
     */
    private void drawCalibration(float x, float y, float scale, Canvas canvas) {
        float l = 10 * 2;
        float h = 10 * 10 * scale;
        Path path = new Path();
        //1
        path.moveTo(x + l, y);
        path.lineTo(x + 2 * l, y);
        //2
        path.lineTo(x + 2 * l, y - h);
        //3
        path.lineTo(x + 3 * l, y - h);
        //4
        path.lineTo(x + 3 * l, y);
        //5
        path.lineTo(x + 4 * l, y);
        canvas.drawPath(path, mPaint);
    }

    private void initDataAndBackground(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }


    /**
     * Stacks the baselines from the top. The first is gap + max₀·k down. Each later one is the
     * previous baseline + gap + (maxᵢ − minᵢ₋₁)·k, and since min is usually negative this adds the
     * previous band's depth below its baseline. With k = 0.3125 and ±160 ranges, y₂ = y₁ + gap +
     * 100.
     */
    private void setCoordinateOrigin() {
        zeroAxis1x = 0;
        zeroAxis1y = extraSpace + maxMinSample[0][0] * mSGridWidth * initialScale * finalScale;
        zeroAxis1xReal = 0;

        zeroAxis2x = 0;
        zeroAxis2y = zeroAxis1y + extraSpace + (maxMinSample[1][0] - maxMinSample[0][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxis2xReal = 0;

        zeroAxis3x = 0;
        zeroAxis3y = zeroAxis2y + extraSpace + (maxMinSample[2][0] - maxMinSample[1][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxis3xReal = 0;

        zeroAxisAVRx = 0;
        zeroAxisAVRy = zeroAxis3y + extraSpace + (maxMinSample[3][0] - maxMinSample[2][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisAVRxReal = 0;

        zeroAxisAVLx = 0;
        zeroAxisAVLy = zeroAxisAVRy + extraSpace + (maxMinSample[4][0] - maxMinSample[3][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisAVLxReal = 0;

        zeroAxisAVFx = 0;
        zeroAxisAVFy = zeroAxisAVLy + extraSpace + (maxMinSample[5][0] - maxMinSample[4][1]) * mSGridWidth * initialScale * finalScale;
        zeroAxisAVFxReal = 0;


        // Uses /320 × 10 in place of initialScale, which gives the same offset as the traces when
        // initialScale is 1/32.
        YTopCelibration = zeroAxisAVFy - maxMinSample[5][1] / 320 * 10 * mSGridWidth * finalScale;

    }

    /**
     * Puts each lead name 10 px right of and 20 px above its baseline. The speed label uses fixed
     * offsets from the bottom-right corner.
     */
    public void drawText(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize((float) 24.0);
        canvas.drawText("I", zeroAxis1x + 10, zeroAxis1y - 20, mPaint);
        canvas.drawText("II", zeroAxis2x + 10, zeroAxis2y - 20, mPaint);
        canvas.drawText("III", zeroAxis3x + 10, zeroAxis3y - 20, mPaint);
        canvas.drawText("aVR", zeroAxisAVRx + 10, zeroAxisAVRy - 20, mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + 10, zeroAxisAVLy - 20, mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + 10, zeroAxisAVFy - 20, mPaint);
        canvas.drawText("25mm/s", getMeasuredWidth() - 150, getMeasuredHeight() - 50, mPaint);
    }

    //画涂色
    private void drawLostData(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < mLostPackageIndex.size(); i++) {
            int len = mLostPackageIndex.get(i) * 16;
            canvas.drawRect(len * axisXStride, 0, len * axisXStride + 15 * axisXStride, getMeasuredHeight(), mPaint);
        }
    }

    /**
     * The count excludes the last 2 floats, which are the dangling start of a segment that was
     * never completed. The length check skips the 1-float placeholders from init.
     */
    private void drawLine(Canvas canvas) {
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        if (OneGuideLines.length >= 6 && mOneGuideIndex >= 2) {
            canvas.drawLines(OneGuideLines, 0, mOneGuideIndex - 2, mPaint);
        }
        if (TwoGuideLines.length >= 6 && mTwoGuideIndex >= 2) {
            canvas.drawLines(TwoGuideLines, 0, mTwoGuideIndex - 2, mPaint);
        }
        if (ThreeGuideLines.length >= 6 && mThreeGuideIndex >= 2) {
            canvas.drawLines(ThreeGuideLines, 0, mThreeGuideIndex - 2, mPaint);
        }
        if (AVRGuideLines.length >= 6 && mAvrGuideIndex >= 2) {
            canvas.drawLines(AVRGuideLines, 0, mAvrGuideIndex - 2, mPaint);
        }
        if (AVLGuideLines.length >= 6 && mAvlGuideIndex >= 2) {
            canvas.drawLines(AVLGuideLines, 0, mAvlGuideIndex - 2, mPaint);
        }
        if (AVFGuideLines.length >= 6 && mAvfGuideIndex >= 2) {
            canvas.drawLines(AVFGuideLines, 0, mAvfGuideIndex - 2, mPaint);
        }

    }

    /**
     * Narrows each value to short, which keeps its low 16 bits. The width of every output row
     * comes from row 0, so rows must not be longer than row 0.
     */
    private short[][] changeIntDataArrayToShort(int[][] source) {
        short[][] des = new short[source.length][source[0].length];
        for (int i = 0; i < source.length; i++) {
            for (int j = 0; j < source[i].length; j++) {
                des[i][j] = (short) source[i][j];
            }
        }
        return des;
    }

    /**
     * 设置线条颜色
     *
     * @param SGridColor         设置小网格的线条颜色，格式必须是"#aaaaaa"
     * @param GridColor          设置大网格的线条颜色，格式必须是"#aaaaaa"
     * @param LineColor          设置采集线条的颜色，格式必须是"#aaaaaa"
     * @param BackgroundColorStr 设置背景颜色，格式必须是"#aaaaaa"
     */
    public void setStyleOfLines(String SGridColor, String GridColor, String LineColor, String BackgroundColorStr) {
        // A null argument leaves that color unchanged; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (SGridColor != null) {
            mSGridColor = Color.parseColor(SGridColor);
        }
        if (GridColor != null) {
            mGridColor = Color.parseColor(GridColor);
        }
        if (LineColor != null) {
            mLineColor = Color.parseColor(LineColor);
        }
        if (BackgroundColorStr != null) {
            mBackgroundColor = Color.parseColor(BackgroundColorStr);
            // The comparison is exact and case-sensitive. Because the calibration color then comes
            // from LineColor, LineColor must be non-null when the background is "#ffffff".
            if ("#ffffff".equals(BackgroundColorStr)) {
                mColorCalibration = Color.parseColor(LineColor);
            }
        }
    }
}
