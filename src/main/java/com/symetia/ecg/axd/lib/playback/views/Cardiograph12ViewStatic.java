/*
 * Draws a static 12-lead ECG strip with a small and large background grid, a seconds ruler, one
 * polyline per lead and translucent marker bands. configure() is the single entry point. It sets
 * the scale factors, clamps each lead's amplitude range, stacks the leads vertically in computed
 * baseline rows, and flattens the samples into per-lead float arrays for Canvas.drawLines. It also
 * sizes twelve sibling overlay views found in the parent and attaches click listeners to them,
 * then invalidates so onDraw paints from the cached arrays and fields.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import heartrate.tools.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 12导心电图可视化View
 */

public class Cardiograph12ViewStatic extends View {
    /* 独有数据 */
    // 过滤后有效数据
    private List<EffectivePackageData> effectivePackages;
    // 12导联数据
    private ArrayList<DataPoint> leadIPoints,leadIIPoints,leadIIIPoints,avrPoints,avlPoints,avfPoints,v1Points,v2Points,v3Points,v4Points,v5Points,v6Points;
    /**
     * Flattened drawLines input for each lead: a first x,y pair, then every later kept point
     * written twice, so consecutive pairs form connected segments.
     */
    private float[] leadIPath,leadIIPath,leadIIIPath,avrPath,avlPath,avfPath,v1Path,v2Path,v3Path,v4Path,v5Path,v6Path;
    /**
     * Number of floats written so far into the matching path array; onDraw reads only this many,
     * never the whole array.
     */
    private int leadIPathLen,leadIIPathLen,leadIIIPathLen,avrPathLen,avlPathLen,avfPathLen,v1PathLen,v2PathLen,v3PathLen,v4PathLen,v5PathLen,v6PathLen;
    /**
     * One row per lead in the order I, II, III, aVR, aVL, aVF, V1..V6. Index 0 is the upper
     * extreme and index 1 the lower extreme, both in raw units that are multiplied by mvPerPixel.
     * Index 2 is a point count used only to size the path arrays.
     */
    float[][] leadData = new float[12][3];
    // 12导可视化View布局参数
    private int[] leadViewIds;
    /* 共同数据 */
    // 心率信号通道个数
    private int leadCount = 12;
    // 布局宽度倍率
    private int widthFactor = 8;
    // 缩放倍率因子
    private float[][] scaleOptions = new float[][] {{2f,2f},{1f,1f},{0.5f,0.5f}};
    /**
     * Index 0 scales the first six leads and index 1 the last six; applyScale fills both and never
     * lets either fall below 0.5.
     */
    private float[] scales = new float[2];
    float finalScale;
    // 每个像素点代表的电压(uv)
    float mvPerPixel = 1f/32;
    // 心率数据采样率
    private int sampleRate = 25000;
    // 基准采样率
    float referenceRate = 500f;
    // 绘制时，基准点间隔
    float timeScale = 1;
    // 数据缓冲次数
    private int unusedCount = 8;
    // 视图宽高
    private float viewWidth, viewHeight;
    // 网格大小
    protected float gridSize = 10.0F;
    // 大网格尺寸
    protected float bigGridSize = gridSize * 5;
    // 网格数量
    private int gridColumns,bigGridColumns,bigGridRows;
    // 走纸速度(mm/s)
    float speedMmPerSec = 25;
    // 报警显示标记
    List<Integer> highlightIndices = new ArrayList<>();

    // 父布局View
    private View parentView;
    int windowSeconds;
    int sampleCount = 0;
    // 背景色
    protected int backgroundColor = Color.BLACK;
    // 网格色1
    protected int gridColor = Color.parseColor("#092100");
    // 网格色2
    protected int gridDarkColor = Color.parseColor("#1b4200");
    // 标尺色
    protected int labelColor = Color.parseColor("#D3D3D3");
    // 心率波形色
    protected int waveColor = Color.parseColor("#76f112");
    // 文字色
    private int textColor = Color.parseColor("#D3D3D3");
    private float[][] unusedGrid;
    protected android.graphics.Paint paint;
    protected Context appContext;
    // 每段间隔平均分配，单位像素
    private float extraSpace;
    // 导联0~5默认基线y
    float leadRow0Base, leadRow1Base, leadRow2Base, leadRow3Base,leadRow4Base; //一导~十二导基线位置
    // 导联6~11默认基线y
    float leadRow6Base, leadRow7Base, leadRow8Base, leadRow9Base,
            leadRow10Base, leadRow11Base, leadRow12Base; //一导~十二导基线位置
    // 导联0~5默认零线y
    float leadRow0Origin,leadRow1Origin,leadRow2Origin,leadRow3Origin,leadRow4Origin,leadRow5Origin;
    float leadRow6Origin,leadRow7Origin,leadRow8Origin,leadRow9Origin,leadRow10Origin,leadRow11Origin,leadRow12Origin;
    float lead12Anchor;
    // 标号A,B 落在图上的y
    float labelYA, labelYB;
    float leadRow4Anchor, leadRow7Zero, leadRow8Zero, leadRow9Zero, leadRow10Zero, leadRow11Zero, leadRow12Zero;
    float leadRow3Zero = 0;
    float leadRow2Zero = 0;
    float leadRow1Zero = 0;
    private float widthParam; // 布局参数
    private int pendingCount = 0;
    /**
     * Counted in small grid cells, so with gridSize 10 the bottom 30 px are kept free of lead
     * rows.
     */
    private float bottomMargin = 3;

    // 导联播放视图构造方法入口
    public Cardiograph12ViewStatic(Context context) {
        this(context,null);
        // Only this one-argument path allocates unusedGrid; XML inflation goes through the two- or
        // three-argument constructors, which leave it null.
        unusedGrid = new float[unusedCount][1];
    }
    public Cardiograph12ViewStatic(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public Cardiograph12ViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new android.graphics.Paint();
        appContext = context.getApplicationContext();
        effectivePackages = new ArrayList<>();
        // Horizontal pixels per sample: with the defaults 25 * 10 / 500 = 0.5. configure
        // recomputes it from its own arguments.
        timeScale = speedMmPerSec * gridSize /referenceRate;
        leadIPoints = new ArrayList<>();leadIIPoints = new ArrayList<>();leadIIIPoints = new ArrayList<>();avrPoints = new ArrayList<>();
        avlPoints = new ArrayList<>(); avfPoints = new ArrayList<>(); v1Points = new ArrayList<>();v2Points = new ArrayList<>();
        v3Points = new ArrayList<>(); v4Points = new ArrayList<>(); v5Points = new ArrayList<>(); v6Points = new ArrayList<>();
        // One-element arrays with zero lengths keep onDraw from drawing any wave before configure
        // has run.
        leadIPath = new float[1];leadIIPath = new float[1];leadIIIPath = new float[1];avrPath = new float[1];
        avlPath = new float[1];avfPath = new float[1];v1Path = new float[1];v2Path = new float[1];
        v3Path = new float[1];v4Path = new float[1];v5Path = new float[1];v6Path = new float[1];
    }
    @Override
    public void draw(Canvas canvas) {
        Log.e("draw-->","draw");
        super.draw(canvas);
    }
    /**
     * 自定义View是否需要重写onDraw方法主要看这个View是否需要自己绘制内容
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("onDraw","开始绘制");
        // 背景色
        canvas.drawColor(backgroundColor);
        //设置背景格子
        //单位格子数量
        gridColumns = (int) (getMeasuredWidth()/ gridSize);
        paint.setColor(gridColor);
        paint.setStrokeWidth(2.0F);
        // 设置网格文字大小
        paint.setTextSize(gridSize *1.8f);
        //竖线
        for (int i = 0; i <= gridColumns; i++) {
            //画布线
            canvas.drawLine(i* gridSize,0, i* gridSize,getMeasuredHeight(),paint);
        }
        //横线
        for (int i = 0; i <= getMeasuredHeight()/ gridSize; i++) {
            //画布线
            canvas.drawLine(0,i* gridSize,getMeasuredWidth(),i* gridSize,paint);
        }
        // Recomputed here because configure can change gridSize after the field initializer fixed
        // bigGridSize at 5 * 10.
        bigGridSize = gridSize *5;
        //设置大网格背景
        paint.setColor(gridDarkColor);
        //单位大格子数量
        bigGridColumns = (int) (getMeasuredWidth()/bigGridSize);
        //竖线
        for (int i = 0; i <= bigGridColumns; i++) {
            //画布线
            canvas.drawLine(i*bigGridSize,0, i*bigGridSize,getMeasuredHeight(),paint);
        }
        bigGridRows = (int) (getMeasuredHeight()/bigGridSize);
        //横线
        for (int i = 0; i <= bigGridRows; i++) {
            //画布线
            canvas.drawLine(0,i*bigGridSize,getMeasuredWidth(),i*bigGridSize,paint);
        }
        // 设置时间标尺的颜色和字体大小
        paint.setColor(Color.parseColor("#1baa00"));
        paint.setTextSize(gridSize *2.2f);
        // 设置标尺位置
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
        // 绘制时间的标尺
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
        // 绘制时间标尺时间(根据速度计算1s 宽度)
        float secondWidth = gridSize *speedMmPerSec;
        // 绘制指定时间的条数
        int secondCount = (int) (getMeasuredWidth()/secondWidth);
        // 绘制数据
        if (secondCount > 0){
            // One label and tick per second of strip. With gridSize 10 and speed 25, secondWidth
            // is 250 px, so a 2500 px view gets secondCount 10 and eleven ticks labelled 0 to 10,
            // the last on the right edge.
            for (int i = 0; i <= secondCount; i++) {
                paint.setColor(Color.WHITE);
                canvas.drawText(i+"秒",i*secondWidth+ gridSize /2, gridSize *3f, paint);
                paint.setColor(Color.parseColor("#1baa00"));
                canvas.drawLine(i*secondWidth,0,i*secondWidth, gridSize *2.0f,paint);
            }
        }
        // 波形
        paint.setColor(waveColor);
        // The paint is shared and anti-aliasing is never switched off, so grid lines on later
        // frames are drawn anti-aliased as well.
        paint.setAntiAlias(true);
        long time = System.currentTimeMillis();
        // Leads with fewer than two kept points are skipped. The
        // count drops the trailing duplicate so the float count is a multiple of 4. For example, 3
        // points give 10 floats, and 8 of them draw segments (p0,p1) and (p1,p2).
        if(leadIPathLen>=6){
            canvas.drawLines(leadIPath, 0, leadIPathLen -2, paint);
        }
        if(leadIIPathLen>=6){
            canvas.drawLines(leadIIPath, 0, leadIIPathLen -2, paint);
        }
        if(leadIIIPathLen>=6){
            canvas.drawLines(leadIIIPath, 0, leadIIIPathLen -2, paint);
        }
        if(avrPathLen>=6){
            canvas.drawLines(avrPath, 0, avrPathLen -2, paint);
        }
        if(avlPathLen>=6){
            canvas.drawLines(avlPath, 0, avlPathLen -2, paint);
        }
        if(avfPathLen>=6){
            canvas.drawLines(avfPath, 0, avfPathLen -2, paint);
        }
        if(v1PathLen>=6){
            canvas.drawLines(v1Path, 0, v1PathLen -2, paint);
        }
        if(v2PathLen>=6){
            canvas.drawLines(v2Path, 0, v2PathLen -2, paint);
        }
        if(v3PathLen>=6){
            canvas.drawLines(v3Path, 0, v3PathLen -2, paint);
        }
        if(v4PathLen>=6){
            canvas.drawLines(v4Path, 0, v4PathLen -2, paint);
        }
        if(v5PathLen>=6){
            canvas.drawLines(v5Path, 0, v5PathLen -2, paint);
        }
        if(v6PathLen>=6){
            canvas.drawLines(v6Path, 0, v6PathLen -2, paint);
        }
        Log.i("lyj","--------draw time:"+(System.currentTimeMillis()-time));
        // 报警标记
        drawHighlights(canvas);
    }
    @Override
    protected void onSizeChanged(int w,int h ,int oldw , int oldh){
        // Only viewHeight changes here; scales, baselines and cached paths from configure stay as
        // they were until configure is called again.
        viewHeight = h;
        Log.e("onSizeChanged","w-->"+w+"--oldw--->"+oldw+"--h-->"+h+"--oldh--->"+oldh);
        super.onSizeChanged(w,h,oldw,oldh);
    }
    public final void configure(List<EffectivePointData> eData, List<Integer> aData, View parentView, float allWidth,
                                float[][] max12, int[] lViewIds, int count, float speed, float chosenScale,
                                float smallGrid, float sampleRate, float mvOnePixel) {
        // 初始化各项参数
        mvPerPixel = mvOnePixel;
        // mvPerPixel and gridSize must be set before applyScale and the baseline math below, which
        // multiply by both.
        this.gridSize = smallGrid;
        this.parentView = parentView;
        this.widthParam = allWidth;
        // The sampleRate argument replaces referenceRate; the int sampleRate field is not touched.
        this.referenceRate = sampleRate;
        // The view must already carry layout params, since their width is written without a null
        // check.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Width is samples times pixels per sample. For example, gridSize 10, allWidth 5000, speed
        // 25 and rate 500 give ceil(10 * 125000 / 500) = 2500 px, which matches ten 250 px seconds
        // on the ruler.
        viewWidth = (float) Math.ceil(gridSize*(allWidth*speed)/referenceRate);
        params.width = (int) Math.ceil(gridSize*(allWidth*speed)/referenceRate);
        Log.i("lyj","---------unit change 12 view:"+speed);
        this.setLayoutParams(params);
        this.speedMmPerSec = speed;
        this.windowSeconds = count;
        Log.e("Double.isNaN",""+Double.isNaN(allWidth));
        Log.i("lyj","------width param:"+allWidth+", width:"+viewWidth);
        Log.i("lyj","------sourceSize:"+eData.size());
        // 计算缩放比例
        applyScale(max12, chosenScale);
        // y参数
        leadRow0Origin = 0;
        // Lead I's baseline sits one gap below the top plus its scaled upper extreme, so a sample
        // at that extreme lands at y = extraSpace.
        leadRow0Base = extraSpace + leadData[0][0] * gridSize * mvPerPixel * scales[0];
        Log.i("lyj","---------extraSpace:"+extraSpace+"max0:"+leadData[0][0] * gridSize * mvPerPixel * scales[0]);
        leadRow1Origin = leadRow0Origin;
        leadRow1Zero =  leadRow1Origin + 0;
        // Lead II's baseline is two gaps plus lead I's full span plus lead II's upper extreme,
        // which puts lead II's top one gap below lead I's bottom.
        leadRow1Base = 2*extraSpace + (leadData[0][0]-leadData[0][1]+leadData[1][0]) * mvPerPixel * gridSize * scales[0];
        leadRow2Origin = leadRow1Zero;
        leadRow2Zero =  leadRow2Origin + 0;
        leadRow2Base = 3*extraSpace + (leadData[0][0]-leadData[0][1]+leadData[1][0]-leadData[1][1]+leadData[2][0]) * mvPerPixel * gridSize * scales[0];
        leadRow3Origin = leadRow2Zero;
        leadRow3Zero =  leadRow3Origin + 0;
        // From here the rows follow one rule: base(k) = base(k-1) + extraSpace + (upper(k) -
        // lower(k-1)) scaled to pixels. Each lead's top therefore starts one gap under the
        // previous lead's bottom.
        leadRow3Base = leadRow2Base + extraSpace + (leadData[3][0]-leadData[2][1]) * mvPerPixel * gridSize * scales[0];
        leadRow4Anchor =  leadRow3Zero;
        leadRow4Origin = 0;
        leadRow4Base = leadRow3Base  + extraSpace + (leadData[4][0]-leadData[3][1]) * mvPerPixel * gridSize * scales[0];
        leadRow5Origin = leadRow4Origin;
        leadRow6Origin = 0;
        leadRow6Base = leadRow4Base  + extraSpace + (leadData[5][0]-leadData[4][1]) * mvPerPixel * gridSize * scales[0];
        leadRow7Origin = leadRow6Origin;
        leadRow7Zero =  leadRow7Origin + 0;
        // This row crosses the two scale groups, so V1's upper extreme uses scales[1] while aVF's
        // lower extreme, above it, still uses scales[0].
        leadRow7Base = leadRow6Base  + extraSpace +
                (leadData[6][0]) * mvPerPixel * gridSize * scales[1] - (leadData[5][1]) * mvPerPixel * gridSize * scales[0];
        leadRow8Origin = leadRow7Zero;
        leadRow8Zero =  leadRow8Origin + 0;
        leadRow8Base = leadRow7Base + extraSpace + (leadData[7][0]-leadData[6][1]) * mvPerPixel * gridSize * scales[1];
        leadRow9Origin =leadRow8Zero ;
        leadRow9Zero =  leadRow9Origin + 0;
        leadRow9Base = leadRow8Base + extraSpace + (leadData[8][0]-leadData[7][1]) * mvPerPixel * gridSize * scales[1];
        leadRow10Origin = leadRow9Zero;
        leadRow10Zero =  leadRow10Origin + 0;
        leadRow10Base = leadRow9Base + extraSpace + (leadData[9][0]-leadData[8][1]) * mvPerPixel * gridSize * scales[1];
        leadRow11Origin = leadRow10Zero;
        leadRow11Zero =  leadRow11Origin + 0;
        leadRow11Base = leadRow10Base + extraSpace + (leadData[10][0]-leadData[9][1]) * mvPerPixel * gridSize * scales[1];
        leadRow12Origin = leadRow11Zero;
        leadRow12Zero =  leadRow12Origin + 0;
        leadRow12Base = leadRow11Base + extraSpace + (leadData[11][0]-leadData[10][1]) * mvPerPixel * gridSize * scales[1];
        lead12Anchor =  leadRow12Zero;
        // Y of the lower edge of aVF's range, where the block of the first six leads ends.
        labelYA = leadRow6Base - (leadData[5][1]) * mvPerPixel * gridSize * scales[0];
        // Y of the lower edge of V6's range, where the lead stack ends.
        labelYB = leadRow12Base - (leadData[11][1]) * mvPerPixel * gridSize * scales[1];
        // 灌入12导数据
        fillWaveData(eData);
        // lViewIds needs at least twelve ids, and each must resolve under parentView or the
        // layout-param access below throws.
        leadViewIds = lViewIds;
        // 灌入绑定的各个view的宽度，高度，点击事件
        View leadIView = parentView.findViewById(leadViewIds[0]);
        ViewGroup.LayoutParams paramsLeadI = leadIView.getLayoutParams();
        paramsLeadI.width = (int) Math.ceil(viewWidth);
        // Equals 1.5 * extraSpace plus lead I's span in pixels, because leadRow0Base already
        // includes one gap and the upper extreme.
        paramsLeadI.height = (int) (leadRow0Base + extraSpace/2-(leadData[0][1]) * mvPerPixel * gridSize * scales[0]);
        leadIView.setLayoutParams(paramsLeadI);
        leadIView.setOnClickListener(new FirstLeadClickListener(this));
        // Middle overlays are one gap plus their lead's span tall, each built with the scale group
        // that lead is drawn with.
        bindLeadView(leadViewIds[1],1,scales[0]);
        bindLeadView(leadViewIds[2],2,scales[0]);
        bindLeadView(leadViewIds[3],3,scales[0]);
        bindLeadView(leadViewIds[4],4,scales[0]);
        bindLeadView(leadViewIds[5],5,scales[0]);
        bindLeadView(leadViewIds[6],6,scales[1]);
        bindLeadView(leadViewIds[7],7,scales[1]);
        bindLeadView(leadViewIds[8],8,scales[1]);
        bindLeadView(leadViewIds[9],9,scales[1]);
        bindLeadView(leadViewIds[10],10,scales[1]);
        View lead12View = parentView.findViewById(leadViewIds[11]);
        ViewGroup.LayoutParams paramslead12 = lead12View.getLayoutParams();
        paramslead12.width = (int) Math.ceil(viewWidth);
        // The last overlay takes 1.5 gaps. Added to the first view's 1.5 and the ten middle gaps,
        // the heights total 13 * extraSpace plus all spans, which is viewHeight minus the bottom
        // margin before int truncation.
        paramslead12.height = (int)(extraSpace*3/2+ (leadData[11][0] - leadData[11][1]) *
                mvPerPixel * gridSize * scales[1]);
        lead12View.setLayoutParams(paramslead12);
        lead12View.setOnClickListener(new LastLeadClickListener(this));
        // 灌入报警状态
        highlightIndices.clear();
        // Earlier markers are replaced, not merged; aData must be non-null for addAll.
        highlightIndices.addAll(aData);
        // 缩放间隔
        timeScale = gridSize * speedMmPerSec/referenceRate;
        Log.e("ble","调用绘制方法getVisibility"+getVisibility()+"--height-->"+viewHeight);
        // Only schedules onDraw; every wave coordinate is already computed, so drawing does no
        // per-sample math.
        invalidate();
    }
    /**
     * @description 缩放12导联
     * @param perLead 用以判断缩放大小的每个导联的原始最值(uV)
     */

    private void applyScale(float[][] perLead,float chosenScale) {
        // Slot 0 collects spans of leads 0..5 and slot 1 of leads 6..11, in grid cells; slot 2 is
        // not filled.
        float height12[] = new float[3]; // description 负责存放不做处理的原始振幅长度
        // 1.0 读取数据
        for (int i = 0; i < perLead.length; i++) {
            for (int j = 0; j < perLead[i].length; j++) {
                // perLead may have at most 12 rows of at most 3 values; any missing entries keep
                // the previous call's values.
                leadData[i][j] = perLead[i][j];
            }
        }
        // 2.0 检验数据合理性
        for (int i = 0; i < leadData.length; i++) {
            // The span in grid cells is clamped to between 5 and 20 by moving the upper extreme.
            // With mvPerPixel 1/32, a raw span of 1000 is 31.25 cells, so the upper extreme
            // becomes lower + 640 and the span 20; a span of 96 (3 cells) is raised to 5.
            float a_leadMax = (leadData[i][0] - leadData[i][1]) * mvPerPixel;
            if ( a_leadMax > 20) {
                leadData[i][0] = leadData[i][1] + 2 / mvPerPixel * 10;
            } else if (a_leadMax< 5) {
                leadData[i][0] = leadData[i][1] + 0.5f / mvPerPixel * 10;
            }
        }
        // 3.0 选取缩放参数
        viewHeight = this.getMeasuredHeight();
        // 3.0 累计前6导与后6导的振幅高度
        for (int i = 0; i < leadData.length; i++) {
            if (i < 6) {
                height12[0] += (leadData[i][0] - leadData[i][1]) * mvPerPixel;
            } else
                height12[1] += (leadData[i][0] - leadData[i][1]) * mvPerPixel;
        }
        // 3.1 选择能放下全部导联的缩放比例
        if(chosenScale==0f){
            // Starts at index 1, so the 2x option is never picked automatically; only 1x and then
            // 0.5x are tried.
            for (int i = 1; i < scaleOptions.length; i++) {
                // Fits when the scaled spans fit in the height in cells less the bottom margin.
                // For example, height 1300, gridSize 10 and both groups spanning 30 cells: 60 <=
                // 127, so 1x is taken. If no option fits, scales keeps its earlier values, which
                // on a first call are 0 and get raised to 0.5 below.
                if ((scaleOptions[i][0]* height12[0] + scaleOptions[i][1]* height12[1]) <= viewHeight/gridSize-bottomMargin) {
                    scales[0] = scaleOptions[i][0];
                    scales[1] = scaleOptions[i][1];
                    break;
                } else {
                    Log.i("lyj","impropriate scale");
                }
            }
        }else{
            // A non-zero chosenScale skips the fit test and applies to both groups; it can
            // overflow the height, giving a negative extraSpace.
            scales[0] = chosenScale;
            scales[1] = chosenScale;
        }
        // 防止缩放过小
        if(scales[0] < 0.5f)
            scales[0] = 0.5f;
        // The floor also covers a chosenScale below 0.5.
        if(scales[1] < 0.5f)
            scales[1] = 0.5f;
        // Only the first group's factor is exposed here, even when the two groups differ.
        finalScale = scales[0];
        Log.i("lyj","-------finalScale:"+scales[0]+", "+scales[1]);
        // Leftover height is split into 13 equal gaps: one above each lead plus a closing one.
        // Continuing the example, (1300 - 600 - 30) / 13 is about 51.5 px.
        extraSpace = (viewHeight - (scales[0]* height12[0] + scales[1]* height12[1])*gridSize-bottomMargin*gridSize)/13;
        Log.i("lyj","------------extra space12:"+extraSpace+", height:"+viewHeight+", final total height:"+(scales[0]* height12[0] + scales[1]* height12[1])*gridSize);
        Log.i("lyj","---------numberOfCount:"+(sampleCount+leadCount+1));
        Log.i("lyj","-----------sWidth:"+gridSize+"height:"+viewHeight+"number of count:"+(sampleCount+leadCount+1)+"mSgriwidth:"+gridSize);
    }

    /**
     * @description 负责将12维数据灌入画布，采用缓存的方式加速
     */
    private void fillWaveData(List<EffectivePointData> effects) {
        for (int i = 0; i < leadData.length; i++) {
            Log.i("lyj","------effective length:"+leadData[i][2]);
        }
        // The shift binds after the addition, so the length is 4 * (ceil(count) + 50). A count of
        // 1000 gives 4200 floats, room for 1050 kept points (4n - 2 floats). More kept points than
        // that overflow the array.
        leadIPathLen = 0;leadIPath = null;leadIPath = new float[(int) Math.ceil(leadData[0][2])+50<<2];
        leadIIPathLen = 0;leadIIPath = null;leadIIPath = new float[(int) Math.ceil(leadData[1][2])+50<<2];
        leadIIIPathLen = 0;leadIIIPath = null;leadIIIPath = new float[(int) Math.ceil(leadData[2][2])+50<<2];
        avrPathLen = 0;avrPath = null;avrPath = new float[(int) Math.ceil(leadData[3][2])+50<<2];
        avlPathLen = 0;avlPath = null;avlPath = new float[(int) Math.ceil(leadData[4][2])+50<<2];
        avfPathLen = 0;avfPath = null;avfPath = new float[(int) Math.ceil(leadData[5][2])+50<<2];
        v1PathLen = 0;v1Path = null;v1Path = new float[(int) Math.ceil(leadData[6][2])+50<<2];
        v2PathLen = 0;v2Path = null;v2Path = new float[(int) Math.ceil(leadData[7][2])+50<<2];
        v3PathLen = 0;v3Path = null;v3Path = new float[(int) Math.ceil(leadData[8][2])+50<<2];
        v4PathLen = 0;v4Path = null;v4Path = new float[(int) Math.ceil(leadData[9][2])+50<<2];
        v5PathLen = 0;v5Path = null;v5Path = new float[(int) Math.ceil(leadData[10][2])+50<<2];
        v6PathLen = 0;v6Path = null;v6Path = new float[(int) Math.ceil(leadData[11][2])+50<<2];
        // Packages are appended in list order. X comes straight from DataPoint.getX() with no
        // timeScale applied, while y is the baseline minus the scaled value, so larger values draw
        // higher.
        for (int i = 0; i < effects.size(); i++) {
            EffectivePointData ePoints = effects.get(i);
            List<DataPoint> pointsI = ePoints.getOneGuideData();
            for (int j = 0; j < pointsI.size(); j++) {
                DataPoint dataPoint = pointsI.get(j);
                // A skipped point leaves no gap: the next kept point is joined to the previous
                // kept one by a straight segment.
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                // The first kept point is written once; it starts the chain and has no segment
                // ending at it.
                if (leadIPathLen == 0) {
                    leadIPath[leadIPathLen] = dataPoint.getX();
                    leadIPath[leadIPathLen+1] = leadRow0Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    leadIPathLen+=2;
                } else {
                    // Each later point closes the previous segment and starts the next, hence the
                    // duplicate pair.
                    leadIPath[leadIPathLen] = dataPoint.getX();
                    leadIPath[leadIPathLen+1] = leadRow0Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    leadIPath[leadIPathLen+2] = dataPoint.getX();
                    leadIPath[leadIPathLen+3] = leadRow0Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[0];
                    leadIPathLen +=4;
                }
            }
            List<DataPoint> pointsII = ePoints.getTwoGuideData();
            for (int j = 0; j < pointsII.size(); j++) {
                DataPoint dataPoint = pointsII.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (leadIIPathLen == 0) {
                    leadIIPath[leadIIPathLen] = dataPoint.getX();
                    leadIIPath[leadIIPathLen+1] = leadRow1Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    leadIIPathLen+=2;
                } else {
                    leadIIPath[leadIIPathLen] = dataPoint.getX();
                    leadIIPath[leadIIPathLen+1] = leadRow1Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    leadIIPath[leadIIPathLen+2] = dataPoint.getX();
                    leadIIPath[leadIIPathLen+3] = leadRow1Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[0];
                    leadIIPathLen +=4;
                }
            }
            List<DataPoint> pointsIII = ePoints.getThreeGuideData();
            for (int j = 0; j < pointsIII.size(); j++) {
                DataPoint dataPoint = pointsIII.get(j);
                if (dataPoint.getStatus() == -1) continue;
                if (leadIIIPathLen == 0) {
                    leadIIIPath[leadIIIPathLen] = dataPoint.getX();
                    leadIIIPath[leadIIIPathLen+1] = leadRow2Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    leadIIIPathLen+=2;
                } else {
                    leadIIIPath[leadIIIPathLen] = dataPoint.getX();
                    leadIIIPath[leadIIIPathLen+1] = leadRow2Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    leadIIIPath[leadIIIPathLen+2] = dataPoint.getX();
                    leadIIIPath[leadIIIPathLen+3] = leadRow2Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[0];
                    leadIIIPathLen +=4;
                }
            }
            List<DataPoint> pointsAVR = ePoints.getAVRGuideData();
            for (int j = 0; j < pointsAVR.size(); j++) {
                DataPoint dataPoint = pointsAVR.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (avrPathLen == 0) {
                    avrPath[avrPathLen] = dataPoint.getX();
                    avrPath[avrPathLen+1] = leadRow3Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    avrPathLen+=2;
                } else {
                    avrPath[avrPathLen] = dataPoint.getX();
                    avrPath[avrPathLen+1] = leadRow3Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    avrPath[avrPathLen+2] = dataPoint.getX();
                    avrPath[avrPathLen+3] = leadRow3Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[0];
                    avrPathLen +=4;
                }
            }
            List<DataPoint> pointsAVL = ePoints.getAVLGuideData();
            for (int j = 0; j < pointsAVL.size(); j++) {
                DataPoint dataPoint = pointsAVL.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (avlPathLen == 0) {
                    avlPath[avlPathLen] = dataPoint.getX();
                    avlPath[avlPathLen+1] = leadRow4Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    avlPathLen+=2;
                } else {
                    avlPath[avlPathLen] = dataPoint.getX();
                    avlPath[avlPathLen+1] = leadRow4Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    avlPath[avlPathLen+2] = dataPoint.getX();
                    avlPath[avlPathLen+3] = leadRow4Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[0];
                    avlPathLen +=4;
                }
            }
            List<DataPoint> pointsAVF = ePoints.getAVFGuideData();
            for (int j = 0; j < pointsAVF.size(); j++) {
                DataPoint dataPoint = pointsAVF.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (avfPathLen == 0) {
                    avfPath[avfPathLen] = dataPoint.getX();
                    // aVF uses leadRow6Base; no row 5 baseline is computed.
                    avfPath[avfPathLen+1] = leadRow6Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    avfPathLen+=2;
                } else {
                    avfPath[avfPathLen] = dataPoint.getX();
                    avfPath[avfPathLen+1] = leadRow6Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[0];
                    avfPath[avfPathLen+2] = dataPoint.getX();
                    avfPath[avfPathLen+3] = leadRow6Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[0];
                    avfPathLen +=4;
                }
            }
            List<DataPoint> pointsV1 = ePoints.getV1GuideData();
            for (int j = 0; j < pointsV1.size(); j++) {
                DataPoint dataPoint = pointsV1.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (v1PathLen == 0) {
                    v1Path[v1PathLen] = dataPoint.getX();
                    // From V1 on, samples use the second scale group, matching the baselines
                    // computed with scales[1].
                    v1Path[v1PathLen+1] = leadRow7Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v1PathLen+=2;
                } else {
                    v1Path[v1PathLen] = dataPoint.getX();
                    v1Path[v1PathLen+1] = leadRow7Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v1Path[v1PathLen+2] = dataPoint.getX();
                    v1Path[v1PathLen+3] = leadRow7Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[1];
                    v1PathLen +=4;
                }
            }
            List<DataPoint> pointsV2 = ePoints.getV2GuideData();
            for (int j = 0; j < pointsV2.size(); j++) {
                DataPoint dataPoint = pointsV2.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (v2PathLen == 0) {
                    v2Path[v2PathLen] = dataPoint.getX();
                    v2Path[v2PathLen+1] = leadRow8Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v2PathLen+=2;
                } else {
                    v2Path[v2PathLen] = dataPoint.getX();
                    v2Path[v2PathLen+1] = leadRow8Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v2Path[v2PathLen+2] = dataPoint.getX();
                    v2Path[v2PathLen+3] = leadRow8Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[1];
                    v2PathLen +=4;
                }
            }
            List<DataPoint> pointsV3 = ePoints.getV3GuideData();
            for (int j = 0; j < pointsV3.size(); j++) {
                DataPoint dataPoint = pointsV3.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (v3PathLen == 0) {
                    v3Path[v3PathLen] = dataPoint.getX();
                    v3Path[v3PathLen+1] = leadRow9Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v3PathLen+=2;
                } else {
                    v3Path[v3PathLen] = dataPoint.getX();
                    v3Path[v3PathLen+1] = leadRow9Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v3Path[v3PathLen+2] = dataPoint.getX();
                    v3Path[v3PathLen+3] = leadRow9Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[1];
                    v3PathLen +=4;
                }
            }
            List<DataPoint> pointsV4 = ePoints.getV4GuideData();
            for (int j = 0; j < pointsV4.size(); j++) {
                DataPoint dataPoint = pointsV4.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (v4PathLen == 0) {
                    v4Path[v4PathLen] = dataPoint.getX();
                    v4Path[v4PathLen+1] = leadRow10Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v4PathLen+=2;
                } else {
                    v4Path[v4PathLen] = dataPoint.getX();
                    v4Path[v4PathLen+1] = leadRow10Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v4Path[v4PathLen+2] = dataPoint.getX();
                    v4Path[v4PathLen+3] = leadRow10Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[1];
                    v4PathLen +=4;
                }
            }
            List<DataPoint> pointsV5 = ePoints.getV5GuideData();
            for (int j = 0; j < pointsV5.size(); j++) {
                DataPoint dataPoint = pointsV5.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (v5PathLen == 0) {
                    v5Path[v5PathLen] = dataPoint.getX();
                    v5Path[v5PathLen+1] = leadRow11Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v5PathLen+=2;
                } else {
                    v5Path[v5PathLen] = dataPoint.getX();
                    v5Path[v5PathLen+1] = leadRow11Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v5Path[v5PathLen+2] = dataPoint.getX();
                    v5Path[v5PathLen+3] = leadRow11Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[1];
                    v5PathLen +=4;
                }
            }
            List<DataPoint> pointsV6 = ePoints.getV6GuideData();
            for (int j = 0; j < pointsV6.size(); j++) {
                DataPoint dataPoint = pointsV6.get(j);
                if (dataPoint.getStatus() == -1) continue; // 跳过无效点
                if (v6PathLen == 0) {
                    v6Path[v6PathLen] = dataPoint.getX();
                    v6Path[v6PathLen+1] = leadRow12Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v6PathLen+=2;
                } else {
                    v6Path[v6PathLen] = dataPoint.getX();
                    v6Path[v6PathLen+1] = leadRow12Base - (dataPoint.getValue())* mvPerPixel * gridSize * scales[1];
                    v6Path[v6PathLen+2] = dataPoint.getX();
                    v6Path[v6PathLen+3] = leadRow12Base  - (dataPoint.getValue())* mvPerPixel * gridSize* scales[1];
                    v6PathLen +=4;
                }
            }
        }
    }
    /**
     * @description 作用于view上的属性
     */
    private void setViewWidth(int offset) {
        // Width as offset times widthFactor samples at timeScale pixels each; for example, offset
        // 100 with the default 0.5 gives 400 px.
        viewWidth = timeScale *offset* widthFactor;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = (int) Math.ceil(viewWidth);
        this.setLayoutParams(params);
    }
    /**
     * Sizes an overlay for a middle lead and binds its click listener to that lead's index into
     * leadData.
     */
    private void bindLeadView(int viewId,int index,float usedScale){
        View locator = parentView.findViewById(viewId);
        ViewGroup.LayoutParams paramsLfoot = locator.getLayoutParams();
        paramsLfoot.width = (int) Math.ceil(viewWidth);
        // The height is one gap plus the lead's span in pixels, truncated to int.
        paramsLfoot.height = (int)(extraSpace + (leadData[index][0]-leadData[index][1])* mvPerPixel* gridSize*usedScale);
        locator.setLayoutParams(paramsLfoot);
        locator.setOnClickListener(new LeadClickListener(this,index));
    }
    private void drawHighlights(Canvas canvas) {
        paint.setColor(Color.parseColor("#88ff0000"));
        for (int i = 0; i < highlightIndices.size(); i++) {
            int tHigh = highlightIndices.get(i);
            // 每个标记占16个点，绘制15个点宽的矩形
            float left = (tHigh<<4)*timeScale;
            // Bands span the whole measured height and are drawn after the waves, so they sit on
            // top of every lead.
            canvas.drawRect(left,0 ,left+ timeScale *15,getMeasuredHeight(),paint);
        }
    }
}
