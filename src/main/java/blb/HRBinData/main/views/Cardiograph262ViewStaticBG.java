/*
 * Computes the vertical layout of the six chest-lead strips (leads 6–11) of a 12-lead trace and
 * draws, on a transparent canvas, each strip's label and one calibration pulse. The caller passes
 * per-lead max/min ranges to setBGWidth_Calibration. Each range is clamped to 5–20 small squares,
 * and a display scale is chosen or taken as given. The height left after the traces is split into
 * equal gaps, and setCoordinateOrigin stacks the six baselines from these. The private data paths
 * build the same ranges from raw packages instead: they append samples, thin them eightfold,
 * measure max/min, then reach the same layout step. All of these steps read getMeasuredHeight, so
 * they only give a useful layout once the view has been measured.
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

import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.EffectivePackageData;
import blb.HRBinData.main.bean.EffectivePackageData12Leads;
import blb.HRBinData.main.others.SensitivityInfoCallBack;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph262ViewStaticBG extends View {

	protected Paint mPaint;
	protected Context mContext;
	protected int mBlockColor=Color.parseColor("#D3D3D3"); //灰色
	
	/**
	 * Stroke color of the calibration pulse; setStyleOfColor changes it only for the string
	 * "#565656".
	 */
	private int mColorCalibration=Color.parseColor("#D3D3D3");
	/**
	 * Pixel size of one small grid square. Label size, label offsets, the pulse geometry and every
	 * strip height are multiples of it.
	 */
	protected float mSGridWidth=10;
	private int LEAD_COUNT=12;
	private float[][] dataSource;
	private List<EffectivePackageData> mDataSet;
	private int PACKAGE_LENGTH = 8;
	
	private float[][] dataSourceAfterSample;
	
	/**
	 * Candidate display gains. The automatic pick in getTopScaleAndBottomScale starts at index 1,
	 * so it never chooses 2 there.
	 */
	private float[] scaleSet={2,1,0.5f,0.2f};

	private float finalScale;
	
	/**
	 * Converts a raw amplitude range into small squares. At 0.03125, 32 raw units make one square,
	 * so a range of 640 is 20 squares.
	 */
	private float initialScale=(float) (0.03125);
	
	private int effectLength=0;
	
	int numberOfSquare=0;
	
	/**
	 * One row per lead: column 0 holds the maximum and column 1 the minimum. Only rows 6–11
	 * position the strips.
	 */
	float[][] maxMinSample=new float[12][3];
	/**
	 * The y fields are pixel rows of each chest-lead baseline; every x and xReal field is set to
	 * 0.
	 */
	float zeroAxisV1x;
	float zeroAxisV1y;
	float zeroAxisV1xReal;
	float zeroAxisV2x;
	float zeroAxisV2y;
	float zeroAxisV2xReal;
	float zeroAxisV3x;
	float zeroAxisV3y;
	float zeroAxisV3xReal;
	float zeroAxisV4x;
	float zeroAxisV4y;
	float zeroAxisV4xReal;
	float zeroAxisV5x;
	float zeroAxisV5y;
	float zeroAxisV5xReal;
	float zeroAxisV6x;
	float zeroAxisV6y;
	float zeroAxisV6xReal;
	
	
	/**
	 * Pixel row of the lowest point of lead 11's range.
	 */
	float YBottomCelibration;
	float axisXStride=1; //X轴的单位步距
	/**
	 * Vertical gap in pixels: one seventh of the height not taken by traces.
	 */
	private float extraSpace;
	
	private float mUnit=25;
	private float height;
	
	/**
	 * Squares held free below the traces when the scale is picked automatically.
	 */
	private float mBottomHeightOfSGrids=3; 
	
	
	/**
	 * Number of raw samples that sampleData reduces to one output sample.
	 */
	private int DigestRate=8;
	
	private float DigestFre=500f;
	
	private int leadsType;//1-普通12导联，2-VCR12导联
	
	private float mScreenWidthParam;
	
	private float mWidth;
	
	/**
	 * Delegates to the three-argument constructor, so this path also allocates mDataSet and
	 * dataSource.
	 */
	public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}
	 
	/**
	 * Creates only the paint; mContext, mDataSet and dataSource stay null here.
	 */
	public Cardiograph262ViewStaticBG(Context context) {
		super(context);
		mPaint= new Paint();
	}

	public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mPaint= new Paint();
		this.mContext = context;
		mDataSet = new ArrayList<EffectivePackageData>();
		dataSource=new float[LEAD_COUNT][1];
	}

	public Cardiograph262ViewStaticBG(Context context, AttributeSet attrs,
			int defStyle, int style) {
		super(context, attrs, defStyle, style);
		mPaint= new Paint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// This stored height is overwritten by getMeasuredHeight in the layout methods.
		height=h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Rebuilds the lead arrays from packages, thins them, derives the ranges and the scale, then
	 * lays out the strips and redraws.
	 */
	private void setDataSet(List<EffectivePackageData> data) {
		dataSource=null;
		mDataSet = data;
		effectLength=0;
		
		Log.i("lyj", "----------size after save:"+mDataSet.size());
		// Sized for eight samples per package per lead; addDataSetStatic appends each package at
		// effectLength.
		dataSource=new float[LEAD_COUNT][(mDataSet.size()*8)];
		maxMinSample=new float[LEAD_COUNT][2];
		for (int i = 0; i < mDataSet.size(); i++) {
			short[][] packageData=mDataSet.get(i).getDataFromPackage();
			Log.i("lyj", "--------size:"+packageData.length+", vLength:"+packageData[0].length);
			addDataSetStatic(packageData);
		}
		
		dataSourceAfterSample=null;
		dataSourceAfterSample=sampleData(dataSource);
		digestData(dataSourceAfterSample);
		
		setCoordinateOrigin();
		invalidate();
	}
	
	/**
	 * Uses an initialScale of 0.03125 and label set 1.
	 */
	public void setBGWidth_Calibration(float width, 
			float[][] recentMaxMinSample,float unit, float INT_scale,
			SensitivityInfoCallBack sensitivityInfoCallBack,
			float sGridWidth){
		setBGWidth_Calibration(width, recentMaxMinSample,unit, INT_scale,
			sensitivityInfoCallBack,
			sGridWidth,
			(float) (0.03125),1);
	}
	
	
	public void setBGWidth_Calibration(float width, 
			float[][] recentMaxMinSample, float unit,float INT_scale,
			SensitivityInfoCallBack sensitivityInfoCallBack,
			float sGridWidth, float initialScale, int leadsType){
		this.initialScale=initialScale;
		this.leadsType=leadsType;
		// Sized to the incoming row count. setCoordinateOrigin indexes rows 6–11, so at least 12
		// rows are needed, and no row may hold more than 3 values.
		maxMinSample=new float[recentMaxMinSample.length][3];
		
		this.mSGridWidth=sGridWidth;
		
		mScreenWidthParam = width;
		mUnit = unit;
		getTopScaleAndBottomScale(recentMaxMinSample,INT_scale);
		
		if (sensitivityInfoCallBack!=null) {
			// The callback receives the scale times ten, truncated; for example, 0.5 is reported
			// as 5.
			sensitivityInfoCallBack.sensitivityInfoReady((int)(finalScale*10));
		}
		
		setCoordinateOrigin();
		invalidate();
	}

	/**
	 * 根据传入的最大最小值计算缩放比例(INT_scale为0时自动选择)和各导联间距
	 */
	private void getTopScaleAndBottomScale(float[][] recentMaxMinSample, float INT_scale) {
		for (int i = 0; i < recentMaxMinSample.length; i++) {
			for (int j = 0; j < recentMaxMinSample[i].length; j++) {
				maxMinSample[i][j]=recentMaxMinSample[i][j];
			}
		}
		
		for (int i = 0; i < maxMinSample.length; i++) {
			// The range is limited to 5–20 squares by moving the maximum. With the default scale,
			// a range of 800 (25 squares) becomes min+640, and a range of 96 (3 squares) becomes
			// min+160.
			if ((maxMinSample[i][0]-maxMinSample[i][1])*initialScale>20) {
				maxMinSample[i][0]=maxMinSample[i][1]+2/initialScale*10;
			}else if ((maxMinSample[i][0]-maxMinSample[i][1])*initialScale<5) {
				maxMinSample[i][0]=maxMinSample[i][1]+0.5f/initialScale*10;
			}
		}
		
		// Takes the measured height, not the value saved in onSizeChanged.
		height=getMeasuredHeight();
		
		float bottom=0f;
		for (int i = 0; i < maxMinSample.length; i++) {
			if(i<6){
				//理论上考虑这里是ax+b的形式才比较好。
			}else {
				// Total height of the chest-lead strips, in squares, at gain 1.
				bottom+= (maxMinSample[i][0]-maxMinSample[i][1])*initialScale;
			}
		}
		
		if(INT_scale==0f){
			// Example: height 1000 and grid 10 give 97 usable squares. If bottom is 120, gain 1
			// needs 120 squares and fails, while 0.5 needs 60 and is chosen. If no gain fits,
			// finalScale keeps its earlier value.
			for (int i = 1; i < scaleSet.length; i++) {
				if (scaleSet[i]*bottom<= (height/mSGridWidth - mBottomHeightOfSGrids)){
					finalScale=scaleSet[i];
					break;
				}else {
					Log.i("lyj", "impropriate scale");
				}
			}
		}else {
			finalScale=INT_scale;
		}

		// Any chosen 0.2, or a passed INT_scale below 0.5, ends up as 0.5.
		if (finalScale<0.5f) {
			finalScale=0.5f; //避免比设置的最小缩放尺寸还小
		}
		
		// Continuing the example: (1000 - 0.5*120*10 - 3*10)/7 = 370/7 ≈ 52.9 px per gap. Six gaps
		// are used above the strips and between them.
		extraSpace = (height-finalScale*bottom*mSGridWidth- mBottomHeightOfSGrids*mSGridWidth)/7f;
	}

	private void drawCalibration(Canvas canvas) {
		mPaint.setColor(mColorCalibration);
		mPaint.setStyle(Paint.Style.STROKE);
		// The pulse starts at x 0 and stands on a baseline six squares above the view's bottom
		// edge.
		drawCalibration(zeroAxisV6x,getMeasuredHeight()-mSGridWidth*6,finalScale,canvas);
		Log.i("lyj", "-----------v1 ybottom:"+YBottomCelibration);
	}
	
	/**
	 * 画定标
	 */
	private void drawCalibration(float startX,float ybottom,float scale, Canvas canvas) {
		Path path=new Path();
		// The pulse runs flat for two squares, rises 10*scale squares, runs two squares across,
		// drops, then runs two more flat. With grid 10 and scale 0.5 it is 50 px tall and 20 px
		// wide.
		path.moveTo(startX+1*mSGridWidth, ybottom);
		path.lineTo(startX+3*mSGridWidth, ybottom);
		path.lineTo(startX+3*mSGridWidth, ybottom-mSGridWidth*10*scale);
		path.lineTo(startX+5*mSGridWidth, ybottom-mSGridWidth*10*scale);
		path.lineTo(startX+5*mSGridWidth, ybottom);
		path.lineTo(startX+7*mSGridWidth, ybottom);
		canvas.drawPath(path, mPaint);
	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Clears first, then draws labels and then the pulse, so the pulse lies over any
		// overlapping text.
		initDataAndBackground(canvas);
		drawText(canvas);
		drawCalibration(canvas);
		super.onDraw(canvas);
	}

	private void initDataAndBackground(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
	}

	////////////// 设置各导联的坐标原点
	private void setCoordinateOrigin() {
		zeroAxisV1x=0;
		// The first baseline sits low enough for lead 6's maximum to clear the top gap. For
		// example, max 320 at default scale is 10 squares; times 0.5 and 10 px this is 50 px,
		// giving 52.9 + 50 ≈ 102.9.
		zeroAxisV1y=extraSpace+maxMinSample[6][0]*mSGridWidth*initialScale*finalScale;
		zeroAxisV1xReal=0;
		zeroAxisV2x=0;
		// Each next baseline drops from the previous one by that lead's depth below zero (-min),
		// one gap, and the new lead's height above zero (max).
		zeroAxisV2y=zeroAxisV1y+extraSpace+(maxMinSample[7][0]-maxMinSample[6][1])*mSGridWidth*initialScale*finalScale;
		zeroAxisV2xReal=0;
		zeroAxisV3x=0;
		zeroAxisV3y=zeroAxisV2y+extraSpace+(maxMinSample[8][0]-maxMinSample[7][1])*mSGridWidth*initialScale*finalScale;
		zeroAxisV3xReal=0;
		zeroAxisV4x=0;
		zeroAxisV4y=zeroAxisV3y+extraSpace+(maxMinSample[9][0]-maxMinSample[8][1])*mSGridWidth*initialScale*finalScale;
		zeroAxisV4xReal=0;
		zeroAxisV5x=0;
		zeroAxisV5y=zeroAxisV4y+extraSpace+(maxMinSample[10][0]-maxMinSample[9][1])*mSGridWidth*initialScale*finalScale;
		zeroAxisV5xReal=0;
		zeroAxisV6x=0;
		zeroAxisV6y=zeroAxisV5y+extraSpace+(maxMinSample[11][0]-maxMinSample[10][1])*mSGridWidth*initialScale*finalScale;
		zeroAxisV6xReal=0;
		
		// The minimum is usually negative, so this lies below the baseline. Dividing by 320 and
		// multiplying by 10 matches initialScale only at 0.03125.
		YBottomCelibration=zeroAxisV6y-maxMinSample[11][1]/320*10*mSGridWidth*finalScale;
		Log.i("lyj", "-----------v set Ybottom celibration:"+YBottomCelibration);
	}

	public void drawText(Canvas canvas) {
		mPaint.setColor(mBlockColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(3.5f*mSGridWidth);
		int xColumn1=(int) (7*mSGridWidth);//文字在最左边起7个小格子的位置
		int yRaw=(int) (3*mSGridWidth);//文字写在当前导联线条上方3个小格子处
		if (leadsType==1) {
			// The label's y is the pixel row where the lead's minimum falls, raised by three
			// squares.
			canvas.drawText("V1", zeroAxisV1x+xColumn1,zeroAxisV1y - maxMinSample[6][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV1y-yRaw));
			
			canvas.drawText("V2", zeroAxisV2x+xColumn1,zeroAxisV2y - maxMinSample[7][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV2y-yRaw));
			
			canvas.drawText("V3", zeroAxisV3x+xColumn1,zeroAxisV3y - maxMinSample[8][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV3y-yRaw));
			
			canvas.drawText("V4", zeroAxisV4x+xColumn1,zeroAxisV4y - maxMinSample[9][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV4y-yRaw));
			
			canvas.drawText("V5", zeroAxisV5x+xColumn1,zeroAxisV5y - maxMinSample[10][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV5y-yRaw));
			
			canvas.drawText("V6", zeroAxisV6x+xColumn1,zeroAxisV6y - maxMinSample[11][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV6y-yRaw));
		}
		else if (leadsType==2) {
			// Label set 2 adds right-sided or posterior names; any leadsType other than 1 or 2
			// draws no labels.
			canvas.drawText("V1(V3R)", zeroAxisV1x+xColumn1,zeroAxisV1y - maxMinSample[6][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV1y-yRaw));
			
			canvas.drawText("V2(V4R)", zeroAxisV2x+xColumn1,zeroAxisV2y - maxMinSample[7][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV2y-yRaw));
			
			canvas.drawText("V3(V5R)", zeroAxisV3x+xColumn1,zeroAxisV3y - maxMinSample[8][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV3y-yRaw));
			
			canvas.drawText("V4(V7)", zeroAxisV4x+xColumn1,zeroAxisV4y - maxMinSample[9][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV4y-yRaw));
			
			canvas.drawText("V5(V8)", zeroAxisV5x+xColumn1,zeroAxisV5y - maxMinSample[10][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV5y-yRaw));
			
			canvas.drawText("V6(V9)", zeroAxisV6x+xColumn1,zeroAxisV6y - maxMinSample[11][1]*initialScale*mSGridWidth*finalScale-yRaw , mPaint);
			Log.i("lyj", "--------------v1y:"+(zeroAxisV6y-yRaw));
		}
	}
//////////////
	public void setStyleOfColor(String color){
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
		if (color!=null) {
			mBlockColor=Color.parseColor(color);
			if ("#565656".equals(color)) {
				mColorCalibration=Color.parseColor(color);//其他颜色的定标都显示灰色
			}
		}
	}
	
	private void setDataSet12Leads(List<EffectivePackageData12Leads> data) {
		effectLength=0;
		dataSource=null;
		maxMinSample=null;
		
		// Same flow as setDataSet, except that the packages already carry all twelve leads as rows
		// 0–11.
		dataSource=new float[LEAD_COUNT][(data.size()*8)];
		maxMinSample=new float[LEAD_COUNT][2];
		for (int i = 0; i < data.size(); i++) {
			short[][] packageData=data.get(i).getDataFromPackage();
			Log.i("lyj", "--------size:"+packageData.length+", vLength:"+packageData[0].length);
			addDataSetStatic12Leads(packageData);
		}
		
		dataSourceAfterSample=null;
		dataSourceAfterSample=sampleData(dataSource);
		digestData(dataSourceAfterSample);
		Log.i("lyj", "------------size of dataSource[0]"+dataSource[0].length);
		setCoordinateOrigin();
		invalidate();
		
	}
	
	//取多个点之间最大变化的那一个
	private float[][] sampleData(float[][]dataSource) {
		// The integer division runs before Math.ceil, so the output length is the input length
		// divided by 8, rounded down.
		float[][] data=new float[LEAD_COUNT][(int) Math.ceil(dataSource[0].length/DigestRate)];
		for (int i = 0; i < dataSource.length; i++) {
			int j=0;
			int k=0;
			while (j<dataSource[i].length) {
				if (j==0) {
					data[i][k]=dataSource[i][j];
				}else {
					float change_max_max=0;
					int true_k=j;
					// Keeps the sample in this block that differs most from the previous output;
					// ties keep the earlier one, and an all-equal block keeps its first sample.
					// Example: previous 10 and block {12, 3, 11} give 3.
					for (int m = j; m < j+DigestRate; m++) {
						float change_max=Math.abs(data[i][k-1]-dataSource[i][m]);
						if (change_max>change_max_max) {
							change_max_max=change_max;
							true_k=m;//取这几个点中相对上一个采样点变化最大的一个
						}
					}
					data[i][k]=dataSource[i][true_k];
				}
				j+=DigestRate;
				k++;
			}
		}
		return data;
	}

	private void addDataSetStatic12Leads(short[][] data) {
		PACKAGE_LENGTH=data[0].length;
		for (int i = 0; i < LEAD_COUNT; i++) {
				for (int j = 0; j <PACKAGE_LENGTH; j++) { 
					dataSource[i][effectLength+j]=data[i][j];
			}
		}
		effectLength=effectLength+data[0].length;
	}
	
	private void addDataSetStatic(short[][] data){
		// The package length is taken from row 0 of each package.
		PACKAGE_LENGTH=data[0].length;
		for (int i = 0; i < LEAD_COUNT; i++) {
			if (i==0||i==1) {
				for (int j = 0; j < PACKAGE_LENGTH; j++) { 
					dataSource[i][effectLength+j]=data[i][j];
				}
			}else if (i==2) {
				for (int j = 0; j < PACKAGE_LENGTH; j++) { 
					// The leads at indices 2–5 are computed from package rows 0 and 1: row1-row0,
					// -(row0+row1)/2, row0-row1/2 and row1-row0/2.
					dataSource[i][effectLength+j]=data[1][j]-data[0][j];
				}
			}else if (i==3) {
				for (int j = 0; j < PACKAGE_LENGTH; j++) { 
					dataSource[i][effectLength+j]=(float)( -0.5*(data[1][j]+data[0][j]));
				}
			}else if (i==4) {
				for (int j = 0; j < PACKAGE_LENGTH; j++) { 
					dataSource[i][effectLength+j]=(float)( data[0][j]-0.5*data[1][j]);
				}
			}else if (i==5) {
				for (int j = 0; j < PACKAGE_LENGTH; j++) { 
					dataSource[i][effectLength+j]=(float)( data[1][j]-0.5*data[0][j]);
				}
			}else {
				for (int j = 0; j < PACKAGE_LENGTH; j++) { 
					// Leads 6–11 are copied from package rows 2–7, so a package needs at least
					// eight rows.
					dataSource[i][effectLength+j]=data[i-4][j];
				}
			}
		}
		effectLength=effectLength+data[0].length;
	}

	/**
	 * 取各通道最大最小值，并计算缩放比例和各导联间距
	 * @param dataSource
	 */
	private void digestData(float[][] dataSource){
		numberOfSquare=0;
		
		float bottom=0;
		for (int i = 0; i < LEAD_COUNT; i++) {
			// Both max and min start at 0, so every range includes zero, and max is never
			// negative.
			float max=0;
			float min=0;
			for (int j = 0; j < dataSource[i].length; j++) {
				if(dataSource[i][j]>max){
					max=dataSource[i][j];
				}
				if(dataSource[i][j]<min){
					min=dataSource[i][j];
				}
			}
			// Rounded-up range in squares; for example, a range of 500 gives ceil(15.6) = 16.
			int count= (int) Math.ceil(((max-min)/320)*10);
			Log.i("lyj", "-----------max:"+max+", min:"+min+", count:"+count);
			numberOfSquare+=count;
			maxMinSample[i][0]=max;
			maxMinSample[i][1]=min;
			
		}
		
		for (int i = 0; i < maxMinSample.length; i++) {
			if ((maxMinSample[i][0]-maxMinSample[i][1])*initialScale>20) {
				// 640 and 160 are 20 and 5 squares only at the default initialScale of 0.03125.
				maxMinSample[i][0]=maxMinSample[i][1]+640;
			}else if ((maxMinSample[i][0]-maxMinSample[i][1])*initialScale<5) {
				maxMinSample[i][0]=maxMinSample[i][1]+160;
			}
		}
		
		height=getMeasuredHeight();
		for (int i = 0; i < maxMinSample.length; i++) {
			if(i<6){
				//理论上考虑这里是ax+b的形式才比较好。
			}else {
				bottom+= (maxMinSample[i][0]-maxMinSample[i][1])*initialScale;
			}
		}
		// Unlike the caller-driven path, this pick starts at gain 2, reserves no bottom squares
		// and does not raise the result to 0.5.
		for (int i = 0; i < scaleSet.length; i++) {
			if (bottom*scaleSet[i]<= (height/mSGridWidth)){
				finalScale=scaleSet[i];
				break;
			}else {
				Log.i("lyj", "impropriate scale");
			}
		}
		
		// All seven gaps share the full leftover height, since no bottom margin is subtracted.
		extraSpace = (height-finalScale*bottom*mSGridWidth)/7f;
		
		Log.i("lyj", "---------height:"+height+", bottom:"+bottom+", scale:"+finalScale);
	}



}
