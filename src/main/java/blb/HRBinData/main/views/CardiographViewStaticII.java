/*
 * Draws one ECG lead as a fixed-width strip: a black background, a small and a large grid, second
 * markers along the top edge, the waveform as connected line segments, and translucent red bands
 * over lost packages. A caller first passes point data and per-lead max/min/length summaries
 * through a setDataSet12Leads overload. That call sets the view width from the sample count,
 * chooses a vertical gain, fixes the baseline at half the current height, turns the points into a
 * flat segment array, and invalidates. onDraw only reads the shared fields those steps filled in.
 * Height and baseline come from the laid-out view, so before layout both are 0.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.BasePointData;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.bean.EffectivePointData;

import java.util.ArrayList;
import java.util.List;

public class CardiographViewStaticII extends View {
    float zeroAxis1x;
    float zeroAxis1y;
    private SurfaceHolder sh;
    protected int mLineColor = Color.parseColor("#76f112");//波形颜色
    protected int mGridColor = Color.parseColor("#1b4200");//格子线颜色
    protected int mSGridColor = Color.parseColor("#092100");//小格子颜色
    protected int mBackgroundColor = Color.BLACK;//背景颜色
    private int mLineIndex;
    private float calibrationScale;
    protected int mBlockColor = Color.parseColor("#D3D3D3");//方块颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");//校准信号颜色
    /**
     * Pixel size of one small grid square. Large squares are five of these, and vertical
     * amplitudes and the horizontal stride are measured in multiples of it; the setter overloads
     * replace it.
     */
    protected float mSGridWidth = 10;
    protected float mGridWidth = mSGridWidth * 5;
    float YTopCelibration;//校正信号的高点
    float YBottomCelibration;//校正信号的低点
    float zeroAxis1xReal;
    private float mScreenWidthParam;
    private float[][] dataSource;
    private int hBNum, vBNum;
    private int vSNum;
    /**
     * Gain multiplier from getTopScaleAndBottomScale: index 0 for leads 0–5, index 1 for leads
     * 6–11, both at least 0.5 afterwards. Waveform y values use only index 0.
     */
    private float[] finalScale = new float[2];
    private float initialScale = (float) 1 / 32;//初始比例为1mv：32像素
    /**
     * One thirteenth of the vertical pixels left after the twelve scaled lead heights and the
     * bottom margin are subtracted.
     */
    private float extraSpace;

    private float height;

    private float DigestFre = 500;
    /**
     * Horizontal pixels per sample, unit * small-grid width / sampling frequency; with the
     * defaults this is 25 * 10 / 500 = 0.5.
     */
    float axisXStride = 1;

    protected Paint mPaint = new Paint();

    private List<EffectivePackageData> mDataSet;
    private List<EffectivePackageData12Leads> mDataSet12Leads;

    private float mUnit = 25;
    private List<Integer> mLostPackageIndex = new ArrayList<>();

    protected Context mContext;
    private float ViewVisibleWidth;
    private float width;
    private View RootView;

    private int[] mExtraControlID;

    private ArrayList<Point> mOneGuideList;
    /**
     * Flat x,y array handed to Canvas.drawLines; mOneGuideIndex counts how many floats of it are
     * filled.
     */
    private float[] OneGuideLines;
    private int mOneGuideIndex;
    private int effectLength = 0;

    int numberOfSquare = 0;

    /**
     * Per-lead summary copied from digestData: [0] maximum (possibly moved by clamping), [1]
     * minimum, [2] effective length, which sizes the segment array. There are always twelve rows,
     * whatever LEAD_COUNT is.
     */
    float[][] maxMinSample = new float[12][3];

    public CardiographViewStaticII(Context context) {
        this(context, null);
        dataSource = new float[8][1];
    }


    public CardiographViewStaticII(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. axisXStride gets a provisional value from the default grid
     * width and frequency until a data set supplies its own unit and frequency.
     */
    public CardiographViewStaticII(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context.getApplicationContext();
        mDataSet = new ArrayList<>();
        axisXStride = mSGridWidth * 25f / DigestFre;

        mOneGuideList = new ArrayList<>();
        OneGuideLines = new float[1];

    }

    @Override
    public void draw(Canvas canvas) {
        Log.e("draw-->", "draw");
        super.draw(canvas);
    }


    /**
     * The order matters. The waveform is drawn over the grid, and the lost-package bands come last
     * so their translucent red tints everything beneath them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("onDraw", "开始绘制");
        initDataAndBackground(canvas);
        drawSquareDetail(canvas);
        drawLine(canvas);
        drawLostData(canvas);
    }

    /**
     * The height stored here is overwritten with getMeasuredHeight() each time a data set is
     * applied.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        Log.e("onSizeChanged", "w-->" + w + "--oldw--->" + oldw + "--h-->" + h + "--oldh--->" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Convenience overload that passes the default initial scale of 1/32.
     */
    public void setDataSet12Leads(List<EffectivePointData> dataSet,
                                  List<Integer> lostPackageIndex,
                                  View rootView,
                                  float screenWidthParam,
                                  float[][] digestData,
                                  int[] exraControlID,
                                  int lineIndex,
                                  float unit,
                                  float calibrationScale,
                                  float mSGridWidth,
                                  float DigestFre) {
        setDataSet12Leads(dataSet, lostPackageIndex, rootView, screenWidthParam, digestData, exraControlID, lineIndex, unit, calibrationScale, mSGridWidth, DigestFre, (float) 1 / 32);
    }

    public void setDataSet12Leads(List<EffectivePointData> dataSet,
                                  List<Integer> lostPackageIndex,
                                  View rootView,
                                  float screenWidthParam,
                                  float[][] digestData,
                                  int[] exraControlID,
                                  int lineIndex,
                                  float unit,
                                  float calibrationScale,
                                  float mSGridWidth,
                                  float DigestFre,
                                  float initialScale) {
        this.initialScale = initialScale;
        this.mSGridWidth = mSGridWidth;
        this.RootView = rootView;
        this.mScreenWidthParam = screenWidthParam;
        this.DigestFre = DigestFre;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width is the sample count times pixels per sample. For example, screenWidthParam 5000,
        // unit 25, grid 10 and frequency 500 give ceil(5000 * 25 * 10 / 500) = 2500 pixels.
        width = (float) Math.ceil((mScreenWidthParam * unit) * this.mSGridWidth / DigestFre);
        params.width = (int) Math.ceil((mScreenWidthParam * unit) * this.mSGridWidth / DigestFre);
        Log.i("lyj", "---------unit change 12 view:" + unit);
        setLayoutParams(params);
        mUnit = unit;
        mLineIndex = lineIndex;
        Log.e("Double.isNaN", Double.isNaN(screenWidthParam) + "");
        Log.i("lyj", "------width param:" + screenWidthParam + ", width:" + width);
        Log.i("lyj", "------sourceSize:" + dataSet.size());
        // These three steps stay in this order because the segment builder reads both finalScale
        // and zeroAxis1y. Swapping them would place points using the previous call's gain or
        // baseline.
        getTopScaleAndBottomScale(digestData, calibrationScale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(dataSet);
        mExtraControlID = exraControlID;
        registerListeners();
        // Clearing before refilling makes repeated calls replace the lost-package marks instead of
        // adding to them.
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        // Recomputed with the new unit and frequency for drawLostData. Waveform x positions come
        // straight from the points.
        axisXStride = unit * this.mSGridWidth / DigestFre;
        Log.e("ble", "调用绘制方法getVisibility" + getVisibility() + "--height-->" + height);
        invalidate();
    }

    /**
     * Same sequence for BasePointData. It also records the lead model and lead count, but keeps
     * the current DigestFre (500 unless an earlier call changed it) for the width and stride.
     */
    public void setDataSet12Leads(List<BasePointData> dataSet,
                                  List<Integer> lostPackageIndex,
                                  View rootView,
                                  float screenWidthParam,
                                  float[][] digestData,
                                  int[] exraControlID,
                                  int lineIndex,
                                  float unit,
                                  float calibrationScale,
                                  float mSGridWidth,
                                  int iLeadModel,
                                  float initialScale,
                                  int leadCount) {
        this.initialScale = initialScale;
        this.LEAD_COUNT = leadCount;
        this.mSGridWidth = mSGridWidth;
        this.RootView = rootView;
        this.mScreenWidthParam = screenWidthParam;
        this.mLeadModel = iLeadModel;
        ViewGroup.LayoutParams params = getLayoutParams();
        width = (float) Math.ceil((mScreenWidthParam * unit) * this.mSGridWidth / DigestFre);
        params.width = (int) Math.ceil((mScreenWidthParam * unit) * this.mSGridWidth / DigestFre);
        Log.i("lyj", "---------unit change 12 view:" + unit);
        setLayoutParams(params);
        mUnit = unit;
        mLineIndex = lineIndex;
        Log.i("lyj", "------width param:" + screenWidthParam + ", width:" + width);
        getTopScaleAndBottomScale(digestData, calibrationScale);
        setCoordinateOrigin();
        getLinesArrayFromDataSource(dataSet, leadCount);
        mExtraControlID = exraControlID;
        registerListeners();
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        axisXStride = unit * this.mSGridWidth / DigestFre;
        invalidate();
    }


    private float[][] scaleSet = {
            {2, 2},
            {1, 1},
            {0.5f, 0.5f}
    };//比例选择：200%，100%，50%的放大倍数



    /**
     * Fills maxMinSample, clamps each lead's amplitude, and takes finalScale from selectedScale or
     * picks it automatically. It then derives extraSpace and sets the calibrationScale field.
     */
    private void getTopScaleAndBottomScale(float[][] digestData, float selectedScale) {
        //复制各导联的最大值、最小值和有效长度
        for (int i = 0; i < digestData.length; i++) {
            for (int j = 0; j < digestData[i].length; j++) {
                maxMinSample[i][j] = digestData[i][j];
            }
        }
        //将幅度乘以当前初始比例，限制在0.5mV到2mV之间
        for (int i = 0; i < maxMinSample.length; i++) {
            // Amplitude in small grids. With initialScale 1/32, a span of 800 gives 25, and moving
            // the maximum to min + 640 brings it down to 20. A span of 96 gives 3, and min + 160
            // raises it to 5.
            float gain = (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            if (gain > 20) {
                //如果增益大于20，就是说大于2mV，就直接设置两格为最大值
                maxMinSample[i][0] = maxMinSample[i][1] + (2/initialScale*10);
            } else if (gain < 5) {
                //小于0.5mV时按0.5mV计算
                maxMinSample[i][0] = maxMinSample[i][1] + (0.5f/initialScale*10);
            }
        }
        //得到视图高度是确定总画布大小的关键
        height = getMeasuredHeight();
        //求出前6个导联的增益总高度
        float topHeight = 0;
        //求出其余导联的增益总高度
        float bottomHeight = 0;

        // Leads 0–5 and 6–11 are summed separately so each half can take its own multiplier.
        for (int i = 0; i < maxMinSample.length; i++) {
            if (i < 6) {
                topHeight += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            } else {
                bottomHeight += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            }
        }

        // Zero requests an automatic choice. Because the loop starts at index 1, only 100% and 50%
        // are tried, and the first that fits the height in small grids minus the bottom margin
        // wins. Example: height 1000 and grid 10 give 97 grids; twelve leads clamped to 5 sum to
        // 60, so 100% fits. If nothing fits, finalScale keeps its previous value.
        if (selectedScale == 0) {
            //自动选择放大比例，这里是个遍历方法,选比例从大到小值
            for (int i = 1; i < scaleSet.length; i++) {//其实是从1开始遍历
                if (scaleSet[i][0] * topHeight + scaleSet[i][1] * bottomHeight <= height / mSGridWidth - mBottomHeightOfSGrids) {
                    //当前高度和小于画布或者说总格数时，选择比例得到
                    finalScale[0] = scaleSet[i][0];
                    finalScale[1] = scaleSet[i][1];
                    break;
                }
                Log.i("lyj", "impropriate scale");
            }
        } else {
            //使用指定的比例，手动选择的全部为统一比例
            finalScale[0] = selectedScale;
            finalScale[1] = selectedScale;
        }
        // A finalScale still at 0 (nothing fitted on first use) becomes 0.5 here, and so does any
        // manual value below 0.5.
        if (finalScale[0] < 0.5f){
            finalScale[0] = 0.5f;
        }
        if (finalScale[1] < 0.5f){
            finalScale[1] = 0.5f;
        }
        calibrationScale = finalScale[0];
        Log.i("lyj", "-------finalScale:"+finalScale[0]+", "+finalScale[1]);
        //根据当前比例，算出剩余的空白高度
        float totalHeight = height-( topHeight * finalScale[0] + bottomHeight * finalScale[1])*mSGridWidth-mBottomHeightOfSGrids*mSGridWidth;
        int numberOfCount = numberOfSquare + LEAD_COUNT + 1;
        //剩余空白固定分成13份
        extraSpace = totalHeight / 13;
        Log.i("lyj", "------------extra space12:" + extraSpace + ", height:" + height+", final total height:"+((topHeight * finalScale[0] + bottomHeight * finalScale[1])*mSGridWidth));
        Log.i("lyj","---------numberOfCount:"+numberOfCount);
        Log.i("lyj","-----------sWidth:"+mSGridWidth+"height:"+height+"number of count:"+numberOfCount+"mSgriwidth:"+mSGridWidth);

    }


    private int mLeadModel;
    private int LEAD_COUNT = 12;


    private int PACKAGE_LENGTH = 8;
    private int ViewArrayLength = 25000;
    private int LEAD_COUNT_SOURCE = 8;


    /**
     * Turns the points of every package into segment pairs for drawLines. Points with index -1 are
     * dropped, so the line joins their neighbours directly. The array has room for
     * ceil(maxMinSample[0][2]) + 50 points.
     */
    private void getLinesArrayFromDataSource(List<EffectivePointData> oneGuideData) {
        for (int i = 0; i < maxMinSample.length; i++) {
            Log.i("lyj","------effective length:"+maxMinSample[i][2]);
        }
        mOneGuideIndex = 0;
        OneGuideLines = null;
        OneGuideLines = new float[((int) Math.ceil(maxMinSample[0][2])+50) * 4];//导联线开始结束都需要保留，需要乘4
        //index为-1的点跳过
        for (int j = 0; j < oneGuideData.size(); j++) {
            List<Point> pointData = oneGuideData.get(j).getOneGuideData();
            for (int i = 0; i < pointData.size(); i++) {
                Point point = pointData.get(i);
                if (point.getIndex() == -1) {
                    continue;
                }
                // The first point writes only x,y. Each later point is written twice, once to
                // close the previous segment and once to open the next. After n points
                // mOneGuideIndex is 4n - 2; for three points it is 10, holding p0 p1 p1 p2 p2.
                if (mOneGuideIndex == 0) {
                    OneGuideLines[mOneGuideIndex] = point.getX();
                    // y is flipped around the baseline so larger values go up. Example: baseline
                    // 300, value 64, initialScale 1/32, grid 10 and scale 1 give 300 - 2 * 10 =
                    // 280.
                    OneGuideLines[mOneGuideIndex + 1] = (zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale[0]);
                    mOneGuideIndex += 2;
                } else {
                    OneGuideLines[mOneGuideIndex] = point.getX();
                    OneGuideLines[mOneGuideIndex + 1] = (zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale[0]);
                    OneGuideLines[mOneGuideIndex + 2] = point.getX();
                    OneGuideLines[mOneGuideIndex + 3] = (zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale[0]);

                    mOneGuideIndex += 4;//每个点同时作为上一段的终点和下一段的起点
                }
            }
        }
        for (int i = 0; i < 500; i++) {
            if (i % 4 == 0) {
            }
        }
    }


    /**
     * Same conversion for BasePointData; numberOfCount is not read.
     */
    private void getLinesArrayFromDataSource(List<BasePointData> oneGuideData, int numberOfCount) {
        for (int i = 0; i < maxMinSample.length; i++) {
            Log.i("lyj","------effective length:"+maxMinSample[i][2]);
        }
        mOneGuideIndex = 0;
        OneGuideLines = null;
        OneGuideLines = new float[((int) Math.ceil(maxMinSample[0][2])+50) * 4];//导联线开始结束都需要保留，需要乘4
        //index为-1的点跳过
        for (int j = 0; j < oneGuideData.size(); j++) {
            List<Point> pointData = oneGuideData.get(j).getOneGuideData();
            for (int i = 0; i < pointData.size(); i++) {
                Point point = pointData.get(i);
                if (point.getIndex() == -1) {
                    continue;
                }
                if (mOneGuideIndex == 0) {
                    OneGuideLines[mOneGuideIndex] = point.getX();
                    OneGuideLines[mOneGuideIndex + 1] = (zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale[0]);
                    mOneGuideIndex += 2;
                } else {
                    OneGuideLines[mOneGuideIndex] = point.getX();
                    OneGuideLines[mOneGuideIndex + 1] = (zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale[0]);
                    OneGuideLines[mOneGuideIndex + 2] = point.getX();
                    OneGuideLines[mOneGuideIndex + 3] = (zeroAxis1y - point.getY() * initialScale * mSGridWidth * finalScale[0]);

                    mOneGuideIndex += 4;//每个点同时作为上一段的终点和下一段的起点
                }
            }
        }
        for (int i = 0; i < 500; i++) {
            if (i % 4 == 0) {
            }
        }
    }


    private void setViewWidth(int length) {
        width = axisXStride * length * PACKAGE_LENGTH;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) Math.ceil(width);
        setLayoutParams(params);
    }

    private void registerListeners() {
    }

    private void registerListener(int stringId, final int arrayIndex, float extraParam) {
        View view = RootView.findViewById(stringId);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) Math.ceil(width);
        params.height = (int) (extraSpace + (maxMinSample[arrayIndex][0] - maxMinSample[arrayIndex][1]) * initialScale * mSGridWidth * extraParam);
        view.setLayoutParams(params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EnlargeActivity.class);
                intent.putExtra("calibrationScale", calibrationScale);
                intent.putExtra("signalInt", arrayIndex);
                intent.putExtra("lineIndex", mLineIndex);
                intent.putExtra("smallGridWidth", mSGridWidth);
                intent.putExtra("digestFre", DigestFre);
                intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                intent.putExtra("initialScale", initialScale);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Small grid lines are drawn first, then every fifth line again in the large-grid colour on
     * top, then the top border and second markers.
     */
    private void drawSquareDetail(Canvas canvas) {
        vSNum = (int) (getMeasuredWidth() / mSGridWidth);
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2);
        mPaint.setTextSize(mSGridWidth * 1.8f);
        //竖线
        for (int i = 0; i <= vSNum; i++) {
            canvas.drawLine((i) * mSGridWidth, 0, (i) * mSGridWidth, getMeasuredHeight(), mPaint);
        }
        //横线
        for (int i = 0; i <= getMeasuredHeight() / mSGridWidth; i++) {
            canvas.drawLine(0, (i) * mSGridWidth, getMeasuredWidth(), (i) * mSGridWidth, mPaint);
        }
        //网格
        mGridWidth = mSGridWidth * 5;
        mPaint.setColor(mGridColor);
        //竖线
        vBNum = (int) (getMeasuredWidth() / mGridWidth);
        for (int i = 0; i <= vBNum; i++) {
            canvas.drawLine((i) * mGridWidth, 0, (i) * mGridWidth, getMeasuredHeight(), mPaint);
        }
        //横线
        hBNum = (int) (getMeasuredHeight() / mGridWidth);
        for (int i = 0; i <= hBNum; i++) {
            canvas.drawLine(0, (i) * mGridWidth, getMeasuredWidth(), (i) * mGridWidth, mPaint);
        }


        mPaint.setColor(Color.parseColor("#1baa00"));
        mPaint.setTextSize(mSGridWidth * 2.2f);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
        // mUnit small squares make one second; with grid 10 and unit 25 that is 250 pixels. A
        // 1000-pixel view gives number 4, so labels 0–4 are drawn at x = i * 250 + 5, y = 30, each
        // with a tick down to 20 pixels. Nothing is labelled when the view is narrower than one
        // second.
        float realWidth = mSGridWidth * mUnit;//表示一秒
        int number = (int) (getMeasuredWidth() / realWidth);
       if (number >0) {
           for (int i = 0; i <= number; i++) {
               mPaint.setColor(Color.WHITE);
               String text = (i) + "秒";
               canvas.drawText(text,
                               (i) * realWidth + mSGridWidth / 2,
                               mSGridWidth * 3,
                               mPaint);
               mPaint.setColor(Color.parseColor("#1baa00"));
               canvas.drawLine(i * realWidth, 0,
                               i * realWidth, mSGridWidth * 2,
                               mPaint);
           }
       }
    }

    private void initDataAndBackground(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * The baseline is half of getHeight() with integer division, so before layout it is 0.
     */
    private void setCoordinateOrigin() {
        zeroAxis1x = 0;
        zeroAxis1y = getHeight() / 2;
        zeroAxis1xReal = zeroAxis1x;
    }


    /**
     * Each lost index marks a band that starts at 16 samples per index and is 15 samples wide. For
     * example, index 3 with stride 0.5 covers x 24 to 31.5.
     */
    private void drawLostData(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#88ff0000"));//半透明红色
        for (int i = 0; i < mLostPackageIndex.size(); i++) {
            float left = mLostPackageIndex.get(i) * 16;
            canvas.drawRect(left * axisXStride,
                    0,
                    left * axisXStride + axisXStride * 15,
                    getMeasuredHeight(),
                    mPaint);
        }
    }

    /**
     * Bottom margin in small grids, subtracted from the usable height when the scale and
     * extraSpace are chosen.
     */
    private float mBottomHeightOfSGrids = 3;
    private void drawLine(Canvas canvas) {
        //笔直画，曲线直接跳过错误的点再连起来得了
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        long startTime = System.currentTimeMillis();
        // At least two kept points are needed, which is an index of 6. Passing mOneGuideIndex - 2
        // drops the last, unpaired start point, so n points give 4n - 4 floats, or n - 1 segments.
        if (mOneGuideIndex >=6){
            canvas.drawLines(OneGuideLines, 0,mOneGuideIndex-2, mPaint);
        }
        Log.i("lyj", "--------draw time:"+(System.currentTimeMillis()-startTime));
    }

    private short[][] changeIntDataArrayToShort(int[][] dataIn) {
        short[][] dataOut = new short[dataIn.length][dataIn[0].length];
        for (int i = 0; i < dataIn.length; i++) {
            for (int j = 0; j < dataIn[i].length; j++) {
                dataOut[i][j] = (short) dataIn[i][j];
            }
        }
        return dataOut;
    }

}
