/*
 * Draws a static electrocardiogram page for 12 or 18 leads: a two-level grid with second markers,
 * one polyline per lead, and translucent bars over lost packages. A caller passes a batch of
 * points through one of the setDataSet12Leads overloads. Each overload first sizes the view from
 * the unit and width parameters, then runs getTopScaleAndBottomScale, setCoordinateOrigin and
 * getLinesArrayFromDataSource in that order, because each step reads fields the step before it
 * wrote. registerListeners then sizes one sibling overlay view per lead row, and a click on an
 * overlay opens EnlargeActivity for that lead. onDraw only replays the precomputed arrays, so no
 * per-frame math depends on the raw samples.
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
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.ECGFilter;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.BasePointData;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.bean.EffectivePointData18;
import blb.HRBinData.main.others.GlobalResource;

import java.util.ArrayList;
import java.util.List;

/**
 * State is written by setDataSet12Leads and setStyleOfLines and read later by onDraw and the click
 * listeners, so fields such as finalScale, extraSpace, the zero axes and the segment arrays must
 * stay consistent with each other between calls.
 */
public class Cardiograph12ViewStatic extends View {
    private SurfaceHolder surfaceHolder;
    protected Context mContext;
    private int ViewArrayLength = 25000;
    /**
     * Divisor that turns point counts into pixels: one point advances unit * mSGridWidth /
     * DigestFre pixels, so DigestFre points span unit small grids, which drawSquareDetail labels
     * as one second (25 * 10 / 500 = 0.5 px per point).
     */
    private float DigestFre = 500;
    protected int mBackgroundColor = Color.BLACK;
    /**
     * Color for the calibration pulse path; setStyleOfLines switches it to the line color when the
     * background is set to "#ffffff".
     */
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    protected float mSGridWidth = 10; //小格子的宽。参数
    /**
     * Seeded from the default small-grid width; drawSquareDetail recomputes it on every draw, so
     * it follows mSGridWidth after a setter changes the small-grid width.
     */
    protected float mGridWidth = mSGridWidth * 5; //大格子的宽，小格子的五倍。参数
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    private int vSNum;  //小正方形格子的垂直方向数量
    private int vBNum;  //大正方形格子的垂直方向数量
    private int hBNum;  //大正方形的水平方向数量
    /**
     * Lead layout selector; the branches in this class act only on 12 or 18, and only the full
     * setDataSet12Leads overload assigns it.
     */
    private int LEAD_COUNT;
    /**
     * Row count of the placeholder dataSource built by the one-argument constructor.
     */
    private int LEAD_COUNT_SOURCE = 8;
    private List<EffectivePackageData> mDataSet;
    private List<EffectivePackageData12Leads> mDataSet12Leads;
    private float mScreenWidthParam;
    /**
     * Small grids per second; sets the spacing of the second markers and is forwarded to
     * EnlargeActivity as "unit".
     */
    private float mUnit = 25;

    private View RootView;
    /**
     * Resource IDs of the overlay views under RootView, one per lead row in display order;
     * registerListeners reads as many entries as there are leads.
     */
    private int[] mExtraControlID;
    private int mLeadModel;
    private int mLineIndex;
    private float[][] dataSource;
    /**
     * Scale of the first lead group after the 0.5 floor, forwarded to EnlargeActivity so the
     * enlarged view can match this page.
     */
    private float calibrationScale;

    /**
     * Indices of lost packages for the current batch, replaced on each setDataSet12Leads call; it
     * is declared as ArrayList so the cast at putIntegerArrayListExtra holds.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<Integer>();
    /**
     * Points per package; drawLostData and setViewWidth multiply package indices and counts by it
     * to get point positions.
     */
    private int PACKAGE_LENGTH = 8;
    private int leadsType;

    // paint
    protected Paint mPaint;

    protected int mLineColor = Color.parseColor("#76f112"); //画波形的画笔的颜色。参数
    protected int mGridColor = Color.parseColor("#1b4200");   //画大格子的画笔颜色。参数
    protected int mSGridColor = Color.parseColor("#092100"); //画小格子的画笔颜色。参数
    /**
     * Candidate vertical scales per lead group, largest first; the auto-fit loop starts at index
     * 1, so it tries only 1 and then 0.5 and picks the first one whose traces fit.
     */
    private float[][] scaleSet = {{2, 2}, {1, 1}, {0.5f, 0.5f}};
    /**
     * Same candidates with a third column for the last six leads of the 18-lead layout.
     */
    private float[][] scaleSet18Leads = {{2, 2, 2}, {1, 1, 1}, {0.5f, 0.5f, 0.5f}};
    /**
     * Chosen vertical scale per group: index 0 for leads 0 to 5, index 1 for leads 6 to 11, and
     * index 2 for leads 12 to 17 in the 18-lead layout.
     */
    private float[] finalScale = new float[3];
    /**
     * Converts a raw sample amplitude into small-grid units before finalScale is applied; with
     * 1/32, an amplitude of 320 is 10 small grids.
     */
    private float initialScale = 1f / 32f;
    /**
     * Per-lead row: [0] maximum sample, [1] minimum sample, [2] effective point count used to size
     * that lead's segment array; getTopScaleAndBottomScale may raise [0] to clamp the range.
     */
    float maxMinSample[][];
    private ArrayList<Point> mOneGuideList;
    private ArrayList<Point> mTwoGuideList;
    private ArrayList<Point> mThreeGuideList;
    private ArrayList<Point> mAVRGuideList;
    private ArrayList<Point> mAVLGuideList;
    private ArrayList<Point> mAVFGuideList;
    private ArrayList<Point> mV1GuideList;
    private ArrayList<Point> mV2GuideList;
    private ArrayList<Point> mV3GuideList;
    private ArrayList<Point> mV4GuideList;
    private ArrayList<Point> mV5GuideList;
    private ArrayList<Point> mV6GuideList;
    /**
     * Flat x,y array for Canvas.drawLines; the matching index field counts the floats filled so
     * far, and only that prefix is drawn.
     */
    private float[] OneGuideLines;
    private float[] TwoGuideLines;
    private float[] ThreeGuideLines;
    private float[] AVRGuideLines;
    private float[] AVLGuideLines;
    private float[] AVFGuideLines;
    private float[] V1GuideLines;
    private float[] V2GuideLines;
    private float[] V3GuideLines;
    private float[] V4GuideLines;
    private float[] V5GuideLines;
    private float[] V6GuideLines;
    private float[] V3RGuideLines;

    private float[] V4RGuideLines;
    private float[] V5RGuideLines;
    private float[] V7GuideLines;
    private float[] V8GuideLines;
    private float[] V9GuideLines;
    /**
     * Fill counts of the segment arrays; getLinesArrayFromDataSource resets each to zero, and
     * drawLine draws a lead only once its count reaches 6.
     */
    private int mOneGuideIndex;
    private int mTwoGuideIndex;
    private int mThreeGuideIndex;
    private int mAvrGuideIndex;
    private int mAvlGuideIndex;
    private int mAvfGuideIndex;
    private int mV1GuideIndex;
    private int mV2GuideIndex;
    private int mV3GuideIndex;
    private int mV4GuideIndex;
    private int mV5GuideIndex;
    private int mV6GuideIndex;
    /**
     * Pixel width derived from unit and widthParam; also applied to each overlay view so the
     * overlays match the chart width.
     */
    private float width;
    /**
     * Updated by onSizeChanged, then overwritten by getMeasuredHeight when the scales are
     * computed, so the layout uses the height measured at that moment.
     */
    private float height;
    /**
     * Small grids kept free at the bottom of the view; they are subtracted from the height before
     * the lead rows and gaps are laid out.
     */
    private float mBottomHeightOfSGrids = 3;
    private float ViewVisibleWidth;
    /**
     * Vertical gap in pixels between lead rows, from getTopScaleAndBottomScale;
     * setCoordinateOrigin and the overlay sizes both depend on it.
     */
    private float extraSpace;

    private int effectLength = 0;
    int numberOfSquare = 0;
    private int mV3RGuideIndex;
    private int mV4RGuideIndex;
    private int mV5RGuideIndex;
    private int mV7GuideIndex;
    private int mV8GuideIndex;
    private int mV9GuideIndex;

    /**
     * Pixels per point along x; the constructor seeds it with 25 small grids per second, and every
     * setter recomputes it from the unit it receives.
     */
    float axisXStride = 1;

    private ArrayList<Point> mV3RGuideList;
    private ArrayList<Point> mV4RGuideList;
    private ArrayList<Point> mV5RGuideList;
    private ArrayList<Point> mV7GuideList;
    private ArrayList<Point> mV8GuideList;
    private ArrayList<Point> mV9GuideList;
    /**
     * Horizontal origin of each lead; setCoordinateOrigin sets all of them to 0 because every
     * trace starts at the left edge.
     */
    float zeroAxis1x, zeroAxis2x, zeroAxis3x,
            zeroAxisAVRx, zeroAxisAVLx,
            zeroAxisAVFx, zeroAxisV1x, zeroAxisV2x, zeroAxisV3x,
            zeroAxisV4x, zeroAxisV5x, zeroAxisV6x,
            zeroAxisV3Rx, zeroAxisV4Rx, zeroAxisV5Rx, zeroAxisV7x, zeroAxisV8x, zeroAxisV9x;
    /**
     * Baselines for the calibration pulses: the lowest y of the last trace in each lead group
     * (AVF, V6 and, for 18 leads, V9).
     */
    float YTopCelibration,YMiddleCelibration,YBottomCelibration;
    /**
     * Pixel y of each lead's zero sample; a sample s is drawn at zeroAxis - s * initialScale *
     * mSGridWidth * finalScale[group].
     */
    float zeroAxis1y, zeroAxis2y, zeroAxis3y,
            zeroAxisAVRy, zeroAxisAVLy,
            zeroAxisAVFy, zeroAxisV1y, zeroAxisV2y, zeroAxisV3y,
            zeroAxisV4y, zeroAxisV5y, zeroAxisV6y,
            zeroAxisV3Ry, zeroAxisV4Ry, zeroAxisV5Ry, zeroAxisV7y, zeroAxisV8y, zeroAxisV9y;
    /**
     * Filter created and initialised once per view in the constructor.
     */
    private ECGFilter mEcgFilter;
    /**
     * Copies of the x origins, assigned together with them in setCoordinateOrigin.
     */
    float zeroAxis1xReal, zeroAxis2xReal, zeroAxis3xReal,
            zeroAxisAVRxReal, zeroAxisAVLxReal,
            zeroAxisAVFxReal, zeroAxisV1xReal, zeroAxisV2xReal, zeroAxisV3xReal,
            zeroAxisV4xReal, zeroAxisV5xReal, zeroAxisV6xReal,
            zeroAxisV3RxReal, zeroAxisV4RxReal, zeroAxisV5RxReal, zeroAxisV7xReal, zeroAxisV8xReal, zeroAxisV9xReal;

    /**
     * Delegates to the three-argument constructor, then allocates a placeholder dataSource with
     * LEAD_COUNT_SOURCE rows of one element each.
     */
    public Cardiograph12ViewStatic(Context context) {
        this(context, null);
        dataSource = new float[LEAD_COUNT_SOURCE][1];


    }

    public Cardiograph12ViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Stores the application context rather than the activity, which is why every click intent
     * below adds FLAG_ACTIVITY_NEW_TASK before startActivity.
     */
    public Cardiograph12ViewStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context.getApplicationContext();
        mDataSet = new ArrayList<EffectivePackageData>();
        mPaint = new Paint();
        mEcgFilter = new ECGFilter();
        mEcgFilter.Init();
        // Initial point stride with 25 small grids per second: 10 * 25 / 500 = 0.5 px per point,
        // later replaced by each setter's unit.
        axisXStride = mSGridWidth * 25 / DigestFre;
        mOneGuideList = new ArrayList<>();
        mTwoGuideList = new ArrayList<>();
        mThreeGuideList = new ArrayList<Point>();
        mAVRGuideList = new ArrayList<Point>();
        mAVLGuideList = new ArrayList<Point>();
        mAVFGuideList = new ArrayList<Point>();
        mV1GuideList = new ArrayList<Point>();
        mV2GuideList = new ArrayList<Point>();
        mV3GuideList = new ArrayList<Point>();
        mV4GuideList = new ArrayList<Point>();
        mV5GuideList = new ArrayList<Point>();
        mV6GuideList = new ArrayList<Point>();
        // One-element placeholders keep the arrays non-null before any data arrives; drawLine
        // skips them because every fill count starts at 0.
        OneGuideLines = new float[1];
        TwoGuideLines = new float[1];
        ThreeGuideLines = new float[1];
        AVRGuideLines = new float[1];
        AVLGuideLines = new float[1];
        AVFGuideLines = new float[1];
        V1GuideLines = new float[1];
        V2GuideLines = new float[1];
        V3GuideLines = new float[1];
        V4GuideLines = new float[1];
        V5GuideLines = new float[1];
        V6GuideLines = new float[1];
    }

    /**
     * Paint order matters: background first, then grid, then waveforms, then lost-package bars
     * last so their translucent fill tints the traces beneath them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);
        drawLine(canvas);
        drawLostData(canvas);
        super.onDraw(canvas);
    }

    /**
     * Draws two calibration pulses, at the bottom of the AVF trace with the first group's scale
     * and at the bottom of the V6 trace with the second group's scale.
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(zeroAxisAVFx + 10, YTopCelibration, finalScale[0], canvas);
        drawCalibration(zeroAxisV6x + 10, YBottomCelibration, finalScale[1], canvas);
    }

    /**
     * Builds one square pulse: 20 px flat, a rise of v * 100 px, a 20 px plateau, a drop, and 20
     * px flat, spanning startPointX + 20 to + 80; with v = 1 the pulse is 100 px tall.
     */
    private void drawCalibration(float startPointX, float startPontY, float v, Canvas canvas) {
        Path path = new Path();
        path.moveTo(startPointX + 20, startPontY);
        path.lineTo(startPointX + 40, startPontY);
        float topY = startPontY - v * 100;
        path.lineTo(startPointX + 40, topY);
        float endX = startPointX + 60;
        path.lineTo(endX, topY);
        path.lineTo(endX, startPontY);
        path.lineTo(startPointX + 80, startPontY);

        canvas.drawPath(path, mPaint);
    }

    /**
     * Records the new height; getTopScaleAndBottomScale later reads getMeasuredHeight instead, so
     * this value only lasts until the next data set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Same sequence as the full overload, but LEAD_COUNT, leadsType, initialScale and mLeadModel
     * keep whatever values they already hold.
     */
    public void setDataSet12Leads(List<BasePointData> dataSet, List<Integer> lostPacakgeIndex, View rootView
            , float widthParam, float[][] maxMinSampleToUse, int[] extraControlIDs, int lineIndex, float unit, float scale, float smallGridWidth) {
        this.mSGridWidth = smallGridWidth;
        RootView = rootView;
        mScreenWidthParam = widthParam;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Width comes from the point count: with mSGridWidth 10, unit 25 and widthParam 5000,
        // width = ceil(10 * 125000 / 500) = 2500 px, which equals axisXStride (0.5) times 5000
        // points.
        float tempWidth = unit * widthParam;
        width = (float) Math.ceil((mSGridWidth * tempWidth / DigestFre));
        layoutParams.width = (int) Math.ceil((mSGridWidth * tempWidth / DigestFre));
        Log.i("ecgview", "---------unit change 12 view:" + unit);
        setLayoutParams(layoutParams);
        mUnit = unit;
        mLineIndex = lineIndex;
        Log.i("ecgview", "------width param:" + widthParam + ", width:" + width);
        // Scales must exist before origins, and origins before segment coordinates, since each of
        // these calls reads what the previous one wrote.
        getTopScaleAndBottomScale(maxMinSampleToUse, scale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(dataSet, 12);
        // mExtraControlID has to be assigned before registerListeners, which looks up the overlay
        // views by these IDs.
        mExtraControlID = extraControlIDs;
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPacakgeIndex);
        // Recomputed after the segments are built; those use the x values already stored in each
        // Point, but drawLostData reads this stride at draw time.
        axisXStride = unit * mSGridWidth / DigestFre;
        invalidate();
    }

    /**
     * Like the first overload but also records leadModel; the maxMinSample array allocated here is
     * replaced inside getTopScaleAndBottomScale.
     */
    public void setDataSet12Leads(List<BasePointData> dataSet, List<Integer> lostPacakgeIndex, View rootView
            , float widthParam, float[][] maxMinSampleToUse, int[] extraControlIDs, int lineIndex, float unit, float scale, float smallGridWidth, int leadModel) {
        this.mSGridWidth = smallGridWidth;
        maxMinSample = new float[maxMinSampleToUse.length][3];
        RootView = rootView;
        mScreenWidthParam = widthParam;
        mLeadModel = leadModel;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        float tempWidth = unit * widthParam;
        width = (float) Math.ceil((mSGridWidth * tempWidth / DigestFre));
        layoutParams.width = (int) Math.ceil((mSGridWidth * tempWidth / DigestFre));
        Log.i("ecgview", "---------unit change 12 view:" + unit);
        setLayoutParams(layoutParams);
        mUnit = unit;
        mLineIndex = lineIndex;
        Log.i("ecgview", "------width param:" + widthParam + ", width:" + width);
        getTopScaleAndBottomScale(maxMinSampleToUse, scale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(dataSet, 12);
        mExtraControlID = extraControlIDs;
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPacakgeIndex);
        axisXStride = unit * mSGridWidth / DigestFre;
        invalidate();
    }

    /**
     * Defaults the lead count to 12 and delegates.
     */
    public void setDataSet12Leads(List<BasePointData> dataSet, List<Integer> lostPacakgeIndex, View rootView
            , float widthParam, float[][] maxMinSampleToUse, int[] extraControlIDs, int lineIndex, float unit, float scale, float smallGridWidth, int leadModel, float initialScale) {
        setDataSet12Leads(dataSet,lostPacakgeIndex,rootView,widthParam,maxMinSampleToUse,extraControlIDs,lineIndex,unit
        ,scale,smallGridWidth,leadModel,initialScale,12);
    }
    /**
     * Defaults the lead type to 1 and delegates to the full overload.
     */
    public void setDataSet12Leads(List<BasePointData> dataSet, List<Integer> lostPacakgeIndex, View rootView
            , float widthParam, float[][] maxMinSampleToUse, int[] extraControlIDs, int lineIndex, float unit, float scale, float smallGridWidth, int leadModel, float initialScaleToUse, int leadCount) {
       setDataSet12Leads(dataSet,lostPacakgeIndex,rootView,widthParam,maxMinSampleToUse,extraControlIDs,lineIndex,unit
       ,scale,smallGridWidth,leadModel,initialScaleToUse,leadCount,1);
    }
    /**
     * Full setup: records lead count, type and initial scale, sizes the view, fits the scales,
     * places the baselines, converts the points into segments, sizes and wires the overlays,
     * stores the lost-package list, and requests a redraw.
     */
    public void setDataSet12Leads(List<BasePointData> dataSet, List<Integer> lostPacakgeIndex, View rootView
            , float widthParam, float[][] maxMinSampleToUse, int[] extraControlIDs, int lineIndex, float unit
            , float scale, float smallGridWidth, int leadModel, float initialScaleToUse, int leadCount, int leadTypeToUse) {
        initialScale = initialScaleToUse;
        LEAD_COUNT = leadCount;
        leadsType = leadTypeToUse;
        this.mSGridWidth = smallGridWidth;
        RootView = rootView;
        mScreenWidthParam = widthParam;
        mLeadModel = leadModel;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        float tempWidth = unit * widthParam;
        width = (float) Math.ceil((mSGridWidth * tempWidth / DigestFre));
        layoutParams.width = (int) Math.ceil((mSGridWidth * tempWidth / DigestFre));
        Log.i("ecgview", "---------unit change 12 view:" + unit);
        setLayoutParams(layoutParams);
        mUnit = unit;
        mLineIndex = lineIndex;
        Log.i("ecgview", "------width param:" + widthParam + ", width:" + width);
        getTopScaleAndBottomScale(maxMinSampleToUse, scale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(dataSet, leadCount);
        mExtraControlID = extraControlIDs;
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPacakgeIndex);
        axisXStride = unit * mSGridWidth / DigestFre;
        invalidate();
    }

    /**
     * Copies the per-lead max, min and length into maxMinSample, clamps each lead's range, chooses
     * a scale per group, and spreads the leftover height into equal gaps. The copy gets LEAD_COUNT
     * rows and as many columns as the first input row.
     */
    private void getTopScaleAndBottomScale(float[][] maxMinSampleToUse, float scale) {
        maxMinSample = new float[LEAD_COUNT][maxMinSampleToUse[0].length];
        for (int i = 0; i < maxMinSampleToUse.length; i++) {
            for (int j = 0; j < maxMinSampleToUse[i].length; j++) {
                maxMinSample[i][j] = maxMinSampleToUse[i][j];
            }
        }
        //initialization
        float upper = 0;
        float lower = 0;
        float upper18 = 0;

        for (int i = 0; i < maxMinSample.length; i++) {

            // Clamps each lead's height in small grids to 5..20: (2 / initialScale) * 10 means 20
            // grids. With initialScale 1/32, a range of 1000 gives 31.25, so the max becomes min +
            // 640 and the height is exactly 20; a range of 64 gives 2, so the max becomes min +
            // 160 and the height is 5.
            float f = (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            if (f > 20) { //幅度超出20或不足5时，按固定幅度重设最大值
                maxMinSample[i][0] = maxMinSample[i][1] + (2 / initialScale) * 10;
            } else if (f < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + (0.5f / initialScale) * 10;
            }
        }
        // Uses the height measured at call time; before the first layout pass this is 0, no
        // candidate fits, and finalScale keeps its earlier values or falls to the 0.5 floor below.
        height = getMeasuredHeight();
        // Sums each group's clamped height in small grids: leads 0 to 5 into upper, and leads 6 to
        // 11 into lower.
        if (LEAD_COUNT == 12) {
            for (int i = 0; i < maxMinSample.length; i++) {
                if (i < 6) {
                    upper += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
                } else {
                    lower += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
                }
            }
            // A scale of 0 asks for auto-fit. With height 1800, mSGridWidth 10 and every lead 10
            // grids tall, upper = lower = 60; at scale 1 the total is 120, within 1800 / 10 - 3 =
            // 177, so 1 is chosen.
            if (scale == 0) {
                for (int i = 1; i < scaleSet.length; i++) {
                    float totalHeight = scaleSet[i][0] * upper + scaleSet[i][1] * lower;
                    if (totalHeight <= (height / mSGridWidth - mBottomHeightOfSGrids)) {
                        finalScale[0] = scaleSet[i][0];
                        finalScale[1] = scaleSet[i][1];
                        break;
                    } else {
                        Log.i("ecgview", "impropriate scale");
                    }
                }
            } else {
                // A non-zero scale is applied to both groups without checking whether it fits.
                finalScale[0] = scale;
                finalScale[1] = scale;
            }
        } else if (LEAD_COUNT == 18) {
            // The 18-lead layout splits the sums three ways: leads 0 to 5, 6 to 11 and 12 to 17,
            // each weighted by its own scale column.
            for (int i = 0; i < maxMinSample.length; i++) {
                if (i < 6) {
                    upper += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
                } else if (i < 12) {
                    upper18 += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
                } else {
                    lower += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
                }
            }
            if (scale == 0) {
                for (int i = 1; i < scaleSet18Leads.length; i++) {
                    float totalHeight = scaleSet18Leads[i][0] * upper + scaleSet18Leads[i][1] * upper18 + scaleSet18Leads[i][2] * lower;
                    if (totalHeight <= (height / mSGridWidth - mBottomHeightOfSGrids)) {
                        finalScale[0] = scaleSet18Leads[i][0];
                        finalScale[1] = scaleSet18Leads[i][1];
                        finalScale[2] = scaleSet18Leads[i][2];
                        break;
                    } else {
                        Log.i("ecgview", "impropriate scale");
                    }
                }
            } else {
                finalScale[0] = scale;
                finalScale[1] = scale;
                finalScale[2] = scale;
            }
        }

        // Floor of 0.5 per group; this also covers the first call with no fitting candidate, where
        // finalScale still holds its initial zeros.
        if (finalScale[0] < 0.5f) {
            finalScale[0] = 0.5f;
        }
        if (finalScale[1] < 0.5f) {
            finalScale[1] = 0.5f;
        }
        if(finalScale[2] < 0.5f){
            finalScale[2] = 0.5f;
        }
        calibrationScale = finalScale[0];
        Log.i("ecgview", "-------finalScale:" + finalScale[0] + ", " + finalScale[1]);
        // The gap is the height left after the traces and the bottom margin, divided into
        // LEAD_COUNT + 1 parts; in the 1800 px example, (1800 - 1200 - 30) / 13 is about 43.8 px.
        if(LEAD_COUNT == 12) {
            extraSpace = (height - ((finalScale[0] * upper + finalScale[1] * lower) * mSGridWidth) -
                    mBottomHeightOfSGrids * mSGridWidth) / (LEAD_COUNT + 1);
        }else if(LEAD_COUNT == 18){
            // For 18 leads the middle group uses finalScale[1] and the last group finalScale[2].
            extraSpace = (height - ((finalScale[0] * upper + upper18 * finalScale[1] + finalScale[2] * lower) * mSGridWidth) -
                    mBottomHeightOfSGrids * mSGridWidth) / (LEAD_COUNT + 1);
        }
        Log.i("ecgview", "------------extra space12:" + extraSpace + ", height:" + height + ", final total height:" + (finalScale[0] * upper + lower * finalScale[1]) * mSGridWidth);
        Log.i("ecgview", "---------numberOfCount:" + (numberOfSquare + LEAD_COUNT + 1));
        Log.i("ecgview", "-----------sWidth:" + mSGridWidth + "height:" + height + "number of count:" + (numberOfSquare + LEAD_COUNT + 1) + "mSgriwidth:" + mSGridWidth);
        return;
    }

    // 第一个点只存起点，之后每个点同时存为上一段的终点和下一段的起点
    private void getLinesArrayFromDataSource(List<BasePointData> dataSet, int leadCount) {
        for (int i = 0; i < maxMinSample.length; i++) {
            Log.i("ecgview", "------effective length:" + maxMinSample[i][2]);
        }
        // Each lead's fill count is reset before its array is reallocated, so a new data set fully
        // replaces the previous traces.
        mOneGuideIndex = 0;
        OneGuideLines = null;
        OneGuideLines = new float[((int) Math.ceil(maxMinSample[0][2]) + 50) * 4];
        mTwoGuideIndex = 0;
        TwoGuideLines = null;
        TwoGuideLines = new float[((int) Math.ceil(maxMinSample[1][2]) + 50) * 4];
        mThreeGuideIndex = 0;
        ThreeGuideLines = null;
        ThreeGuideLines = new float[((int) Math.ceil(maxMinSample[2][2]) + 50) * 4];
        mAvrGuideIndex = 0;
        AVRGuideLines = null;
        AVRGuideLines = new float[((int) Math.ceil(maxMinSample[3][2]) + 50) * 4];
        mAvlGuideIndex = 0;
        AVLGuideLines = null;
        AVLGuideLines = new float[((int) Math.ceil(maxMinSample[4][2]) + 50) * 4];
        mAvfGuideIndex = 0;
        AVFGuideLines = null;
        AVFGuideLines = new float[((int) Math.ceil(maxMinSample[5][2]) + 50) * 4];
        mV1GuideIndex = 0;
        V1GuideLines = null;
        V1GuideLines = new float[((int) Math.ceil(maxMinSample[6][2]) + 50) * 4];
        mV2GuideIndex = 0;
        V2GuideLines = null;
        V2GuideLines = new float[((int) Math.ceil(maxMinSample[7][2]) + 50) * 4];
        mV3GuideIndex = 0;
        V3GuideLines = null;
        V3GuideLines = new float[((int) Math.ceil(maxMinSample[8][2]) + 50) * 4];
        mV4GuideIndex = 0;
        V4GuideLines = null;
        V4GuideLines = new float[((int) Math.ceil(maxMinSample[9][2]) + 50) * 4];
        mV5GuideIndex = 0;
        V5GuideLines = null;
        V5GuideLines = new float[((int) Math.ceil(maxMinSample[10][2]) + 50) * 4];
        mV6GuideIndex = 0;
        V6GuideLines = null;
        V6GuideLines = new float[((int) Math.ceil(maxMinSample[11][2]) + 50) * 4];

        // The six extra arrays are rebuilt only for 18 leads; in the 12-lead layout drawLine does
        // not read them.
        if(leadCount == 18) {
            mV3RGuideIndex = 0;
            V3RGuideLines = null;
            V3RGuideLines = new float[((int) Math.ceil(maxMinSample[12][2]) + 50) * 4];
            mV4RGuideIndex = 0;
            V4RGuideLines = null;
            V4RGuideLines = new float[((int) Math.ceil(maxMinSample[13][2]) + 50) * 4];
            mV5RGuideIndex = 0;
            V5RGuideLines = null;
            V5RGuideLines = new float[((int) Math.ceil(maxMinSample[14][2]) + 50) * 4];
            mV7GuideIndex = 0;
            V7GuideLines = null;
            V7GuideLines = new float[((int) Math.ceil(maxMinSample[15][2]) + 50) * 4];
            mV8GuideIndex = 0;
            V8GuideLines = null;
            V8GuideLines = new float[((int) Math.ceil(maxMinSample[16][2]) + 50) * 4];
            mV9GuideIndex = 0;
            V9GuideLines = null;
            V9GuideLines = new float[((int) Math.ceil(maxMinSample[17][2]) + 50) * 4];
        }

        // Walks every batch entry and appends its points lead by lead, so each lead's polyline
        // runs continuously across entry boundaries.
        for (int k = 0; k < dataSet.size(); k++) {
            BasePointData basePointData = dataSet.get(k);
            List<Point> mOneGuideTempList = basePointData.getOneGuideData();
            for(int j = 0;j < mOneGuideTempList.size();j++) {
                Point p = mOneGuideTempList.get(j);
                // Points with index -1 are skipped without breaking the line, so the next valid
                // point connects straight to the previous valid one.
                if (p.getIndex() != -1) {
                    if (mOneGuideIndex == 0) {
                        OneGuideLines[mOneGuideIndex] = p.getX();
                        // Screen y grows downward, so positive samples are drawn above the
                        // baseline: with zeroAxis1y 200, y 320, initialScale 1/32, mSGridWidth 10
                        // and scale 1, the point lands at 200 - 100 = 100.
                        OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mOneGuideIndex += 2;
                    } else {
                        // After the first point, x,y is written twice, as the end of the previous
                        // segment and the start of the next: two points give x0,y0,x1,y1,x1,y1
                        // with a count of 6.
                        OneGuideLines[mOneGuideIndex] = p.getX();
                        OneGuideLines[mOneGuideIndex + 1] = zeroAxis1y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        OneGuideLines[mOneGuideIndex + 2] = p.getX();
                        OneGuideLines[mOneGuideIndex + 3] = zeroAxis1y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mOneGuideIndex += 4;
                    }
                }
            }


            List<Point> mTwoGuideTempList = basePointData.getTwoGuideData();
            for(int j = 0;j < mTwoGuideTempList.size();j++) {
                Point p = mTwoGuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mTwoGuideIndex == 0) {
                        TwoGuideLines[mTwoGuideIndex] = p.getX();
                        TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mTwoGuideIndex += 2;
                    } else {
                        TwoGuideLines[mTwoGuideIndex] = p.getX();
                        TwoGuideLines[mTwoGuideIndex + 1] = zeroAxis2y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        TwoGuideLines[mTwoGuideIndex + 2] = p.getX();
                        TwoGuideLines[mTwoGuideIndex + 3] = zeroAxis2y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mTwoGuideIndex += 4;
                    }
                }
            }

            List<Point> mThreeGuideTempList = basePointData.getThreeGuideData();
            for(int j = 0;j < mThreeGuideTempList.size();j++) {
                Point p = mThreeGuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mThreeGuideIndex == 0) {
                        ThreeGuideLines[mThreeGuideIndex] = p.getX();
                        ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mThreeGuideIndex += 2;
                    } else {
                        ThreeGuideLines[mThreeGuideIndex] = p.getX();
                        ThreeGuideLines[mThreeGuideIndex + 1] = zeroAxis3y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        ThreeGuideLines[mThreeGuideIndex + 2] = p.getX();
                        ThreeGuideLines[mThreeGuideIndex + 3] = zeroAxis3y - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mThreeGuideIndex += 4;
                    }
                }
            }

            List<Point> mAVRGuideTempList = basePointData.getAVRGuideData();
            for(int j = 0;j < mAVRGuideTempList.size();j++) {
                Point p = mAVRGuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mAvrGuideIndex == 0) {
                        AVRGuideLines[mAvrGuideIndex] = p.getX();
                        AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvrGuideIndex += 2;
                    } else {
                        AVRGuideLines[mAvrGuideIndex] = p.getX();
                        AVRGuideLines[mAvrGuideIndex + 1] = zeroAxisAVRy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        AVRGuideLines[mAvrGuideIndex + 2] = p.getX();
                        AVRGuideLines[mAvrGuideIndex + 3] = zeroAxisAVRy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvrGuideIndex += 4;
                    }
                }
            }


            List<Point> mAVLGuideTempList = basePointData.getAVLGuideData();
            for(int j = 0;j < mAVLGuideTempList.size();j++) {
                Point p = mAVLGuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mAvlGuideIndex == 0) {
                        AVLGuideLines[mAvlGuideIndex] = p.getX();
                        AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvlGuideIndex += 2;
                    } else {
                        AVLGuideLines[mAvlGuideIndex] = p.getX();
                        AVLGuideLines[mAvlGuideIndex + 1] = zeroAxisAVLy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        AVLGuideLines[mAvlGuideIndex + 2] = p.getX();
                        AVLGuideLines[mAvlGuideIndex + 3] = zeroAxisAVLy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvlGuideIndex += 4;
                    }
                }
            }


            List<Point> mAVFGuideTempList = basePointData.getAVFGuideData();
            for(int j = 0;j < mAVFGuideTempList.size();j++) {
                Point p = mAVFGuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mAvfGuideIndex == 0) {
                        AVFGuideLines[mAvfGuideIndex] = p.getX();
                        AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvfGuideIndex += 2;
                    } else {
                        AVFGuideLines[mAvfGuideIndex] = p.getX();
                        AVFGuideLines[mAvfGuideIndex + 1] = zeroAxisAVFy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        AVFGuideLines[mAvfGuideIndex + 2] = p.getX();
                        AVFGuideLines[mAvfGuideIndex + 3] = zeroAxisAVFy - p.getY() * initialScale * mSGridWidth * finalScale[0];
                        mAvfGuideIndex += 4;
                    }
                }
            }

            List<Point> mV1GuideTempList = basePointData.getV1GuideData();
            for(int j = 0;j < mV1GuideTempList.size();j++) {

                Point p = mV1GuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mV1GuideIndex == 0) {
                        V1GuideLines[mV1GuideIndex] = p.getX();
                        // Leads V1 to V6 belong to the second group and use finalScale[1] instead
                        // of finalScale[0].
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV1GuideIndex += 2;
                    } else {
                        V1GuideLines[mV1GuideIndex] = p.getX();
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V1GuideLines[mV1GuideIndex + 2] = p.getX();
                        V1GuideLines[mV1GuideIndex + 3] = zeroAxisV1y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV1GuideIndex += 4;
                    }
                }
            }
            List<Point> mV2GuideTempList = basePointData.getV2GuideData();
            for(int j = 0;j < mV2GuideTempList.size();j++) {
                Point p = mV2GuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mV2GuideIndex == 0) {
                        V2GuideLines[mV2GuideIndex] = p.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV2GuideIndex += 2;
                    } else {
                        V2GuideLines[mV2GuideIndex] = p.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V2GuideLines[mV2GuideIndex + 2] = p.getX();
                        V2GuideLines[mV2GuideIndex + 3] = zeroAxisV2y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV2GuideIndex += 4;
                    }
                }
            }
            List<Point> mV3GuideTempList = basePointData.getV3GuideData();
            for(int j = 0;j < mV3GuideTempList.size();j++) {
                Point p = mV3GuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mV3GuideIndex == 0) {
                        V3GuideLines[mV3GuideIndex] = p.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV3GuideIndex += 2;
                    } else {
                        V3GuideLines[mV3GuideIndex] = p.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V3GuideLines[mV3GuideIndex + 2] = p.getX();
                        V3GuideLines[mV3GuideIndex + 3] = zeroAxisV3y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV3GuideIndex += 4;
                    }
                }
            }

            List<Point> mV4GuideTempList = basePointData.getV4GuideData();
            for(int j = 0;j < mV4GuideTempList.size();j++) {
                Point p = mV4GuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mV4GuideIndex == 0) {
                        V4GuideLines[mV4GuideIndex] = p.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV4GuideIndex += 2;
                    } else {
                        V4GuideLines[mV4GuideIndex] = p.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V4GuideLines[mV4GuideIndex + 2] = p.getX();
                        V4GuideLines[mV4GuideIndex + 3] = zeroAxisV4y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV4GuideIndex += 4;
                    }
                }
            }
            List<Point> mV5GuideTempList = basePointData.getV5GuideData();
            for(int j = 0;j < mV5GuideTempList.size();j++) {
                Point p = mV5GuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mV5GuideIndex == 0) {
                        V5GuideLines[mV5GuideIndex] = p.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV5GuideIndex += 2;
                    } else {
                        V5GuideLines[mV5GuideIndex] = p.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V5GuideLines[mV5GuideIndex + 2] = p.getX();
                        V5GuideLines[mV5GuideIndex + 3] = zeroAxisV5y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV5GuideIndex += 4;
                    }
                }
            }
            List<Point> mV6GuideTempList = basePointData.getV6GuideData();
            for(int j = 0;j < mV6GuideTempList.size();j++) {
                Point p = mV6GuideTempList.get(j);
                if (p.getIndex() != -1) {
                    if (mV6GuideIndex == 0) {
                        V6GuideLines[mV6GuideIndex] = p.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV6GuideIndex += 2;
                    } else {
                        V6GuideLines[mV6GuideIndex] = p.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        V6GuideLines[mV6GuideIndex + 2] = p.getX();
                        V6GuideLines[mV6GuideIndex + 3] = zeroAxisV6y - p.getY() * initialScale * mSGridWidth * finalScale[1];
                        mV6GuideIndex += 4;
                    }
                }
            }
            if(leadCount == 18){
                // In 18-lead mode every entry must be an EffectivePointData18; the cast throws
                // ClassCastException for any other BasePointData.
                EffectivePointData18 basePointData18 = (EffectivePointData18) dataSet.get(k);
                List<Point> mV3RGuideTempList = basePointData18.getV3RGuideData();
                for(int j = 0;j < mV3RGuideTempList.size();j++) {
                    Point p = mV3RGuideTempList.get(j);
                    if (p.getIndex() != -1) {
                        if (mV3RGuideIndex == 0) {
                            V3RGuideLines[mV3RGuideIndex] = p.getX();
                            // Leads 12 to 17 use the third group's scale, finalScale[2].
                            V3RGuideLines[mV3RGuideIndex + 1] = zeroAxisV3Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV3RGuideIndex += 2;
                        } else {
                            V3RGuideLines[mV3RGuideIndex] = p.getX();
                            V3RGuideLines[mV3RGuideIndex + 1] = zeroAxisV3Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            V3RGuideLines[mV3RGuideIndex + 2] = p.getX();
                            V3RGuideLines[mV3RGuideIndex + 3] = zeroAxisV3Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV3RGuideIndex += 4;
                        }
                    }
                }

                List<Point> mV4RGuideTempList = basePointData18.getV4RGuideData();
                for(int j = 0;j < mV4RGuideTempList.size();j++) {
                    Point p = mV4RGuideTempList.get(j);
                    if (p.getIndex() != -1) {
                        if (mV4RGuideIndex == 0) {
                            V4RGuideLines[mV4RGuideIndex] = p.getX();
                            V4RGuideLines[mV4RGuideIndex + 1] = zeroAxisV4Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV4RGuideIndex += 2;
                        } else {
                            V4RGuideLines[mV4RGuideIndex] = p.getX();
                            V4RGuideLines[mV4RGuideIndex + 1] = zeroAxisV4Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            V4RGuideLines[mV4RGuideIndex + 2] = p.getX();
                            V4RGuideLines[mV4RGuideIndex + 3] = zeroAxisV4Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV4RGuideIndex += 4;
                        }
                    }
                }
                List<Point> mV5RGuideTempList = basePointData18.getV5RGuideData();
                for(int j = 0;j < mV5RGuideTempList.size();j++) {
                    Point p = mV5RGuideTempList.get(j);
                    if (p.getIndex() != -1) {
                        if (mV5RGuideIndex == 0) {
                            V5RGuideLines[mV5RGuideIndex] = p.getX();
                            V5RGuideLines[mV5RGuideIndex + 1] = zeroAxisV5Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV5RGuideIndex += 2;
                        } else {
                            V5RGuideLines[mV5RGuideIndex] = p.getX();
                            V5RGuideLines[mV5RGuideIndex + 1] = zeroAxisV5Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            V5RGuideLines[mV5RGuideIndex + 2] = p.getX();
                            V5RGuideLines[mV5RGuideIndex + 3] = zeroAxisV5Ry - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV5RGuideIndex += 4;
                        }
                    }
                }
                List<Point> mV7GuideTempList = basePointData18.getV7GuideData();
                for(int j = 0;j < mV7GuideTempList.size();j++) {
                    Point p = mV7GuideTempList.get(j);
                    if (p.getIndex() != -1) {
                        if (mV7GuideIndex == 0) {
                            V7GuideLines[mV7GuideIndex] = p.getX();
                            V7GuideLines[mV7GuideIndex + 1] = zeroAxisV7y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV7GuideIndex += 2;
                        } else {
                            V7GuideLines[mV7GuideIndex] = p.getX();
                            V7GuideLines[mV7GuideIndex + 1] = zeroAxisV7y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            V7GuideLines[mV7GuideIndex + 2] = p.getX();
                            V7GuideLines[mV7GuideIndex + 3] = zeroAxisV7y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV7GuideIndex += 4;
                        }
                    }
                }
                List<Point> mV8GuideTempList = basePointData18.getV8GuideData();
                for(int j = 0;j < mV8GuideTempList.size();j++) {
                    Point p = mV8GuideTempList.get(j);
                    if (p.getIndex() != -1) {
                        if (mV8GuideIndex == 0) {
                            V8GuideLines[mV8GuideIndex] = p.getX();
                            V8GuideLines[mV8GuideIndex + 1] = zeroAxisV8y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV8GuideIndex += 2;
                        } else {
                            V8GuideLines[mV8GuideIndex] = p.getX();
                            V8GuideLines[mV8GuideIndex + 1] = zeroAxisV8y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            V8GuideLines[mV8GuideIndex + 2] = p.getX();
                            V8GuideLines[mV8GuideIndex + 3] = zeroAxisV8y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV8GuideIndex += 4;
                        }
                    }
                }
                List<Point> mV9GuideTempList = basePointData18.getV9GuideData();
                for(int j = 0;j < mV9GuideTempList.size();j++) {
                    Point p = mV9GuideTempList.get(j);
                    if (p.getIndex() != -1) {
                        if (mV9GuideIndex == 0) {
                            V9GuideLines[mV9GuideIndex] = p.getX();
                            V9GuideLines[mV9GuideIndex + 1] = zeroAxisV9y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV9GuideIndex += 2;
                        } else {
                            V9GuideLines[mV9GuideIndex] = p.getX();
                            V9GuideLines[mV9GuideIndex + 1] = zeroAxisV9y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            V9GuideLines[mV9GuideIndex + 2] = p.getX();
                            V9GuideLines[mV9GuideIndex + 3] = zeroAxisV9y - p.getY() * initialScale * mSGridWidth * finalScale[2];
                            mV9GuideIndex += 4;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the width from a package count: axisXStride * packages * 8 points, so 100 packages at
     * 0.5 px per point give 400 px.
     */
    private void setViewWidth(int effectivePoints) {
        width = axisXStride * effectivePoints * PACKAGE_LENGTH;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) Math.ceil(width);
        setLayoutParams(layoutParams);
    }

    /**
     * Sizes one overlay per lead row so the overlays stack exactly over the traces, then opens the
     * enlarged view for the tapped lead. The first row gets 1.5 gaps, the middle rows 1 gap each,
     * and the last row 1.5 gaps, for LEAD_COUNT + 1 gaps in total, which matches how extraSpace
     * was divided.
     */
    private void registerListeners() {
        View extra1View = RootView.findViewById(mExtraControlID[0]);
        ViewGroup.LayoutParams layoutParams = extra1View.getLayoutParams();
        layoutParams.width = (int) Math.ceil(width);
        // The top overlay runs from y 0 to half a gap below the lowest point of lead 0, since
        // zeroAxis1y - min0 * k is that trace's bottom.
        layoutParams.height = (int) (zeroAxis1y + extraSpace / 2 - (maxMinSample[0][1] * initialScale * mSGridWidth * finalScale[0]));
        extra1View.setLayoutParams(layoutParams);
        extra1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras are read from the fields when the click happens, so the enlarged view
                // sees the latest unit, scale and lost-package list rather than the values at
                // registration.
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("unit", mUnit);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", 0);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putExtra("leadModel", mLeadModel);
                intent.putExtra("initialScale", initialScale);
                intent.putExtra("leadsType", leadsType);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Leads 1 to 5 use the first group's scale and leads 6 to 10 the second's, matching the
        // scales used to draw those traces.
        registerListener(mExtraControlID[1], 1, finalScale[0]);
        registerListener(mExtraControlID[2], 2, finalScale[0]);
        registerListener(mExtraControlID[3], 3, finalScale[0]);
        registerListener(mExtraControlID[4], 4, finalScale[0]);
        registerListener(mExtraControlID[5], 5, finalScale[0]);
        registerListener(mExtraControlID[6], 6, finalScale[1]);
        registerListener(mExtraControlID[7], 7, finalScale[1]);
        registerListener(mExtraControlID[8], 8, finalScale[1]);
        registerListener(mExtraControlID[9], 9, finalScale[1]);
        registerListener(mExtraControlID[10], 10, finalScale[1]);
        // The last row takes the remaining 1.5 gaps plus its own trace height, so the overlays
        // together cover everything but the bottom margin.
        if (LEAD_COUNT == 12) {
            View lastBottomView = RootView.findViewById(mExtraControlID[11]);
            layoutParams = lastBottomView.getLayoutParams();
            layoutParams.width = (int) Math.ceil(width);
            layoutParams.height = (int) (extraSpace * 3 / 2 +
                    ((maxMinSample[11][0] - maxMinSample[11][1]) * initialScale * mSGridWidth * finalScale[1]));
            lastBottomView.setLayoutParams(layoutParams);
            lastBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EnlargeActivity.class);
                    intent.putExtra("unit", mUnit);
                    intent.putExtra("calibrationScale", calibrationScale);
                    intent.putExtra("signalInt", 11);
                    intent.putExtra("lineIndex", mLineIndex);
                    intent.putExtra("smallGridWidth", mSGridWidth);
                    intent.putExtra("leadModel", mLeadModel);
                    intent.putExtra("initialScale", initialScale);
                    intent.putExtra("leadsType", leadsType);
                    intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        } else if (LEAD_COUNT == 18) {
            // In the 18-lead layout, lead 11 stays in the second group, while leads 12 to 16 and
            // the bottom overlay for lead 17 use finalScale[2].
            registerListener(mExtraControlID[11], 11, finalScale[1]);
            registerListener(mExtraControlID[12], 12, finalScale[2]);
            registerListener(mExtraControlID[13], 13, finalScale[2]);
            registerListener(mExtraControlID[14], 14, finalScale[2]);
            registerListener(mExtraControlID[15], 15, finalScale[2]);
            registerListener(mExtraControlID[16], 16, finalScale[2]);
            View lastBottomView = RootView.findViewById(mExtraControlID[17]);
            layoutParams = lastBottomView.getLayoutParams();
            layoutParams.width = (int) Math.ceil(width);
            layoutParams.height = (int) (extraSpace * 3 / 2 +
                    ((maxMinSample[17][0] - maxMinSample[17][1]) * initialScale * mSGridWidth * finalScale[2]));
            lastBottomView.setLayoutParams(layoutParams);
            lastBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EnlargeActivity.class);
                    intent.putExtra("unit", mUnit);
                    intent.putExtra("calibrationScale", calibrationScale);
                    intent.putExtra("signalInt", 17);
                    intent.putExtra("lineIndex", mLineIndex);
                    intent.putExtra("smallGridWidth", mSGridWidth);
                    intent.putExtra("leadModel", mLeadModel);
                    intent.putExtra("initialScale", initialScale);
                    intent.putExtra("leadsType", leadsType);
                    intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Sizes one middle-row overlay to a single gap plus that lead's scaled trace height, and opens
     * EnlargeActivity with arrayIndex as the lead index.
     */
    private void registerListener(int id, int arrayIndex, float scale) {

        View extra1View = RootView.findViewById(id);
        ViewGroup.LayoutParams layoutParams = extra1View.getLayoutParams();
        layoutParams.width = (int) Math.ceil(width);
        layoutParams.height = (int) (extraSpace + (maxMinSample[arrayIndex][0] - maxMinSample[arrayIndex][1]) * initialScale * mSGridWidth * scale);
        extra1View.setLayoutParams(layoutParams);
        extra1View.setOnClickListener(new View.OnClickListener() {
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
                intent.putExtra("leadsType", leadsType);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    private void drawSquareDetail(Canvas canvasToUse) {
        //先画小格子，再画粗大格子，覆盖小格子，这样粗大格子在连接处是粗的，看上去也更连贯、清晰
        vSNum = (int) (getMeasuredWidth() / mSGridWidth);
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);

        mPaint.setTextSize(mSGridWidth * 1.8f);
        for (int i = 0; i <= vSNum; i++) {
            canvasToUse.drawLine(i * mSGridWidth, 0, i * mSGridWidth, getMeasuredHeight(), mPaint);
        }
        for (int i = 0; i <= getMeasuredHeight() / mSGridWidth; i++) {
            canvasToUse.drawLine(0, i * mSGridWidth, getMeasuredWidth(), i * mSGridWidth, mPaint);
        }


        // 画大格子
        mGridWidth = mSGridWidth * 5;
        mPaint.setColor(mGridColor);
        //获取到垂直方向格子数
        vBNum = (int) (getMeasuredWidth() / mGridWidth);
        for (int i = 0; i <= vBNum; i++) {
            canvasToUse.drawLine(i * mGridWidth, 0, i * mGridWidth, getMeasuredHeight(), mPaint);
        }

        //获取到水平方向格子数
        hBNum = (int) (getMeasuredHeight() / mGridWidth);
        for (int i = 0; i <= hBNum; i++) {
            canvasToUse.drawLine(0, i * mGridWidth, getMeasuredWidth(), i * mGridWidth, mPaint);
        }


        mPaint.setColor(Color.parseColor("#1baa00"));
        mPaint.setTextSize(mSGridWidth * 2.2f);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvasToUse.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
        // One marker per second: with mUnit 25 and mSGridWidth 10, a tick every 250 px, labelled i
        // seconds at x + 5 px with its baseline 3 small grids from the top.
        float lineWidth = mSGridWidth * mUnit;
        int numOfLine = (int) (getMeasuredWidth() / lineWidth);
        // If the view is narrower than one second, no markers are drawn, not even the zero label.
        if (numOfLine > 0) {
            for (int i = 0; i <= numOfLine; i++) {
                // The color is set twice per marker because the label and the tick use different
                // colors when the background is not "#ffffff".
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.WHITE);
                }
                canvasToUse.drawText(i + "秒", lineWidth * i + mSGridWidth / 2, mSGridWidth * 3, mPaint);
                if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.parseColor("#1baa00"));
                }
                canvasToUse.drawLine(lineWidth * i, 0, lineWidth * i, mSGridWidth * 2, mPaint);
            }
        }
    }

    /**
     * Fills the whole canvas with the background color, erasing the previous frame before the grid
     * is drawn.
     */
    private void initDataAndBackground(Canvas canvasBitMap) {
        canvasBitMap.drawColor(mBackgroundColor);
    }

    /**
     * Stacks the lead baselines from top to bottom. Each baseline equals the previous baseline,
     * minus the previous lead's scaled minimum, plus one gap, plus the current lead's scaled
     * maximum. With gap 40, k = 10 / 32 = 0.3125 and leads spanning -320..320, lead 0 sits at 40 +
     * 100 = 140, its bottom at 240, and lead 1 at 240 + 40 + 100 = 380.
     */
    private void setCoordinateOrigin() {
        zeroAxis1x = 0;
        zeroAxis1y = extraSpace + maxMinSample[0][0] * mSGridWidth * initialScale * finalScale[0];
        Log.i("ecgview", "---------extraSpace:" + extraSpace + "max0:" + maxMinSample[0][0] * mSGridWidth * initialScale * finalScale[0]);
        zeroAxis1xReal = zeroAxis1x;
        zeroAxis2x = 0;
        zeroAxis2y = 2 * extraSpace + (maxMinSample[0][0] - maxMinSample[0][1] + maxMinSample[1][0]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxis2xReal = zeroAxis2x;
        zeroAxis3x = 0;
        zeroAxis3y = 3 * extraSpace + (maxMinSample[0][0] - maxMinSample[0][1] + maxMinSample[1][0] - maxMinSample[1][1] + maxMinSample[2][0]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxis3xReal = zeroAxis3x;
        zeroAxisAVRx = 0;
        zeroAxisAVRy = zeroAxis3y + extraSpace + (maxMinSample[3][0] - maxMinSample[2][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVRxReal = zeroAxisAVRx;
        zeroAxisAVLx = 0;
        zeroAxisAVLy = zeroAxisAVRy + extraSpace + (maxMinSample[4][0] - maxMinSample[3][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVLxReal = zeroAxisAVLx;
        zeroAxisAVFx = 0;
        zeroAxisAVFy = zeroAxisAVLy + extraSpace + (maxMinSample[5][0] - maxMinSample[4][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVFxReal = zeroAxisAVFx;
        zeroAxisV1x = 0;
        // V1 starts a new group, so its top uses finalScale[1] while the AVF bottom above it uses
        // finalScale[0].
        zeroAxisV1y = zeroAxisAVFy + extraSpace + maxMinSample[6][0] * initialScale * mSGridWidth * finalScale[1] - (maxMinSample[5][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisV1xReal = zeroAxisV1x;
        zeroAxisV2x = 0;
        zeroAxisV2y = zeroAxisV1y + extraSpace + (maxMinSample[7][0] - maxMinSample[6][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV2xReal = zeroAxisV2x;
        zeroAxisV3x = 0;
        zeroAxisV3y = zeroAxisV2y + extraSpace + (maxMinSample[8][0] - maxMinSample[7][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV3xReal = zeroAxisV3x;
        zeroAxisV4x = 0;
        zeroAxisV4y = zeroAxisV3y + extraSpace + (maxMinSample[9][0] - maxMinSample[8][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV4xReal = zeroAxisV4x;
        zeroAxisV5x = 0;
        zeroAxisV5y = zeroAxisV4y + extraSpace + (maxMinSample[10][0] - maxMinSample[9][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV5xReal = zeroAxisV5x;
        zeroAxisV6x = 0;
        zeroAxisV6y = zeroAxisV5y + extraSpace + (maxMinSample[11][0] - maxMinSample[10][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV6xReal = zeroAxisV6x;
        // The calibration baselines are the bottoms of the last trace in each group, where each
        // pulse starts.
        YTopCelibration = zeroAxisAVFy - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0];
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale[1];
        if(LEAD_COUNT == 18){
            zeroAxisV3Rx = 0;
            // The 18-lead rows continue the stack below V6 with the third group's scale, and
            // YBottomCelibration then moves down to V9.
            zeroAxisV3Ry = zeroAxisV6y + extraSpace + (maxMinSample[12][0] - maxMinSample[11][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV3RxReal = zeroAxisV3Rx;
            zeroAxisV4Rx = 0;
            zeroAxisV4Ry = zeroAxisV3Ry + extraSpace + (maxMinSample[13][0] - maxMinSample[12][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV4RxReal = zeroAxisV4Rx;
            zeroAxisV5Rx = 0;
            zeroAxisV5Ry = zeroAxisV4Ry + extraSpace + (maxMinSample[14][0] - maxMinSample[13][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV5RxReal = zeroAxisV5Rx;
            zeroAxisV7x = 0;
            zeroAxisV7y = zeroAxisV5Ry + extraSpace + (maxMinSample[15][0] - maxMinSample[14][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV7xReal = zeroAxisV7x;
            zeroAxisV8x = 0;
            zeroAxisV8y = zeroAxisV7y + extraSpace + (maxMinSample[16][0] - maxMinSample[15][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV8xReal = zeroAxisV8x;
            zeroAxisV9x = 0;
            zeroAxisV9y = zeroAxisV8y + extraSpace + (maxMinSample[17][0] - maxMinSample[16][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV9xReal = zeroAxisV9x;
            YTopCelibration = zeroAxisAVFy - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0];
            YMiddleCelibration = zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale[1];
            YBottomCelibration = zeroAxisV9y - maxMinSample[17][1] * initialScale * mSGridWidth * finalScale[2];
        }
    }

    // 用半透明红色标出丢失的数据包
    private void drawLostData(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < mLostPackageIndex.size(); i++) {
            // A lost package i starts at point i * 8 * 2 and is covered for 15 points: with i = 3
            // and a 0.5 px stride, the bar spans x = 24 to 31.5 px over the full height.
            float left = mLostPackageIndex.get(i) * PACKAGE_LENGTH * 2;
            canvas.drawRect(left * axisXStride, 0, axisXStride * left + (15 * axisXStride), getMeasuredHeight(), mPaint);
        }
    }

    /**
     * Draws each lead's polyline. The count mIndex - 2 leaves out the unpaired start point written
     * for the last valid point, so n points draw n - 1 segments. A lead with fewer than two valid
     * points draws nothing.
     */
    private void drawLine(Canvas canvas) {
        //画波形
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        // Timing only feeds the log line after the draw; it has no effect on the output.
        long time = System.currentTimeMillis();
        if (mOneGuideIndex >= 6)
            canvas.drawLines(OneGuideLines, 0, mOneGuideIndex - 2, mPaint);
        if (mTwoGuideIndex >= 6)
            canvas.drawLines(TwoGuideLines, 0, mTwoGuideIndex - 2, mPaint);
        if (mThreeGuideIndex >= 6)
            canvas.drawLines(ThreeGuideLines, 0, mThreeGuideIndex - 2, mPaint);

        if (mAvrGuideIndex >= 6)
            canvas.drawLines(AVRGuideLines, 0, mAvrGuideIndex - 2, mPaint);

        if (mAvlGuideIndex >= 6)
            canvas.drawLines(AVLGuideLines, 0, mAvlGuideIndex - 2, mPaint);

        if (mAvfGuideIndex >= 6)
            canvas.drawLines(AVFGuideLines, 0, mAvfGuideIndex - 2, mPaint);

        if (mV1GuideIndex >= 6)
            canvas.drawLines(V1GuideLines, 0, mV1GuideIndex - 2, mPaint);

        if (mV2GuideIndex >= 6)
            canvas.drawLines(V2GuideLines, 0, mV2GuideIndex - 2, mPaint);

        if (mV3GuideIndex >= 6)
            canvas.drawLines(V3GuideLines, 0, mV3GuideIndex - 2, mPaint);

        if (mV4GuideIndex >= 6)
            canvas.drawLines(V4GuideLines, 0, mV4GuideIndex - 2, mPaint);

        if (mV5GuideIndex >= 6)
            canvas.drawLines(V5GuideLines, 0, mV5GuideIndex - 2, mPaint);

        if (mV6GuideIndex >= 6)
            canvas.drawLines(V6GuideLines, 0, mV6GuideIndex - 2, mPaint);

        if (LEAD_COUNT == 18) {
            if (mV3RGuideIndex >= 6)
                canvas.drawLines(V3RGuideLines, 0, mV3RGuideIndex - 2, mPaint);

            if (mV4RGuideIndex >= 6)
                canvas.drawLines(V4RGuideLines, 0, mV4RGuideIndex - 2, mPaint);

            if (mV5RGuideIndex >= 6)
                canvas.drawLines(V5RGuideLines, 0, mV5RGuideIndex - 2, mPaint);

            if (mV7GuideIndex >= 6)
                canvas.drawLines(V7GuideLines, 0, mV7GuideIndex - 2, mPaint);

            if (mV8GuideIndex >= 6)
                canvas.drawLines(V8GuideLines, 0, mV8GuideIndex - 2, mPaint);

            if (mV9GuideIndex >= 6)
                canvas.drawLines(V9GuideLines, 0, mV9GuideIndex - 2, mPaint);
        }
        Log.i("ecgview", "--------draw time:" + (System.currentTimeMillis() - time));

    }

    /**
     * Narrows each int to short with a Java cast, which keeps the low 16 bits, so 40000 becomes
     * -25536. Every row gets the length of row 0.
     */
    private short[][] changeIntDataArrayToShort(int[][] dataToTransform) {
        short[][] dataSource = new short[dataToTransform.length][dataToTransform[0].length];
        for (int i = 0; i < dataToTransform.length; i++) {
            for (int j = 0; j < dataToTransform[i].length; j++) {
                dataSource[i][j] = (short) dataToTransform[i][j];
            }
        }
        return dataSource;
    }

    /**
     * Null arguments leave the matching color unchanged, while an unrecognised string makes
     * Color.parseColor throw IllegalArgumentException. The new colors appear on the next draw,
     * since this method does not call invalidate.
     */
    public void setStyleOfLines(String smallGrid, String gridColor, String lineColor, String backgroundColor) {
        if (smallGrid != null) {
            mSGridColor = Color.parseColor(smallGrid);
        }

        if (gridColor != null) {
            mGridColor = Color.parseColor(gridColor);
        }

        if (lineColor != null) {
            mLineColor = Color.parseColor(lineColor);
        }

        if(backgroundColor != null){
            mBackgroundColor = Color.parseColor(backgroundColor);
            // With a "#ffffff" background the calibration color follows lineColor, so lineColor
            // must be non-null in that case or parseColor throws.
            if("#ffffff".equals(backgroundColor)){
                mColorCalibration = Color.parseColor(lineColor);
            }
        }
    }
}
