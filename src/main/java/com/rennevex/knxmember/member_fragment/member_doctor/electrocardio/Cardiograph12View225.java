/*
 * Shows a live electrocardiogram strip on a dark grid. Packets of eight channels arrive through
 * addSourcePoint and are turned into twelve leads, of which leads 1, 7 and 10 (labelled II, V2 and
 * V5) are drawn stacked from top to bottom. While totalLength is at or below SAMPLE_LENGTH,
 * packets are only buffered in sampleData. The next packet runs a one-time setup: it scans each
 * lead's range, picks a vertical magnification and baselines, copies the buffer into a ring sized
 * to the view width, and sets sampleFlag. Later packets overwrite the ring at a moving write
 * position followed by a run of marker values, so the trace sweeps across with a gap at the newest
 * point. onDraw shows only the grid until sampleFlag is set, then adds waveforms, labels and a
 * calibration pulse, all sharing one Paint.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class Cardiograph12View225 extends View {
    protected int mLineColor = Color.parseColor("#76f112"),//折线颜色
    mGridColor = Color.parseColor("#1b4200"),//主网格线颜色
    mSGridColor = Color.parseColor("#092100");//子网格颜色
    
    protected int mBackgroundColor = Color.BLACK,
                    mBlockColor = Color.parseColor("#D3D3D3");
    
    
    /**
     * mGridWidth is recomputed from mSGridWidth each time the grid is drawn, so a major square
     * stays five small squares.
     */
    protected float mSGridWidth = 10,//子网格宽度
                    mGridWidth = mSGridWidth * 5;//主网格大小
    /**
     * Vertical magnifications tried in this order during setup; the first that lets the three lead
     * bands fit the visible squares becomes mRealScale.
     */
    float[] mScale = {2,1,0.5f,0.2f};
    /**
     * Multiplier used in every conversion from sample value to vertical pixels; 0 from the
     * constructor until setup picks one from mScale.
     */
    private float mRealScale;
    /**
     * 0 until setup sets it to a quarter of the leftover height; the baselines add it once, twice
     * and three times.
     */
    float extraSpace = mSGridWidth * 0;//允许的多余的宽度
    
    int[] location;
    int locationLeft, locationHeight;
    protected Paint mPaint;
    float width, height;//x,y轴长度
    /**
     * Set during setup to mSGridWidth * 25 / SampleRate; with 10 px squares and 500 samples per
     * second this is 0.5 px per sample, so one second spans 250 px, or 25 small squares.
     */
    float axisXStride;//每个采样点在x轴上的步长
    float zeroAxis2x, zeroAxis2y;//第Ⅱ导的零坐标
    float zeroAxisV2x, zeroAxisV2y;//V2导的零坐标
    float zeroAxisV5x, zeroAxisV5y;//V5导的零坐标
    
    //标定
    float YTopCelibration, YBottomCelibration;//标定位置
    /**
     * drawLine advances each cursor by axisXStride per sample and sends it back to the lead's left
     * edge after a full pass.
     */
    float zeroAxis2xReal, zeroAxisV2xReal, zeroAxisV5xReal;//三个导联当前绘制到的x坐标
    
    private int LEAD_COUNT = 12;//数据的导联数
    /**
     * Replaced by the row length of each incoming packet; every buffer offset and wrap check uses
     * the latest value.
     */
    private int PACKAGE_LENGTH = 8;//目前需要画点的数组长度
    int vSNum;    
    int vBNum, hBNum;
    
    
    private int xAxisColor = Color.RED,//坐标轴颜色
    mColorCalibration = Color.parseColor("#D3D3D3");
    protected Context mContext;
    /**
     * drawLine connects only every eighth sample, so each segment spans DigestRate samples.
     */
    private int DigestRate = 8;
    
    /**
     * Length of the marker run written after the write position; dataSource also has this many
     * extra columns so the run fits past arrayLength.
     */
    private int dataBlankAuxiliary = 8;//空白处数组个数
    private float dataBlankValue = -4.456723f;//空白处填充的标记值，绘制时据此断开波形
    /**
     * Allocated once during setup with arrayLength + dataBlankAuxiliary columns per lead.
     */
    private float[][] dataSource;//第一维度标记导联
    /**
     * Number of data slots in the ring: writes are wrapped to stay below it and checkBlankSpace
     * reads modulo it.
     */
    private int arrayLength;//名义上的数据长度
    
    int countAdd;
    /**
     * Sampling continues while totalLength <= SAMPLE_LENGTH, so with 8-sample packets 107 packets
     * (856 samples) are buffered; the range scan then reads only the first 850.
     */
    private int SAMPLE_LENGTH = 850;//采样量，采集满此数量的点后计算各导联的范围
    /**
     * 1530 columns per lead, written at effectLength while sampling, so effectLength +
     * PACKAGE_LENGTH must not pass 1530 in that phase.
     */
    float[][] sampleData;//采样数据
    private int SampleRate = 500;//采样率
    /**
     * While sampling this counts buffered samples; after setup it is the ring write position,
     * where the marker run starts.
     */
    private int effectLength = 0;//有效数组长度
    private int totalLength = 0;//记录已经界面接收到的数据量
    /**
     * Set once by setup; gates the drawing in onDraw and switches addSourcePoint from buffering to
     * ring writes.
     */
    private boolean sampleFlag;//是否已经采样
    /**
     * Summed during setup from lead 1 (top) and leads 7 and 10 (bottom); they are only added to,
     * and setup runs once because sampleFlag is then true.
     */
    int topNumberOfSquare = 0, bottomNumberOfSquare = 0;//上下区块所需的格子数量
    /**
     * Per-lead [max, min] from the sampling phase after the span is clamped to 5..20 squares; rows
     * 1, 7 and 10 feed the baselines.
     */
    float[][] maxMinSample;
    int numberOfSquare;//y轴上小格的数量

    /**
     * Delegates to the three-argument constructor, which already stores the context.
     */
    public Cardiograph12View225(Context context) {
        this(context, null);
         mContext = context;
    }

    public Cardiograph12View225(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
         mContext = context;
    }

    /**
     * Allocates the shared state; sampleFlag false and mRealScale 0 mean nothing is scaled or
     * plotted before setup.
     */
    public Cardiograph12View225(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init paint
        mPaint = new Paint();
        this.mContext = context;
        location = new int[2];
        sampleData = new float[LEAD_COUNT][1530];
        maxMinSample = new float[LEAD_COUNT][2];
        sampleFlag = false;
        mRealScale = 0;
    }

    /**
     * Background and screen position come first every frame; before setup that step also draws the
     * grid, after setup the grid is drawn here instead, then waves, labels and pulse go on top in
     * that order.
     */
    @Override  
    protected void onDraw(Canvas canvas) {  
        initDataAndBackground(canvas);//先画背景
        if(sampleFlag){
            drawSquareDetail(canvas);
            drawLine(canvas);
            Log.i("lyj", "------------lyj run painter" + countAdd);
            drawText(canvas);
            drawCalibration(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * drawText resets the Paint just before this, so colour and stroke style are set again; the
     * pulse sits two small squares above the bottom at the V5 left edge.
     */
    private void drawCalibration(Canvas canvas){
        mPaint.setColor(mColorCalibration);
        mPaint.setStyle(Paint.Style.STROKE);
        drawCalibration(zeroAxisV5x, getMeasuredHeight() - mSGridWidth*2, mRealScale, canvas);//标定方波
    }

    /**
     * Draws a step pulse from x + 10: 20 px flat, a rise of realScale * 100 px, 20 px across, back
     * down, then 20 px flat. With 10 px squares and scale 1 the rise is 10 squares, the same
     * height drawLine gives a value of 320.
     */
    private void drawCalibration(float x, float y, float realScale, Canvas canvas){
        Path path = new Path();
        float squareLen = 10;
        path.moveTo(x + squareLen, y);
        path.lineTo(x + squareLen*3, y);
        path.lineTo(x + squareLen*3, y - realScale * 100);
        path.lineTo(x + squareLen*5, y - realScale * 100);//画矩形
        path.lineTo(x + squareLen*5, y);
        path.lineTo(x + squareLen*7, y);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Stores the view size for the grid; setup later overwrites width and height with the measured
     * size.
     */
    @Override  
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Small squares are drawn first and major ones over them, both from 0 up to and including the
     * last edge; e.g. width 1080 with 10 px squares gives 109 vertical lines. Vertical lines use
     * the stored height while the horizontal count uses the measured height.
     */
    private void drawSquareDetail(Canvas canvas){
        // Draw the grid::------------------------------------   
        vSNum = (int) (width/mSGridWidth);  
        mPaint.setColor(mSGridColor);  
        mPaint.setStrokeWidth(2);  
        for (int i = 0; i <= vSNum; i++) {  
            canvas.drawLine(i*mSGridWidth, 0, i*mSGridWidth, height, mPaint);  
        }  
        int hSNum = (int) (getMeasuredHeight()/ mSGridWidth);
        for (int i = 0; i <= hSNum; i++) {  
            canvas.drawLine(0, i*mSGridWidth, width, i*mSGridWidth, mPaint);  
        }  
  
        // Draw the secondary grid::------------------------------------  
        mGridWidth = mSGridWidth * 5;  
        mPaint.setColor(mGridColor);  
  
        // With 10 px small squares a major square is 50 px, so 1080 px gives 21 of them plus the
        // starting edge.
        vBNum = (int) (width/ mGridWidth);  
        for (int i = 0; i <= vBNum; i++){  
            canvas.drawLine(i*mGridWidth, 0, i*mGridWidth, height, mPaint);
        }  
  
        hBNum = (int) (height/ mGridWidth);  
        for (int i = 0; i <= hBNum; i++){  
            canvas.drawLine(0, i*mGridWidth, width, i*mGridWidth, mPaint);
        }
    }

    /**
     * @function 画背景并记录控件位置
     */
    private void initDataAndBackground(Canvas canvas){
        // Filling the canvas clears the previous frame, since the whole strip is redrawn from
        // dataSource each time.
        canvas.drawColor(mBackgroundColor);//背景颜色
        
        //获取控件相对屏幕坐标
        getLocationOnScreen(location);  
        locationLeft = location[0];  
        locationHeight = location[1];

        // Before setup the square size is reset to 10 and the grid drawn here; after setup onDraw
        // draws it, so it is drawn once per frame either way.
        if(sampleFlag == false){
            mSGridWidth = 10;
            drawSquareDetail(canvas);
        }
    }

    //设置各导联的零坐标点
    private void setCoordinateOrigin(){
        // Baselines stack the bands top to bottom: each adds one square plus extraSpace, the full
        // spans of the bands above rounded up to whole squares, and its own lead's max, so that
        // max lands just under the gap. E.g. squares 10, extraSpace 15, scale 1, lead 1 max 160:
        // zeroAxis2y = 15 + 10 + 160/320*10*10 = 75. The drawing cursors also return to x = 0
        // here.
        zeroAxis2x = 0;
        zeroAxis2y = extraSpace + mSGridWidth + (maxMinSample[1][0]) / 320 * 10 * mSGridWidth * mRealScale;
        zeroAxis2xReal = 0;
        zeroAxisV2x = 0;
        zeroAxisV2y = (mSGridWidth + extraSpace) * 2 + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth * mRealScale +
                            maxMinSample[7][0] / 320 * 10 * mSGridWidth * mRealScale;
        zeroAxisV2xReal = zeroAxisV2x;
        zeroAxisV5x = 0;
        zeroAxisV5y = (mSGridWidth + extraSpace) * 3 + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth * mRealScale +
                                ((float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10) * mSGridWidth
                                + (maxMinSample[10][0]) / 320 * 10 * mSGridWidth) * mRealScale;
        zeroAxisV5xReal = zeroAxisV5x;
        // Bottom of the V5 band: built like its baseline, but with lead 10's full span instead of
        // its max.
        YBottomCelibration = (mSGridWidth + extraSpace) * 3 + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10) * mSGridWidth * mRealScale +
                                ((float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10) * mSGridWidth
                                + (maxMinSample[10][0] - maxMinSample[10][1]) / 320 * 10 * mSGridWidth) * mRealScale;
    }

    //绘制导联名称和走纸速度
    public void drawText(Canvas canvas){
        // Reset clears the colour, antialiasing and stroke width left by the grid and waves, so
        // later steps set what they need.
        mPaint.reset();
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);
        // Each label sits 70 px right of its lead's left edge with its text baseline on the lead's
        // zero line.
        canvas.drawText("II", zeroAxis2x + 70, zeroAxis2y, mPaint);
        canvas.drawText("V2", zeroAxisV2x + 70, zeroAxisV2y, mPaint);
        canvas.drawText("V5", zeroAxisV5x + 70, zeroAxisV5y, mPaint);
        mPaint.setTextSize(25);
        // Right alignment anchors the speed label's end three squares from the right edge, two
        // squares above the bottom, level with the pulse.
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("25mm/s", getMeasuredWidth() - mSGridWidth * 3, getMeasuredHeight() - mSGridWidth * 2, mPaint);
    }

    /**
     * source needs at least eight rows, each at least as long as row 0, whose length becomes
     * PACKAGE_LENGTH. Rows 0 and 1 become leads 0 and 1, leads 2 to 5 are computed from them, and
     * rows 2 to 7 become leads 6 to 11. The same mapping is written into sampleData while
     * sampling, into dataSource at effectLength after setup, or wrapped around the ring near its
     * end.
     */
    public void addSourcePoint(short[][] source){
        //如果收到的数据长度大于需要进行基本的采样数据，则不再需要采样，直接显示，若未达到采样要求则继续采样
        PACKAGE_LENGTH = source[0].length;
        Log.i("lyj", "------------get data from activity, source's length:" + source.length +
                "source[0].length:" + source[0].length);
        int i;
        // totalLength is raised only at the end, so a packet starting at or below SAMPLE_LENGTH is
        // still buffered: with 8-sample packets the last starts at 848, and the packet arriving at
        // 856 triggers setup.
        if(totalLength <= SAMPLE_LENGTH){//当采样点数未超过SAMPLE_LENGTH时继续采样
            for( i = 0; i < LEAD_COUNT; i++){
                if(i == 0 || i == 1){//0的导联数据应该为第一通道（0），II的数据为第二通道（1）
                    for(int j = 0; j < PACKAGE_LENGTH; j++)
                        sampleData[i][effectLength + j] = source[i][j];
                }else if(i == 2){//Ⅲ = Ⅱ - Ⅰ
                    for(int j = 0; j < PACKAGE_LENGTH; j++)
                        sampleData[i][effectLength + j] = source[1][j] - source[0][j];
                }else if(i == 3){//aVR = -（Ⅱ + Ⅰ）/ 2
                    for(int j = 0; j < PACKAGE_LENGTH; j++)
                        sampleData[i][effectLength + j] = -(source[1][j] + source[0][j])* (float)0.5;
                }else if(i == 4){//aVL = Ⅰ - Ⅱ /2
                    for(int j = 0; j < PACKAGE_LENGTH; j++)
                        sampleData[i][effectLength + j] = (source[0][j] - source[1][j]* (float)0.5);
                }else if(i == 5){//aVF = Ⅱ - Ⅰ / 2
                    for(int j = 0; j < PACKAGE_LENGTH; j++)
                        sampleData[i][effectLength + j] = (source[1][j] - source[0][j]* (float)0.5);
                }else{//其他6-11在源数组中为下标2-7
                    for(int j = 0; j < PACKAGE_LENGTH; j++)
                        sampleData[i][effectLength + j] = source[i - 4][j];
                }
            }
            // Advanced once after all leads are written, since every lead uses the same offset.
            effectLength += PACKAGE_LENGTH;
        }else{//采样完成
            // Setup runs only for the first packet after sampling, and that packet is written into
            // dataSource rather than sampleData.
            if(sampleFlag == false){
                for (int i1 = 0; i1 < sampleData.length; i1++) {
                    // Both start at 0, so the range always includes zero even when a lead's values
                    // are all positive or all negative.
                    float max = 0, min = 0;
                    for (int j = 0; j < SAMPLE_LENGTH; j++) {
                        if(sampleData[i1][j] > max) max = sampleData[i1][j];
                        if(sampleData[i1][j] < min) min = sampleData[i1][j];
                    }
                    // Span in small squares at 320 units per 10 squares, clamped to 5..20 by
                    // moving max relative to min. E.g. max 400, min -240: 640/320*10 = 20 squares,
                    // max stays 400; a span of 100 gives ceil(3.125) = 4, raised to 5 with max =
                    // min + 160.
                    int numberOfY = (int) Math.ceil(((max - min) / 320) * 10);//每个导联需要的Y轴格子数量
                    if(numberOfY >= 20) {
                        max = min + 640;
                        numberOfY = 20;
                    }
                    if(numberOfY <= 5) {
                        max = min + 160;
                        numberOfY = 5;
                    }
                    // Only the three drawn leads count toward the needed height: lead 1 on top,
                    // leads 7 and 10 below.
                    if(i1 < 6){
                        if(i1 == 1) topNumberOfSquare += numberOfY;
                    }else if(i1 == 7 || i1 == 10){
                        bottomNumberOfSquare += numberOfY;
                    }
                    maxMinSample[i1][0] = max;
                    maxMinSample[i1][1] = min;
                }

                //计算显示比例和留白
                width = getMeasuredWidth();
                // height is reassigned from the measured size inside this expression; four squares
                // of it are held back from visibleBlock.
                numberOfSquare = (int) Math.floor((height = getMeasuredHeight()) / mSGridWidth);
                int visibleBlock = (int) (Math.floor(height / mSGridWidth) - 4);
                //求出放大倍数

                float remain = 300;
                // E.g. 96 visible squares and 45 needed: 2 × 45 = 90 fits, leaving 6 squares, so
                // extraSpace = 6 × 10 / 4 = 15 px.
                for(int i3 = 0; i3 < mScale.length; i3++){
                    if ((topNumberOfSquare + bottomNumberOfSquare)*mScale[i3] <= visibleBlock){
                        remain = visibleBlock - (topNumberOfSquare + bottomNumberOfSquare)*mScale[i3];
                        mRealScale = mScale[i3];
                        break;
                    }
                }
                extraSpace = remain * mSGridWidth / 4;//剩余空间平均分配

                axisXStride = mSGridWidth * 25f / SampleRate;

                Log.i("lyj", "-----------lyj run sWidth:" + mSGridWidth + "height:" + height + "number of count:"
                        + numberOfSquare + ", max[0]:" + maxMinSample[0][0] + ", min:" + maxMinSample[0][1]
                        +"axisXStride:" + axisXStride);

                // This is the number of samples that fit across the view, but never fewer than the
                // buffered samples plus one packet. For example, 1080 px at 0.5 px per sample holds 2160.
                arrayLength = Math.max((int)Math.floor(width / axisXStride), totalLength + PACKAGE_LENGTH);
                // Every slot starts as the marker, so columns beyond the copied samples read as
                // one long gap until the sweep fills them.
                dataSource = new float[LEAD_COUNT][arrayLength + dataBlankAuxiliary];
                for (int i1 = 0; i1 < dataSource.length; i1++) {
                    for (int i2 = 0; i2 < dataSource[i1].length; i2++) {
                        dataSource[i1][i2] = dataBlankValue;
                    }
                }

                //复制已采样的数据
                for (int l = 0; l < LEAD_COUNT; l++)
                    for (int k = 0; k < totalLength; k++){
                        // totalLength equals effectLength here, as both grow by the same packet
                        // lengths, so the incoming packet lands right after the copied samples.
                        dataSource[l][k] = sampleData[l][k];
                    }
                int i11;
                //此时已获得初始的原点，最大最小值，并要开始添加数组，即value
                 for(i11 = 0; i11 < LEAD_COUNT; i11++){
                    if(i11 == 0 || i11 == 1){//0的导联数据应该为第一通道（0），II的数据为第二通道（1）
                        for(int j = 0; j < PACKAGE_LENGTH; j++)
                            dataSource[i11][effectLength + j] = source[i11][j];
                    }else if(i11 == 2){//Ⅲ = Ⅱ - Ⅰ
                        for(int j = 0; j < PACKAGE_LENGTH; j++)
                            dataSource[i11][effectLength + j] = source[1][j] - source[0][j];
                    }else if(i11 == 3){//aVR = -（Ⅱ + Ⅰ）/ 2
                        for(int j = 0; j < PACKAGE_LENGTH; j++)
                            dataSource[i11][effectLength + j] = -(source[1][j] + source[0][j])* (float)0.5;
                    }else if(i11 == 4){//aVL = Ⅰ - Ⅱ /2
                        for(int j = 0; j < PACKAGE_LENGTH; j++)
                            dataSource[i11][effectLength + j] = (source[0][j] - source[1][j]* (float)0.5);
                    }else if(i11 == 5){//aVF = Ⅱ - Ⅰ / 2
                        for(int j = 0; j < PACKAGE_LENGTH; j++)
                            dataSource[i11][effectLength + j] = (source[1][j] - source[0][j]* (float)0.5);
                    }else{//其他6-11在源数组中为下标2-7
                        for(int j = 0; j < PACKAGE_LENGTH; j++)
                            dataSource[i11][effectLength + j] = source[i11 - 4][j];
                    }
                 }

                // Needs maxMinSample, extraSpace and mRealScale from the steps above.
                setCoordinateOrigin();//设置正确的零点坐标
                sampleFlag = true;
                effectLength += PACKAGE_LENGTH;
                // No marker run is written after this first packet, because the slots beyond it
                // already hold the marker.
                invalidate();
            }else{//如果采样过，则只需要合并即可
                int i1;
                // The ring holds arrayLength data slots; when the previous packet ended exactly on
                // that bound, writing restarts at 0.
                if(effectLength == dataSource[0].length - dataBlankAuxiliary) {//如果等于末尾就从头开始
                    effectLength = 0;
                    {//此时已获得初始的原点，最大最小值，并要开始添加数组，即value
                        for(i1 = 0; i1 < LEAD_COUNT; i1++){
                            if(i1 == 0 || i1 == 1){//0的导联数据应该为第一通道（0），II的数据为第二通道（1）
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = source[i1][j];
                            }else if(i1 == 2){//Ⅲ = Ⅱ - Ⅰ
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = source[1][j] - source[0][j];
                            }else if(i1 == 3){//aVR = -（Ⅱ + Ⅰ）/ 2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = -(source[1][j] + source[0][j])* (float)0.5;
                            }else if(i1 == 4){//aVL = Ⅰ - Ⅱ /2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = (source[0][j] - source[1][j]* (float)0.5);
                            }else if(i1 == 5){//aVF = Ⅱ - Ⅰ / 2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = (source[1][j] - source[0][j]* (float)0.5);
                            }else{//其他6-11在源数组中为下标2-7
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = source[i1 - 4][j];
                            }
                        }
                        effectLength += PACKAGE_LENGTH;
                    }
                }
                else if(effectLength > dataSource[0].length - PACKAGE_LENGTH - dataBlankAuxiliary){//如果即将放入数据大于临界点
                    {//如果叠加后大于总长，则超出部分从头覆盖
                        for(i1 = 0; i1 < LEAD_COUNT; i1++){
                            if(i1 == 0 || i1 == 1){//0的导联数据应该为第一通道（0），II的数据为第二通道（1）
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][(effectLength + j)%(dataSource[0].length - dataBlankAuxiliary)] = source[i1][j];
                            }else if(i1 == 2){//Ⅲ = Ⅱ - Ⅰ
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][(effectLength + j)%(dataSource[0].length - dataBlankAuxiliary)] = source[1][j] - source[0][j];
                            }else if(i1 == 3){//aVR = -（Ⅱ + Ⅰ）/ 2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][(effectLength + j)%(dataSource[0].length - dataBlankAuxiliary)] = -(source[1][j] + source[0][j])* (float)0.5;
                            }else if(i1 == 4){//aVL = Ⅰ - Ⅱ /2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][(effectLength + j)%(dataSource[0].length - dataBlankAuxiliary)] = (source[0][j] - source[1][j]* (float)0.5);
                            }else if(i1 == 5){//aVF = Ⅱ - Ⅰ / 2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][(effectLength + j)%(dataSource[0].length - dataBlankAuxiliary)] = (source[1][j] - source[0][j]* (float)0.5);
                            }else{//其他6-11在源数组中为下标2-7
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][(effectLength + j)%(dataSource[0].length - dataBlankAuxiliary)] = source[i1 - 4][j];
                            }
                        }
                        effectLength = (effectLength + PACKAGE_LENGTH)%(dataSource[0].length - dataBlankAuxiliary);//此时有效长度即为多余数据长度
                    }
                }else{
                    //先画有效数据
                    {//此时已获得初始的原点，最大最小值，并要开始添加数组，即value
                        // Enough room remains before arrayLength, so the packet is written in
                        // place.
                        for(i1 = 0; i1 < LEAD_COUNT; i1++){
                            if(i1 == 0 || i1 == 1){//0的导联数据应该为第一通道（0），II的数据为第二通道（1）
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = source[i1][j];
                            }else if(i1 == 2){//Ⅲ = Ⅱ - Ⅰ
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = source[1][j] - source[0][j];
                            }else if(i1 == 3){//aVR = -（Ⅱ + Ⅰ）/ 2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = -(source[1][j] + source[0][j])* (float)0.5;
                            }else if(i1 == 4){//aVL = Ⅰ - Ⅱ /2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = (source[0][j] - source[1][j]* (float)0.5);
                            }else if(i1 == 5){//aVF = Ⅱ - Ⅰ / 2
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = (source[1][j] - source[0][j]* (float)0.5);
                            }else{//其他6-11在源数组中为下标2-7
                                for(int j = 0; j < PACKAGE_LENGTH; j++)
                                    dataSource[i1][effectLength + j] = source[i1 - 4][j];
                            }
                        }
                    }

                    effectLength += PACKAGE_LENGTH;

                }
                // Marks the next dataBlankAuxiliary slots of every lead as blank, erasing the
                // oldest samples just ahead of the write position so the trace shows a gap there.
                // With a fixed packet length effectLength stays at or below arrayLength, so the
                // run fits inside the extra columns.
                for(int i3 = 0; i3 < LEAD_COUNT; i3++){
                    for(int k = effectLength; k < effectLength + dataBlankAuxiliary; k++){
                        dataSource[i3][k] = dataBlankValue;
                    }
                }
                Log.i("lyj", "---------------lyj run effective length:" + effectLength);
                invalidate();
            }
        }
        // Runs after every branch, so the next call's comparison with SAMPLE_LENGTH includes this
        // packet.
        totalLength += PACKAGE_LENGTH;//记录已接收的数据量
        Log.i("lyj", "-----------get new data successful");
        Log.i("lyj", "--------------countAdd:" + (++countAdd));
    }

    /**
     * Logs every slot of lead 0 only, markers included; the outer loop runs once.
     */
    public void showData(){
        for (int i = 0; i < 1; i++) {
            for (int k = 0; k < dataSource[i].length; k++) {
                Log.i("lyj", "----------get data from dataSource[" + i + "][" + k + "]:" + dataSource[i][k]);
            }
        }
    }

    /**绘制II、V2、V5三个导联的波形，遇到空白处断开*/
    private void drawLine(Canvas canvas) {
        // Nothing is plotted until setup allocates dataSource.
        if (dataSource != null) {
            mPaint.setColor(mLineColor);
            mPaint.setAntiAlias(true);
            // -10 means no gap start has been found yet in this pass; it is reset before each
            // lead.
            short beginIndex = -10;
            //II
            for(int i = 0; i < dataSource[1].length - dataBlankAuxiliary; i++){
                // The cursor moves only for i > 0, so when sample i is checked it sits (i - 1)
                // strides past the left edge.
                if(i > 0){
                    // After a full pass the cursor has moved arrayLength - 1 strides, which equals
                    // this bound, so the next frame restarts at the left edge.
                    if(zeroAxis2xReal == zeroAxis2x + (float)((dataSource[1].length - 1) - dataBlankAuxiliary) * axisXStride){
                        zeroAxis2xReal = zeroAxis2x;
                    }
                    // Eight or more markers within eight slots either side means this sample is in
                    // or beside the gap; the first such index becomes beginIndex.
                    if(checkBlankSpace(i) >= dataBlankAuxiliary){//判断开始和结束，如果之前没有，该点是起始点，更新记录位置
                        if(beginIndex == -10) beginIndex = (short)i;
                    }else{
                        // Samples from 7 before to 15 after the gap start are skipped, so no
                        // segment is drawn near the gap.
                        if(i > (beginIndex - dataBlankAuxiliary) && i < (beginIndex + dataBlankAuxiliary*2)){

                        }
                        else if(i / DigestRate >= 1 && i % DigestRate == 0) {
                            // Joins sample i - 8 to sample i; y = baseline - value / 320 × 10 ×
                            // square × scale, so positive values rise. E.g. value 160, 10 px
                            // squares, scale 1: 50 px above the baseline.
                            canvas.drawLine(zeroAxis2xReal, zeroAxis2y - dataSource[1][i - DigestRate]/ 320 * 10 * mSGridWidth * mRealScale,
                                    zeroAxis2xReal + DigestRate * axisXStride,
                                    zeroAxis2y - (dataSource[1][i]) / 320 * 10 * mSGridWidth * mRealScale, mPaint);
                        }
                    }
                    zeroAxis2xReal += axisXStride;
                }
            }
            //V2
            beginIndex = -10;
            // Same pass for lead 7 with its own cursor and baseline; the gap test still reads lead
            // 0, whose markers sit in the same slots.
            for(int i = 0; i < dataSource[7].length - dataBlankAuxiliary; i++){
                if(i > 0){
                    if(zeroAxisV2xReal == zeroAxisV2x + (float)(dataSource[7].length - 1 - dataBlankAuxiliary) * axisXStride){
                        zeroAxisV2xReal = zeroAxisV2x;
                    }
                    if(checkBlankSpace(i) >= dataBlankAuxiliary){//判断开始和结束，如果之前没有，该点是起始点，更新记录位置
                        if(beginIndex == -10) beginIndex = (short)i;
                    }else{
                        if(i > (beginIndex - dataBlankAuxiliary) && i < (beginIndex + dataBlankAuxiliary*2)){

                        }
                        else if(i / DigestRate >= 1 && i % DigestRate == 0) {
                            canvas.drawLine(zeroAxisV2xReal, zeroAxisV2y - dataSource[7][i - DigestRate]/ 320 * 10 * mSGridWidth * mRealScale,
                                    zeroAxisV2xReal + DigestRate * axisXStride,
                                    zeroAxisV2y - (dataSource[7][i]) / 320 * 10 * mSGridWidth * mRealScale, mPaint);
                        }
                    }
                    zeroAxisV2xReal += axisXStride;
                }
            }
            //V5
            beginIndex = -10;
            // Same pass for lead 10 at the bottom band.
            for(int i = 0; i < dataSource[10].length - dataBlankAuxiliary; i++){
                if(i > 0){
                    if(zeroAxisV5xReal == zeroAxisV5x + (float)(dataSource[10].length - 1 - dataBlankAuxiliary) * axisXStride){
                        zeroAxisV5xReal = zeroAxisV5x;
                    }
                    if(checkBlankSpace(i) >= dataBlankAuxiliary){//判断开始和结束，如果之前没有，该点是起始点，更新记录位置
                        if(beginIndex == -10) beginIndex = (short)i;
                    }else{
                        if(i > (beginIndex - dataBlankAuxiliary) && i < (beginIndex + dataBlankAuxiliary*2)){

                        }
                        else if(i / DigestRate >= 1 && i % DigestRate == 0) {
                            canvas.drawLine(zeroAxisV5xReal, zeroAxisV5y - dataSource[10][i - DigestRate]/ 320 * 10 * mSGridWidth * mRealScale,
                                    zeroAxisV5xReal + DigestRate * axisXStride,
                                    zeroAxisV5y - (dataSource[10][i]) / 320 * 10 * mSGridWidth * mRealScale, mPaint);
                        }
                    }
                    zeroAxisV5xReal += axisXStride;
                }
            }
        }
    }

    /**
     * Counts markers in lead 0 over the 17 slots from i - 8 to i + 8, wrapping modulo arrayLength,
     * so the extra tail columns are never read. Adding arrayLength keeps the index from going
     * negative: with arrayLength 2160, i = 3 checks 2155–2159 and 0–11.
     */
    private int checkBlankSpace(int i){
        int j;
        int result = 0;
        for(j = -dataBlankAuxiliary; j < dataBlankAuxiliary + 1; j++){
            if(dataSource[0][(i + j + arrayLength)%arrayLength] == dataBlankValue){
                result++;
            }
        }
        return result;
    }

    //判断首个数据包的各导联数据是否不全为0
    private boolean judgeData(){
        // Returns true unless every value in the first PACKAGE_LENGTH columns of all twelve leads
        // is exactly 0; it reads dataSource, so setup must have run.
        int result = 0;
        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int i1 = 0; i1 < PACKAGE_LENGTH; i1++) {
                if(dataSource[i][i1] == 0) result++;
            }
        }
        if(result != LEAD_COUNT * PACKAGE_LENGTH)
            return true;
        else return false;
    }
}
