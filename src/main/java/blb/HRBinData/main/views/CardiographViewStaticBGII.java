/*
 * Draws the overlay for a 12-lead static ECG view, with a lead "I" label and a calibration pulse
 * over a transparent background. A caller passes per-lead max/min ranges to
 * setBGWidth_Calibration. getTopScaleAndBottomScale then clamps each range and picks a vertical
 * scale for the top six leads and one for the bottom six, either to fit the measured height or
 * from a fixed value. The chosen sensitivity goes back through the callback, the origin is set and
 * a redraw is requested. The setter reads the measured height and getHeight(), so it has to run
 * after layout.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 12个图
 *
 */

public class CardiographViewStaticBGII extends View {
    private View RootView;
    protected int mLineColor = Color.parseColor("#76f112");
    protected int mGridColor = Color.parseColor("#1b4200");//大网格线
    protected int mSGridColor = Color.parseColor("#092100");//小网格线
    protected int mBackgroundColor = Color.parseColor("#000000");//背景

    protected int mBlockColor = Color.parseColor("#D3D3D3");//灰色
    private int mColorCalibration = Color.parseColor("#D3D3D3");//定标线颜色

    protected float mSGridWidth = 10;//小网格宽度
    protected float mGridWidth = mSGridWidth * 5;//大网格宽度

    private boolean flagDataSet;

    private int LEAD_COUNT = 12;//导联件数，12

    private int PACKAGE_LENGTH = 8;
    /**
     * These are candidate {top, bottom} scale pairs. The automatic search starts at index 1, so it
     * tries {1,1} and then {0.5,0.5}.
     */
    private float[][] scaleSet = {{2, 2}, {1, 1}, {0.5f, 0.5f}};
    /**
     * Index 0 scales the top six leads and index 1 the bottom six.
     */
    private float[] finalScale = new float[2];
    private float initialScale = 1f / 32;//缩小32倍
    private float[][] dataSource;//一开始传入的数据
    private float[][] dataSourceAfterSample;//：采样过的数据
    private int effectLength = 0;//采样后的数据进行计算轴长度
    int numberOfSquare = 0;
    private int hBNum;
    /**
     * Holds a copy of the caller's ranges, so the clamping below leaves the caller's array
     * unchanged. An input with more than 12 rows would overflow this array, and one with fewer
     * leaves the extra rows from an earlier call in place.
     */
    float[][] maxMinSample = new float[12][2];//[12，2]

    float zeroAxis1x, zeroAxis1y, zeroAxis1xReal;

    private float width, height, ViewVisibleWidth;//屏幕宽 屏幕高  可视部分宽度
    float axisXStride = 1;
    private float mScreenWidthParam;//获得总x轴的长度

    private int DigestRate = 8;//抽值平均用的几个数加起来平均
    private float DigestFre = 500;//有效数据频率

    private int LEAD_COUNT_SOURCE = 8;
    private float mUnit = 25;//走纸速度

    /**
     * Three small grids at the bottom are kept free of traces when fitting the height.
     */
    private float extraSpace, mBottomHeightOfSGrids = 3f;

    protected Context mContext;
    private List<EffectivePackageData> mDataSet;
    protected Paint mPaint;
    private SurfaceHolder surfaceHolder;

    private int vSNum;
    private int vBNum;

    boolean setDataFlag;

    public CardiographViewStaticBGII(Context context) {
        super(context);
        mContext = context;
        mPaint = new Paint();
    }

    public CardiographViewStaticBGII(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
        mContext = context;
        mDataSet = new ArrayList<>();
    }

    public CardiographViewStaticBGII(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initDataAndBackground(canvas);
        drawText(canvas);
        // drawText runs before this and sets FILL_AND_STROKE itself, so the STROKE style left here
        // does not affect the next frame's label.
        drawCalibration(canvas);
        super.onDraw(canvas);
    }

    //---------------------------------------------------------------定标
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);//只画画边框
        // The pulse baseline sits 6 small grids above the bottom and uses the bottom-half scale.
        drawCalibration(zeroAxis1x, getMeasuredHeight() - 6 * mSGridWidth, finalScale[1], canvas);
    }

    //---------------------------------------------------------------定标线
    private void drawCalibration(float x, float y, float scale, Canvas canvas) {
        Path path = new Path();
        path.moveTo(x + mSGridWidth, y);
        path.lineTo(x + 3 * mSGridWidth, y);
        path.lineTo(x + 3 * mSGridWidth, y - 10 * mSGridWidth * scale);
        path.lineTo(x + 5 * mSGridWidth, y - 10 * mSGridWidth * scale);
        path.lineTo(x + 5 * mSGridWidth, y);
        path.lineTo(x + 7 * mSGridWidth, y);
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The stored height is later replaced by getMeasuredHeight() inside
        // getTopScaleAndBottomScale.
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //---------------------------------------------------------------设定传参
    public void setBGWidth_Calibration(float mScreenWidthParam, float[][] maxMinSample, float unit, float finalScale, SensitivityInfoCallBack callBack, float mSGridWidth, float initialScale) {
        this.initialScale = initialScale;
        this.mScreenWidthParam = mScreenWidthParam;
        this.mSGridWidth = mSGridWidth;
        this.mUnit = unit;
        Log.i("lyj", "--------unit change 12 view BG:" + mUnit);
        getTopScaleAndBottomScale(maxMinSample, finalScale);
        if (callBack != null) {
            // The sensitivity is reported as the top scale × 10, truncated: 0.5 gives 5, 1 gives
            // 10 and 2 gives 20.
            callBack.sensitivityInfoReady((int) (this.finalScale[0] * 10));
        }
        setCoordinateOrigin();
        invalidate();
    }

    /**
     * Same as the overload above, but it also sets LEAD_COUNT.
     */
    public void setBGWidth_Calibration(float mScreenWidthParam, float[][] maxMinSample, float unit, float finalScale, SensitivityInfoCallBack callBack, float mSGridWidth, float initialScale, int leadsint) {
        this.initialScale = initialScale;
        this.LEAD_COUNT = leadsint;
        this.mScreenWidthParam = mScreenWidthParam;
        this.mSGridWidth = mSGridWidth;
        this.mUnit = unit;
        Log.i("lyj", "--------unit change 12 view BG:" + mUnit);
        getTopScaleAndBottomScale(maxMinSample, finalScale);
        if (callBack != null) {
            callBack.sensitivityInfoReady((int) (this.finalScale[0] * 10));
        }
        setCoordinateOrigin();
        invalidate();
    }

    //---------------------------------------------------------------top与bottom调整
    private void getTopScaleAndBottomScale(float[][] maxMinSampleOrigin, float finalScaleParam) {
        //-----------------------generate new data
        for (int i = 0; i < maxMinSampleOrigin.length; i++) {
            // Column 0 is the maximum and column 1 is the minimum for each lead.
            for (int j = 0; j < 2; j++) {
                maxMinSample[i][j] = maxMinSampleOrigin[i][j];
            }
        }

        //-----------------------------
        for (int i = 0; i < maxMinSample.length; i++) {
            // The span in small grids is (max − min) × initialScale, and it is clamped to the
            // range 5–20 by moving max. With initialScale 1/32, a range of 800 is 25 grids, so max
            // becomes min + 640, which is 20 grids.
            if (((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale) > 20) {
                maxMinSample[i][0] = maxMinSample[i][1] + 2 / initialScale * 10;
            } else if (((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale) < 5) {
                maxMinSample[i][0] = maxMinSample[i][1] + 0.5f / initialScale * 10;
            }
        }

        //---------------------------------------------------------------------------判断缩放倍数
        height = getMeasuredHeight();
        float topHeight = 0, bottomHeight = 0;
        for (int i = 0; i < maxMinSample.length; i++) {//计算总高度
            // Rows 0–5 add to the top height and rows 6–11 add to the bottom height.
            if (i < 6) {
                topHeight += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            } else {
                bottomHeight += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
            }
        }
        //由top与bottom高度推算缩放比进而算出scale
        if (finalScaleParam == 0) {//存自动计算的scale
            for (int i = 1; i < scaleSet.length; i++) {
                // A candidate fits when the scaled total grid count is no larger than the
                // available grid rows minus the 3 reserved ones. With height 600, grid 10 and 30
                // grids in each half, scale 1 needs 60 > 57, so 0.5 is chosen (30 ≤ 57). If
                // nothing fits, the previous values stay.
                if (scaleSet[i][0] * topHeight + scaleSet[i][1] * bottomHeight <= height / mSGridWidth - mBottomHeightOfSGrids) {
                    finalScale[0] = scaleSet[i][0];
                    finalScale[1] = scaleSet[i][1];
                    break;
                }
                Log.i("lyj", "impropriate scale");
            }
        } else {//计算固定的灵敏度
            // A fixed sensitivity applies the same scale to both halves.
            finalScale[0] = finalScaleParam;
            finalScale[1] = finalScaleParam;
        }
        // Besides enforcing the floor, this clamp replaces the initial 0 left when no automatic
        // candidate fit on the first call.
        if (finalScale[0] < 0.5) {//最小固定灵敏度 0.5
            finalScale[0] = 0.5f;
        }
        if (finalScale[1] < 0.5) {//最小固定灵敏度 0.5
            finalScale[1] = 0.5f;
        }
        Log.i("lyj", "-------finalScale:" + finalScale[0] + ", " + finalScale[1]);
        // The leftover pixels are split into 13 gaps, one around each of the 12 rows. In the
        // example above with scale 0.5: (600 − 300 − 30) / 13 ≈ 20.8 px.
        extraSpace = (height - (finalScale[0] * topHeight + finalScale[1] * bottomHeight) * mSGridWidth - mBottomHeightOfSGrids * mSGridWidth) / 13;
        Log.i("lyj", "------------extra space12:" + extraSpace + ", height:" + height + ", final total height:" + (topHeight * finalScale[0] + bottomHeight * finalScale[1]) * mSGridWidth);
        Log.i("lyj", "---------numberOfCount:" + (numberOfSquare + LEAD_COUNT + 1));
        Log.i("lyj", "-----------sWidth:" + mSGridWidth + "height:" + height + "number of count:" + (numberOfSquare + LEAD_COUNT + 1) + "mSgriwidth:" + mSGridWidth);
    }


    //---------------------------------------------------------------对背景的初始化
    private void initDataAndBackground(Canvas canvas) {
        // Fills with colour value 0, which is fully transparent, so this view only overlays the
        // content beneath it.
        canvas.drawColor(0);
    }

    //----------------------------------------------zero axis
    private void setCoordinateOrigin() {
        //原点坐标【横纵】
        zeroAxis1x = 0;
        // The vertical origin is the middle of the laid-out view; before layout getHeight()
        // returns 0.
        zeroAxis1y = getHeight() / 2;
        Log.i("lyj", "---------extraSpace:" + extraSpace + "max0:" + maxMinSample[0][0] * mSGridWidth * initialScale * finalScale[0]);
        zeroAxis1xReal = zeroAxis1x;
    }

    //---------------------------------------------------------------文字绘制
    public void drawText(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(mSGridWidth * 3.5f);
        // The label sits 7 grids right of the origin, with its baseline below the middle by lead
        // I's scaled minimum and raised by 3 grids. With min −320, initialScale 1/32, grid 10 and
        // scale 1, the baseline is at middle + 100 − 30 = middle + 70.
        canvas.drawText("I", zeroAxis1x + (int) (7 * mSGridWidth), zeroAxis1y - maxMinSample[0][1] * initialScale * mSGridWidth * finalScale[0] - (int) (3 * mSGridWidth), mPaint);
    }
}
