/*
 * Draws one ECG lead as a custom view: a black background, a small and large grid, the waveform as
 * line segments, and translucent red bands over lost packages, in that order. A caller passes
 * pre-positioned points to a setDataSet12Leads overload. That method picks a vertical gain that
 * fits the view height, sizes the view width to the data, and turns the points into a segment
 * array for onDraw. It also ties this lead to a "selected" copy of this class and to background
 * views found by id in a root view. Single clicks, and the moment a lead first loads, push this
 * lead's data into the selected view through a Handler. A double click opens EnlargeActivity.
 */
package blb.HRBinData.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import blb.HRBinData.main.activity.EnlargeActivity;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.others.GlobalResource;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph341ViewStatic extends View {
    protected int mBlockColor = Color.parseColor("#D3D3D3"); //底边线条颜色
    protected int mLineColor = Color.parseColor("#76f112"); //折线颜色
    protected int mGridColor = Color.parseColor("#1b4200");//方格颜色
    protected int mSGridColor = Color.parseColor("#092100"); //小方格颜色
    protected int mXColor = Color.parseColor("#5b4200");//x轴颜色
    private int mColorCalibration = Color.parseColor("#D3D3D3");//定标颜色

    protected int mBackgroundColor = Color.BLACK;
    protected float mSGridWidth = 10f;//小方格的宽度
    /**
     * The large grid is always five small cells; drawSquare recomputes it because mSGridWidth can
     * change after construction.
     */
    protected float mGridWidth = mSGridWidth * 5;

    float YTopCelibration;
    private Context mContext;
    /**
     * Starts as a one-element array so that getMediumData, called from setCoordinateOrigin, has
     * data to scan before any raw array is set.
     */
    public float[] dataSource = new float[1];//原始数据，未进行抽稀
    private List<Point> mSourcePoints;
    private float[] dataSourceAfterSample;
    private float[] mGuideLines;
    private float zeroAxisx, zeroAxisy, zeroAxisxReal;
    private float mHeight;
    private float mMaxDistance;
    private float mWidthParam;
    private float mUnit = 25f;
    //增益档位
    private float[] scaleSet = new float[]{2f, 1f, 0.5f, 0.2f};
    /**
     * Multiplies raw values into small-grid rows before gain; at 1/32, a value of 320 spans 10
     * rows at gain 1.
     */
    private float initialScale = 1f / 32f;
    private float finalScale;
    private float mExtraSpace;
    private int mEffectiveDataLengthAfterDouglas;//道格拉斯后剩余长度
    private int leadsType;
    private int mLeadModel = -1;

    /**
     * Looked up by id in mRootView on each setDataSet12Leads call; it receives this lead's data
     * through mSetSelectedView.
     */
    private Cardiograph341ViewStatic cardiograph341ViewStaticSelected;//被选中的图
    private Cardiograph341ViewStaticBG cardiograph341ViewStaticCurrentBG;
    private Cardiograph341ViewStaticBG cardiograph341ViewStaticSelectedBG;
    private View mRootView;
    private float calibrationScale;
    String[] HeadLeadFlag = {"I", "II", "III", "aVR", "aVL", "aVF", "v1", "v2", "v3", "v4", "v5", "v6"};
    /**
     * Set only when this instance is filled as the selected view, outside the 0..11 lead range; it
     * then holds the lead index it is showing.
     */
    private int mSelectedViewIndex = -1;//表明被选中的图标id位
    private int mSignalInt = -1;//导联序号，-1表示未设置

    private int DigestRate = 8;//抽稀率
    private float DigestFre = 500;//数据采样率
    private int ViewArrayLength = 59000; //定义显示波形图的size
    private boolean mSelectedViewIsNull;
    /**
     * With the defaults (grid 10, unit 25, rate 500) this is 10 * 25 / 500 = 0.5 px per sample.
     */
    private float axisXStride = 0.5f;//每个数据点在x轴上的步长
    private Paint mPaint;

    /**
     * This view keeps its own list: each data set clears it and copies the caller's entries in.
     * EnlargeActivity receives it cast to ArrayList, which holds because the field is created as
     * one.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    /**
     * Stays 0 for lead views; a value of 12 or more, set through the non-lead branch, turns on the
     * seconds ruler in drawSquare.
     */
    private int mIndexOfFlag;
    /**
     * Number of floats written into mGuideLines by getLinesArrayFromPointsList; drawLine reads
     * this and not the array length.
     */
    private int mEffectiveGuideIndex;
    /**
     * Time of the previous click in milliseconds, compared against 400 ms to detect a double
     * click.
     */
    private long mLastClickTime;
    public Cardiograph341ViewStatic(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used by XML inflation. Like every constructor, it creates mPaint, mContext, mGuideLines and
     * mSourcePoints in init.
     */
    public Cardiograph341ViewStatic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Cardiograph341ViewStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        // Before a measure pass this reads 0; setDataSet12Leads overwrites mWidth later.
        mWidth = getMeasuredWidth();
    }

    public Cardiograph341ViewStatic(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Each constructor calls this, so mPaint and mSourcePoints are never null when onDraw or the
     * handlers run.
     */
    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
        mGuideLines = new float[3];
        mSourcePoints = new ArrayList<>();
    }

    float mWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets the layering: the grid is drawn over the background, the waveform over
        // the grid, and the lost-data bands last so they tint the trace.
        drawBg(canvas);
        drawSquare(canvas);
        super.onDraw(canvas);
        drawLine(canvas);
        drawLostData(canvas);
    }

    public int getSelectedViewIndex() {
        return mSelectedViewIndex;
    }

    /**
     * Keeps the current initial scale, lead model and leads type.
     */
    public void setDataSet12Leads(List<Point> source, List<Integer> lostPackageIndex, int signal, float distance, int selectedId, int selectedIdBG, int currentBGId
            , View rootView, float widthParam, float unit, int length, float scale, SensitivityInfoCallBack callBack, float smallGridWidth) {
        // Runs the same steps as the full overload, but keeps the current initialScale, mLeadModel
        // and leadsType. It also caps distance against the stored initialScale.
        this.mSGridWidth = smallGridWidth;
        this.mSourcePoints = source;
        // The view must already be measured: with a height of 0, getTargetScale finds no gain that
        // fits and falls back to its 0.5 floor.
        mHeight = getMeasuredHeight();//获取画板高度
        mSelectedViewIsNull = true;

        mUnit = unit;

        // With the default 1/32 the cap is 960, so getTargetScale never sees more than 30 rows of
        // amplitude.
        if (distance > (30 / initialScale)) {//限制最大幅度
            distance = 30 / initialScale;
        }
        mMaxDistance = distance;
        getTargetScale(distance, scale);

        // Reports the gain times ten as an int, so 0.5 becomes 5, 1 becomes 10 and 2 becomes 20.
        if (callBack != null) {
            callBack.sensitivityInfoReady((int) (finalScale * 10));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        float unitPix = widthParam * unit;
        // Width is widthParam samples times the per-sample stride; for example 5000 * 25 * 10 /
        // 500 = 2500 px.
        mWidth = (float) Math.ceil(mSGridWidth * unitPix / DigestFre);
        params.width = (int) Math.ceil((unitPix * mSGridWidth / DigestFre));
        setLayoutParams(params);//根据数据长度设置画图宽度
        mWidthParam = widthParam;
        // Must come after getTargetScale and before getLinesArrayFromPointsList, which reads both
        // finalScale and zeroAxisy.
        setCoordinateOrigin();
        mRootView = rootView;
        initialSelectedViewObject(selectedId, selectedIdBG);
        // Indexes 0..11 mark a real lead, which gets its background label and click handling. Any
        // other value means this instance is being filled as the selected view, and it records
        // which lead currentBGId names.
        if (signal >= 0 && signal <= 11) {
            mSignalInt = signal;
            setCurrentViewBG(currentBGId);
            registerListener(selectedId, selectedIdBG);
        } else {
            mIndexOfFlag = signal;
            mSelectedViewIndex = currentBGId;
        }
        mEffectiveDataLengthAfterDouglas = length;
        getLinesArrayFromPointsList(source, length);
        //需要时刷新被选中的视图
        if (cardiograph341ViewStaticSelected.getSelectedViewIndex() == -1) {
            // Lead 0 fills the selected view while that view still shows nothing (-1). Later,
            // whichever lead the selected view shows refreshes it with its new data. The message
            // runs after this call returns.
            if (mSignalInt == 0) {
                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedId;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
            }
        } else {
            if (signal == cardiograph341ViewStaticSelected.getSelectedViewIndex()) {
                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedId;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
                Log.i("ecgview", "cardiograph341ViewStaticSelected.getSelectedViewIndex() == indexOfFlag");
            }
            Log.i("ecgview", "cardiograph341ViewStaticSelected.getSelectedViewIndex() != -1");
        }
        // Copied rather than referenced, so later changes to the caller's list don't move the red
        // bands.
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        // Recomputed after the width so drawLostData uses the same per-sample stride as the
        // layout.
        axisXStride = (mSGridWidth * unit / DigestFre);
        invalidate();
    }

    /**
     * Uses the default initial scale and leads type.
     */
    public void setDataSet12Leads(List<Point> source, List<Integer> lostPackageIndex, int signal, float distance, int selectedId, int selectedIdBG, int currentBGId
            , View rootView, float widthParam, float unit, int length, float scale, SensitivityInfoCallBack callBack, float smallGridWidth, int leadModel) {
        // 0.03125f equals the field default of 1/32.
        setDataSet12Leads(source, lostPackageIndex, signal, distance, selectedId, selectedIdBG, currentBGId
                , rootView, widthParam, unit, length, scale, callBack, smallGridWidth, leadModel, 0.03125f, 1);
    }

    /**
     * @param source:           originData from analysis
     * @param lostPackageIndex: indexes of lost packages
     * @param signal:           which channel
     * @param distance:         max distance actually
     * @param selectedId:       selected id from main view
     * @param selectedIdBG:     selected id background from main view
     * @param currentBGId:      current background id
     * @param rootView:         root view of main view
     * @param widthParam:       original view width
     * @param unit:             x axis unit
     * @param length:           effective data length after Douglas
     * @param scale:            fixed scale, 0 to choose automatically
     * @param callBack:         sensitivity info callback
     * @param smallGridWidth:   小格子大小
     * @param leadModel:        lead model
     * @param leadDistance:     initial scale
     * @param leadsType:        leads type
     */
    public void setDataSet12Leads(List<Point> source, List<Integer> lostPackageIndex, int signal, float distance, int selectedId, int selectedIdBG, int currentBGId
            , View rootView, float widthParam, float unit, int length, float scale, SensitivityInfoCallBack callBack, float smallGridWidth, int leadModel, float leadDistance, int leadsType) {
        // Stores initialScale first, because getTargetScale and the y mapping in
        // getLinesArrayFromPointsList read the field, not the parameter.
        this.initialScale = leadDistance;
        this.leadsType = leadsType;
        this.mSGridWidth = smallGridWidth;
        this.mSourcePoints = source;
        this.mLeadModel = leadModel;
        mHeight = getMeasuredHeight();//获取画板高度
        mSelectedViewIsNull = true;

        mUnit = unit;

        // Caps using the passed scale, so a different leadDistance changes the cap: 1/16 gives
        // 480.
        if (distance > (30 / leadDistance)) {//限制最大幅度
            distance = 30 / leadDistance;
        }
        mMaxDistance = distance;
        getTargetScale(mMaxDistance, scale);

        if (callBack != null) {
            callBack.sensitivityInfoReady((int) (finalScale * 10));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        float unitPix = widthParam * unit;
        mWidth = (float) Math.ceil(mSGridWidth * unitPix / DigestFre);
        params.width = (int) Math.ceil((unitPix * mSGridWidth / DigestFre));
        setLayoutParams(params);//根据数据长度设置画图宽度
        mWidthParam = widthParam;
        setCoordinateOrigin();
        mRootView = rootView;
        initialSelectedViewObject(selectedId, selectedIdBG);
        // Same split as the shorter overload: mSetSelectedView calls this with signal 13, so the
        // selected view takes the else branch and stores the lead number passed as currentBGId.
        if (signal >= 0 && signal <= 11) {
            mSignalInt = signal;
            setCurrentViewBG(currentBGId);
            registerListener(selectedId, selectedIdBG);
        } else {
            mIndexOfFlag = signal;
            mSelectedViewIndex = currentBGId;
        }
        mEffectiveDataLengthAfterDouglas = length;
        getLinesArrayFromPointsList(source, length);
        //需要时刷新被选中的视图
        if (cardiograph341ViewStaticSelected.getSelectedViewIndex() == -1) {
            // Same selection rule as the shorter overload; it decides when this lead pushes itself
            // into the selected view.
            if (mSignalInt == 0) {
                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedId;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
            }
        } else {
            if (signal == cardiograph341ViewStaticSelected.getSelectedViewIndex()) {
                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedId;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
                Log.i("ecgview", "cardiograph341ViewStaticSelected.getSelectedViewIndex() == indexOfFlag");
            }
            Log.i("ecgview", "cardiograph341ViewStaticSelected.getSelectedViewIndex() != -1");
        }
        mLostPackageIndex.clear();
        mLostPackageIndex.addAll(lostPackageIndex);
        // When the caller passed a fixed scale, as mSetSelectedView does, it was used as is, so
        // the selected view matches the gain of the lead it copies.
        axisXStride = (mSGridWidth * unit / DigestFre);
        invalidate();
    }

    /**
     * Builds the float array for Canvas.drawLines, which reads groups of four floats as one
     * segment (x0, y0, x1, y1). The first kept point writes two floats and each later one writes
     * four, repeating its x,y. Three points give p0 | p1 p1 | p2 p2, which is 10 floats. drawLine
     * then draws the first 8: segments p0-p1 and p1-p2.
     */
    private void getLinesArrayFromPointsList(List<Point> source, int length) {
        mEffectiveGuideIndex = 0;
        mGuideLines = null;
        // For n kept points the array needs 2 + 4(n - 1) floats, so it fits at most length + 500
        // kept points.
        mGuideLines = new float[length * 4 + 2000];
        Log.i("ecgview", "---------mGuideLine length:" + length);
        for (int j = 0; j < source.size(); j++) {
            Point p = source.get(j);
            // Points whose index is -1 are skipped entirely; the segment joins the kept points on
            // either side of them.
            if (p.getIndex() != -1) {
                if (mEffectiveGuideIndex == 0) {
                    mGuideLines[mEffectiveGuideIndex] = p.getX();
                    // The y mapping puts larger values higher: with zeroAxisy 150, a value of 320,
                    // scale 1/32, grid 10 and gain 1, y = 150 - 100 = 50.
                    mGuideLines[mEffectiveGuideIndex + 1] = zeroAxisy - p.getY() * initialScale * mSGridWidth * finalScale;
                    mEffectiveGuideIndex += 2;
                } else {
                    mGuideLines[mEffectiveGuideIndex] = p.getX();
                    mGuideLines[mEffectiveGuideIndex + 1] = zeroAxisy - p.getY() * initialScale * mSGridWidth * finalScale;
                    mGuideLines[mEffectiveGuideIndex + 2] = p.getX();
                    mGuideLines[mEffectiveGuideIndex + 3] = zeroAxisy - p.getY() * initialScale * mSGridWidth * finalScale;
                    mEffectiveGuideIndex += 4;
                }
            }
        }
    }

    /**
     * Sets finalScale, calibrationScale and mExtraSpace from the peak amplitude and the view's
     * small-grid row count (mHeight / mSGridWidth). A non-zero scale is taken as given.
     */
    private void getTargetScale(float maxDistance, float scale) {
        // For example maxDistance 960 with 1/32 gives 30 rows. With 20 rows available, gain 1
        // needs 30 rows and fails, while gain 0.5 needs 15 rows and is chosen.
        int maxMiliVolt = (int) (Math.ceil(maxDistance) * initialScale);//mm
        int index;
        if (scale == 0) {
            // Starts at index 1, so the automatic choice never uses the 2x gain. If nothing fits,
            // finalScale keeps its earlier value.
            for (index = 1; index < scaleSet.length; index++) {
                if (maxMiliVolt * scaleSet[index] <= mHeight / mSGridWidth) {
                    finalScale = scaleSet[index];
                    break;
                }
            }
        } else {
            finalScale = scale;
        }
        // Both 0.2 and a fixed scale below 0.5 end up at 0.5, and so does the initial 0 when no
        // gain fit on the first call.
        if (finalScale < 0.5f) {
            finalScale = 0.5f;
        }
        calibrationScale = finalScale;
        // The vertical margin left above and below the peak: (200 - 0.5 * 30 * 10) / 2 = 25 px for
        // the example above.
        mExtraSpace = (mHeight - finalScale * maxMiliVolt * mSGridWidth) / 2;
        Log.i("ecgdraw", "-------scale:" + finalScale + "max distance:" + mMaxDistance + ", extraSpace:" + mExtraSpace + " gridCount:" + maxMiliVolt);
    }

    /**
     * Older path for a raw float array: it decimates the data, picks a gain starting from 2x with
     * no 0.5 floor, and sizes the width from the raw sample count at a fixed unit of 25.
     */
    private void setDataSet(float[] source, int signal, float distance, int selectedId, int selectedIdBG, int currentBGId, View rootView) {

        this.mSignalInt = signal;
        mHeight = getMeasuredHeight();//获取画板高度
        dataSource = null;
        dataSource = source;
        mSelectedViewIsNull = true;

        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(source);

        if (distance > (30 / initialScale)) {//大于30个格子表明数据太大
            distance = 30 / initialScale;
        }

        mMaxDistance = distance;
        int maxMiliVolt = (int) (Math.ceil(distance) * initialScale);//mm
        // Unlike getTargetScale, this scan includes the 2x gain at index 0.
        for (int i = 0; i < scaleSet.length; i++) {
            if (maxMiliVolt * scaleSet[i] <= mHeight / mSGridWidth) {//选择尽可能大的增益，不至于溢出
                finalScale = scaleSet[i];
                break;
            }
        }
        mExtraSpace = (mHeight - finalScale * maxMiliVolt * mSGridWidth) / 2;

        Log.i("ecgdraw", "-------scale:" + finalScale + "max distance:" + mMaxDistance + ", extraSpace:" + mExtraSpace + " gridCount:" + maxMiliVolt);

        // Same stride formula as setDataSet12Leads with unit fixed at 25; the width is
        // source.length * 0.5 px with the defaults.
        axisXStride = mSGridWidth * 25 / DigestFre;
        setViewWidth((int) Math.ceil(source.length * axisXStride));
        setCoordinateOrigin();
        mRootView = rootView;
        if (signal >= 0 && signal <= 11) {
            setCurrentViewBG(currentBGId);
            registerListener(selectedId, selectedIdBG);
        }
        getLinesArrayFromDataSource();
        invalidate();
    }

    /**
     * Keeps one value per block of DigestRate samples: the sample that differs most from the
     * previously kept value. Peaks therefore survive thinning. The first block keeps its first
     * sample.
     */
    private float[] sampleData(float[] source) {
        // The int division runs before ceil, so 16 samples at rate 8 give 2 entries.
        float[] contrastBuffer = new float[(int) Math.ceil(source.length / DigestRate)];
        for (int i = 0, index = 0; i < source.length; i += DigestRate, index++) {
            if (i == 0) {
                contrastBuffer[index] = source[i];
            } else {
                float difference = 0;
                int tempIndex = i;
                // If every sample in the block equals the previous kept value, the difference
                // never exceeds 0 and the block's first sample is kept.
                for (int j = i; j < DigestRate + i; j++) {
                    if (Math.abs(contrastBuffer[index - 1] - source[j]) > difference) {
                        difference = Math.abs(contrastBuffer[index - 1] - source[j]);
                        tempIndex = j;
                    }
                }
                contrastBuffer[index] = source[tempIndex];
            }
        }
        return contrastBuffer;
    }

    /**
     * mRootView must be set before this call; the label update itself runs later on the Handler.
     */
    private void setCurrentViewBG(int currentBGId) {
        cardiograph341ViewStaticCurrentBG = mRootView.findViewById(currentBGId);
        mSetCurrentBG.sendEmptyMessage(0);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that built this view, after the current call returns.
     */
    private Handler mSetCurrentBG = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cardiograph341ViewStaticCurrentBG.setText_Calibration(finalScale, mSignalInt, false, mUnit, mSGridWidth, leadsType);
        }
    };

    /**
     * Pushes this lead into the selected view with signal 13 and currentBGId set to this lead's
     * number. It passes finalScale as a fixed gain and a null callback, so no second sensitivity
     * report is made. It then relabels the selected background with the selected flag true.
     */
    private Handler mSetSelectedView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int selectedId = msg.arg1;
            int selectedIdBG = msg.arg2;
            cardiograph341ViewStaticSelected.setDataSet12Leads(mSourcePoints, mLostPackageIndex, 13, mMaxDistance, selectedId, selectedIdBG,
                    mSignalInt, mRootView, mWidthParam, mUnit, mEffectiveDataLengthAfterDouglas, finalScale, null, mSGridWidth, mLeadModel, initialScale, leadsType);
            cardiograph341ViewStaticSelectedBG.setText_Calibration(finalScale, mSignalInt, true, mUnit, mSGridWidth, leadsType);
        }
    };

    /**
     * If either id is missing from mRootView, the field becomes null. A null selected view makes
     * setDataSet12Leads throw when it calls getSelectedViewIndex.
     */
    private void initialSelectedViewObject(int selectedId, int selectedIdBG) {
        cardiograph341ViewStaticSelected = null;
        cardiograph341ViewStaticSelected = mRootView.findViewById(selectedId);
        cardiograph341ViewStaticSelectedBG = null;
        cardiograph341ViewStaticSelectedBG = mRootView.findViewById(selectedIdBG);
    }

    /**
     * Every click sends this lead to the selected view. A second click within 400 ms of the
     * previous one also opens EnlargeActivity with this lead's settings.
     */
    private void registerListener(final int selectedID, final int selectedIdBG) {
        // Clearing first replaces the listener from an earlier data set instead of relying on the
        // new one to override it.
        setOnClickListener(null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is stored after both single and double clicks, so three quick clicks
                // open the enlarged screen twice.
                long clickTime = System.currentTimeMillis();
                //双击打开放大界面
                if (clickTime - mLastClickTime <= 400) {
                    mLastClickTime = clickTime;

                    Intent mIntent = new Intent(mContext, EnlargeActivity.class);
                    mIntent.putExtra("calibrationScale", calibrationScale);
                    mIntent.putExtra("unit", mUnit);
                    mIntent.putExtra("signalInt", mSignalInt);
                    mIntent.putExtra("smallGridWidth", mSGridWidth);
                    mIntent.putExtra("leadModel", mLeadModel);
                    mIntent.putExtra("initialScale", initialScale);
                    mIntent.putExtra("leadsType", leadsType);
                    mIntent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) mLostPackageIndex);
                    // Lets startActivity work even when mContext is not an Activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mIntent);
                }
                mLastClickTime = clickTime;

                Message msg = mSetSelectedView.obtainMessage();
                msg.arg1 = selectedID;
                msg.arg2 = selectedIdBG;
                mSetSelectedView.sendMessage(msg);
            }
        });
    }

    /**
     * Centers the baseline vertically. The mid-range value of dataSource is computed only for the
     * log message.
     */
    private void setCoordinateOrigin() {
        zeroAxisx = 0f;
        // With the default one-element dataSource {0}, this is 0.
        float mediumHeight = getMediumData(dataSource) * initialScale * finalScale * mSGridWidth;
        zeroAxisy = getMeasuredHeight() / 2f;
        Log.i("ecgdraw", "--------yzero:" + zeroAxisy + ", mediumHeight:" + mediumHeight);
        zeroAxisxReal = zeroAxisx;
    }

    /**
     * Returns the midpoint of the smallest and largest values. The scan starts from bounds of 200
     * and -200, so an empty array returns 0.
     */
    private float getMediumData(float[] source) {
        float maxData = -200, minData = 200;
        float mediumData;
        for (int i = 0; i < source.length; i++) {
            if (maxData < source[i]) {
                maxData = source[i];
            }
            if (minData > source[i]) {
                minData = source[i];
            }
        }
        Log.i("ecgdraw", "-------maxData:" + maxData + ", minData:" + minData);
        mediumData = (maxData + minData) / 2;
        return mediumData;
    }

    private void setViewWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        Log.i("ecgdraw", "--------width" + width);
        setLayoutParams(params);
    }

    /**
     * Each lost package index k shades x from k * 16 * stride over 15 strides; with stride 0.5, k
     * = 3 covers 24 to 31.5 px. The alpha part of the ARGB color keeps the trace visible.
     */
    private void drawLostData(Canvas canvas) {
        int mColorLostData = Color.parseColor("#88ff0000");
        mPaint.setColor(mColorLostData);
        for (int i = 0; i < mLostPackageIndex.size(); i++) {
            canvas.drawRect(mLostPackageIndex.get(i) * 16 * axisXStride, 0, mLostPackageIndex.get(i) * 16 * axisXStride + axisXStride * 15, getMeasuredHeight(), mPaint);
        }
    }

    /**
     * Needs at least 6 floats, meaning two kept points. It draws len - 2 floats, dropping the
     * trailing duplicate of the last point.
     */
    private void drawLine(Canvas canvas) {
        mPaint.setColor(mLineColor);
        Log.i("ecgdraw", "--------effective guide index:" + mEffectiveGuideIndex);
        int len = this.mEffectiveGuideIndex;
        if (len >= 6) {
            canvas.drawLines(mGuideLines, 0, len - 2, mPaint);
        }
    }

    private void getLinesArrayFromDataSource() {
        signLinesArrayFromDataDataSource(mGuideLines, finalScale, zeroAxisx, zeroAxisy, zeroAxisxReal);
    }

    //decimated data
    private void signLinesArrayFromDataDataSource(float[] guideArray, float scale, float xStartPosition, float yOrigin, float xOrigin) {
        // Writes one four-float segment per pair of neighbouring decimated values. The array must
        // hold 4 * (n - 1) floats.
        int start = 0;
        // One decimated value spans DigestRate raw samples: 10 * 25 * 8 / 500 = 4 px with the
        // defaults.
        float xStep = mSGridWidth * 25 * DigestRate / DigestFre;
        for (int i = 0; i < dataSourceAfterSample.length - 1; i++) {
            guideArray[start * 4] = xOrigin;
            guideArray[start * 4 + 1] = yOrigin - dataSourceAfterSample[i] * initialScale * mSGridWidth * scale;
            guideArray[start * 4 + 2] = xOrigin + xStep;
            guideArray[start * 4 + 3] = yOrigin - dataSourceAfterSample[i + 1] * initialScale * mSGridWidth * scale;
            xOrigin += xStep;
            start++;
        }
    }

    /**
     * Strokes a rounded outline with radius 10 around the measured bounds, and leaves mPaint in
     * STROKE style.
     */
    private void drawWhiteSquare(Canvas canvas) {
        mPaint.setColor(mBlockColor);
        mPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, 10, 10, mPaint);
    }

    private void drawBg(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
    }

    /**
     * Draws small-grid lines, then large-grid lines over them, then the optional seconds ruler.
     * All spacing is taken from the measured size.
     */
    private void drawSquare(Canvas canvas) {
        mPaint.setColor(mSGridColor);
        mPaint.setStrokeWidth(2f);
        // The <= bound draws a closing line at the right or bottom edge when the size is an exact
        // multiple of the cell.
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / mSGridWidth); i++) {
            canvas.drawLine(i * mSGridWidth, 0f, i * mSGridWidth, getMeasuredHeight(), mPaint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / mSGridWidth); i++) {
            canvas.drawLine(0, i * mSGridWidth, getMeasuredWidth(), i * mSGridWidth, mPaint);
        }

        mGridWidth = mSGridWidth * 5;
        mPaint.setColor(mGridColor);
        mPaint.setStrokeWidth(2f);
        for (int i = 0; i <= Math.floor(getMeasuredWidth() / mGridWidth); i++) {
            canvas.drawLine(i * mGridWidth, 0f, i * mGridWidth, getMeasuredHeight(), mPaint);
        }
        for (int i = 0; i <= Math.floor(getMeasuredHeight() / mGridWidth); i++) {
            canvas.drawLine(0, i * mGridWidth, getMeasuredWidth(), i * mGridWidth, mPaint);
        }

        // Only the selected view reaches this branch, because lead views leave mIndexOfFlag at 0.
        if (mIndexOfFlag >= 12) {//绘制时间刻度
            mPaint.setColor(Color.parseColor("#1baa00"));
            mPaint.setTextSize(mSGridWidth * 2.2f);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
            // One second is DigestFre samples times mSGridWidth * mUnit / DigestFre px, which is
            // mSGridWidth * mUnit: 250 px with a grid of 10 and a unit of 25.
            float eachWidth = mSGridWidth * mUnit;
            int num = (int) (getMeasuredWidth() / eachWidth);
            if (num > 0) {
                for (int i = 0; i <= num; i++) {
                    // On a white global background both the label and the tick use the trace
                    // color; otherwise the label is white and the tick green.
                    if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                        mPaint.setColor(mLineColor);
                    } else {
                        mPaint.setColor(Color.WHITE);
                    }
                    canvas.drawText(i + "秒", i * eachWidth + mSGridWidth / 2, mSGridWidth * 3, mPaint);
                    if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                        mPaint.setColor(mLineColor);
                    } else {
                        mPaint.setColor(Color.parseColor("#1baa00"));
                    }
                    canvas.drawLine(i * eachWidth, 0, i * eachWidth, mSGridWidth * 2, mPaint);
                }
            }

        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * A null argument leaves that color unchanged. An unrecognised string makes Color.parseColor
     * throw IllegalArgumentException. No redraw is requested here, so new colors show on the next
     * onDraw.
     */
    public void setStyleOfLines(String mSGridColor, String mGridColor, String mLineColor, String mBackgroundColor) {
        if (mSGridColor != null) {
            this.mSGridColor = Color.parseColor(mSGridColor);
        }
        if (mGridColor != null) {
            this.mGridColor = Color.parseColor(mGridColor);
        }
        if (mLineColor != null) {
            this.mLineColor = Color.parseColor(mLineColor);
        }
        if (mBackgroundColor != null) {
            this.mBackgroundColor = Color.parseColor(mBackgroundColor);
        }
    }
}
