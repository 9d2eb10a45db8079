/*
 * Draws six stacked lead waveforms, taken from rows 6 to 11 of the per-lead data and held in the
 * V1 to V6 fields, over a grid with second marks, and shades lost packages on top. It also turns
 * six external views into tap targets that each open EnlargeActivity for one lead. The public
 * setDataSet12Leads overloads run the whole pipeline: size the view, pick a vertical scale and
 * gap, place each baseline, build line-segment arrays, size and wire the tap views, then
 * invalidate. maxMinSample, finalScale, extraSpace and the zeroAxis baselines are written by the
 * early steps and read by every later step, so that call order must hold. The private setDataSet
 * paths instead build a raw sample matrix from packets, downsample it and derive the scale from
 * it.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.BasePointData;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.GlobalResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the public setDataSet12Leads overloads and setStyleOfLines feed it from outside; before the
 * first of those calls the line arrays are null and drawLine draws nothing.
 */
public class Cardiograph262ViewStatic extends View{

    /**
     * Used as the start point for EnlargeActivity in every tap listener, so it must be able to
     * start an activity; each intent adds FLAG_ACTIVITY_NEW_TASK.
     */
    protected Context mContext;
    private View RootView;
    protected Paint mPaint;
    private List<EffectivePackageData> mDataSet; //用来保存数据包
    /**
     * Rows are leads and columns are raw samples placed end to end; init puts a 6x1 placeholder
     * here until a private setDataSet path sizes it.
     */
    private float[][] dataSource; //用来保存数据源，即原始的数据源。
    /**
     * Every DigestRate-th point of dataSource as picked by sampleData;
     * signLinesArrayFromDataDataSource reads rows 6 to 11 from it.
     */
    private float[][] dataSourceAfterSample; //采样后的数据源
    /**
     * Per lead: column 0 is the top value and column 1 the bottom value in raw units. In the
     * public path column 2 comes from the caller and sizes the line arrays, so it must be at least
     * the number of valid points of that lead minus 50.
     */
    float[][] maxMinSample = new float[18][3];
    protected int mLineColor = Color.parseColor("#76f112"); //波形颜色
    protected int mGridColor = Color.parseColor("#1b4200"); //大格子颜色
    protected int mSGridColor = Color.parseColor("#092100"); //小格子颜色
    protected int mBackgroundColor = Color.BLACK; //背景颜色
    protected int mBlockColor = Color.parseColor("#D3D3D3"); //灰色
    private int mColorCalibration = Color.parseColor("#D3D3D3"); //定标线颜色
    /**
     * Every pixel size in the view scales with this; the public setters overwrite it with the
     * caller's value.
     */
    protected float mSGridWidth = 10.0f; //小格子宽度，像素为单位
    protected float mGridWidth = 5 * mSGridWidth; //大格子宽度，像素为单位
    private int LEAD_COUNT = 12; //通道数，即信号数
    /**
     * Overwritten from the first packet and again by each addDataSet call; every packet must have
     * this many samples per row.
     */
    private int PACKAGE_LENGTH = 8;//一个数据包的信号点的个数

    /**
     * Candidate vertical zoom factors, tried in order until the stacked traces fit the height.
     */
    private float[] scaleSet = new float[]{2.0f, 1.0f, 0.5f, 0.2f}; //缩小比例
    /**
     * Turns raw units into small-grid counts: at 0.03125 a value of 64 is 2 small grids tall
     * before finalScale.
     */
    private float initialScale = 0.03125f; //初始化时的缩放比例
    /**
     * Write offset into dataSource columns; advanced by one packet length after each packet is
     * copied.
     */
    private int effectLength = 0;
    private int ViewArrayLength = 25000;
    /**
     * Number of raw samples folded into one point by sampleData, and the x step multiplier in
     * signLinesArrayFromDataDataSource.
     */
    private int DigestRate = 8;
    /**
     * Divisor in every pixel-per-sample formula: one labelled second, mUnit small grids wide,
     * spans this many samples.
     */
    private float DigestFre = (float) 500;
    /**
     * Small grids per labelled second in drawSquareDetail; it is also sent to EnlargeActivity.
     */
    private float mUnit = 25.0f;
    /**
     * Packet indexes shaded by drawLostData and sent to EnlargeActivity; it is refilled with a
     * copy of the caller's list on each public set.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    /**
     * Small grids kept empty below the traces when the public path picks the scale.
     */
    private float mBottomHeightOfSGrids = 3;//控件底部多余的小格子数

    /**
     * Sum over leads of the small grids each lead's range needs; digestData writes it.
     */
    int numberOfSquare = 0; //总共需要多少个小格子

    private float width; //View的实际宽度
    private float height; //View的实际高度
    /**
     * Pixels between two raw samples: at the init value, 10 * 25 / 500 gives 0.5 px. The public
     * setters recompute it from mUnit, and drawLostData uses it.
     */
    float axisXStride;
    /**
     * Multiplies every trace height; the public path never leaves it below 0.5.
     */
    private float finalScale; //y轴的最终放大比例
    /**
     * Equal to finalScale after the public scale step, and sent to EnlargeActivity as
     * calibrationScale.
     */
    private float calibrationScale; //标定比例
    /**
     * Empty space between traces: the leftover height divided by 7, which gives one gap above each
     * of the six leads and one below the last.
     */
    private float extraSpace; //每个图形的间隔高度，像素为单位



    private int hBNum; //水平大格子数
    private int vBNum; //垂直大格子数
    private int vSNum; //垂直小格子数


    /**
     * Six view ids looked up in RootView, in the order of rows 6 to 11; each one gets a tap
     * listener for that lead.
     */
    private int[] mExtraControlViewIDs; //各个点击控件id
    /**
     * Passed unchanged to EnlargeActivity as lineIndex.
     */
    private int mLineIndex; //开始阅读信号的位置


    /**
     * Pixel y of the lowest point the last lead can reach: its baseline minus its scaled minimum.
     */
    float mYBottomCelibration;

    /**
     * The y fields are the baseline pixel of each lead, where a value of zero is drawn;
     * setCoordinateOrigin sets the x fields to 0.
     */
    float zeroAxisV1x;//反转y轴后，V1导的实际起始x值
    float zeroAxisV1y;//反转y轴后，实际的起始y值
    float zeroAxisV1xReal;//反转y轴后，实际的起始x值

    float zeroAxisV2x;//反转y轴后，V2导的实际起始x值
    float zeroAxisV2y;//反转y轴后，实际的起始y值
    float zeroAxisV2xReal;//反转y轴后，实际的起始x值

    float zeroAxisV3x;//反转y轴后，V3导的实际起始x值
    float zeroAxisV3y;//反转y轴后，实际的起始y值
    float zeroAxisV3xReal;//反转y轴后，实际的起始x值

    float zeroAxisV4x;//反转y轴后，V4导的实际起始x值
    float zeroAxisV4y;//反转y轴后，实际的起始y值
    float zeroAxisV4xReal;//反转y轴后，实际的起始x值

    float zeroAxisV5x;//反转y轴后，V5导的实际起始x值
    float zeroAxisV5y;//反转y轴后，实际的起始y值
    float zeroAxisV5xReal;//反转y轴后，实际的起始x值

    float zeroAxisV6x;//反转y轴后，V6导的实际起始x值
    float zeroAxisV6y;//反转y轴后，实际的起始y值
    float zeroAxisV6xReal;//反转y轴后，实际的起始x值


    /**
     * Sample count the public setters use to size the view width.
     */
    private float mScreenWidthParam; //用户设置的屏幕参数
    private int leadsType;//用来保存导联组合

    private int mLeadModel; //用来保存显示的导联
    private int mOneGuideIndex;
    private int mTwoGuideIndex;
    private int mThreeGuideIndex;
    private int mAvrGuideIndex;
    private int mAvlGuideIndex;
    private int mAvfGuideIndex;
    /**
     * Counts the floats written into the matching line array; drawLine reads it to know how much
     * of the array to draw.
     */
    private int mV1GuideIndex;
    private int mV2GuideIndex;
    private int mV3GuideIndex;
    private int mV4GuideIndex;
    private int mV5GuideIndex;
    private int mV6GuideIndex;

    /**
     * Float quadruples (x0,y0,x1,y1) in the form Canvas.drawLines takes; each array is allocated
     * again on every public set.
     */
    private float[] V1GuideLines;//V1导各条直线的起点和终点的XY坐标
    private float[] V2GuideLines;//V2导各条直线的起点和终点的XY坐标
    private float[] V3GuideLines;//V3导各条直线的起点和终点的XY坐标
    private float[] V4GuideLines;//V4导各条直线的起点和终点的XY坐标
    private float[] V5GuideLines;//V5导各条直线的起点和终点的XY坐标
    private float[] V6GuideLines;//V6导各条直线的起点和终点的XY坐标

    /**
     * A null attribute set and default style of 0 go through the three-argument constructor, which
     * runs init.
     */
    public Cardiograph262ViewStatic(Context context) {
        this(context, null, 0);
    }

    /**
     * Delegates to the three-argument constructor, which already sets mContext through init.
     */
    public Cardiograph262ViewStatic(Context context, AttributeSet attr) {
        this(context, attr, 0);
        mContext = context;
    }

    public Cardiograph262ViewStatic(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * The four-argument View constructor exists only from API 21; this one also runs init.
     */
    public Cardiograph262ViewStatic(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Gives a fresh Paint, an empty packet list, a placeholder dataSource and the default x
     * stride, so onDraw can run before any data arrives.
     */
    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
        mDataSet = new ArrayList<>();
        dataSource = new float[6][1];
        axisXStride = mSGridWidth * 25 / DigestFre;
    }

    /**
     * Each pass paints the background first and shading last, so the lost-package rectangles lie
     * over the grid and the traces.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(canvas != null){
            //顺序不可乱，否则小网格会覆盖大网格
            initDataAndBackground(canvas);
            drawSquareDetail(canvas);
            drawLine(canvas);
            drawLostData(canvas);
        }
        super.onDraw(canvas);

    }

    /**
     * The parameters keep View.onSizeChanged's order, so the one named w is the new height; the
     * height stored here is replaced with getMeasuredHeight during the next scale step.
     */
    @Override
    protected void onSizeChanged(int h, int w, int oldh, int oldw) {
        //设置View的高度
        height = w;
        super.onSizeChanged(h, w, oldh, oldw);
    }

    /**
     * 添加数据包集合
     * @param list
     * @param view
     */
    private void setDataSet(List<EffectivePackageData> list, View view) {
        // The packet path: it copies every packet into dataSource, sizes the view width,
        // downsamples, measures ranges, places baselines, fills the line arrays and wires the tap
        // views. The list must not be empty, because the packet length is read from its first
        // element.
        dataSource = null;
        mDataSet = list;
        effectLength = 0;
        RootView = view;

        Log.i("lyj", "----------size after save:"+mDataSet.size());


        //获取数据的长度，间接获取到添加到数据包集合的数据的总长度
        PACKAGE_LENGTH = mDataSet.get(0).getOneGuideDataSet().length;
        dataSource = null;
        maxMinSample = null;

        // One row per lead with room for every packet back to back; maxMinSample is shrunk to 12x2
        // here, so later code that reads column 2 or row 12 and above must not run on this path.
        dataSource = new float[LEAD_COUNT][list.size() * PACKAGE_LENGTH];
        maxMinSample = new float[LEAD_COUNT][2];

        //获取整个数据源
        for (int i = 0; i < mDataSet.size(); i++) {
            // Each packet returns rows of shorts; addDataSetStatic turns them into the 12 rows and
            // appends them at effectLength.
            short[][] temp = mDataSet.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:"+temp.length+", vLength:"+temp[0].length);
            addDataSetStatic(temp);
        }

        setViewWidth(mDataSet.size());
        dataSourceAfterSample = null;
        //对最初的数据进行采样
        dataSourceAfterSample = sampleData(dataSource);
        // Ranges are measured on the downsampled data, so spikes that sampleData drops do not
        // count toward the scale.
        digestData(dataSourceAfterSample);
        setCoordinateOrigin();
        //根据导联dataSource数组算出对应的连线
        getLinesArrayFromDataSource();
        // Writes into the V*GuideLines arrays, so these must already have been allocated by a
        // public set and be long enough for the sampled length.
        registerListeners();
        invalidate();

    }

    /**
     * Public entry point that takes points already placed on the x axis. It runs in fixed order:
     * width and layout, scale, baselines, line arrays, tap views, lost list, x stride, invalidate.
     * getLayoutParams must be non-null, so the view has to be attached to a layout first.
     */
    public void setDataSet12Leads(List<BasePointData> listData, List<Integer> lostPackageIndex, View view, float width, float[][] maxMin, int[] ids, int lineIndex, float unit, float scale, float smarllGridWidth){
        mSGridWidth = smarllGridWidth;
        RootView = view;

        //重新计算控件的宽度
        mScreenWidthParam = width;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width in pixels = small grid * samples * unit / 500, rounded up: 5000 samples at unit 25
        // and grid 10 gives 2500 px.
        this.width = (float) Math.ceil(mSGridWidth*(width*unit)/(DigestFre));
        params.width = (int) Math.ceil(width*unit*mSGridWidth/(DigestFre));
        setLayoutParams(params);
        Log.i("lyj", "------width param:"+width);

        mUnit = unit;
        // Fills maxMinSample, finalScale and extraSpace, which setCoordinateOrigin and the line
        // building both read, so it must run first.
        getTopScaleAndBottomScale(maxMin, scale);
        setCoordinateOrigin();
        //根据导联数据算出对应的连线
        getLinesArrayFromDataSource(listData);
        //设置各个点击控件id

        mLineIndex = lineIndex;
        mExtraControlViewIDs = ids;
        // Uses width, extraSpace and the baselines just computed, so it must follow
        // setCoordinateOrigin.
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        //刷新View
        axisXStride = mUnit * mSGridWidth / DigestFre;
        // The x stride is refreshed only here, after the listeners are wired; drawLostData reads
        // it on the next draw.
        invalidate();

    }

    public void setDataSet12Leads(List<BasePointData> listData, List<Integer> lostPackageIndex, View view, float width, float[][] maxMin, int[] ids, int lineIndex, float unit, float scale, float smarllGridWidth, int leadModel){
        // Fills in initialScale 0.03125 and leadsType 1 for the longer overload.
        setDataSet12Leads(listData, lostPackageIndex, view, width, maxMin, ids, lineIndex, unit, scale, smarllGridWidth, leadModel, 0.03125f, 1);
    }

    /**
     * Same pipeline as the overload without a lead model, and it also stores the lead model,
     * initialScale and leadsType that are sent on to EnlargeActivity; initialScale is set first
     * because the scale step reads it.
     */
    public void setDataSet12Leads(List<BasePointData> listData, List<Integer> lostPackageIndex, View view, float width, float[][] maxMin, int[] ids, int lineIndex, float unit, float scale, float smarllGridWidth, int leadModel, float initialScale, int leadsType){
        this.initialScale = initialScale;
        this.leadsType = leadsType;
        mSGridWidth = smarllGridWidth;
        mLeadModel = leadModel;
        RootView = view;

        //重新计算控件的宽度
        mScreenWidthParam = width;
        ViewGroup.LayoutParams params = getLayoutParams();
        this.width = (float) Math.ceil(mSGridWidth*(width*unit)/(DigestFre));
        params.width = (int) Math.ceil(width*unit*mSGridWidth/(DigestFre));
        setLayoutParams(params);
        Log.i("lyj", "------width param:"+width);

        mUnit = unit;
        getTopScaleAndBottomScale(maxMin, scale);
        setCoordinateOrigin();
        //根据导联数据算出对应的连线
        getLinesArrayFromDataSource(listData);
        //设置各个点击控件id

        mLineIndex = lineIndex;
        mExtraControlViewIDs = ids;
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        //刷新View
        axisXStride = mUnit * mSGridWidth / DigestFre;
        invalidate();

    }

    /**
     * Picks the vertical scale and the gap between traces from remembered ranges and the measured
     * height.
     */
    private void getTopScaleAndBottomScale(float[][] rememberedMaxMin, float scale){
        //重新设定几个关键值
        for(int i=0; i<rememberedMaxMin.length; i++){
            // The input must fit in maxMinSample (at most 18 rows of 3); rows or columns it lacks
            // keep their earlier values.
            for(int j=0; j<rememberedMaxMin[i].length; j++){
                maxMinSample[i][j] = rememberedMaxMin[i][j];
            }
        }

        //信号高度如果大于20个小格子高度就设为20个，小于5个小格子高度就设为5个
        for(int i=0; i<maxMinSample.length; i++) {
            // The range in small grids is clamped to exactly 20 or 5 by moving the top value: with
            // initialScale 0.03125 a range above 20 grids becomes min + 640, and one below 5
            // becomes min + 160.
            float temp = (maxMinSample[i][0] - maxMinSample[i][1])*initialScale;
            if (temp > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 2f/initialScale*10;
            } else if (temp < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 0.5f/initialScale*10;
            }
        }
        // The height comes from the last measure pass, so a set made before layout sees 0 and gets
        // a negative gap.
        height = getMeasuredHeight();
        float originalHeight = 0;
        // Only rows 6 to 11, the six drawn leads, add to the stacked height.
        for(int i=0; i<maxMinSample.length; i++) {
            if (i < 6) {

            } else if(i < 12){
                originalHeight += (maxMinSample[i][0] - maxMinSample[i][1])*initialScale;
            } else break;
        }

        //计算y轴初始的缩放率finalScale
        if(scale == 0){
            // Starting at index 1 skips 2.0. With a 1000 px height and a 10 px grid there is room
            // for 100 - 3 = 97 grids; a total of 120 fails at 1.0 and fits at 0.5.
            for (int i = 1; i < scaleSet.length; i++) {
                if (scaleSet[i] * originalHeight <= (height/mSGridWidth-mBottomHeightOfSGrids)) {
                    finalScale = scaleSet[i];
                    break;
                } else {
                    Log.i("lyj", "impropriate scale");
                    continue;
                }
            }
        } else {
            // A non-zero caller scale skips the search; if no candidate fits, finalScale keeps its
            // previous value.
            finalScale = scale;
        }
        // Raises any smaller pick, including 0.2 from the search, to 0.5.
        if(finalScale < 0.5f){
            finalScale = 0.5f;
        }

        calibrationScale = finalScale;//定标线缩放比例即为最终缩放比例

        // Following the example above: (1000 - 60 * 10 - 3 * 10) / 7 gives a gap of about 52.9 px.
        extraSpace = (height - originalHeight*finalScale*mSGridWidth - mBottomHeightOfSGrids * mSGridWidth) / 7;

    }

    /**
     * Turns each lead's points into segment quadruples for drawLine, with y taken from that lead's
     * baseline.
     */
    private void getLinesArrayFromDataSource(List<BasePointData> listData) {
        
        mV1GuideIndex = 0;
        mV2GuideIndex = 0;
        mV3GuideIndex = 0;
        mV4GuideIndex = 0;
        mV5GuideIndex = 0;
        mV6GuideIndex = 0;

        V1GuideLines = null;
        // Room for column 2 of the lead's range row plus 50 points, at four floats per point.
        V1GuideLines = new float[((int)Math.ceil(maxMinSample[6][2])+50)*4];
        V2GuideLines = null;
        V2GuideLines = new float[((int)Math.ceil(maxMinSample[7][2])+50)*4];
        V3GuideLines = null;
        V3GuideLines = new float[((int)Math.ceil(maxMinSample[8][2])+50)*4];
        V4GuideLines = null;
        V4GuideLines = new float[((int)Math.ceil(maxMinSample[9][2])+50)*4];
        V5GuideLines = null;
        V5GuideLines = new float[((int)Math.ceil(maxMinSample[10][2])+50)*4];
        V6GuideLines = null;
        V6GuideLines = new float[((int)Math.ceil(maxMinSample[11][2])+50)*4];
         // The counters are not reset between items, so points from consecutive BasePointData
         // items join into one continuous line per lead.
         for (int listIndex=0; listIndex < listData.size(); listIndex++) {
            BasePointData bPD = listData.get(listIndex);

            List<Point> tempData = bPD.getV1GuideData();
            for(int i = 0; i < tempData.size(); i++){
                Point temp = tempData.get(i);
                // Points whose index is -1 are skipped, which draws a straight segment across them
                // to the next valid point.
                if(temp.getIndex() != -1){
                    // The first point writes only a start (x,y). Each later point closes the open
                    // segment and opens the next at the same spot, so n points leave 4n - 2
                    // floats.
                    if(mV1GuideIndex == 0) {
                        V1GuideLines[mV1GuideIndex] = temp.getX();
                        // Positive values go up from the baseline: 64 * 0.03125 * 10 px * 1.0 puts
                        // a point 20 px above it.
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV1GuideIndex += 2;
                    } else {
                        V1GuideLines[mV1GuideIndex] = temp.getX();
                        V1GuideLines[mV1GuideIndex + 1] = zeroAxisV1y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        V1GuideLines[mV1GuideIndex + 2] = temp.getX();
                        V1GuideLines[mV1GuideIndex + 3] = zeroAxisV1y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV1GuideIndex += 4;
                    }
                }
            }

            tempData = bPD.getV2GuideData();
            for(int i = 0; i < tempData.size(); i++){
                Point temp = tempData.get(i);
                if(temp.getIndex() != -1){
                    if(mV2GuideIndex == 0) {
                        V2GuideLines[mV2GuideIndex] = temp.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV2GuideIndex += 2;
                    } else {
                        V2GuideLines[mV2GuideIndex] = temp.getX();
                        V2GuideLines[mV2GuideIndex + 1] = zeroAxisV2y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        V2GuideLines[mV2GuideIndex + 2] = temp.getX();
                        V2GuideLines[mV2GuideIndex + 3] = zeroAxisV2y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV2GuideIndex += 4;
                    }
                }
            }

            tempData = bPD.getV3GuideData();
            for(int i = 0; i < tempData.size(); i++){
                Point temp = tempData.get(i);
                if(temp.getIndex() != -1){
                    if(mV3GuideIndex == 0) {
                        V3GuideLines[mV3GuideIndex] = temp.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV3GuideIndex += 2;
                    } else {
                        V3GuideLines[mV3GuideIndex] = temp.getX();
                        V3GuideLines[mV3GuideIndex + 1] = zeroAxisV3y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        V3GuideLines[mV3GuideIndex + 2] = temp.getX();
                        V3GuideLines[mV3GuideIndex + 3] = zeroAxisV3y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV3GuideIndex += 4;
                    }
                }
            }


            tempData = bPD.getV4GuideData();
            for(int i = 0; i < tempData.size(); i++){
                Point temp = tempData.get(i);
                if(temp.getIndex() != -1){
                    if(mV4GuideIndex == 0) {
                        V4GuideLines[mV4GuideIndex] = temp.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV4GuideIndex += 2;
                    } else {
                        V4GuideLines[mV4GuideIndex] = temp.getX();
                        V4GuideLines[mV4GuideIndex + 1] = zeroAxisV4y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        V4GuideLines[mV4GuideIndex + 2] = temp.getX();
                        V4GuideLines[mV4GuideIndex + 3] = zeroAxisV4y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV4GuideIndex += 4;
                    }
                }
            }


            tempData = bPD.getV5GuideData();
            for(int i = 0; i < tempData.size(); i++){
                Point temp = tempData.get(i);
                if(temp.getIndex() != -1){
                    if(mV5GuideIndex == 0) {
                        V5GuideLines[mV5GuideIndex] = temp.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV5GuideIndex += 2;
                    } else {
                        V5GuideLines[mV5GuideIndex] = temp.getX();
                        V5GuideLines[mV5GuideIndex + 1] = zeroAxisV5y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        V5GuideLines[mV5GuideIndex + 2] = temp.getX();
                        V5GuideLines[mV5GuideIndex + 3] = zeroAxisV5y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV5GuideIndex += 4;
                    }
                }
            }

            tempData = bPD.getV6GuideData();
            for(int i = 0; i < tempData.size(); i++){
                Point temp = tempData.get(i);
                if(temp.getIndex() != -1){
                    if(mV6GuideIndex == 0) {
                        V6GuideLines[mV6GuideIndex] = temp.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV6GuideIndex += 2;
                    } else {
                        V6GuideLines[mV6GuideIndex] = temp.getX();
                        V6GuideLines[mV6GuideIndex + 1] = zeroAxisV6y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        V6GuideLines[mV6GuideIndex + 2] = temp.getX();
                        V6GuideLines[mV6GuideIndex + 3] = zeroAxisV6y - (temp.getY()*initialScale*mSGridWidth*finalScale);
                        mV6GuideIndex += 4;
                    }
                }
            }

        }

    }

    /**
     * Same as the packet path in setDataSet, but each packet already holds all 12 leads; the list
     * must not be empty.
     */
    private void setDataSet12Leads(List<EffectivePackageData12Leads> list, View view) {
        dataSource = null;
        effectLength = 0;
        RootView = view;

        Log.i("lyj", "----------size after save:"+list.size());


        //获取数据的长度，间接获取到添加到数据包集合的数据的总长度
        PACKAGE_LENGTH = list.get(0).getOneGuideDataSet().length;
        dataSource = null;
        maxMinSample = null;

        // Like setDataSet, this leaves maxMinSample at 12x2, without the range count column the
        // public path uses.
        dataSource = new float[LEAD_COUNT][list.size() * PACKAGE_LENGTH];
        maxMinSample = new float[LEAD_COUNT][2];

        //获取整个数据源
        for (int i = 0; i < list.size(); i++) {
            short[][] temp = list.get(i).getDataFromPackage();
            Log.i("lyj", "--------size:"+temp.length+", vLength:"+temp[0].length);
            // Copies every row as it stands, with no derived leads.
            addDataSetStatic12Leads(temp);
        }

        setViewWidth(list.size());
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);
        digestData(dataSourceAfterSample);
        setCoordinateOrigin();
        getLinesArrayFromDataSource();
        registerListeners();
        invalidate();

    }

    /**
     * 采样：每DigestRate个点中取与前一个采样点差值最大的点
     * */
    private float[][] sampleData(float[][] data){
        // Downsamples each row by DigestRate, keeping from each block the sample farthest from the
        // last kept value, so peaks survive. Row length must be a multiple of DigestRate: the
        // output holds length / DigestRate points, and each block reads DigestRate samples.
        float[][] temp = new float[LEAD_COUNT][(int)Math.ceil(data[0].length/DigestRate)];
        int index = 0; float max = 0; float diff = 0; int index2 = 0;
        for(int y=0; y<data.length; y++) {
            index2 = 0;
            // The first block only keeps its first sample, which becomes the reference for the
            // second block.
            for (int x = 0; x < data[y].length; x += DigestRate) {
                if(x == 0){
                    temp[y][index2] = data[y][x];
                    index2++;
                } else {
                    // If every sample in the block equals the last kept value, no difference
                    // exceeds 0 and the block's first sample is kept.
                    index = x; max = 0;
                    for(int i=x; i<(DigestRate+x); i++)
                    {
                        // With 10 kept last and a block of 12, 30, 5, 11, ..., the differences are
                        // 2, 20, 5, 1, so 30 is kept.
                        diff = Math.abs(temp[y][index2-1] - data[y][i]);
                        if(diff > max){
                            max = diff;
                            index = i;
                        }
                    }
                    temp[y][index2] = data[y][index];
                    index2++;
                }
            }
        }
        return temp;
    }

    private void addDataSetStatic12Leads(short data[][]){

        // Every row of this packet must hold this many samples, and dataSource must have room for
        // them after effectLength.
        PACKAGE_LENGTH = data[0].length;
        //增加各导数据源
        for(int x=0; x<LEAD_COUNT; x++)
        {
            for(int j=0; j<PACKAGE_LENGTH; j++){
                dataSource[x][j+ effectLength] = (float) data[x][j];
            }
        }
        // Moves the write offset past this packet so the next one lands right after it.
        effectLength+= data[0].length;

    }

    /**
     * Added signal data
     * @param data
     * */
    private void addDataSetStatic(short data[][]) {
        // Takes packets of eight rows, two measured rows and six more, and expands them to twelve
        // leads, appending at effectLength.
        PACKAGE_LENGTH = data[0].length;
        //增加各导数据源
        for (int x = 0; x < LEAD_COUNT; x++) {
            // Rows 2 to 5 follow the usual limb-lead relations III = II - I, aVR = -(I + II) / 2,
            // aVL = I - II / 2 and aVF = II - I / 2. With row0 = 100 and row1 = 300 they give 200,
            // -200, -50 and 250.
            if (x == 0 || x == 1) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[x][j + effectLength] = (float) data[x][j];
                }
            } else if (x == 2) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[x][j + effectLength] = (float) data[1][j] - (float) data[0][j];
                }
            } else if (x == 3) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[x][j + effectLength] = (float) (-0.5 * (data[1][j] + data[0][j]));
                }
            } else if (x == 4) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[x][j + effectLength] = (float) (data[0][j] - 0.5 * data[1][j]);
                }
            } else if (x == 5) {
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[x][j + effectLength] = (float) (data[1][j] - 0.5 * data[0][j]);
                }
            } else {
                // Rows 6 to 11 come from packet rows 2 to 7, so a packet needs at least eight
                // rows.
                for (int j = 0; j < PACKAGE_LENGTH; j++) {
                    dataSource[x][j + effectLength] = (float) data[x - 4][j];
                }
            }
        }
        // Advances by the packet length so the next packet follows.
        effectLength += data[0].length;

    }



    /**
     * 对原始的信号数据进行处理，包括
     * 1.找出每个信号的最大值和最小值，并且分别保存。
     * 2.给出图形的初始化缩放比，便于后续将各点的数值转换为屏幕像素值。
     *
     * @param totalData  为要处理的信号数据
     */
    private void digestData(float[][] totalData) {

        // Finds each lead's top and bottom, clamps the ranges, and picks finalScale and extraSpace
        // for the packet paths.
        numberOfSquare = 0;
        float max = 0f, min = 0f;
        int grids = 0;
        for(int l = 0; l<LEAD_COUNT; l++) {
            // Both bounds start at 0, so every range includes zero; an all-positive row gets a
            // bottom of 0.
            max = 0; min = 0;
            for (int i = 0; i < totalData[l].length; i++) {
                if (totalData[l][i] > max) {
                    max = totalData[l][i];
                }
                if (totalData[l][i] < min) {
                    min = totalData[l][i];
                }
            }
            // Range / 320 * 10, rounded up, is counted here as that lead's small grids: a range of
            // 480 counts as 15.
            grids = (int) Math.ceil((max - min) / 320f * 10);
            Log.i("lyj", "-----------max:"+max+", min:"+min+", count:"+grids);
            numberOfSquare += grids;
            maxMinSample[l][0] = max;
            maxMinSample[l][1] = min;
        }


        //信号高度过大或过小时，按固定的幅度重新设定最大值
        for(int i=0; i<maxMinSample.length; i++) {
            // At the default initialScale of 0.03125, 640 and 160 are exactly 20 and 5 small
            // grids.
            float temp = (maxMinSample[i][0] - maxMinSample[i][1])*initialScale;
            if (temp > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 640f;
            } else if (temp < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 160f;
            }
        }
        // The height comes from the last measure pass, as in the public path.
        height = getMeasuredHeight();
        float originalHeight = 0;
        // Rows 6 and above add to the stacked height; on these paths that means rows 6 to 11.
        for(int i=0; i<maxMinSample.length; i++) {
            if (i < 6) {

            } else {
                originalHeight += (maxMinSample[i][0] - maxMinSample[i][1])*initialScale;
            }
        }

        //计算初始的缩放率finalScale
        for (int i = 0; i < scaleSet.length; i++) {
            // Unlike the public path this tries 2.0 first, leaves no bottom margin and does not
            // raise the result to 0.5.
            if (scaleSet[i] * originalHeight <= height/mSGridWidth) {
                finalScale = scaleSet[i];
                break;
            } else {
                Log.i("lyj", "impropriate scale");
                continue;
            }
        }

        // Splits the leftover height into seven equal gaps, as in the public path.
        extraSpace = (height - originalHeight*finalScale*mSGridWidth) / 7;
        Log.i("lyj", "---------height:"+height);

    }


    /**
     * 设置View的横向长度，用来设置View需要展示的波形长度。
     */
    private void setViewWidth(int len) {

        // Width = x stride * packets * samples per packet: 100 packets of 8 at 0.5 px gives 400
        // px, and the layout width is that value rounded up.
        width = axisXStride * len * PACKAGE_LENGTH;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(width);
        setLayoutParams(params);

    }

    /**
     * 根据导联dataSource数组算出对应的连线
     */
    private void getLinesArrayFromDataSource() {
        // Each call writes into a line array that already exists, with the baseline of the
        // matching lead and the row index 6 to 11.
        signLinesArrayFromDataDataSource(V1GuideLines, 6, finalScale, zeroAxisV1x, zeroAxisV1y, zeroAxisV1xReal);
        signLinesArrayFromDataDataSource(V2GuideLines, 7, finalScale, zeroAxisV2x, zeroAxisV2y, zeroAxisV2xReal);
        signLinesArrayFromDataDataSource(V3GuideLines, 8, finalScale, zeroAxisV3x, zeroAxisV3y, zeroAxisV3xReal);
        signLinesArrayFromDataDataSource(V4GuideLines, 9, finalScale, zeroAxisV4x, zeroAxisV4y, zeroAxisV4xReal);
        signLinesArrayFromDataDataSource(V5GuideLines, 10, finalScale, zeroAxisV5x, zeroAxisV5y, zeroAxisV5xReal);
        signLinesArrayFromDataDataSource(V6GuideLines, 11, finalScale, zeroAxisV6x, zeroAxisV6y, zeroAxisV6xReal);

    }

    /**
     * 标记各个连线的各个点
     */
    private void signLinesArrayFromDataDataSource(float[] lines, int x, float currentScale, float zeroAxisX, float zeroAxisY, float zeroAxisXReal){
        // One sampled point spans DigestRate raw strides: 10 * 25 * 8 / 500 gives 4 px at a 10 px
        // grid.
        float xStride = mSGridWidth*25*DigestRate / DigestFre;
        for(int i = 0; i < (dataSourceAfterSample[x].length-1); i++) {
            // Writes one segment per neighbouring pair, so n sampled points fill 4(n - 1) floats,
            // and the array must be that long.
            lines[i*4] = zeroAxisXReal;
            lines[i*4+1] = zeroAxisY - (dataSourceAfterSample[x][i]*initialScale*mSGridWidth*currentScale);
            // Only the local copy of the start x moves, so the zeroAxis*xReal fields stay 0.
            zeroAxisXReal += xStride;
            lines[i*4+2] = zeroAxisXReal;
            lines[i*4+3] = zeroAxisY - (dataSourceAfterSample[x][i+1]*initialScale*mSGridWidth*currentScale);
        }
    }

    /**
     * Sizes and wires the six tap views. The first takes the top gap, the V1 trace and half a gap;
     * the middle four take a gap plus their trace; the last adds one and a half gaps. The heights
     * add up to seven gaps plus the six trace heights.
     */
    private void registerListeners(){

        // RootView must contain every id in mExtraControlViewIDs, and the array must hold at least
        // six ids.
        View v1rb = RootView.findViewById(mExtraControlViewIDs[0]);
        ViewGroup.LayoutParams v1rb_params = v1rb.getLayoutParams();
        v1rb_params.width = (int) Math.ceil(width);
        // From the top edge down to the lowest reachable point of the V1 trace, plus half a gap.
        v1rb_params.height = (int) (zeroAxisV1y + extraSpace / 2 - (maxMinSample[6][1])*initialScale*mSGridWidth*finalScale);
        v1rb.setLayoutParams(v1rb_params);
        // Each tap sends the current field values, so a later set changes what an already wired
        // view sends.
        v1rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动放大显示的Activity
                Intent toEnlargeActivity = new Intent(mContext, EnlargeActivity.class);
                toEnlargeActivity.putExtra("unit", mUnit);
                toEnlargeActivity.putExtra("calibrationScale", calibrationScale);
                //保存要显示的导联
                toEnlargeActivity.putExtra("signalInt", 6);
                //保存要显示的导联中开始显示的序号
                toEnlargeActivity.putExtra("lineIndex", mLineIndex);
                toEnlargeActivity.putExtra("smallGridWidth", mSGridWidth);
                toEnlargeActivity.putExtra("leadModel", mLeadModel);
                toEnlargeActivity.putExtra("initialScale", initialScale);
                toEnlargeActivity.putExtra("leadsType", leadsType);
                // The cast holds because mLostPackageIndex is created as an ArrayList.
                toEnlargeActivity.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                toEnlargeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(toEnlargeActivity);

            }
        });

          // The middle four leads, rows 7 to 10, go through the shared helper with the current
          // finalScale.
          registerListener(mExtraControlViewIDs[1], 7, finalScale);
          registerListener(mExtraControlViewIDs[2], 8, finalScale);
          registerListener(mExtraControlViewIDs[3], 9, finalScale);
          registerListener(mExtraControlViewIDs[4], 10, finalScale);
            View v6rb = RootView.findViewById(mExtraControlViewIDs[5]);
            ViewGroup.LayoutParams v6rb_params = v6rb.getLayoutParams();
            v6rb_params.width = (int) Math.ceil(width);
            // The last view takes the remaining gap and a half below the V6 trace.
            v6rb_params.height = (int) (extraSpace * 3/2 + (maxMinSample[11][0] - maxMinSample[11][1])*initialScale*mSGridWidth*finalScale);
            v6rb.setLayoutParams(v6rb_params);
            v6rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toEnlargeActivity = new Intent(mContext, EnlargeActivity.class);
                    toEnlargeActivity.putExtra("unit", mUnit);
                    toEnlargeActivity.putExtra("calibrationScale", calibrationScale);
                    toEnlargeActivity.putExtra("signalInt", 11);
                    toEnlargeActivity.putExtra("lineIndex", mLineIndex);
                    toEnlargeActivity.putExtra("smallGridWidth", mSGridWidth);
                    toEnlargeActivity.putExtra("leadModel", mLeadModel);
                    toEnlargeActivity.putExtra("initialScale", initialScale);
                    toEnlargeActivity.putExtra("leadsType", leadsType);
                    toEnlargeActivity.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                    toEnlargeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(toEnlargeActivity);
                }
            });

    }

    /**
     * Sizes one tap view to the view width and to a gap plus that lead's scaled range, then opens
     * EnlargeActivity for signalInt on tap.
     */
    private void registerListener(int id, final int signalInt, final float scale){
        View aVFrb = RootView.findViewById(id);
        ViewGroup.LayoutParams aVFrb_params = aVFrb.getLayoutParams();
        aVFrb_params.width = (int) Math.ceil(width);
        // A range of 20 grids at scale 0.5 with a 10 px grid and a 50 px gap gives 150 px.
        aVFrb_params.height = (int) (extraSpace + (maxMinSample[signalInt][0] - maxMinSample[signalInt][1])*initialScale*mSGridWidth*scale);
        aVFrb.setLayoutParams(aVFrb_params);
        aVFrb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toEnlargeActivity = new Intent(mContext, EnlargeActivity.class);
                toEnlargeActivity.putExtra("unit", mUnit);
                toEnlargeActivity.putExtra("calibrationScale", calibrationScale);
                toEnlargeActivity.putExtra("signalInt", signalInt);
                toEnlargeActivity.putExtra("lineIndex", mLineIndex);
                toEnlargeActivity.putExtra("smallGridWidth", mSGridWidth);
                toEnlargeActivity.putExtra("leadModel", mLeadModel);
                toEnlargeActivity.putExtra("initialScale", initialScale);
                toEnlargeActivity.putExtra("leadsType", leadsType);
                toEnlargeActivity.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                toEnlargeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(toEnlargeActivity);
            }
        });
    }

    /**
     * 绘制网格
     *
     * @param canvas
     */
    private void drawSquareDetail(Canvas canvas) {
        //画小网格
        vSNum = (int) (width / mSGridWidth);
        // The small grid is drawn before the large grid so the large lines stay on top; both use a
        // 2 px stroke.
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2f);
        for (int x = 0; x <= vSNum; x++) {
            canvas.drawLine(mSGridWidth * x, 0, mSGridWidth * x, height, mPaint);
        }
        // Horizontal small-grid lines run down to the measured height, while vertical ones stop at
        // the stored height.
        for (int y = 0; y <= (getMeasuredHeight() / mSGridWidth); y++) {
            canvas.drawLine(0, mSGridWidth * y, width, mSGridWidth * y, mPaint);
        }
        //END 画小网格

        //画大网格
        mGridWidth = 5 * mSGridWidth;
        // The large grid is recomputed as five small grids so that it follows a changed
        // mSGridWidth.
        mPaint.setColor(mGridColor);
        vBNum = (int) (width / mGridWidth);
        for (int x = 0; x <= vBNum; x++) {
            canvas.drawLine(mGridWidth * x, 0, mGridWidth * x, height, mPaint);
        }
        hBNum = (int) (height / mGridWidth);
        for (int y = 0; y <= hBNum; y++) {
            canvas.drawLine(0, mGridWidth * y, width, mGridWidth * y, mPaint);
        }
        //END 画大网格

        //画秒
        mPaint.setColor(Color.parseColor("#1baa00"));
        // Text size follows the grid; labels sit 3 small grids down and ticks are 2 small grids
        // tall.
        mPaint.setTextSize(mSGridWidth * 2.2f);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(0, 0,  getMeasuredWidth(), 0, mPaint);
        float x = 0;
        // One second spans mUnit small grids: 25 * 10 px puts a tick every 250 px.
        float secondWidth = mSGridWidth*mUnit;
        int seconds = (int) (width / (secondWidth));
        if (seconds > 0) {
            for (int i = 0; i <= seconds; i++) {
                // Label and tick colours depend on whether GlobalResource reports the background
                // colour "#ffffff"; the Paint is recoloured before each label and each tick.
                if("#ffffff".equals(GlobalResource.getBackgroundColor())){
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.WHITE);
                }
                canvas.drawText(i + "秒", x + secondWidth * i + mSGridWidth / 2, 3 * mSGridWidth, mPaint);
                if("#ffffff".equals(GlobalResource.getBackgroundColor())){
                    mPaint.setColor(mLineColor);
                } else {
                    mPaint.setColor(Color.parseColor("#1baa00"));
                }
                canvas.drawLine(x + secondWidth * i, 0,  x + secondWidth * i, 2 * mSGridWidth, mPaint);
            }
        }
        //END 画秒
    }

    /**
     * 初始化画板的背景颜色
     *
     * @param canvas
     */
    private void initDataAndBackground(Canvas canvas) {
        // Clears the whole canvas in mBackgroundColor, which setStyleOfLines can change.
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * Stacks the six baselines from the top edge. Each one lies a gap plus the previous lead's
     * depth below zero plus this lead's height above zero below the previous baseline.
     */
    private void setCoordinateOrigin(){
        zeroAxisV1x = 0;
        // The first baseline is one gap plus the V1 top value in pixels from the top edge, so the
        // highest V1 point touches the top gap.
        zeroAxisV1y = extraSpace + (maxMinSample[6][0])*mSGridWidth*initialScale*finalScale;
        zeroAxisV1xReal = 0;

        zeroAxisV2x = 0;
        // With tops and bottoms of ±10 grids after scaling, a 10 px grid and a 50 px gap, V1 sits
        // at 150 px and V2 at 150 + 50 + 200 = 400 px.
        zeroAxisV2y = zeroAxisV1y + extraSpace + (maxMinSample[7][0]-maxMinSample[6][1])*mSGridWidth*initialScale*finalScale;
        zeroAxisV2xReal = 0;

        zeroAxisV3x = 0;
        zeroAxisV3y = zeroAxisV2y + extraSpace + (maxMinSample[8][0]-maxMinSample[7][1])*mSGridWidth*initialScale*finalScale;
        zeroAxisV3xReal = 0;

        zeroAxisV4x = 0;
        zeroAxisV4y = zeroAxisV3y + extraSpace + (maxMinSample[9][0]-maxMinSample[8][1])*mSGridWidth*initialScale*finalScale;
        zeroAxisV4xReal = 0;

        zeroAxisV5x = 0;
        zeroAxisV5y = zeroAxisV4y + extraSpace + (maxMinSample[10][0] - maxMinSample[9][1])*mSGridWidth*initialScale*finalScale;
        zeroAxisV5xReal = 0;

        zeroAxisV6x = 0;
        zeroAxisV6y = zeroAxisV5y + extraSpace + (maxMinSample[11][0] - maxMinSample[10][1])*mSGridWidth*initialScale*finalScale;
        zeroAxisV6xReal = 0;

        // Used as the lower edge of the drawn traces.
        mYBottomCelibration = zeroAxisV6y - maxMinSample[11][1]*initialScale*mSGridWidth*finalScale;
    }

    /**
     * Draws lead labels down the left edge, reading rows 0 to 10 of maxMinSample; each label sits
     * one more grid plus the heights of the leads above it lower than the first.
     */
    public void drawText(Canvas canvas){
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(24);

        float leftAppendBlank = 10;
        float textTopAppendBlank = 20;

        //各导联信号所占的高度（小格子数向上取整后换算为像素）
        float[] leadHeights = new float[11];
        for (int i = 0; i < leadHeights.length; i++) {
            // A lead's height is range / 320 * 10 small grids, rounded up, in pixels.
            leadHeights[i] = (float) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320f * 10) * mSGridWidth;
        }

        // Labels sit one grid plus 10 px in from the left and 20 px below their row's top.
        canvas.drawText("1导", mSGridWidth + leftAppendBlank, mSGridWidth + textTopAppendBlank, mPaint);
        canvas.drawText("2导", mSGridWidth + leftAppendBlank, 2 * mSGridWidth + leadHeights[0] + textTopAppendBlank, mPaint);
        canvas.drawText("3导", mSGridWidth + leftAppendBlank, 3 * mSGridWidth + leadHeights[0] + leadHeights[1] + textTopAppendBlank, mPaint);
        canvas.drawText("avr导", mSGridWidth + leftAppendBlank, 4 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + textTopAppendBlank, mPaint);
        canvas.drawText("avl导", mSGridWidth + leftAppendBlank, 5 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + textTopAppendBlank, mPaint);
        canvas.drawText("avf导", mSGridWidth + leftAppendBlank, 6 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + leadHeights[4] + textTopAppendBlank, mPaint);
        canvas.drawText("V1导", mSGridWidth + leftAppendBlank, 7 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + leadHeights[4] + leadHeights[5] + textTopAppendBlank, mPaint);
        canvas.drawText("V2导", mSGridWidth + leftAppendBlank, 8 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + leadHeights[4] + leadHeights[5] + leadHeights[6] + textTopAppendBlank, mPaint);
        canvas.drawText("V3导", mSGridWidth + leftAppendBlank, 9 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + leadHeights[4] + leadHeights[5] + leadHeights[6] + leadHeights[7] + textTopAppendBlank, mPaint);
        canvas.drawText("V4导", mSGridWidth + leftAppendBlank, 10 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + leadHeights[4] + leadHeights[5] + leadHeights[6] + leadHeights[7] + leadHeights[8] + textTopAppendBlank, mPaint);
        canvas.drawText("V5导", mSGridWidth + leftAppendBlank, 11 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + leadHeights[4] + leadHeights[5] + leadHeights[6] + leadHeights[7] + leadHeights[8] + leadHeights[9] + textTopAppendBlank, mPaint);
        canvas.drawText("V6导", leftAppendBlank + mSGridWidth, 12 * mSGridWidth + leadHeights[0] + leadHeights[1] + leadHeights[2] + leadHeights[3] + leadHeights[4] + leadHeights[5] + leadHeights[6] + leadHeights[7] + leadHeights[8] + leadHeights[9] + leadHeights[10] + textTopAppendBlank, mPaint);
    }

    /**
     * Each lost index k shades from x = 16k strides across 15 strides, over the full measured
     * height; index 2 at 0.5 px covers 16 to 23.5 px.
     */
    private void drawLostData(Canvas canvas){
        mPaint.setColor(Color.parseColor("#88ff0000"));
        for(int i=0; i<mLostPackageIndex.size(); i++){
            canvas.drawRect(mLostPackageIndex.get(i)*16*axisXStride, 0, mLostPackageIndex.get(i)*16*axisXStride + 15*axisXStride, getMeasuredHeight(), mPaint);
        }
    }


    /**
     * Each lead is drawn as one run of segments in mLineColor with anti-aliasing.
     */
    private void drawLine(Canvas canvas) {
        //画波形线
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        // The count drops the last two floats, the unmatched segment start written for the final
        // point. A lead is drawn only once setDataSet12Leads has filled it with two points or more.
        if (V1GuideLines != null && mV1GuideIndex >= 6) {
            canvas.drawLines(V1GuideLines, 0, mV1GuideIndex - 2, mPaint);
        }
        if (V2GuideLines != null && mV2GuideIndex >= 6) {
            canvas.drawLines(V2GuideLines, 0, mV2GuideIndex - 2, mPaint);
        }
        if (V3GuideLines != null && mV3GuideIndex >= 6) {
            canvas.drawLines(V3GuideLines, 0, mV3GuideIndex - 2, mPaint);
        }
        if (V4GuideLines != null && mV4GuideIndex >= 6) {
            canvas.drawLines(V4GuideLines, 0, mV4GuideIndex - 2, mPaint);
        }
        if (V5GuideLines != null && mV5GuideIndex >= 6) {
            canvas.drawLines(V5GuideLines, 0, mV5GuideIndex - 2, mPaint);
        }
        if (V6GuideLines != null && mV6GuideIndex >= 6) {
            canvas.drawLines(V6GuideLines, 0, mV6GuideIndex - 2, mPaint);
        }
    }


    /**
     * A null argument keeps the current colour. The first argument sets the small-grid colour and
     * the second the large-grid colour. Color.parseColor throws IllegalArgumentException on a
     * string it cannot parse. Nothing is invalidated here, so the change shows on the next draw.
     */
    public void setStyleOfLines(String grid, String smallGrid, String lineNew, String backgroundNew){
        if(grid != null){
            mSGridColor = Color.parseColor(grid);
        }
        if(smallGrid != null){
            mGridColor = Color.parseColor(smallGrid);
        }
        if(lineNew != null){
            mLineColor = Color.parseColor(lineNew);
        }
        if(backgroundNew != null){
            mBackgroundColor = Color.parseColor(backgroundNew);
        }

    }
}
