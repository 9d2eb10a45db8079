/*
 * Draws a transparent overlay that labels one lead of a paper-speed ECG strip and can add a
 * calibration pulse. A caller passes the lead index, scale, grid size and lead-naming scheme
 * through setText_Calibration, which stores them and requests a redraw. onDraw then clears to
 * transparent, draws the label if the index is 0–11, and draws the pulse if the flag is set.
 * setStyleOfColor changes the label colour and, for one colour value, the pulse colour as well.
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

/**
 * 走纸模式扫描bt的背景网格view
 *
 */

public class Cardiograph341ViewStaticBG extends View {

    protected int mBlockColor = Color.parseColor("#D3D3D3");//灰色
    private int mColorCalibration = Color.parseColor("#D3D3D3");//定标线颜色

    protected float mSGridWidth = 10;//小网格宽度
    /**
     * Both label tables have 12 entries, so SignalInt must stay in 0–11 to index them; onDraw
     * checks this range before drawing text.
     */
    String[] HeadLeadFlag = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6"};
    String[] HeadLeadFlagSubJoin18Leads = {"I", "II", "III", "aVR", "aVL", "aVF", "V1(V3R)", "V2(V4R)", "V3(V5R)",
            "V4(V7)", "V5(V8)", "V6(V9)"};

    /**
     * Starts at -1, so no label is drawn until setText_Calibration supplies an index.
     */
    int SignalInt = -1;
    private float mUnit = 25;//走纸速度
    private boolean SignalOfDrawTextCalibration;//是否需要画定标
    private int leadsType;//用来定义间隔为12导和18导的
    float mWidth;

    private Paint mPaint = new Paint();

    public Cardiograph341ViewStaticBG(Context context) {
        super(context);
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWidth = getMeasuredWidth();

    }

    public Cardiograph341ViewStaticBG(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawBg(canvas);
        // 设置字体大小
        mPaint.setTextSize(mSGridWidth * 3.5f);
        // The paint is shared and drawCalibration leaves it in STROKE, so the fill style has to be
        // reset each frame before any text is drawn.
        mPaint.setStyle(Paint.Style.FILL);
        if (SignalInt < 12 && SignalInt >= 0) {

            drawText(canvas);
        }
        if (SignalOfDrawTextCalibration) {//是否需要画定标
            drawCalibration(canvas);
        }
        Log.i("lyj", "-----  --sWidth:" + mSGridWidth);
        super.onDraw(canvas);
    }

    //---------------------------------------传参
    public void setText_Calibration(float finalScale, int signal,
                                    boolean signalOfDrawTextCalibration, float mUnit, float mSGridWidth, int leadsType) {
        this.mSGridWidth = mSGridWidth;
        this.SignalInt = signal;
        SignalOfDrawTextCalibration = signalOfDrawTextCalibration;
        this.finalScale = finalScale;
        this.mUnit = mUnit;
        this.leadsType = leadsType;
        // The origin is reset before invalidate so the next onDraw uses the current x offset.
        setCoordinateOrigin();
        invalidate();
    }

    //----------------------------------------------zero axis
    private float zeroAxisx;
    private float finalScale;
    private float max, min;

    private void setCoordinateOrigin() {
        zeroAxisx = 0;
    }


    //---------------------------------------------------------------文字绘制
    private void drawText(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        // A leadsType of 1 uses the standard names and 2 uses the combined 18-lead names; any
        // other value draws no label.
        if (leadsType == 1) {
            // With a grid width of 10, the label sits at x = 15 with its baseline at y = 45, below
            // a text height of 35.
            canvas.drawText(HeadLeadFlag[SignalInt], zeroAxisx + 1.5f * mSGridWidth, 4.5f * mSGridWidth, mPaint);
        } else if (leadsType == 2) {
            canvas.drawText(HeadLeadFlagSubJoin18Leads[SignalInt], zeroAxisx + 1.5f * mSGridWidth, 4.5f * mSGridWidth, mPaint);
        }
    }

    //---------------------------------------------------------------定标
    private void drawCalibration(Canvas canvas) {
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);//只画画边框
        // The pulse baseline sits at three quarters of the view height, for example y = 300 in a
        // 400 px tall view.
        drawCalibration(zeroAxisx, (float) ((getMeasuredHeight() / 4.0) * 3), finalScale, canvas);
    }

    //---------------------------------------------------------------定标线
    private void drawCalibration(float x, float y, float scale, Canvas canvas) {
        Path path = new Path();
        // The pulse runs flat for 2 grids, rises 10 grids × scale, runs across 2 grids, drops back
        // and runs flat for 2 more. With grid 10 and scale 1 it is 20 px wide and 100 px tall, and
        // it spans x+10 to x+70.
        path.moveTo(x + mSGridWidth, y);
        path.lineTo(x + 3 * mSGridWidth, y);
        path.lineTo(x + 3 * mSGridWidth, y - 10 * mSGridWidth * scale);
        path.lineTo(x + 5 * mSGridWidth, y - 10 * mSGridWidth * scale);
        path.lineTo(x + 5 * mSGridWidth, y);
        path.lineTo(x + 7 * mSGridWidth, y);
        canvas.drawPath(path, mPaint);
    }

    //---------------------------------------------------------------单位
    private void drawUnit(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        // The text sits 200 px in from the right edge and 100 px above the bottom, whatever the
        // grid size.
        canvas.drawText(mUnit + "mm/s", getMeasuredWidth() - 200, getMeasuredHeight() - 100, mPaint);
    }

    //---------------------------------------------------------------对背景的绘制
    private void drawBg(Canvas canvas) {
        //透明背景
        canvas.drawColor(Color.TRANSPARENT);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //用来变换颜色
    public void setStyleOfColor(String mColor) {
        // A null colour is ignored, and Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse. The pulse colour follows only when the string is exactly
        // "#565656".
        if (mColor != null) {
            mBlockColor = Color.parseColor(mColor);
            if ("#565656".equals(mColor)) {
                mColorCalibration = Color.parseColor(mColor);
            }
        }
    }
}
