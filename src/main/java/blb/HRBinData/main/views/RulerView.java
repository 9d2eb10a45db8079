/*
 * Draws a static ruler strip beside ECG waveform rows on a transparent background: an optional
 * lead name, a rectangular calibration pulse and a paper speed label. A caller passes setDataSet
 * the lead index, the grid cell width, samples or a min/max pair, the pulse scale, the speed and
 * the lead layout. setDataSet stores these values, derives the pulse baseline from the measured
 * height and requests a redraw, and onDraw then paints from those fields. The layout values use
 * getMeasuredHeight at the moment setDataSet runs, so that call belongs after the view has been
 * measured.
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

import java.util.Locale;

public class RulerView extends View {
    private Paint mPaint = new Paint();
    private float finalScale;
    float mHeight;
    float mWidth;
    private float mUnit;
    private float zeroAxisxReal;
    private int leadsType;
    private float zeroAxisx;
    private float zeroAxisy;
    float mYCelibration;
    protected float mSGridWidth = 30f;
    private float mExtraSpace;
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    private int mColorCalibration = Color.parseColor("#D3D3D3");
    private float mMax;
    private float mMin;
    private float[] scaleSet = new float[]{2f, 1f, 0.5f};

    /**
     * Indexed by SignalInt from 0 to 17; these 18 entries are the bound that onDraw checks before
     * drawing a label.
     */
    String[] HeadLeadFlag = {"I","II","III","aVR","aVL","aVF","V1", "V2", "V3", "V4", "V5", "V6", "V3R", "V4R", "V5R", "V7", "V8", "V9",};
    /**
     * Used when leadsType is 2: each of the first 12 labels names two leads, and indexes 12 to 17
     * draw an empty string.
     */
    String[] HeadLeadFlagSubJoin18Leads = {"I","II","III","aVR","aVL","aVF","V1(V3R)", "V2(V4R)", "V3(V5R)", "V4(V7)", "V5(V8)", "V6(V9)","", "", "", "", "", "",};


    private float mInitialScale = 1.0f / 32.0f;
    int SignalInt = -1;
    private float calibrationScale;
    public RulerView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets a default speed of 25; the others leave mUnit at 0 until
     * setDataSet runs.
     */
    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        mUnit = 25;
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBg(canvas);

        // SignalInt starts at -1, so no label is drawn until setDataSet supplies an index from 0
        // to 17.
        if(SignalInt<18&&SignalInt>=0){
            drawText(canvas);
        }

        drawCalibration(canvas);

        drawUnit(canvas);

    }

    public void setDataSet(int SignalInt,float mSGridWidth,short[] data,float[] MinMax,float gridCalibrationHeight) {
        // Defaults to 25 mm/s and leadsType 1, which selects the plain HeadLeadFlag labels.
        this.setDataSet(SignalInt,mSGridWidth,data,MinMax,gridCalibrationHeight,25, 1);
    }
    public void setDataSet(int SignalInt,float mSGridWidth,short[] data,float[] MinMax,float gridCalibrationHeight,float units,int leadsType) {
        this.SignalInt=SignalInt;
        this.leadsType=leadsType;
        this.calibrationScale = gridCalibrationHeight;
        // A width of zero falls back to 30, the field default.
        if(mSGridWidth==0)mSGridWidth = 30;
        mUnit=units;
        this.mSGridWidth= mSGridWidth;
        // Without a MinMax pair the range is scanned from data, which then needs at least one
        // sample, since an empty array makes data[0] throw ArrayIndexOutOfBoundsException.
        if (MinMax == null) {
            mMax = data[0];
            mMin = data[0];
            for (int i = 0; i < data.length; i++) {
                if (data[i] > mMax) {
                    mMax = data[i];
                }
                if (data[i] < mMin) {
                    mMin = data[i];
                }
            }
        } else {
            mMax = MinMax[0];
            mMin = MinMax[1];
        }
        // The order matters: calculate reads finalScale as set here, and invalidate makes onDraw
        // pick up the new values.
        getTargetScale();
        calculate();
        setCoordinateOrigin();
        invalidate();
    }

    private void getTargetScale() {
        for (int i = 0; i < scaleSet.length; i++) {
            if (scaleSet[i] * (mMax - mMin) * mInitialScale * mSGridWidth <= this.getMeasuredHeight()) {
                finalScale = scaleSet[i];
                break;
            }
        }
        if (finalScale <= 0.0f) {
            finalScale = 0.5f;
        }
        // The pulse scale that calculate and drawCalibration use is the gridCalibrationHeight
        // passed to setDataSet.
        finalScale =this.calibrationScale;
    }

    private void calculate() {
        float mVerticalGridSum = 10;
        // Centres ten grid cells vertically. With height 500, width 30 and scale 1 the pulse is
        // 300 px tall, which leaves 100 px above and below, so the baseline mYCelibration is 400.
        mExtraSpace = (getMeasuredHeight() - mSGridWidth * mVerticalGridSum * finalScale) / 2;
        mYCelibration = getMeasuredHeight() - mExtraSpace;
    }


    private void setCoordinateOrigin() {
        zeroAxisx = 0;
        zeroAxisy = this.getMeasuredHeight() / 2f;
        zeroAxisxReal = zeroAxisx;

    }

    private void drawText(Canvas canvas) {
        mPaint.setTextSize(35);
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.FILL);
        if(leadsType==2){
            canvas.drawText(HeadLeadFlagSubJoin18Leads[this.SignalInt],100,this.getMeasuredHeight()/2f,mPaint);
        }else{
            canvas.drawText(HeadLeadFlag[this.SignalInt],100,this.getMeasuredHeight()/2f,mPaint);
        }

    }


    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(zeroAxisx, mYCelibration, finalScale, canvas);
    }

    /**
     * Traces a square step that starts 30 px right of startX: 20 px flat, a rise of ten grid cells
     * times scale, 20 px across the top, the drop, then 20 px flat. With width 30 and scale 1 it
     * spans x 30 to 90 and rises 300 px.
     */
    private void drawCalibration(float startX, float startY, float scale, Canvas canvas) {
        float extraX = 30;
        float extraWidth = 20;
        Path path = new Path();
        path.moveTo(startX + extraX, startY);
        path.lineTo(startX + extraX + extraWidth, startY);
        path.lineTo(startX + extraX + extraWidth, startY - mSGridWidth * 10 * scale);
        Log.i("lyj","------------height:"+mSGridWidth * 10 * scale);
        path.lineTo(startX + extraX + 2 * extraWidth, startY - mSGridWidth * 10 * scale);
        path.lineTo(startX + extraX + 2 * extraWidth, startY);
        path.lineTo(startX + extraX + 3 * extraWidth, startY);
        canvas.drawPath(path, mPaint);
    }
    private void drawUnit(Canvas canvas) {
        mPaint.setTextSize(35);
        mPaint.setColor(mBlockColor);
        // Prints the speed with one decimal, so 25 becomes 25.0mm/s, placed 200 px from the right
        // edge and 60 px above the bottom.
        canvas.drawText(String.format(Locale.CHINA, "%.1fmm/s", mUnit),
                this.getMeasuredWidth()-200, this.getMeasuredHeight()-60, mPaint);

    }


    private void drawBg(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setStyleOfColor(String mBlockhead, String mCalibration) {
        if (mBlockhead != null){
            mBlockColor = Color.parseColor(mBlockhead);
            // The calibration pulse colour changes only when the head colour is exactly #565656;
            // parseColor throws IllegalArgumentException for a string it cannot parse.
            if("#565656".equals(mBlockhead)){
                mColorCalibration = Color.parseColor(mBlockhead);
            }
        }
    }
}
