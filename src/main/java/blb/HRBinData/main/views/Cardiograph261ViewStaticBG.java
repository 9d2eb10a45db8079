/*
 * Draws the static layer of a 12-lead ECG display: the names of the six limb leads and a
 * calibration pulse, over a transparent background. A caller passes per-lead maximum and minimum
 * values through setBGWidth_Calibration. That setter clamps each lead's vertical range, picks a
 * display gain that fits the view's measured height, spaces the leads evenly and computes each
 * lead's baseline. onDraw then places the labels and the pulse from those shared fields. The
 * private data setters build lead arrays from packets, thin them and derive the same range, gain
 * and baseline fields from the samples, so the view should be measured before any of these is
 * called.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import blb.HRBinData.main.algorithm.ECGFilter;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG波形静态背景绘制（12导）：导联名称与校正符
 */

public class Cardiograph261ViewStaticBG extends View {

    protected Paint mPaint;
    protected Context mContext;
    /**
     * Label color; the pulse uses mColorCalibration, and setStyleOfColor changes the two
     * separately.
     */
    protected int mBlockColor = Color.parseColor("#D3D3D3");// 颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");// 颜色

    /**
     * Pixels per small grid square; every vertical and horizontal distance drawn here is a
     * multiple of it, including the 3.5-square label text size.
     */
    protected float mSGridWidth = 10;// 单个方格的像素大小（宽或高）

    private float[][] dataSource;// 待显示的数据源

    /**
     * Row count of dataSource and of the thinned array.
     */
    private int LEAD_COUNT = 12;// 默认显示12个导联
    private int PACKAGE_LENGTH = 8;// 数据包长度，随收到的数据包长度而改变

    private List<EffectivePackageData> mDataSet;

    private float mWidth;
    private float height;
    private float extraSpace;// 各导波之间的间隔
    /**
     * Per-lead range, row i holding the maximum at index 0 and the minimum at index 1; rows 0 to 5
     * are the limb leads that set the layout. The 18 by 3 shape bounds what setBGWidth_Calibration
     * can copy in, while the data setters replace it with a 12 by 2 array.
     */
    float[][] maxMinSample = new float[18][3];// 第i组数据的最大值与最小值
    /**
     * Candidate display gains ordered from largest down; the one chosen becomes finalScale.
     */
    private float[] scaleSet = {2f, 1f, 0.5f, 0.2f};
    /**
     * Converts raw sample units to small squares: at 1/32, a range of 320 units is 10 squares.
     */
    private float initialScale = 1f / 32f;// 初始缩放标尺
    /**
     * Every vertical offset is multiplied by it, so it must be set by a fit or an explicit scale
     * before drawing.
     */
    private float finalScale;// 最终的缩放标尺；初始默认为无效值0
    private float mScreenWidthParam;// 屏幕分辨率的具体值
    int numberOfSquare = 0;

    /**
     * Write offset into each dataSource row; each added packet advances it by its sample count,
     * and the data setters reset it to 0.
     */
    private int effectLength = 0;// 用来限制后续加入的数据的存放位置在以前的基础上继续延长，而非覆盖

    private ECGFilter mEcgFilter;

    /**
     * Baseline position of each lead; the x values are set to 0 and the y values are stacked top
     * to bottom by setCoordinateOrigin, which assigns only the six limb-lead pairs.
     */
    float zeroAxis1x, zeroAxis1xReal;
    float zeroAxis1y;
    float zeroAxis2x, zeroAxis2xReal;
    float zeroAxis2y;
    float zeroAxis3x, zeroAxis3xReal;
    float zeroAxis3y;
    float zeroAxisAVRx, zeroAxisAVRxReal;
    float zeroAxisAVRy;
    float zeroAxisAVLx, zeroAxisAVLxReal;
    float zeroAxisAVLy;
    float zeroAxisAVFx, zeroAxisAVFxReal;
    float zeroAxisAVFy;
    float zeroAxisV1x, zeroAxisV1xReal;
    float zeroAxisV1y;
    float zeroAxisV2x, zeroAxisV2xReal;
    float zeroAxisV2y;
    float zeroAxisV3x, zeroAxisV3xReal;
    float zeroAxisV3y;
    float zeroAxisV4x, zeroAxisV4xReal;
    float zeroAxisV4y;
    float zeroAxisV5x, zeroAxisV5xReal;
    float zeroAxisV5y;
    float zeroAxisV6x, zeroAxisV6xReal;
    float zeroAxisV6y;

    float YTopCelibration;

    /**
     * Thinning factor for sampleData: each window of this many samples becomes one output point.
     */
    private int DigestRate = 8;// 默认采样率(每组数据抽取其中一个即可)
    float axisXStride = 1f;// X轴方向的步进
    private float DigestFre = 500;// 1s采样500个点

    private float[][] dataSourceAfterSample;

    private int LEAD_COUNT_SOURCE = 8;// 默认数据源中有8个导波
    private float mUnit = 25f;// 默认spUnit的值

    /**
     * Squares kept free below the leads in the setter's fit.
     */
    private float mBottomHeightOfSGrids = 3;

    /**
     * Only this constructor, also reached through the two-argument one, creates the packet list,
     * the data array and the filter, and initializes the filter.
     */
    public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mContext = context;
        this.DigestFre = 500f;
        this.LEAD_COUNT_SOURCE = 8;
        mDataSet = new ArrayList<EffectivePackageData>();
        dataSource = new float[LEAD_COUNT][1];
        mEcgFilter = new ECGFilter();
        mEcgFilter.Init();//滤波初始化
    }

    public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Unlike the three-argument constructor, this one leaves the data holders and the
     * filter unset.
     */
    public Cardiograph261ViewStaticBG(Context context) {
        super(context);
        mPaint = new Paint();
    }

    /**
     * Unlike the three-argument constructor, this one leaves the data holders and the
     * filter unset.
     */
    public Cardiograph261ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
    }

    /**
     * Clears with transparent, then draws labels, then the pulse, all from fields set by the last
     * setCoordinateOrigin.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        initDataAndBackground(canvas);
        drawText(canvas);
        drawCalibration(canvas);
        Log.i("ecgview", "-------------swidth:" + mSGridWidth);

        super.onDraw(canvas);
    }

    /**
     * Keeps the new height, though both range fits overwrite it with getMeasuredHeight before
     * using it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Delegates with the default initial scale of 1/32.
     */
    public void setBGWidth_Calibration(float screenWidthParam, float[][] ptResArr, float unit, float scale, SensitivityInfoCallBack callBack, float SGridWidth) {
        setBGWidth_Calibration(screenWidthParam, ptResArr, unit, scale, callBack, SGridWidth, 1f / 32f);
    }

    /**
     * Order matters: the range fit must set finalScale and extraSpace before the callback reports
     * the gain and before setCoordinateOrigin stacks the baselines; invalidate then redraws. A
     * scale of 0 requests an automatic fit.
     */
    public void setBGWidth_Calibration(float screenWidthParam, float[][] ptResArr, float unit, float scale, SensitivityInfoCallBack callBack, float SGridWidth, float initScale) {
        this.initialScale = initScale;
        mSGridWidth = SGridWidth;
        mScreenWidthParam = screenWidthParam;
        mUnit = unit;

        getTopScaleAndBottomScale(ptResArr, scale);

        if (callBack != null) {
            // Reports the gain times ten, truncated: 0.5 becomes 5, 1 becomes 10, 2 becomes 20.
            callBack.sensitivityInfoReady((int) (finalScale * 10));
        }
        setCoordinateOrigin();
        invalidate();
    }

    //获取最合适的最大、最小值
    private void getTopScaleAndBottomScale(float[][] ptResArr, float scale) {
        // Copies into the fixed 18 by 3 array, so ptResArr may have at most 18 rows of at most 3
        // values; rows not supplied keep their earlier contents.
        for (int i = 0; i < ptResArr.length; i++) {
            for (int j = 0; j < ptResArr[i].length; j++) {
                this.maxMinSample[i][j] = ptResArr[i][j];
            }
        }

        //对各导联波形的缩放范围进行处理
        for (int i = 0; i < this.maxMinSample.length; i++) {
            // Clamps each range to between 5 and 20 squares by moving the maximum relative to the
            // minimum. At 1/32, a 960-unit range (30 squares) becomes 640 (20 squares), and a
            // 96-unit range (3 squares) becomes 160 (5 squares). Because 2/s*10 times s is 20 for
            // any s, the limits hold for any positive initial scale.
            float offset = (this.maxMinSample[i][0] - this.maxMinSample[i][1]) * this.initialScale;
            if (offset > 20) {//如果偏移达到了20个小格，则进行调整
                maxMinSample[i][0] = maxMinSample[i][1] + 2f / this.initialScale * 10f;
            } else if (offset < 5) {//如果不足5个小格，则进行调整
                maxMinSample[i][0] = maxMinSample[i][1] + 0.5f / this.initialScale * 10f;
            }
        }

        height = this.getMeasuredHeight();

        float sumNum = 0f;
        // 确定标尺系数时，需要考虑波形高度总和。
        for (int k = 0; k < maxMinSample.length; k++) {
            // Only the six limb leads share the height, so only their ranges count toward the
            // total.
            if (k < 6) {// 前6个为主导联
                sumNum = sumNum + (maxMinSample[k][0] - maxMinSample[k][1]) * this.initialScale;
            }
        }

        // The automatic search starts at index 1, so gain 2 is never picked here. It takes the
        // first of 1, 0.5 and 0.2 whose scaled total fits the height in squares less the bottom
        // margin. Example: 600 px at 10 px per square leaves 57 squares; a total of 60 fails at 1
        // (60) and fits at 0.5 (30). If none fits, finalScale keeps its previous value.
        if (scale == 0) {
            for (int i = 1; i < scaleSet.length; i++) {
                if (scaleSet[i] * sumNum <= (this.height / mSGridWidth - mBottomHeightOfSGrids)) {
                    this.finalScale = scaleSet[i];
                    break;
                } else {
                    Log.i("ecgview", "impropriate scale");
                }
            }
        } else {
            finalScale = scale;
        }

        // The 0.5 floor also replaces a leftover 0 and the 0.2 candidate.
        if (finalScale < 0.5f) {
            finalScale = 0.5f;
        }

        // 底部留出mBottomHeightOfSGrids个方格，其余空白平均分成7份作为导联间距
        extraSpace = (this.height - sumNum * this.finalScale * mSGridWidth - mBottomHeightOfSGrids * mSGridWidth) / 7f;
    }

    /**
     * Builds the 12 leads from packets of source rows. dataSource is sized for 8 samples per
     * packet, so no packet row may be longer than 8. The filled array is then thinned, its ranges
     * and gain are computed, the baselines are stacked and the view is redrawn.
     */
    private void setDataSet(List<EffectivePackageData> mComlex) {
        this.dataSource = null;
        this.mDataSet = mComlex;
        this.effectLength = 0;

        Log.i("ecgview", "----------size after save:" + mDataSet.size());
        dataSource = new float[LEAD_COUNT][this.mDataSet.size() * 8];

        maxMinSample = new float[LEAD_COUNT][2];
        for (int i = 0; i < this.mDataSet.size(); i++) {
            short[][] sourceData = mDataSet.get(i).getDataFromPackage();
            Log.i("ecgview", "--------size:" + sourceData.length + ", vLength:" + sourceData[0].length);
            addDataSetStatic(sourceData);
        }

        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);// 抽取数组

        digestData(dataSourceAfterSample);
        setCoordinateOrigin();
        invalidate();
    }

    /**
     * Same flow as setDataSet, except that each packet already holds the 12 lead rows, which are
     * copied unchanged.
     */
    private void setDataSet12Leads(List<EffectivePackageData12Leads> mComlex) {
        this.effectLength = 0;
        dataSource = null;
        maxMinSample = null;
        dataSource = new float[LEAD_COUNT][mComlex.size() * 8];

        maxMinSample = new float[LEAD_COUNT][2];
        for (int k = 0; k < mComlex.size(); k++) {
            short[][] sourceData = mComlex.get(k).getDataFromPackage();// 对二维数组sourceData赋值
            Log.i("ecgview", "--------size:" + sourceData.length + ", vLength:" + sourceData[0].length);
            addDataSetStatic12Leads(sourceData);
        }


        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource);// 抽取数组

        digestData(dataSourceAfterSample);

        Log.i("ecgview", "------------size of dataSource[0]" + dataSource[0].length);
        setCoordinateOrigin();
        invalidate();
    }

    // 点阵图的数据处理,每Rate抽取一个
    private float[][] sampleData(float[][] dataBfDigest) {
        // Integer division runs before Math.ceil, so the output length is floored. Row lengths
        // must therefore be a multiple of DigestRate for the last window and its inner loop to
        // stay inside both arrays. Example: 80 samples at rate 8 give 10 points.
        float[][] result = new float[LEAD_COUNT][(int) Math.ceil(dataBfDigest[0].length / DigestRate)];
        for (int i = 0; i < dataBfDigest.length; i++) {
            int inedx = 0;
            for (int j = 0; j < dataBfDigest[i].length; ) {
                //第1个点直接放入
                if (j == 0) {
                    result[i][inedx] = dataBfDigest[i][j];
                } else {
                    {//每DigestRate个点中取与前一采样点相差最大的点
                        float max = 0;
                        int position = j;
                        for (int k = j; k < (j + DigestRate); k++) {
                            float d = Math.abs(result[i][inedx - 1] - dataBfDigest[i][k]);
                            if (d > max) {
                                max = d;
                                position = k;
                            }
                        }
                        result[i][inedx] = dataBfDigest[i][position];
                    }
                }

                j = j + DigestRate;
                inedx++;
            }
        }
        return result;
    }

    /**
     * 将数据包中12个导联的数据依次追加到 dataSource 中。
     */
    private void addDataSetStatic12Leads(short[][] sourceData) {
        // Row i of the packet supplies lead i, so a packet needs at least 12 rows; the first row's
        // length is taken as every row's length.
        PACKAGE_LENGTH = sourceData[0].length;

        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int k = 0; k < PACKAGE_LENGTH; k++) {
                dataSource[i][effectLength + k] = sourceData[i][k];
            }
        }

        effectLength = effectLength + sourceData[0].length;
    }

    /**
     * 由数据包中的导联数据计算出12个导联，并追加到 dataSource 中。
     */
    private void addDataSetStatic(short[][] sourceData) {

        PACKAGE_LENGTH = sourceData[0].length;

        for (int i = 0; i < LEAD_COUNT; i++) {
            if (i == 0 || i == 1) {
                for (int k = 0; k < PACKAGE_LENGTH; k++) {
                    dataSource[i][effectLength + k] = sourceData[i][k];
                }
            }
            /**III=II-I*/
            else if (i == 2) {
                for (int k = 0; k < PACKAGE_LENGTH; k++) {
                    // Example: I = 100 and II = 300 give III = 200, aVR = -200, aVL = -50 and aVF
                    // = 250.
                    dataSource[i][effectLength + k] = sourceData[1][k] - sourceData[0][k];
                }
            }
            /**aVR=-(I+II)/2*/
            else if (i == 3) {
                for (int k = 0; k < PACKAGE_LENGTH; k++) {
                    dataSource[i][effectLength + k] = (float) (-(sourceData[1][k] + sourceData[0][k]) * 0.5);
                }
            }
            /**aVL=I-II/2*/
            else if (i == 4) {
                for (int k = 0; k < PACKAGE_LENGTH; k++) {
                    dataSource[i][effectLength + k] = (float) ((sourceData[0][k]) - sourceData[1][k] * 0.50);
                }
            }
            /**aVF=II-I/2*/
            else if (i == 5) {
                for (int k = 0; k < PACKAGE_LENGTH; k++) {
                    dataSource[i][effectLength + k] = (float) ((sourceData[1][k]) - sourceData[0][k] * 0.50);
                }
            } else {
                for (int k = 0; k < PACKAGE_LENGTH; k++) {
                    dataSource[i][effectLength + k] = sourceData[i - 4][k];

                }
            }
        }

        effectLength = effectLength + sourceData[0].length;
    }

    // ------------------对数据源数据预处理，初始化------------------------------------

    private void digestData(float[][] dataSource) {
        /** 获取每个导联中的最大最小值*/
        numberOfSquare = 0;
        // Max and min start at 0, so each lead's range always includes the zero baseline, and an
        // empty row leaves both at 0.
        for (int i = 0; i < LEAD_COUNT; i++) {
            float max = 0;
            float min = 0;
            // 确定每道(组)数据中的最大值与最小值
            for (int j = 0; j < dataSource[i].length; j++) {
                if (dataSource[i][j] > max) {
                    max = dataSource[i][j];
                }
                if (dataSource[i][j] < min) {
                    min = dataSource[i][j];
                }
            }

            // Counts the lead's height in small squares at 1/32 scale, rounded up: a 500-unit
            // range gives ceil(15.6) = 16.
            int num1 = (int) Math.ceil((max - min) / 320f * 10f);
            Log.i("ecgview", "-----------max:" + max + ", min:" + min + ", count:" + num1);
            numberOfSquare = numberOfSquare + num1;

            maxMinSample[i][0] = max;
            maxMinSample[i][1] = min;
        }

        //对12张波形图的缩放范围进行处理
        for (int i = 0; i < maxMinSample.length; i++) {
            float offset = (this.maxMinSample[i][0] - this.maxMinSample[i][1]) * this.initialScale;
            if (offset > 20) {//如果偏移达到了20个小格，则进行调整
                // The fixed 640 and 160 equal 20 and 5 squares only when initialScale is 1/32.
                maxMinSample[i][0] = maxMinSample[i][1] + 640f;
            } else if (offset < 5) {//如果不足5个小格，则进行调整
                maxMinSample[i][0] = maxMinSample[i][1] + 160f;
            }
        }

        height = this.getMeasuredHeight();

        float sumNum = 0;
        // 确定标尺系数时，需要考虑波形高度总和。
        for (int k = 0; k < maxMinSample.length; k++) {
            if (k < 6) {// 前6个为主导联
                sumNum = sumNum + (maxMinSample[k][0] - maxMinSample[k][1]) * initialScale;
            }
        }

        // 选取能容纳全部波形的最大缩放系数
        for (int i = 0; i < scaleSet.length; i++) {
            if (scaleSet[i] * sumNum <= ((height / mSGridWidth))) {
                finalScale = scaleSet[i];
                break;
            } else {
                Log.i("ecgview", "impropriate scale");
            }
        }

        // 剩余空白平均分成7份作为导联间距
        extraSpace = (height - sumNum * finalScale * mSGridWidth) / 7f;

        Log.i("ecgview", "---------height:" + height);

    }


    /**
     * The pulse starts at the left edge, with its base 6 squares above the view's bottom.
     */
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);

        /**绘制校正符*/
        drawCalibration(zeroAxisAVFx, this.getMeasuredHeight() - mSGridWidth * 6, finalScale, canvas);
    }

    /**
     * 绘制校正符
     */
    private void drawCalibration(float startX, float startY, float scale,
                                 Canvas canvas) {
        // Traces 2 squares flat, a rise of 10 times finalScale squares held for 2 squares, a drop,
        // then 2 more squares flat, ending 7 squares right of startX. Waves are drawn at value
        // times initialScale times finalScale, so the pulse height matches a raw amplitude of
        // 10/initialScale, which is 320 units at 1/32.
        Path path = new Path();

        path.moveTo(mSGridWidth * 1 + startX, startY);
        path.lineTo(mSGridWidth * 3 + startX, startY);
        path.lineTo(mSGridWidth * 3 + startX, startY - mSGridWidth
                * 10f * scale);
        path.lineTo(mSGridWidth * 5 + startX, startY - mSGridWidth
                * 10f * scale);
        path.lineTo(mSGridWidth * 5 + startX, startY);
        path.lineTo(startX + mSGridWidth * 7, startY);

        canvas.drawPath(path, mPaint);
    }

    private void initDataAndBackground(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
    }

    /**
     * 确定各导联的坐标原点，即初始绘制时的数据坐标原点所在位置
     */
    private void setCoordinateOrigin() {

        // Each baseline is placed one gap plus its lead's maximum below the previous lead's lowest
        // point. Lead I's baseline is extraSpace plus its scaled maximum from the top; each later
        // one adds extraSpace, the previous lead's depth below zero and its own maximum. Example:
        // a 20 px gap, 10 px squares, gain 1 and a maximum of 320 give y = 20 + 100 = 120.
        zeroAxis1x = 0f;
        float hOfWave = (extraSpace + maxMinSample[0][0] * mSGridWidth * initialScale * finalScale);
        zeroAxis1y = hOfWave;
        zeroAxis1xReal = 0f;
        zeroAxis2x = 0f;
        float hOfWave2 = (extraSpace + (maxMinSample[1][0] - maxMinSample[0][1]) * mSGridWidth * initialScale * finalScale);
        zeroAxis2y = zeroAxis1y + hOfWave2;

        zeroAxis2xReal = 0f;

        zeroAxis3x = 0f;
        float hOfWave3 = (extraSpace + (maxMinSample[2][0] - maxMinSample[1][1]) * mSGridWidth * initialScale * finalScale);
        zeroAxis3y = zeroAxis2y + hOfWave3;

        zeroAxis3xReal = 0f;

        zeroAxisAVRx = 0f;
        float hOfWaveAVR = (extraSpace + (maxMinSample[3][0] - maxMinSample[2][1]) * mSGridWidth * initialScale * finalScale);
        zeroAxisAVRy = zeroAxis3y + hOfWaveAVR;

        zeroAxisAVRxReal = 0f;

        zeroAxisAVLx = 0f;
        float hOfWaveAVL = (extraSpace + (maxMinSample[4][0] - maxMinSample[3][1]) * mSGridWidth * initialScale * finalScale);
        zeroAxisAVLy = zeroAxisAVRy + hOfWaveAVL;

        zeroAxisAVLxReal = 0f;

        zeroAxisAVFx = 0f;
        float hOfWaveAVF = (extraSpace + (maxMinSample[5][0] - maxMinSample[4][1]) * mSGridWidth * initialScale * finalScale);
        zeroAxisAVFy = zeroAxisAVLy + hOfWaveAVF;

        // Pixel y of lead aVF's lowest point, computed with the fixed 1/32 factor (10/320) instead
        // of initialScale.
        YTopCelibration = zeroAxisAVFy - (maxMinSample[5][1] / 320f * 10) * mSGridWidth * finalScale;

    }

    /**
     * Places each label 7 squares from the left and 3 squares above its lead's lowest point. That
     * point is found by subtracting the scaled minimum from the baseline, so a negative minimum
     * lies below the baseline. Only the six limb leads are labelled.
     */
    public void drawText(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.FILL);
        float textSize = mSGridWidth * 3.5f;
        mPaint.setTextSize(textSize);

        canvas.drawText("I", zeroAxis1x + (int) (7 * mSGridWidth), zeroAxis1y - maxMinSample[0][1] * initialScale
                * mSGridWidth * finalScale - (int) (3 * mSGridWidth), mPaint);
        canvas.drawText("II", zeroAxis2x + (int) (7 * mSGridWidth), zeroAxis2y - maxMinSample[1][1] * initialScale
                * mSGridWidth * finalScale - (int) (3 * mSGridWidth), mPaint);
        canvas.drawText("III", zeroAxis3x + (int) (7 * mSGridWidth), zeroAxis3y - maxMinSample[2][1] * initialScale
                * mSGridWidth * finalScale - (int) (3 * mSGridWidth), mPaint);
        canvas.drawText("aVR", zeroAxisAVRx + (int) (7 * mSGridWidth),
                zeroAxisAVRy - maxMinSample[3][1] * initialScale
                        * mSGridWidth * finalScale - (int) (3 * mSGridWidth), mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + (int) (7 * mSGridWidth),
                zeroAxisAVLy - maxMinSample[4][1] * initialScale
                        * mSGridWidth * finalScale - (int) (3 * mSGridWidth), mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + (int) (7 * mSGridWidth),
                zeroAxisAVFy - maxMinSample[5][1] * initialScale
                        * mSGridWidth * finalScale - (int) (3 * mSGridWidth), mPaint);
    }

    /**
     * The narrowing cast keeps the low 16 bits, so values outside the short range wrap; each
     * output row takes the first input row's length.
     */
    private short[][] changeIntDataArrayToShort(int[][] intData) {
        short[][] shortData = new short[intData.length][intData[0].length];
        for (int i = 0; i < intData.length; i++) {
            for (int j = 0; j < intData[i].length; j++) {
                shortData[i][j] = (short) intData[i][j];
            }
        }
        return shortData;
    }

    /**
     * A null string changes nothing, and Color.parseColor throws IllegalArgumentException for an
     * unrecognized string. The label color always follows the string; the calibration color
     * changes only for #565656.
     */
    public void setStyleOfColor(String colorString) {
        if (colorString != null) {
            mBlockColor = Color.parseColor(colorString);
            if ("#565656".equals(colorString)) {// 白色背景时
                mColorCalibration = Color.parseColor(colorString);
            }
        }
    }
}
