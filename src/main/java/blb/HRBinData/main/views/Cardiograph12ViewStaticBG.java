/*
 * Draws the static overlay of a 12- or 18-lead ECG strip on a transparent view: each lead's name
 * placed near the bottom of its trace, plus one calibration pulse near the bottom edge. The public
 * setBGWidth_Calibration takes per-lead max/min values, clamps them, picks a vertical scale per
 * lead group that fits the measured height, spreads the leftover height as equal gaps, and
 * computes every lead's baseline before invalidating. onDraw then reads that shared layout state
 * (maxMinSample, finalScale, extraSpace, the zeroAxis fields). A private data path does the same
 * from raw packages: filter, derive leads, decimate by 8, then measure ranges. Layout must run
 * after measurement, because the scale fit reads getMeasuredHeight.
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

import blb.HRBinData.main.algorithm.ECGFilter;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom View whose layout fields are filled by the setters and only read by onDraw, so nothing on
 * screen changes until a setter has run and invalidated.
 */
public class Cardiograph12ViewStaticBG extends View {

    protected Context mContext;
    protected Paint mPaint;

    protected int mLineColor = Color.parseColor("#76f112");// 绿色
    protected int mGridColor = Color.parseColor("#1b4200");
    protected int mSGridColor = Color.parseColor("#092100");//9 33 0
    protected int mBackgroundColor = Color.BLACK;
    
    /**
     * Paint colour for the lead labels; setStyleOfColor replaces it with any non-null colour
     * string.
     */
    protected int mBlockColor = Color.parseColor("#D3D3D3");
    

    /**
     * Colour of the calibration pulse; setStyleOfColor changes it only when the given string is
     * exactly "#565656".
     */
    private int mColorCalibration = Color.parseColor("#D3D3D3");

    /**
     * Pixel side of one small grid square; setBGWidth_Calibration overwrites it with
     * extraAbsolute, and every vertical distance in the layout is a count of these squares
     * multiplied by it.
     */
    protected float mSGridWidth = 10;
    /**
     * Computed once from the default small-grid width (5 × 10 = 50); it does not follow later
     * assignments to mSGridWidth.
     */
    protected float mGridWidth = mSGridWidth * 5;

    /**
     * Samples per lead per package; addDataSetStatic copies this many per lead, and
     * addDataSetStatic12Leads resets it from each package's column count.
     */
    private int PACKAGE_LENGTH = 8; // the length of each package

    private float mScreenWidthParam;
    /**
     * Candidate scale pairs {top group, bottom group}, largest first; the adaptive search keeps
     * the first pair whose scaled traces fit the view height.
     */
    private float[][] scaleSet = {{2, 2}, {1, 1}, {0.5f, 0.5f}};
    /**
     * Same candidates with a third factor for the extra group of leads 12-17 in the 18-lead
     * layout.
     */
    private float[][] scaleSet18Leads = { {2, 2, 2}, {1, 1, 1}, {0.5f, 0.5f, 0.5f}};
    /**
     * Chosen multipliers for leads 0-5, 6-11 and 12-17; finalScale[0] × 10 is what gets reported
     * as sensitivity.
     */
    private float[] finalScale = new float[3];

    /**
     * Converts raw sample units to small-grid squares: at 1/32 a range of 320 units spans 10
     * squares before finalScale is applied.
     */
    private float initialScale = 0.03125f; // 1/32

    private List<EffectivePackageData> mDataSet;
    /**
     * Lead-by-sample matrix filled package by package; effectLength is the column where the next
     * package is written.
     */
    private float[][] dataSource;
    private float[][] dataSourceAfterSample;
    private boolean flagDataSet;
    private int effectLength = 0;

    private float width, height;

    private float ViewVisibleWidth;

    /**
     * Decimation factor used by sampleData: every 8 input samples become one output sample.
     */
    private int DigestRate = 8;
    private float DigestFre = 500.0f;

    /**
     * Number of leads laid out; assigned only by setBGWidth_Calibration (12 through the shorter
     * overloads), and the layout code handles 12 and 18.
     */
    private int LEAD_COUNT;
    /**
     * Channels per frame in the raw packages, used to tell the filter how many frames a flattened
     * package holds.
     */
    private int LEAD_COUNT_SOURCE = 8;

    private float mUnit = 25;

    /**
     * Small grids (3) kept free at the bottom when getTopScaleAndBottomScale tests whether a scale
     * fits.
     */
    private float mBottomHeightOfSGrids = 6 * 0.5f;

    /**
     * Sum over leads of ceil(range × initialScale), added to by digestData and only logged.
     */
    int numberOfSquare = 0;

    /**
     * Equal vertical gap in pixels placed above each lead and below the last one, derived from the
     * height the scaled traces leave unused.
     */
    private float extraSpace;

    /**
     * Per lead, [0] is the maximum and [1] the minimum in raw units, after clamping; it drives the
     * scale, the baselines and the label positions, and while it is null onDraw skips the labels.
     */
    float[][] maxMinSample;

    private View RootView;

    private SurfaceHolder sh;
    boolean setDataFlag;

    private ECGFilter mEcgFilter;

    /**
     * Baseline (zero-value) coordinates of each lead in view pixels; every x is set to 0 and every
     * y is built cumulatively in setCoordinateOrigin.
     */
    float zeroAxis1x, zeroAxis1y, zeroAxis2x, zeroAxis2y, zeroAxis3x, zeroAxis3y;
    float zeroAxis1xReal, zeroAxis2xReal, zeroAxis3xReal;
    float zeroAxisAVRx, zeroAxisAVRy, zeroAxisAVLx, zeroAxisAVLy, zeroAxisAVFx, zeroAxisAVFy;
    float zeroAxisAVRxReal, zeroAxisAVLxReal, zeroAxisAVFxReal;
    float zeroAxisV1x, zeroAxisV1y, zeroAxisV2x, zeroAxisV2y, zeroAxisV3x, zeroAxisV3y;
    float zeroAxisV1xReal, zeroAxisV2xReal, zeroAxisV3xReal;
    float zeroAxisV4x, zeroAxisV4y, zeroAxisV5x, zeroAxisV5y, zeroAxisV6x, zeroAxisV6y;
    float zeroAxisV4xReal, zeroAxisV5xReal, zeroAxisV6xReal;
    float zeroAxisV3Rx, zeroAxisV3Ry, zeroAxisV4Rx, zeroAxisV4Ry, zeroAxisV5Rx, zeroAxisV5Ry;
    float zeroAxisV3RxReal, zeroAxisV4RxReal, zeroAxisV5RxReal;
    float zeroAxisV7x, zeroAxisV7y, zeroAxisV8x, zeroAxisV8y, zeroAxisV9x, zeroAxisV9y;
    float zeroAxisV7xReal, zeroAxisV8xReal, zeroAxisV9xReal;


    private int hBNum, vBNum, vSNum;
    private int leadsType; // 1: labels V1-V6, 2: labels V1(V3R)-V6(V9)

    float axisXStride = 1;

    /**
     * Y of the lowest drawn point of the last lead in each group (aVF, V6, V9), computed in
     * setCoordinateOrigin.
     */
    float YTopCelibration,YMiddleCelibration, YBottomCelibration;

    /**
     * The only constructor that creates mDataSet and the ECG filter used by setDataSet; the others
     * create just the Paint.
     */
    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();

        this.mContext = context;
        mDataSet = new ArrayList<EffectivePackageData>();


        // add the filter
        mEcgFilter = new ECGFilter();
        // Init is called here so the filter is ready before the first FilterRealTime call.
        mEcgFilter.Init();
    }

    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
    }

    public Cardiograph12ViewStaticBG(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }


    public Cardiograph12ViewStaticBG(Context context) {
        super(context);
        mContext = context;
        mPaint = new Paint();
    }

    /**
     * Order per frame: leave the background transparent, draw labels only once maxMinSample
     * exists, then always draw the calibration pulse.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        initDataAndBackground(canvas);
        if (maxMinSample != null) {
            drawText(canvas);
        }
        
        //画定标
        drawCalibration(canvas);

        super.onDraw(canvas);
    }
    
    
    /**
     * 画定标,每次onDraw都完成画定标功能
     * @param canvas
     */
    private void drawCalibration(final Canvas canvas) {
    	
    	// The pulse uses finalScale[1], the scale of leads 6-11, so its height matches the lower
    	// rows of traces.
    	mPaint.setColor(mColorCalibration);
    	mPaint.setStyle(Paint.Style.STROKE);
    	
    	//在v6的x位置画定标，距底部6个小格
    	drawCalibration(zeroAxisV6x, this.getMeasuredHeight() - mSGridWidth * 6, finalScale[1], canvas); 	
    }
    
    /**
     * 画定标
     * @param axisX
     * @param axisY 基线的y坐标
     * @param scale
     * @param canvas
     */
    private void drawCalibration(final float axisX, final float axisY, final float scale, final Canvas canvas) {
    	// Traces a square pulse from axisX: flat for squares 1-3, up 10 × scale squares, across to
    	// square 5, down, flat to square 7. Example: mSGridWidth 10 and scale 0.5 give a
    	// 50-pixel-high step between x+30 and x+50.
    	Path path = new Path();

        path.moveTo(axisX + mSGridWidth , axisY);
        path.lineTo(axisX + mSGridWidth * 3  , axisY);
        path.lineTo(axisX + mSGridWidth * 3  , axisY - mSGridWidth * 10 * scale);
        path.lineTo(axisX + mSGridWidth * 5  , axisY - mSGridWidth * 10 * scale);
        path.lineTo(axisX + mSGridWidth * 5  , axisY);
        path.lineTo(axisX + mSGridWidth * 7  , axisY);
        
        canvas.drawPath(path, mPaint);
    }

    /**
     * Only stores the new height; scales and baselines are not recomputed here, which happens on
     * the next setBGWidth_Calibration or data setter.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Builds the layout from raw packages: each one is flattened, filtered, reshaped and turned
     * into leads, then the whole set is decimated and measured. LEAD_COUNT must already be set
     * because it sizes dataSource and maxMinSample.
     */
    private void setDataSet(List<EffectivePackageData> dataSet) {
        mDataSet = dataSet;
        effectLength = 0;
        Log.i("lyj", "----------size after save:" + mDataSet.size());

        dataSource = null;

        maxMinSample = null;

        // Each package contributes 8 columns per lead, so 100 packages give 800 samples per lead.
        dataSource = new float[LEAD_COUNT][mDataSet.size() * 8];
        maxMinSample = new float[LEAD_COUNT][2];

        for (int i = 0; i < mDataSet.size(); i++) {

            short[][] dataInPackage = mDataSet.get(i).getDataFromPackage();
            short[] noFilterArray = EffectivePackageData.transformTwoDimensArrayToOneDimenArray(dataInPackage);
            // Frame count is the flattened length divided by 8 source channels; the filter result
            // is read back from noFilterArray, so filtering works on that array in place.
            mEcgFilter.FilterRealTime(noFilterArray, noFilterArray.length/LEAD_COUNT_SOURCE, LEAD_COUNT_SOURCE);

            short[][] hasFilterArray = EffectivePackageData.transformOneDimenArrayToTwoDimensArray(noFilterArray);

            Log.i("lyj", "--------size:" + dataInPackage.length + ", vLength:" + dataInPackage[0].length);

            addDataSetStatic(hasFilterArray);
        }

        // get the data after sampling
        dataSourceAfterSample = null;
        // Decimation keeps one value per 8 samples, so 800 samples per lead become 100.
        dataSourceAfterSample = sampleData(dataSource); // the size is becoming /DigestRate, (8)

        // digestData measures the decimated data, fills maxMinSample, and chooses finalScale and
        // extraSpace.
        digestData(dataSourceAfterSample);
        flagDataSet = true;

        Log.i("lyj", "------------size of dataSource[0]" + dataSource[0].length);

        // Baselines are computed last because they depend on maxMinSample, finalScale and
        // extraSpace set just above.
        setCoordinateOrigin();

        invalidate();
    }

    /**
     *
     * @param widthInDp
     * @param maxMinValues
     * @param copyOfUnitSetting
     * @param fixedScale 0 means adaptive scale
     * @param callBack
     * @param extraAbsolute 最小格子的宽度
     */
    public void setBGWidth_Calibration(final float widthInDp,
    		final float[][] maxMinValues,
    		final float copyOfUnitSetting,
    		final float fixedScale,
    		final SensitivityInfoCallBack callBack, final float extraAbsolute){
    	// Defaults initialScale to 1/32.
    	setBGWidth_Calibration(widthInDp, maxMinValues, copyOfUnitSetting, fixedScale, callBack, extraAbsolute, 0.03125f);
    }

    /**
     * Defaults the layout to 12 leads with leadsType 1 (plain V1-V6 labels).
     */
    public void setBGWidth_Calibration(final float widthInDp,
    		final float[][] maxMinValues,
    		final float copyOfUnitSetting,
    		final float fixedScale,
    		final SensitivityInfoCallBack callBack, final float extraAbsolute, float initialScale){
    	setBGWidth_Calibration(widthInDp, maxMinValues, copyOfUnitSetting, fixedScale, callBack, extraAbsolute, initialScale ,12, 1);
    }
    /**
     *
     * @param widthInDp
     * @param maxMinValues
     * @param copyOfUnitSetting
     * @param fixedScale 0 means adaptive scale
     * @param callBack
     * @param extraAbsolute 最小格子的宽度
     */
    public void setBGWidth_Calibration(final float widthInDp,
    		final float[][] maxMinValues,
    		final float copyOfUnitSetting,
    		final float fixedScale,
    		final SensitivityInfoCallBack callBack, final float extraAbsolute, float initialScale, int leadNumbers, int leadsType){
    	// Fields are assigned before the scale fit because getTopScaleAndBottomScale reads
    	// LEAD_COUNT, initialScale and mSGridWidth.
    	this.initialScale = initialScale;
    	LEAD_COUNT = leadNumbers;
    	this.mScreenWidthParam = widthInDp;
    	this.leadsType = leadsType;
    	// extraAbsolute becomes the small-grid width in pixels, so every vertical distance scales
    	// with it.
    	this.mSGridWidth = extraAbsolute;
    	this.mUnit = copyOfUnitSetting;
        Log.i("lyj", "--------unit change 12 view BG:" + mUnit);


    	getTopScaleAndBottomScale(maxMinValues, fixedScale);

    	if (callBack != null) {
    		// Sensitivity is finalScale[0] × 10 truncated to int: scale 1 reports 10, 0.5 reports
    		// 5, 2 reports 20.
    		callBack.sensitivityInfoReady((int)(finalScale[0] * 10));
    	}
    	
        // Baselines must follow the scale fit, which sets finalScale and extraSpace.
        setCoordinateOrigin();
        invalidate();

    }

    /**
     * Copies the caller's ranges, clamps them, sums each group's height in small grids, picks the
     * group scales, floors them at 0.5 and spreads the leftover height as extraSpace.
     */
    private void getTopScaleAndBottomScale(final float[][] maxMinValues,
    		final float fixedScale){

        // Rows come from LEAD_COUNT but the copy loop runs over maxMinValues.length rows and only
        // columns 0 and 1, so the caller must pass at most LEAD_COUNT rows of at least two values;
        // copying leaves the caller's array untouched.
        maxMinSample = new float[LEAD_COUNT][maxMinValues[0].length];
        for (int i = 0; i < maxMinValues.length; i++) {
        	for (int j = 0; j < 2; j++) {
        		maxMinSample[i][j] = maxMinValues[i][j];
        	}
        }
        
        // 限制每个导联的显示范围：过大或过小时按固定值重设最大值

        for (int i = 0; i < maxMinSample.length; i++) {
        	// Range in squares is (max − min) × initialScale; above 20 the maximum is reset so the
        	// range is exactly 20, below 5 it is raised to 5, and the minimum never moves. Example
        	// at 1/32: range 1000 (31.25 squares) becomes min + 640; range 100 (3.125) becomes min
        	// + 160.
        	if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale > 5 * 4) {
        		maxMinSample[i][0] = maxMinSample[i][1] + (2.0f / initialScale) * 10;
        	} else if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale < 5) {
				maxMinSample[i][0] = maxMinSample[i][1] + (0.5f / initialScale) * 10;
			}
        }


        // Before layout the measured height is 0, no candidate then fits, and finalScale keeps its
        // previous values before the 0.5 floor below.
        height = this.getMeasuredHeight();

        float topHeight = 0;
        float bottomHeight = 0;
        float bottomHeight1 = 0;

        // With 12 leads the first half (leads 0-5) forms the top group and the rest the bottom
        // group.
        if (LEAD_COUNT == 12) {
        	//get the top max value and min value
        	for (int i = 0; i < maxMinSample.length; i++) {
        		if (i <  maxMinSample.length /2) {
        			topHeight +=  (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale ;
        		} else {
        			bottomHeight +=  (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
        		}
        	}

        	// recalculate finalScale scale
        	if (fixedScale == 0) {
	        	// The search starts at index 1, so only scales 1 and 0.5 are tried. Example:
	        	// height 1200, squares of 10 gives 120 − 3 = 117; top 60 + bottom 60 = 120 at
	        	// scale 1 does not fit, so 0.5 (total 60) is chosen.
	        	for (int i = 1; i < scaleSet.length; i++) {
						if (((topHeight * scaleSet[i][0]) +
								(bottomHeight * scaleSet[i][1]))
								<=  height / mSGridWidth - mBottomHeightOfSGrids) {

	                    finalScale[0] = scaleSet[i][0];
	                    finalScale[1] = scaleSet[i][1];
	        			break;
	        		}
	        		else {
	        			Log.i("lyj", "impropriate scale");
	        		}
	        	}
	        	
        		}  else {    		
        			// A non-zero fixedScale is applied to every group without checking the fit;
        			// the 0.5 floor still applies.
        			finalScale[0] = fixedScale;
        			finalScale[1] = fixedScale;
        		}
        } else if (LEAD_COUNT == 18) {
        	//get the top max value and min value
        	for (int i = 0; i < maxMinSample.length; i++) {
        		// With 18 leads, leads 0-5, 6-11 and 12-17 each form their own group.
        		if (i <  6) {
        			topHeight +=  (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
        		} else if (i <  12){
        			bottomHeight +=  (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
        		}else {
        			bottomHeight1 +=  (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
        		}
        	}

        	// recalculate finalScale scale
        	if (fixedScale == 0) {
	        	for (int i = 1; i < scaleSet18Leads.length; i++) {
						if ((topHeight * scaleSet18Leads[i][0] +
								bottomHeight * scaleSet18Leads[i][1] +
								bottomHeight1 * scaleSet18Leads[i][2])
								<=  height / mSGridWidth - mBottomHeightOfSGrids) {

	                    finalScale[0] = scaleSet18Leads[i][0];
	                    finalScale[1] = scaleSet18Leads[i][1];
	                    finalScale[2] = scaleSet18Leads[i][2];
	        			break;
	        		}
	        		else {
	        			Log.i("lyj", "impropriate scale");

	        		}
	        	}
        		}  else {    		
        			finalScale[0] = fixedScale;
        			finalScale[1] = fixedScale;
        			finalScale[2] = fixedScale;
        		}
        }

        // 最小的定标系数是0.5
        if (finalScale[0] < 0.5f) {
            finalScale[0] = 0.5f;
        }

        if (finalScale[1] < 0.5f) {
            finalScale[1] = 0.5f;
        }

        // This floor also runs for 12 leads, where finalScale[2] is otherwise unassigned, so it
        // reads 0.5 unless an earlier 18-lead call set it.
        if (finalScale[2] < 0.5f) {
            finalScale[2] = 0.5f;
        }
        
        Log.i("lyj", "-------finalScale:"+finalScale[0]+", "+finalScale[1]);
        
        //充满全屏
        if (LEAD_COUNT == 12) {
            // Leftover height after the scaled traces and the 3 reserved squares is split into 13
            // gaps: one above each of 12 leads plus one below. Example: 1200 − 600 − 30 = 570, so
            // about 43.8 px per gap.
            extraSpace = (height - ((topHeight * finalScale[0] + bottomHeight * finalScale[1]) * mSGridWidth) - this.mSGridWidth * mBottomHeightOfSGrids) / (13);
        } else if (LEAD_COUNT == 18) {
            // Same split over 19 gaps for 18 leads.
            extraSpace = (height - ((topHeight * finalScale[0] + bottomHeight * finalScale[1] + bottomHeight1 * finalScale[2]) * mSGridWidth)
                    - this.mSGridWidth * mBottomHeightOfSGrids) / (19);
        }

        Log.i("lyj", "------------extra space12:"+extraSpace + ", height:"+height + ", final total height:"+ 
        (((topHeight * finalScale[0] + (LEAD_COUNT == 18 ? bottomHeight1 : bottomHeight) * finalScale[1]) * mSGridWidth)));

        Log.i("lyj", "---------numberOfCount:" + (numberOfSquare + LEAD_COUNT + 1));
        Log.i("lyj", "-----------sWidth:" + mSGridWidth + "height:" + height + "number of count:" +
                (numberOfSquare + LEAD_COUNT + 1) + "mSgriwidth:" + mSGridWidth);

  
    }


    /**
     * Lead rows arrive already separated, so no filtering or lead derivation is done, and
     * flagDataSet is not set.
     */
    private void setDataSet12Leads(List<EffectivePackageData12Leads> dataSource12Leads) {
        effectLength = 0;
        dataSource = null;
        maxMinSample = null;

        // Columns are sized for 8 samples per package while addDataSetStatic12Leads advances by
        // each package's own column count, so packages must hold 8 samples per lead to fit.
        dataSource = new float[LEAD_COUNT][dataSource12Leads.size() * 8];
        maxMinSample = new float[LEAD_COUNT][2];

        for (int i = 0; i < dataSource12Leads.size(); i++) {

            short[][] dataInPackage = dataSource12Leads.get(i).getDataFromPackage();

            Log.i("lyj", "--------size:" + dataInPackage.length + ", vLength:" + dataInPackage[0].length);

            addDataSetStatic12Leads(dataInPackage);
        }

        // get the data after sampling
        dataSourceAfterSample = null;
        dataSourceAfterSample = sampleData(dataSource); // the size is becoming /DigestRate, (8)

        digestData(dataSourceAfterSample);
        Log.i("lyj", "------------size of dataSource[0]" + dataSource[0].length);

        setCoordinateOrigin();

        invalidate();
    }
    
    /**
     * 对数据进行最大点和最小点抽样
     *
     * @param data
     * @return
     */
    private float[][] sampleData(float[][] data) {
        // Output length is the input length over 8 with integer division; the setters always
        // supply multiples of 8, so every block of 8 is complete.
        float[][] dataAfterSample = new float[LEAD_COUNT][(int) Math.ceil(data[0].length / DigestRate)];

        for (int i = 0; i < data.length; i++) {

            int counter1 = 0;

            for (int j = 0; j < data[i].length; ) {
                if (j == 0) {
                    dataAfterSample[i][counter1] = data[i][j];
                } else {
                    // A zero counts as both non-negative and non-positive, so an all-zero block
                    // takes the maximum branch and yields 0.
                    int counterPlus = 0; // 非负数的统计
                    int counterMinus = 0; // 非正数的统计

                    for (int z = j; z < j + DigestRate; z++) {
                        if (data[i][z] >= 0) {
                            counterPlus++;
                        }
                        if (data[i][z] <= 0) {
                            counterMinus++;
                        }
                    }

                    // The literal 8 matches DigestRate: a block whose samples all sit on or above
                    // zero keeps its peak, one whose samples all sit on or below zero keeps its
                    // trough.
                    if (counterPlus >= 8) {
                        dataAfterSample[i][counter1] = data[i][j]; //取最大值
                        for (int z = j + 1; z < j + DigestRate; z++) {
                            if (data[i][z] > dataAfterSample[i][counter1]) {
                                dataAfterSample[i][counter1] = data[i][z];
                            }
                        }
                    } else if (counterMinus >= 8) {
						// 取最小值
						dataAfterSample[i][counter1] = data[i][j];
						for (int z = j + 1; z < j + DigestRate; z++) {
							if (data[i][z] < dataAfterSample[i][counter1]) {
								dataAfterSample[i][counter1] = data[i][z];
							}
						}
					} else {

                        // 相邻点差值法(取比上一个抽样值差值最大的)
                        int indexAddDataRate = j;

                        // Mixed-sign block: keeps the sample farthest from the previous output.
                        // Example: previous 10 and block −5, 2, 4, 6, 8, 9, 11, 12 give distances
                        // 15, 8, …, so −5 is kept. With a strict comparison starting from 0, a
                        // block equal to the previous value keeps its first sample.
                        float maxSegment = 0;

                        for (int z = j; z < j + DigestRate; z++) {
                            if (Math.abs(dataAfterSample[i][counter1 -1] - data[i][z]) > maxSegment) {
                                maxSegment = Math.abs( dataAfterSample[i][counter1 -1] - data[i][z]) ;
                                indexAddDataRate = z;
                            }
                        }
                        dataAfterSample[i][counter1] = data[i][indexAddDataRate];
                    }
                }

                counter1++;
                j += DigestRate;
            }
        }

        return dataAfterSample;
    }
    
    
    private void addDataSetStatic12Leads(short[][] i) {

        // Each package sets the per-lead sample count from its own first row, and rows 0 to
        // LEAD_COUNT − 1 must exist in the input.
        PACKAGE_LENGTH = i[0].length;

        for (int j = 0; j < LEAD_COUNT; j++) {
            for (int k = 0; k < PACKAGE_LENGTH; k++) {
                dataSource[j][effectLength + k] = i[j][k];
            }
        }

        effectLength += i[0].length;
    }
    
    
    
    /**
     * runs for each package of data
     */
    
    private void addDataSetStatic(short[][] i) {

        for (int j = 0; j < LEAD_COUNT; j++) {
        	if (j == 0 || j == 1) {
        		//I,II
        		for (int k = 0; k < PACKAGE_LENGTH; k++) {
        			dataSource[j][effectLength + k] = i[j][k];
        		}
        	} else if (j == 2) {
        		//III
        		for (int k = 0; k < PACKAGE_LENGTH; k++) {
        			dataSource[j][effectLength + k] = i[1][k] - i[0][k];
        		}
        	} else if (j == 3) {
        		//aVR
        		for (int k = 0; k < PACKAGE_LENGTH; k++) {
        			dataSource[j][effectLength + k] = (float) ( -0.5 * (i[1][k] + i[0][k]));
        		}
        	} else if (j == 4) {
        		//aVL
        		for (int k = 0; k < PACKAGE_LENGTH; k++) {
        			dataSource[j][effectLength + k] = (float) (i[0][k] - 0.5 * i[1][k]);
        		}
        	} else if (j == 5) {
        		//aVF
        		for (int k = 0; k < PACKAGE_LENGTH; k++) {
        			dataSource[j][effectLength + k] = (float) (i[1][k] - 0.5 * i[0][k]);
        		}
        	} else {
        		//V
        		for (int k = 0; k < PACKAGE_LENGTH; k++) {
                    // Chest lead j comes from package row j − 4, so leads 6-11 read rows 2-7 and
                    // the package needs 8 rows.
                    dataSource[j][effectLength + k] = i[j - 4][k];
                }
        	}
        }

        // Advances the write column so the next package lands after this one.
        effectLength += i[0].length;
    }

    /**
     * only can be used for static data
     * 首先获取最大值点，然后此函数为：自适应功能
     * @param dataSource
     */
    private void digestData(final float[][] dataSource) {

    	//(1)首先求取最大值-最小值
        float bottom = 0;
    	// Max and min both start at 0, so every range includes the zero baseline: samples from 50
    	// to 400 give max 400 and min 0.
    	for (int i = 0; i < dataSource.length; i++) {
    		float maxValue = 0;
    		float minValue = 0;
    		for (int j = 0; j < dataSource[i].length; j++) {
    			if (dataSource[i][j] > maxValue) {
    				maxValue = dataSource[i][j];
    			}
    			if (dataSource[i][j] < minValue) {
    				minValue = dataSource[i][j];
    			}
    		}

    		// Range in small squares rounded up, e.g. (400 − 0) / 32 = 12.5, which rounds up to
    		// 13.
    		int numberOfCount = (int) Math.ceil( (maxValue - minValue) * initialScale );

    		Log.i("lyj", "-----------max:" + maxValue + ", min:" + minValue + ", count:" + numberOfCount);

            numberOfSquare += numberOfCount;
    		
    		maxMinSample[i][0] = maxValue;
    		maxMinSample[i][1] = minValue;
           
    	}
    	
    	// 限制每个导联的显示范围：过大或过小时按固定值重设最大值
    	//此时 maxMinSample中存的是dataSource的最大、最小值，还未进行缩放处理

		for (int i = 0; i < maxMinSample.length; i++) {
			// Same clamp as in getTopScaleAndBottomScale: ranges end up between 5 and 20 squares
			// by moving only the maximum.
			if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale > 5 * 4) {
				maxMinSample[i][0] = maxMinSample[i][1] + (2.0f / initialScale) * 10;
			} else if ((maxMinSample[i][0] - maxMinSample[i][1]) * initialScale < 5) {
				maxMinSample[i][0] = maxMinSample[i][1] + (0.5f / initialScale) * 10;
			}
		}

        height = this.getMeasuredHeight();

        float top_max = 0;
        //get the top max value and min value
        for (int i = 0; i < maxMinSample.length; i++) {
        	// The split at 6 is fixed, so every lead after the sixth counts toward the bottom
        	// total whatever LEAD_COUNT is.
        	if (i < 6) {
        		top_max += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale ;
        	} else {
        		bottom += (maxMinSample[i][0] - maxMinSample[i][1]) * initialScale;
        	}
        }


        // Unlike getTopScaleAndBottomScale, this search starts at scale 2, reserves no bottom
        // squares and applies no 0.5 floor; if nothing fits, finalScale keeps its previous values.
        for (int i = 0; i < scaleSet.length; i++) {
			if (((top_max * scaleSet[i][0]) + (bottom * scaleSet[i][1]))
					<=  height / mSGridWidth) {

                finalScale[0] = scaleSet[i][0];
                finalScale[1] = scaleSet[i][1];
				break;
			}
			Log.i("lyj", "impropriate scale");
    	}
        // Leftover height split into 13 equal gaps for the 12-lead layout.
        extraSpace = (height - ((top_max * finalScale[0] + bottom * finalScale[1]) * mSGridWidth)) / 13.0f;
    }

    /**
     * 进行初始化和背景绘制的功能
     */
    private void initDataAndBackground(Canvas canvas) {


        // With drawColor's default source-over mode a fully transparent colour leaves the pixels
        // unchanged, so the view has no opaque background and whatever lies behind it shows
        // through.
        canvas.drawColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * 获取各个导联的原点
     */
    private void setCoordinateOrigin() {

    	// 每个原点 = 上一个原点 + extraSpace + 上一导联最小值与本导联最大值之间的距离

    	zeroAxis1x = 0;
        // Screen y grows downward, so the first baseline sits one gap plus the lead's scaled
        // maximum below the top. Example: max 320 at 1/32, squares of 10, scale 1, gap 40 gives
        // 100 + 40 = 140.
        zeroAxis1y = maxMinSample[0][0] * mSGridWidth * initialScale * finalScale[0] + extraSpace;
        zeroAxis1xReal = 0;

        zeroAxis2x = 0;
        // Two gaps, the full scaled height of lead I, then the maximum of lead II above its own
        // baseline.
        zeroAxis2y = 2 * extraSpace + (maxMinSample[0][0] - maxMinSample[0][1] + maxMinSample[1][0]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxis2xReal = 0;

        zeroAxis3x = 0;
        zeroAxis3y = 3 * extraSpace + (maxMinSample[0][0] - maxMinSample[0][1] + maxMinSample[1][0] - maxMinSample[1][1]
        		+ maxMinSample[2][0]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxis3xReal = 0;

        zeroAxisAVRx = 0;
        // From here each baseline is the previous one plus a gap plus (this lead's max − previous
        // lead's min) scaled; subtracting a negative minimum moves past the previous trace's
        // lowest point.
        zeroAxisAVRy = zeroAxis3y + extraSpace
        		+ (maxMinSample[3][0] - maxMinSample[2][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVRxReal = 0;

        zeroAxisAVLx = 0;
        zeroAxisAVLy = zeroAxisAVRy + extraSpace
        		+ (maxMinSample[4][0] - maxMinSample[3][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVLxReal = 0;

        zeroAxisAVFx = 0;
        zeroAxisAVFy = zeroAxisAVLy + extraSpace
        		+ (maxMinSample[5][0] - maxMinSample[4][1]) * initialScale * mSGridWidth * finalScale[0];
        zeroAxisAVFxReal = 0;

        zeroAxisV1x = 0;
        // Group boundary: V1's maximum uses the bottom-group scale while aVF's minimum keeps the
        // top-group scale.
        zeroAxisV1y = zeroAxisAVFy + extraSpace + maxMinSample[6][0] * initialScale * mSGridWidth * finalScale[1]
        		- maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0];
        zeroAxisV1xReal = 0;

        zeroAxisV2x = 0;
        zeroAxisV2y = zeroAxisV1y + extraSpace
        		+ (maxMinSample[7][0] - maxMinSample[6][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV2xReal = 0;

        zeroAxisV3x = 0;
        zeroAxisV3y = zeroAxisV2y + extraSpace
        		+ (maxMinSample[8][0] - maxMinSample[7][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV3xReal = 0;

        zeroAxisV4x = 0;
        zeroAxisV4y = zeroAxisV3y + extraSpace
        		+ (maxMinSample[9][0] - maxMinSample[8][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV4xReal = 0;

        zeroAxisV5x = 0;
        zeroAxisV5y = zeroAxisV4y + extraSpace
        		+ (maxMinSample[10][0] - maxMinSample[9][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV5xReal = 0;

        zeroAxisV6x = 0;
        zeroAxisV6y = zeroAxisV5y + extraSpace
        		+ (maxMinSample[11][0] - maxMinSample[10][1]) * initialScale * mSGridWidth * finalScale[1];
        zeroAxisV6xReal = 0;

        // 定标： x=0， y = 第6个图像 至 第 12个图像的最低点
        YTopCelibration = zeroAxisAVFy - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0];
        // Lowest point of V6, the last lead of the 12-lead layout.
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale[1];

        // The extra six baselines use finalScale[2] and read maxMinSample rows 12-17, so 18 rows
        // must be present.
        if (LEAD_COUNT == 18) {
        	zeroAxisV3Rx = 0;
            zeroAxisV3Ry = zeroAxisV6y + extraSpace
            		+ (maxMinSample[12][0] - maxMinSample[11][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV3RxReal = 0;

            zeroAxisV4Rx = 0;
            zeroAxisV4Ry = zeroAxisV3Ry + extraSpace
            		+ (maxMinSample[13][0] - maxMinSample[12][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV4RxReal = 0;

            zeroAxisV5Rx = 0;
            zeroAxisV5Ry = zeroAxisV4Ry + extraSpace
            		+ (maxMinSample[14][0] - maxMinSample[13][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV5RxReal = 0;

            zeroAxisV7x = 0;
            zeroAxisV7y = zeroAxisV5Ry + extraSpace
            		+ (maxMinSample[15][0] - maxMinSample[14][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV7xReal = 0;

            zeroAxisV8x = 0;
            zeroAxisV8y = zeroAxisV7y + extraSpace
            		+ (maxMinSample[16][0] - maxMinSample[15][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV8xReal = 0;

            zeroAxisV9x = 0;
            zeroAxisV9y = zeroAxisV8y + extraSpace
            		+ (maxMinSample[17][0] - maxMinSample[16][1]) * initialScale * mSGridWidth * finalScale[2];
            zeroAxisV9xReal = 0;

            // 定标： x=0， y = 第6、12、18个图像的最低点
            YTopCelibration = zeroAxisAVFy - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0];
            YMiddleCelibration = zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale[1];
            YBottomCelibration = zeroAxisV9y - maxMinSample[17][1] * initialScale * mSGridWidth * finalScale[2];
        }

    }

    /**
     * 进行文字的输出
     */
    public void drawText(Canvas canvas) {
    	
        // 输出文本
    	mPaint.setColor(mBlockColor);
    	// Fill style makes the label glyphs solid.
    	mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Label height is 3.5 small squares, so it scales with extraAbsolute.
        mPaint.setTextSize(mSGridWidth * 3.5f);

        // Each label sits 7 squares right of its baseline x, and its text baseline is 3 squares
        // above the trace's lowest point (baseline − min × scale). Example: baseline 140, min −160
        // at 1/32, squares of 10, scale 1 gives 140 + 50 − 30 = 160.
        canvas.drawText("I", zeroAxis1x + (int)(mSGridWidth * 7),
                zeroAxis1y - maxMinSample[0][1] * initialScale * mSGridWidth * finalScale[0] - (int)(mSGridWidth * 3), mPaint);
        canvas.drawText("II", zeroAxis2x + (int)(mSGridWidth * 7),
        		zeroAxis2y - maxMinSample[1][1] * initialScale * mSGridWidth * finalScale[0] - (int)(mSGridWidth * 3), mPaint);
        canvas.drawText("III", zeroAxis3x + (int)(mSGridWidth * 7),
        		zeroAxis3y - maxMinSample[2][1] * initialScale * mSGridWidth * finalScale[0] - (int)(mSGridWidth * 3), mPaint);

        canvas.drawText("aVR", zeroAxisAVRx + (int)(mSGridWidth * 7),
        		zeroAxisAVRy - maxMinSample[3][1] * initialScale * mSGridWidth * finalScale[0] - (int)(mSGridWidth * 3), mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + (int)(mSGridWidth * 7),
        		zeroAxisAVLy - maxMinSample[4][1] * initialScale * mSGridWidth * finalScale[0] - (int)(mSGridWidth * 3), mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + (int)(mSGridWidth * 7),
        		zeroAxisAVFy - maxMinSample[5][1] * initialScale * mSGridWidth * finalScale[0] - (int)(mSGridWidth * 3), mPaint);

        // leadsType 1 draws plain chest names, 2 draws the paired names, and any other value draws
        // no chest labels.
        if (leadsType == 1) {
            canvas.drawText("V1", zeroAxisV1x + (int)(mSGridWidth * 7),
            		zeroAxisV1y - maxMinSample[6][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V2", zeroAxisV2x + (int)(mSGridWidth * 7),
            		zeroAxisV2y - maxMinSample[7][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V3", zeroAxisV3x + (int)(mSGridWidth * 7),
            		zeroAxisV3y - maxMinSample[8][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);

            canvas.drawText("V4", zeroAxisV4x + (int)(mSGridWidth * 7),
            		zeroAxisV4y - maxMinSample[9][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V5", zeroAxisV5x + (int)(mSGridWidth * 7),
            		zeroAxisV5y - maxMinSample[10][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V6", zeroAxisV6x + (int)(mSGridWidth * 7),
            		zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
        } else if (leadsType == 2) {
        	canvas.drawText("V1(V3R)", zeroAxisV1x + (int)(mSGridWidth * 7),
            		zeroAxisV1y - maxMinSample[6][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V2(V4R)", zeroAxisV2x + (int)(mSGridWidth * 7),
            		zeroAxisV2y - maxMinSample[7][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V3(V5R)", zeroAxisV3x + (int)(mSGridWidth * 7),
            		zeroAxisV3y - maxMinSample[8][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);

            canvas.drawText("V4(V7)", zeroAxisV4x + (int)(mSGridWidth * 7),
            		zeroAxisV4y - maxMinSample[9][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V5(V8)", zeroAxisV5x + (int)(mSGridWidth * 7),
            		zeroAxisV5y - maxMinSample[10][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V6(V9)", zeroAxisV6x + (int)(mSGridWidth * 7),
            		zeroAxisV6y - maxMinSample[11][1] * initialScale * mSGridWidth * finalScale[1] - (int)(mSGridWidth * 3), mPaint);
        }

        // Labels for leads 12-17 use the third group's scale, matching their baselines.
        if (LEAD_COUNT == 18) {
            canvas.drawText("V3R", zeroAxisV3Rx + (int)(mSGridWidth * 7), zeroAxisV3Ry - maxMinSample[12][1] * initialScale * mSGridWidth * finalScale[2]
            		- (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V4R", zeroAxisV4Rx + (int)(mSGridWidth * 7), zeroAxisV4Ry - maxMinSample[13][1] * initialScale * mSGridWidth * finalScale[2]
            		- (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V5R", zeroAxisV5Rx + (int)(mSGridWidth * 7), zeroAxisV5Ry - maxMinSample[14][1] * initialScale * mSGridWidth * finalScale[2]
            		- (int)(mSGridWidth * 3), mPaint);

            canvas.drawText("V7", zeroAxisV7x + (int)(mSGridWidth * 7), zeroAxisV7y - maxMinSample[15][1] * initialScale * mSGridWidth * finalScale[2]
            		- (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V8", zeroAxisV8x + (int)(mSGridWidth * 7), zeroAxisV8y - maxMinSample[16][1] * initialScale * mSGridWidth * finalScale[2]
            		- (int)(mSGridWidth * 3), mPaint);
            canvas.drawText("V9", zeroAxisV9x + (int)(mSGridWidth * 7), zeroAxisV9y - maxMinSample[17][1] * initialScale * mSGridWidth * finalScale[2]
            		- (int)(mSGridWidth * 3), mPaint);
        }
    }
    
    /**
     * Narrowing keeps only the low 16 bits (40000 becomes −25536), and every row is allocated with
     * the first row's length.
     */
    private short[][] changeIntDataArrayToShort(final int[][] data) {
    	short[][] shortDataArray = new short[data.length][data[0].length];
    	for (int i = 0; i < data.length; i++) {
    		for (int j = 0; j < data[i].length; j++) {
    			shortDataArray[i][j] = (short)data[i][j];
    		}
    	}
    	return shortDataArray;
    }
    
    /**
     * A null string is ignored; an unparsable one makes Color.parseColor throw
     * IllegalArgumentException before any colour changes.
     */
    public void setStyleOfColor(final String colorValue){
    	if (colorValue != null) {
    		mBlockColor = Color.parseColor(colorValue);
    		if ("#565656".equals(colorValue)) {
    			mColorCalibration = Color.parseColor(colorValue);
			}
    	}
    }

}
