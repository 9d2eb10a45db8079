/*
 * Abstract Android view that draws an ECG-style grid and waveform from lead voltage blocks. Each
 * block passes to attachLeadsVoltages, which can run it through the native filter and then hands
 * it to subclass hooks in three phases: sampling until more than SAMPLE_LENGTH values have
 * arrived, one preDraw call that sets samplingFinished, then drawing. Every call posts a message
 * to a main-looper Handler, which invalidates the view. onDraw then paints the background and
 * grid, and once sampling has finished also the labels, the waveform and the calibration pulse.
 * Static factories pick the subclass from a DiagramType and can rescale the grid to physical
 * millimetres, and compress thins a run of points by recursive splitting.
 */
package com.rennevex.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennevex.diagram.filter.EcgFilterNativeTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the sampling, preDraw, drawing and coordinate hooks, and may override drawLine
 * and drawLeadDescription to paint the waveform and the lead names.
 */
public abstract class CardiographView extends View implements Diagrammer, Handler.Callback {

    protected static final String TAG = "CardiographView";
    /**
     * Message code that handleMessage turns into invalidate(); attachLeadsVoltages sends it after
     * every block, from whatever thread calls it.
     */
    private static final int MSG_REFRESH_UI = 1;
    protected static CardiographView mInstance;
    /**
     * In compress, a run whose farthest interior point lies at most this distance from the chord
     * between its end points has all its interior points flagged as dropped.
     */
    private static final double distanceThreshold = 1;
    /**
     * Default scale before configDrawAmplitude is called; that method replaces it with 10 / mV.
     */
    protected float drawAmplitude = 1f / 32;
    /**
     * Read by attachLeadsVoltages to decide on filtering and by drawText to choose the filter
     * label.
     */
    protected boolean useFilter = true;

    /**
     * 滤波器计算组件
     */
    protected EcgFilterNativeTools mFilterAlgorithm;

    /**
     * total data sent by port, equal to the sum of the length of the processed array
     */
    protected int mTotalReceiveLength = 0;

    /**
     * Sum of the counts returned by sampling and preDraw; blocks passed to drawing add nothing
     * here.
     */
    protected int mEffectiveLength = 0;

    /**
     * 主线程句柄
     */
    private Handler mMainHandler;
    /**
     * 画笔
     */
    protected Paint mPaint;

    /**
     * Set only by create: the chosen single lead for the extract view, DIAGRAM_LEAD_FULL for the
     * multi-lead views.
     */
    protected int mDiagramOpts;
    /**
     * 导联数
     */
    protected int mLeadCount;

    /**
     * 滤波使用的导联数
     */
    protected int mFilterWaveLeadCount;

    /**
     * alias of lead
     *
     */
    protected static final String[] mLeadAlias = {"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6", "V3R", "V4R", "V5R", "V7", "V8", "V9"};
    /**
     * Together with the sample rate this fixes the standard x step: 25 mm/s over 500 samples/s is
     * 0.05 mm per sample.
     */
    protected static final float STANDARD_PAPER_SPEED = 25f;//25mm/s
    protected static final float STANDARD_SAMPLE_FREQUENCY = 500;//500/s
    protected static final int dataBlankAuxiliary = 8;
    protected static final float dataBlankValue = 0.143528f;
    protected static final int SPLIT_PIECE_LENGTH = 600;
    /**
     * attachLeadsVoltages compares the running total against this before adding the current block,
     * so the phase changes on the first block that arrives once the total is already above 850.
     */
    protected static final int SAMPLE_LENGTH = 850;
    /**
     * 标定高度（像素）
     */
    protected float mStandardCalibrationHeight = 10 * 10;
    /**
     * mStandardCalibrationHeight = mStandardCalibration * mSGridWidth
     */
    protected float mStandardCalibration = 10;
    /**
     * 标定颜色，default value = '#D3D3D3'
     */
    protected int mColorCalibration = Color.parseColor("#D3D3D3");
    /**
     * 静态值：每个小方格的像素距离 的 缩放因子
     */
    protected static final float[] mScale = new float[]{1 / 2f, 1f, 2f, 0.1f};
    /**
     * Element 1 indexes mScale for the calibration pulse and the mm/mv label; being
     * zero-initialised it selects 1/2 until changed, so the default label reads (int)(0.5 * 10) =
     * 5 mm/mv.
     */
    protected int[] mRealScale = new int[2];
    /**
     * 静态值：压缩时被省略的点的标记值
     */
    protected static final float mEmptyYFlag = 0.3247812f;
    protected static final int[][] AllIndexSet = new int[][]{{2, 2}, {1, 1}, {0, 0}};
    /**
     * 网格最小小格子线颜色
     */
    protected int mSGridColor = Color.parseColor("#092100");
    /**
     * 网格存在小格子与大格子之分，这里是其中大格子线颜色
     */
    protected int mGridColor = Color.parseColor("#1b4200");
    /**
     * default value = {@link #mLineColor} = '#76f112'
     */
    protected int mLineColor = Color.parseColor("#76f112");
    /**
     * block color, default value = {@link #mBlockColor} = '#D3D3D3'
     */
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    /**
     * background color, default value = {@link #mBackgroundColor} = 'BLACK'
     */
    protected int mBackgroundColor = Color.BLACK;

    /**
     * 基准网格的线条宽度
     */
    protected float mGridStrokeWidth = 1;

    /**
     * 小格子的宽度
     */
    protected float mSGridWidth = 10;

    /**
     * 大格子的宽度
     */
    protected float mGridWidth = 5 * mSGridWidth;

    /**
     * 标定路径
     */
    protected Path mCalibrationPath;

    /**
     * 每个采样点在X轴上的像素步长
     */
    protected float axisXStride = 0.5f;

    /**
     * 绘制空白占用的长度。
     */
    protected float extraSpace = 0;

    /**
     * 数组长度
     */
    protected int arrayLength;
    /**
     * 波形通过点压缩后的数据
     */
    protected float[][] maxMinSample;

    /**
     * defined to store the previous maximum and minimum coordinates of the areas where the waveform does not coincide when drawing the waveform
     */
    protected float[][] mPreviousMaxMinDataArray;

    /**
     * Set once by attachLeadsVoltages after preDraw; until then onDraw paints only the background
     * and grid.
     */
    protected boolean samplingFinished = false;

    public CardiographView(Context context) {
        this(context,null);
    }

    public CardiographView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CardiographView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after View's constructor but before any subclass field initialisers, so an override
        // of initialize must not rely on subclass fields.
        initialize();
    }

    /**
     * 创建波形图控制类
     *
     * @param context 上下文
     * @param diagramOpts    参数：配置需要显示的导联
     *
     * @return 波形图控制类的实例，如果上下文为空，返回空
     */
    public static CardiographView createExtract(Context context, int diagramOpts) {
        // Throws IllegalArgumentException when diagramOpts is not one of the twelve single-lead
        // constants.
        return create(context, false, DiagramType.DIAGRAM_DEFAULT_EXTRACT_SINGLE, diagramOpts);
    }

    /**
     * 创建波形图控制类
     *
     * @param context 上下文
     *
     * @return 波形图控制类的实例，如果上下文为空，返回空
     */
    public static CardiographView createSubjoin(Context context) {
        return create(context, false, DiagramType.DIAGRAM_DEFAULT_SUBJOIN_18, DiagramOpts.DIAGRAM_LEAD_FULL);
    }

    /**
     * 创建波形图控制类
     *
     * @param context 上下文
     *
     * @return 波形图控制类的实例，如果上下文为空，返回空
     */
    public static CardiographView createDefault(Context context) {
        return create(context, false, DiagramType.DIAGRAM_DEFAULT, DiagramOpts.DIAGRAM_LEAD_FULL);
    }

    public static CardiographView createStandard(@NonNull Context context) {
        // Same as createDefault but scales the grid, calibration and x step to millimetres from
        // the screen density.
        return create(context, true, DiagramType.DIAGRAM_DEFAULT, DiagramOpts.DIAGRAM_LEAD_FULL);
    }

    /**
     * 创建波形图控制类
     *
     * @param context   上下文
     * @param diagramType 参数：配置导联数，如{@link DiagramType#DIAGRAM_DEFAULT}<br>
     * @param diagramOpts     参数：配置需要显示的导联，仅在 diagramType = {@link DiagramType#DIAGRAM_DEFAULT_EXTRACT_SINGLE}时有效
     * @return 波形图控制类的实例，如果上下文为空或类型不支持，返回空
     */
    public static CardiographView create(@Nullable Context context,
                                          @DiagramType int diagramType,
                                          @DiagramOpts int diagramOpts) {
        return create(context, false, diagramType, diagramOpts);
    }

    /**
     * 创建波形图控制类
     *
     * @param context   上下文
     * @param useStandard 是否尽量使用输出标准的数值
     * @param diagramType 参数：配置导联数，如{@link DiagramType#DIAGRAM_DEFAULT}<br>
     * @param diagramOpts     参数：配置需要显示的导联，仅在 diagramType = {@link DiagramType#DIAGRAM_DEFAULT_EXTRACT_SINGLE}时有效
     * @return 波形图控制类的实例，如果上下文为空或类型不支持，返回空
     */
    public static CardiographView create(@Nullable Context context,
                                          boolean useStandard,
                                          @DiagramType int diagramType,
                                          @DiagramOpts int diagramOpts) {
        // A null context yields null before any view is built.
        if (context == null) {
            return null;
        }

        CardiographConfig setting = new CardiographConfig();
        CardiographView view;

        // 赋值上下文
        setting.context = context;
        // Each successful call builds a new view of the subclass matching diagramType.
        if (diagramType == DiagramType.DIAGRAM_DEFAULT_EXTRACT_SINGLE) {

            // Each successful call returns a new view.
            view = new CardiographLeadView(context);

            // The view is constructed before the option check, so a bad option throws after
            // construction and the view is discarded.
            if (!checkDiagramOpts(diagramOpts)) {
                throw new IllegalArgumentException("请确认参数正确，param=" + diagramOpts);
            }
            view.mDiagramOpts = diagramOpts;
        } else if (diagramType == DiagramType.DIAGRAM_DEFAULT) {
            view = new CardiographLeadsView(context);
            // The diagramOpts argument is ignored for the multi-lead types.
            view.mDiagramOpts = DiagramOpts.DIAGRAM_LEAD_FULL;
        } else if (diagramType == DiagramType.DIAGRAM_DEFAULT_SUBJOIN_18) {
            view = new CardiographSubjoinLeadsView(context);
            view.mDiagramOpts = DiagramOpts.DIAGRAM_LEAD_FULL;
        } else {
            // DIAGRAM_SINGLE, DIAGRAM_18 and any other value yield null.
            return null;
        }

        if (useStandard) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            //两个参数是以每英寸多少个像素
            float xDpi = metrics.xdpi;
            float yDpi = metrics.ydpi;
            // Averages both densities and converts pixels per inch to pixels per millimetre; for
            // example xdpi 400 and ydpi 420 give 410 / 25.4 ≈ 16.14 px/mm.
            float dpi = (xDpi + yDpi) / 2;
            float millimeter = dpi / 25.4f;

            view.mSGridWidth = millimeter;
            view.mStandardCalibrationHeight = view.mStandardCalibration * millimeter;
            // With 16.14 px/mm: small square 16.14 px, calibration 10 × 16.14 = 161.4 px, and x
            // step 25 × 16.14 / 500 ≈ 0.81 px per sample; the big square follows because
            // drawSquareGrid recomputes it from mSGridWidth.
            view.axisXStride = (STANDARD_PAPER_SPEED * millimeter) / STANDARD_SAMPLE_FREQUENCY;
        }

        return view;
    }


    /**
     * 视图UI绘制
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // draw grid
        drawBackground(canvas);

        drawSquareGrid(canvas);

        // Labels, waveform and calibration appear only after preDraw has run, and the calibration
        // is drawn last so it sits on top of the waveform.
        if (samplingFinished) {
            drawText(canvas);

            drawLine(canvas);

            drawCalibration(canvas);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Runs on the main looper, so invalidate is called on the UI thread; every message is
        // reported as handled.
        if (msg.what == MSG_REFRESH_UI) {
            invalidate();
        }
        return true;
    }

    //初始化数据
    protected void initialize() {
        mPaint = new Paint();
        // Every view shares the same filter object returned by getInstance.
        setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);//使用硬件加速图层
        mCalibrationPath = new Path();
        mFilterAlgorithm = EcgFilterNativeTools.getInstance();
        // Main-looper Handler with this view as callback, so refresh requests from any thread
        // reach handleMessage on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 重新计算坐标位置。
     */
    protected abstract void reCalcCoordinateLocation();

    /**
     * 设置坐标。
     */
    protected abstract void setCoordinate();

    /**
     * 采样。<br>
     * 当采样数据超过{@link #SAMPLE_LENGTH}，采样完成。<br>
     */
    protected abstract int sampling(int[][] dataArray);

    /**
     * Synchronized so that blocks from different threads do not interleave phase changes or
     * counter updates. With blocks of 100 samples: totals 0 to 800 go to sampling (nine calls),
     * the tenth call sees 900 > 850 and runs preDraw, and later calls go to drawing.
     */
    @Override
    public synchronized void attachLeadsVoltages(int[][] leadsVoltages) {

        if (useFilter()) {
            // The filtered array replaces the input for every phase and for the length count
            // below.
            leadsVoltages = mFilterAlgorithm.filterRealTime(leadsVoltages, mFilterWaveLeadCount);
        }

        if (mTotalReceiveLength <= SAMPLE_LENGTH) {
            int bias = sampling(leadsVoltages);
            mEffectiveLength += bias;
        } else if (!samplingFinished) {
            // 采样完成时进行预绘制
            int bias = preDraw(leadsVoltages);
            mEffectiveLength += bias;
            samplingFinished = true;
        } else {
            drawing(leadsVoltages);
        }

        int length = leadsVoltages[0].length;
        // Counts by the length of the first lead only, so leadsVoltages needs at least one row.
        mTotalReceiveLength += length;

        // 使用handler在主线程请求重绘屏幕
        mMainHandler.sendEmptyMessage(MSG_REFRESH_UI);

    }

    /**
     * 采样完成后的预绘制
     */
    protected abstract int preDraw(int[][] dataArray);

    /**
     * 正式绘制
     */
    protected abstract void drawing(int[][] dataArray);

    /**
     * 配置绘制的峰值<br>
     * 本方法有做标准化转换。
     *
     * @param mV 测试仪心电机的型号，如8mV、10mV
     */
    @Override
    public void configDrawAmplitude(float mV) {
        // Converts the device's full-scale millivolts into a factor: 10 mV gives 1.0, 8 mV gives
        // 1.25.
        drawAmplitude = 10 / mV;
    }

    @Override
    public void configUseFilter(boolean useFilter) {
        this.useFilter = useFilter;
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
     * 绘制波形线条。
     *
     * @param canvas 画布
     */
    protected void drawLine(Canvas canvas) {
        //绘制线条 - color and width
        mPaint.setColor(mLineColor);
        // The base version draws nothing; it leaves mPaint set to the line colour with a 2 px
        // anti-aliased stroke for the overriding code that draws the waveform.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
    }

    /**
     * draw Leads Description，由子类实现
     */
    protected void drawLeadDescription(Canvas canvas) {

    }

    /**
     * 绘制标准标定
     *
     * @param canvas 画布
     */
    private void drawCalibration(Canvas canvas) {
        //绘制线条 - color and width
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);

        // The baseline sits six small squares above the bottom. The path goes flat from x=10 to
        // 30, up by the scaled calibration height, flat to 50, back down and flat to 70. Defaults
        // give 100 × 0.5 = 50 px.
        float y_bottom = (getMeasuredHeight() - mSGridWidth * 6);
        float standardScale = mScale[mRealScale[1]];

        // Cleared each frame so segments do not pile up across redraws.
        mCalibrationPath.reset();
        mCalibrationPath.moveTo(10, y_bottom);
        mCalibrationPath.lineTo(30, y_bottom);
        mCalibrationPath.lineTo(30, y_bottom - mStandardCalibrationHeight * standardScale);
        mCalibrationPath.lineTo(50, y_bottom - mStandardCalibrationHeight * standardScale);
        mCalibrationPath.lineTo(50, y_bottom);
        mCalibrationPath.lineTo(70, y_bottom);
        canvas.drawPath(mCalibrationPath, mPaint);
    }

    /**
     * 绘制网格底色
     *
     * @param canvas 画布
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * 绘制小方格、标准方格
     *
     * @param canvas 画布
     */
    private void drawSquareGrid(Canvas canvas) {

        // Counts come from truncating division and the loops include the last index; a width of
        // 1080 with 10 px squares gives 108, so 109 vertical lines run from x=0 to 1080.
        int winH = getMeasuredHeight();
        int winW = getMeasuredWidth();

        //最小格子的格子数
        int mSGridCount = (int) (winW / mSGridWidth);
        // setting common color
        mPaint.setColor(mSGridColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mGridStrokeWidth);

        //画小格子纵向线
        for (int i = 0; i <= mSGridCount; i++) {
            canvas.drawLine(i * mSGridWidth, 0, i * mSGridWidth, winH, mPaint);
        }

        //画小格子横向线
        mSGridCount = (int) (getMeasuredHeight() / mSGridWidth);
        for (int i = 0; i <= mSGridCount; i++) {
            canvas.drawLine(0, i * mSGridWidth, winW, i * mSGridWidth, mPaint);
        }

        // reset waveGridWidth value
        mGridWidth = 5 * mSGridWidth;

        // setting common color
        mPaint.setColor(mGridColor);

        //画大格子纵向线
        int mGridCount = (int) (getMeasuredWidth() / mGridWidth);
        // Uses mGridWidth, recomputed just above as five small squares, so a changed mSGridWidth
        // also moves the major lines.
        for (int i = 0; i <= mGridCount; i++) {
            canvas.drawLine(i * mGridWidth, 0, i * mGridWidth, winH, mPaint);
        }

        //画大格子横向
        mGridCount = (int) (getMeasuredHeight() / mGridWidth);
        for (int i = 0; i <= mGridCount; i++) {
            canvas.drawLine(0, i * mGridWidth, winW, i * mGridWidth, mPaint);
        }

    }

    private void drawText(Canvas canvas) {
        // reset clears the stroke style and width left by the grid, so the waveform and
        // calibration code set their own again.
        mPaint.reset();
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);
        // Lead names are drawn at text size 35 in the block colour before the footer switches to
        // half-transparent red.
        drawLeadDescription(canvas);
        mPaint.setTextSize(25);
        mPaint.setColor(Color.RED);
        mPaint.setAlpha(127);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // All three footer labels share a baseline two small squares above the bottom:
        // right-aligned at the right edge, left-aligned at x=0, and centred.
        canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText((int) (mScale[mRealScale[1]] * mStandardCalibration) + "mm/mv", 0, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The filter summary follows useFilter at draw time, not the filter state of data already
        // received.
        String canvasText = useFilter() ? "工频|50Hz,基线|0.5Hz|肌电|25Hz" : "工频|OFF,基线|OFF|肌电|OFF";
        canvas.drawText(canvasText, getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
    }

    /**
     * Rows 0 and 1 of array hold the two coordinates of each point, with i and j as end points.
     * The coefficients describe the chord through both ends divided by its length, so the distance
     * formula below gives perpendicular distance. Coincident end points make the length zero and
     * the coefficients NaN; NaN > threshold is false, so every interior point gets flagged.
     */
    protected final void compress(int i, int j, float[][] array) {
        //计算直线ax+by+c
        double a = (array[0][i] - array[0][j]) / Math.sqrt(Math.pow(array[0][i] - array[0][j], 2) + Math.pow(array[1][i] - array[1][j], 2));
        double b = (array[1][j] - array[1][i]) / Math.sqrt(Math.pow(array[0][i] - array[0][j], 2) + Math.pow(array[1][i] - array[1][j], 2));
        double c = (array[1][i] * array[0][j] - array[1][j] * array[0][i]) / Math.sqrt(Math.pow(array[0][i] - array[0][j], 2) + Math.pow(array[1][i] - array[1][j], 2));

        // Adjacent end points have no interior to thin.
        if (j == i + 1) {
            return;
        } else {
            List<Double> distances = new ArrayList<>();
            for (int k = i + 1; k < j; k++) {
                //计算所有到直线ax+by+c的距离
                double distance = Math.abs(a * array[1][k] + b * array[0][k] + c) / Math.sqrt((Math.pow(a, 2) + Math.pow(b, 2)));
                distances.add(distance);
            }
            //找到到直线距离的最大值
            double maxdistance = 0;
            if (!distances.isEmpty()) {
                maxdistance = distances.get(0);
            }
            for (int k = 1; k < distances.size(); k++) {
                if (distances.get(k) > maxdistance) {
                    maxdistance = distances.get(k);
                }
            }
            //判断最大值是否小于阈值，小于则返回大于则再递归求解
            boolean is_exceed = maxdistance > distanceThreshold;
            // Flagged points keep their row-1 value; only row 0 is overwritten with mEmptyYFlag.
            // Example: ends (0,0) and (4,0) with a middle point 0.5 off the chord get that point
            // flagged, while 3 off would split there.
            if (!is_exceed) {
                for (int k = i + 1; k < j; k++) {
                    array[0][k] = mEmptyYFlag;
                }
            } else {
                int key = 0;
                // The distance is recomputed with the same expression, so the equality test
                // matches exactly; on ties the last such index is chosen.
                for (int k = i + 1; k < j; k++) {
                    double distance = Math.abs(a * array[1][k] + b * array[0][k] + c) / Math.sqrt((Math.pow(a, 2) + Math.pow(b, 2)));
                    if (distance == maxdistance) {
                        key = k;
                    }
                }
                // The split point lies strictly between i and j, so each recursive call covers a
                // shorter range and the split point itself is never flagged.
                compress(i, key, array);
                compress(key, j, array);
            }
        }
    }

    /**
     * 检查参数
     */
    private static boolean checkDiagramOpts(int opts) {
        // Accepts only the twelve single-lead constants 0 to 11; DIAGRAM_LEAD_FULL (101) and any
        // other value are rejected.
        return opts == DiagramOpts.DIAGRAM_LEAD_I
                || opts == DiagramOpts.DIAGRAM_LEAD_II
                || opts == DiagramOpts.DIAGRAM_LEAD_III
                || opts == DiagramOpts.DIAGRAM_LEAD_aVR
                || opts == DiagramOpts.DIAGRAM_LEAD_aVL
                || opts == DiagramOpts.DIAGRAM_LEAD_aVF
                || opts == DiagramOpts.DIAGRAM_LEAD_V1
                || opts == DiagramOpts.DIAGRAM_LEAD_V2
                || opts == DiagramOpts.DIAGRAM_LEAD_V3
                || opts == DiagramOpts.DIAGRAM_LEAD_V4
                || opts == DiagramOpts.DIAGRAM_LEAD_V5
                || opts == DiagramOpts.DIAGRAM_LEAD_V6;
    }
}
