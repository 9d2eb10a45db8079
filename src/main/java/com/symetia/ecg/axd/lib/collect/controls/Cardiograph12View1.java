/*
 * Draws a live twelve-lead ECG as an Android View: a grid of small and large squares, twelve
 * stacked traces with labels, a status line and a calibration step. Data enters only through
 * addSamples, one block per call. Rows 0 and 1 yield the first six traces and rows 2 to 7 the last
 * six, and simplifySegment thins each block. Until totalSamples passes 850 the blocks only
 * collect. The next call measures each trace's span, picks gains and spacing, and moves to
 * screen-width ring buffers that later calls overwrite in a sweep. recalculateLayout re-fits the
 * layout at each wrap, and reset returns the view to collecting.
 */
package com.symetia.ecg.axd.lib.collect.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * State falls into three groups that must stay consistent. The collecting buffers go with
 * totalSamples. The screen buffers go with writePos and extremaBuffer. The layout values
 * (leadRanges, gainIndex, offsetY) are what layoutLeads turns into baseline pixel rows. None of it
 * is synchronized, so addSamples and onDraw are meant to run one after the other on the UI thread,
 * never at the same time.
 */
public class Cardiograph12View1 extends View {
    protected Context context;
    /**
     * Colour of the trace segments, applied at the start of drawTraces; the calibration step later
     * switches the paint to lineColor.
     */
    protected int traceColor = Color.parseColor("#76f112");
    /**
     * The large-square colour is drawn after the small-square colour, so where lines coincide
     * every fifth small line is covered by a large one.
     */
    protected int majorGridColor = Color.parseColor("#1b4200");
    protected int minorGridColor = Color.parseColor("#092100");
    protected int backgroundColor = Color.BLACK;
    /**
     * Used only for the twelve lead names; the status texts use half-transparent red instead.
     */
    protected int labelColor = Color.parseColor("#D3D3D3");
    /**
     * Side of one small grid square in pixels, and the base of every vertical scale: a value v is
     * drawn v × mmScale × gain × gridSize pixels above its baseline. Large squares are five of
     * these, and pixelsPerSample is gridSize × 25 / sampleScale, so changing gridSize alone
     * changes horizontal and vertical scale together.
     */
    protected float gridSize = 10;
    /**
     * Gain multipliers picked through gainIndex. The status label shows gain × 10 as mm/mv, so
     * 0.5, 1 and 2 read 5, 10 and 20. Index 3 (0.1) is not named in layoutTable and is never
     * chosen by the fitting loops.
     */
    float[] gainTable = new float[]{0.5f, 1f, 2f, 0.1f};
    /**
     * Candidate (limb gain index, chest gain index) pairs, tried first to last until the twelve
     * bands fit: gain 2/2, then 1/1, then 0.5/0.5. If none fits, gainIndex keeps whatever it held
     * before, so the fallback depends on the previous pass.
     */
    int[][] layoutTable = new int[][]{{2, 2}, {1, 1}, {0, 0}};
    /**
     * Entry 0 scales the first six traces and entry 1 the last six. Both start at 0, gain 0.5,
     * until a layout pass picks a pair.
     */
    int[] gainIndex = new int[2];
    /**
     * Extra pixels added to each of the thirteen gaps around the bands, spreading the rows left
     * over after the bands are sized. The first pass and the short-view recalculation make it
     * negative when no pair fits, shrinking each gap below one square.
     */
    float offsetY = 0;
    /**
     * Initialized from gridSize at construction; onDraw recomputes it on every draw, so a changed
     * gridSize takes effect there.
     */
    protected float majorGridSize = gridSize * 5;
    /**
     * Number of traces. Loops over leads use it, and leadCount + 1 = 13 is the gap count in every
     * spacing calculation.
     */
    private int leadCount = 12;
    /**
     * Samples per channel in the current block. addSamples overwrites it with source[0].length on
     * every call, so 8 only matters before the first call.
     */
    private int blockSize = 8;
    private int alertColor = Color.RED;
    private int lineColor = Color.parseColor("#D3D3D3");
    /**
     * Collecting threshold. Blocks go to the source arrays while totalSamples ≤ 850, and the first
     * range scan reads exactly indices 0 to 849.
     */
    private int maxSamples = 850;
    /**
     * Selects the filter text in onDraw, where 0, 1 and 2 pick the three texts. Any other value
     * with the preference on draws no filter text. addSamples replaces it on every call,
     * collecting included.
     */
    private int filterIndex = 2;
    /**
     * Summed band heights in whole small squares, ceil(range × mmScale) per lead: this field holds
     * the first six traces and the next field the last six. Layout gains multiply these sums to
     * test the fit. The first layout pass adds to them without clearing, which is why reset zeroes
     * both.
     */
    int limb_title_height = 0;
    int chest_title_height = 0;

    /**
     * For each trace, [0] is the top value and [1] the bottom value of its band, in raw sample
     * units. After clamping, top − bottom always lies in 160 to 640.
     */
    float[][] leadRanges;

    /**
     * Counts addSamples calls for the log line only.
     */
    int count;

    private int visibleSamples; // How many samples fit onto the screen

    private int totalSamples; // How many samples have been added
    /**
     * Whole small squares that fit vertically, recomputed at each layout pass from the view
     * height.
     */
    int rowCount;
    /**
     * Column in the display arrays where the next block is written. While collecting it advances
     * together with totalSamples and holds the same value, so after the switch it starts right
     * after the copied data. From then on it wraps within 0 to visibleSamples.
     */
    private int writePos;
    /**
     * False while collecting. It is set by the first call past the threshold, after the display
     * arrays exist and layoutLeads has run. onDraw draws labels and traces only when it is true,
     * and the ring-buffer paths of addSamples rely on the arrays it guards.
     */
    private boolean ready;
    /**
     * Horizontal pixels per sample, 10 × 25 / 500 = 0.5 with the defaults, so 500 samples cover 25
     * small squares, 250 px.
     */
    float pixelsPerSample = 0.5f;

    /**
     * Width in samples of the blank gap written ahead of the newest block. It is also the size of
     * the spare tail each display array has beyond visibleSamples, so the gap fits even when
     * writePos equals visibleSamples.
     */
    private int blankLength = 8;
    /**
     * Pen-up marker: drawTraces breaks the line at any sample equal to it. Derived samples are
     * shorts, differences of shorts or half-sums of shorts, so they are multiples of 0.5 and can
     * never equal this value or blankMarker.
     */
    private float blankValue = 0.143528f;

    /**
     * Collecting buffers, one per trace. Row 0 holds the sample value, or blankMarker once
     * thinned, and row 1 holds its x in pixels. Capacity is maxSamples + 100 because the last
     * collecting block may start at index 850, so blocks of up to 100 samples still fit.
     */
    private float[][] source1;
    private float[][] source2;
    private float[][] source3;
    private float[][] source4;
    private float[][] source5;
    private float[][] source6;
    private float[][] source7;
    private float[][] source8;
    private float[][] source9;
    private float[][] source10;
    private float[][] source11;
    private float[][] source12;

    /**
     * Screen ring buffers with visibleSamples + blankLength columns. Row 0 holds a value,
     * blankMarker or blankValue, and row 1 the fixed x = i × pixelsPerSample. Only row 0 is ever
     * rewritten. reset sets them to null, which drawTraces checks before each loop.
     */
    private float[][] display1;
    private float[][] display2;
    private float[][] display3;
    private float[][] display4;
    private float[][] display5;
    private float[][] display6;
    private float[][] display7;
    private float[][] display8;
    private float[][] display9;
    private float[][] display10;
    private float[][] display11;
    private float[][] display12;

    // Some scaling factors
    private float sampleScale = 500;
    /**
     * Converts raw sample units to small squares before gain. It is 1/32 by default, so 320 units
     * make 10 squares at gain 1. calibrate replaces it.
     */
    private float mmScale = 1f / 32f;
    /**
     * Marks a thinned sample. drawTraces skips it but keeps the previous kept point, so the line
     * runs straight across the thinned run instead of breaking.
     */
    private float blankMarker = 0.3247812f;

    /**
     * Grid counts recomputed by each onDraw from the measured size. For example, a 1080 px width
     * gives 108 small and 21 large columns.
     */
    int smallGridCols;
    int largeGridCols;
    int largeGridRows;
    /**
     * Filled by getLocationOnScreen on every draw and split into screenX and screenY.
     */
    int[] screenLocation;
    int screenX;
    int screenY;
    /**
     * Size from onSizeChanged, also reassigned from the measured size at the switch. Grid line
     * lengths and the recalculated layout use it.
     */
    float viewWidth;
    float viewHeight;
    /**
     * For each trace, a flat list of (max, min) pairs: pair b sits at [2b] and [2b+1] and covers
     * display columns b × 600 to b × 600 + 599. It has floor(visibleSamples / 600) + 1 pairs, so
     * the last pair may cover a partial block; 2160 visible samples give 4 pairs.
     */
    private float[][] extremaBuffer;
    /**
     * Samples per extrema block. The first sample of a block resets its pair and later ones only
     * widen it.
     */
    private final int extremaBlockSize = 600; // Number of samples per block

    /**
     * Shared by the grid, labels, traces and calibration step, so each stage sets the properties
     * it needs. paint.reset() before the labels clears the grid's stroke settings. Antialiasing
     * set by drawTraces then carries into the calibration step.
     */
    protected Paint paint = new Paint();

    /**
     * Allocates the per-trace range table, the twelve collecting buffers of two rows by maxSamples
     * + 100 columns, and a 12 × 1530 spare buffer. The display buffers stay null until the switch.
     * The two shorter constructors both end up here.
     */
    public Cardiograph12View1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        leadRanges = new float[12][2];
        this.context = context;
        screenLocation = new int[2];
        spareBuffer = new float[leadCount][1530];

        source1 = new float[2][maxSamples + 100];
        source2 = new float[2][maxSamples + 100];
        source3 = new float[2][maxSamples + 100];
        source4 = new float[2][maxSamples + 100];
        source5 = new float[2][maxSamples + 100];
        source6 = new float[2][maxSamples + 100];
        source7 = new float[2][maxSamples + 100];
        source8 = new float[2][maxSamples + 100];
        source9 = new float[2][maxSamples + 100];
        source10 = new float[2][maxSamples + 100];
        source11 = new float[2][maxSamples + 100];
        source12 = new float[2][maxSamples + 100];
    }

    /**
     * Chains through the two-argument constructor, so pixelsPerSample is set there as well.
     */
    public Cardiograph12View1(Context context) {
        this(context, (AttributeSet) null);
        this.context = context;
    }

    /**
     * Besides chaining, recomputes pixelsPerSample from gridSize and sampleScale. With the
     * defaults this is 10 × 25 / 500 = 0.5, the field's initial value, so a direct three-argument
     * construction draws at the same horizontal scale.
     */
    public Cardiograph12View1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        this.ready = false;
        pixelsPerSample = (gridSize * 25) / sampleScale;
    }


    /**
     * Paints back to front: background, small grid, large grid, and then, only when ready, labels,
     * status texts, traces and the calibration step. The one paint is reused throughout, so each
     * stage sets its own colour and style before drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Clears the whole view every frame; every trace is redrawn in full each time, not only
        // the newest block.
        canvas.drawColor(backgroundColor);
        this.getLocationOnScreen(screenLocation);
        screenX = screenLocation[0];
        screenY = screenLocation[1];

        // Counts come from the measured width while line lengths use viewHeight from
        // onSizeChanged. cols + 1 lines are drawn so both edges get one; 1080 px gives 109 lines
        // at x = 0 to 1080.
        smallGridCols = (int) (getMeasuredWidth() / gridSize);

        // 绘制小网格中的垂直line
        paint.setColor(minorGridColor);
        // Stroke style and the 1 px width persist into the large-grid loops below, which only
        // change the colour.
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(1f);
        for (int x = 0; x <= smallGridCols; x++) {
            // Vertical lines reach viewHeight, which stays 0 until onSizeChanged has run, so the
            // grid only appears after the view has been laid out.
            canvas.drawLine(x * gridSize, 0, x * gridSize, viewHeight, paint);
        }

        // 绘制小网格中的水平line
        int smallGridRows = (int) (getMeasuredHeight() / gridSize);
        for (int y = 0; y <= smallGridRows; y++) {
            canvas.drawLine(0, y * gridSize, viewWidth, y * gridSize, paint);
        }
        // 设置 Grid Size
        majorGridSize = gridSize * 5;

        // 绘制 large grid中的垂直line
        paint.setColor(majorGridColor);
        // majorGridSize is 50 px by default. The integer count truncates, so a partial large
        // square at the right or bottom edge gets no closing line.
        largeGridCols = (int) (getMeasuredWidth() / majorGridSize);

        for (int x = 0; x <= largeGridCols; x++) {
            canvas.drawLine(x * majorGridSize, 0, x * majorGridSize, viewHeight, paint);
        }

        // 绘制 large grid中的水平line
        largeGridRows = (int) (getMeasuredHeight() / majorGridSize);
        for (int y = 0; y <= largeGridRows; y++) {
            canvas.drawLine(0, y * majorGridSize, viewWidth, y * majorGridSize, paint);
        }

        // Labels, status and traces need the baselines from layoutLeads, which exist only after
        // the switch; before that only the grid shows.
        if (ready) {

            // 绘制 lead label
            paint.reset();
            // Each label sits 70 px right of its trace start and 20 px above its zero baseline.
            // Every lead X is 0, so all twelve labels line up at x = 70.
            paint.setColor(labelColor);
            // Text size is in pixels, and left alignment applies because paint.reset() just
            // restored the defaults.
            paint.setTextSize(35);
            canvas.drawText("I", lead1X + 70, lead1Y - 20, paint);
            canvas.drawText("II", lead2X + 70, lead2Y - 20, paint);
            canvas.drawText("III", lead3X + 70, lead3Y - 20, paint);
            canvas.drawText("aVR", avrX + 70, avrY - 20, paint);
            canvas.drawText("aVL", avlX + 70, avlY - 20, paint);
            canvas.drawText("aVF", avfX + 70, avfY - 20, paint);
            canvas.drawText("V1", v1X + 70, v1Y - 20, paint);
            canvas.drawText("V2", v2X + 70, v2Y - 20, paint);
            canvas.drawText("V3", v3X + 70, v3Y - 20, paint);
            canvas.drawText("V4", v4X + 70, v4Y - 20, paint);
            canvas.drawText("V5", v5X + 70, v5Y - 20, paint);
            canvas.drawText("V6", v6X + 70, v6Y - 20, paint);

            // Status texts share one line two small squares above the bottom edge, in red at half
            // alpha and size 25. Right, left and centre alignment place them at the right edge,
            // left edge and middle of that line.
            paint.setTextSize(25);
            paint.setColor(Color.RED);
            paint.setAlpha(127);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - gridSize * 2.0f, paint);

            paint.setTextAlign(Align.LEFT);
            // Shows the chest gain, gainIndex[1], times ten: gain 1 reads 10mm/mv, 0.5 reads 5 and
            // 2 reads 20. The limb gain is not shown even when it differs.
            canvas.drawText(((int) (gainTable[gainIndex[1]] * 10)) + "mm/mv", 0, getMeasuredHeight() - gridSize * 2.0f, paint);
            paint.setTextAlign(Align.CENTER);
            // One-element holder for the preference flag. It is read anew on every draw from the
            // private preferences file "info" and defaults to true when the key is absent.
            final Boolean[] booleans = {false};
            booleans[0] = context.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("filter_setting", true);
            // With the flag on, the text follows filterIndex as last passed to addSamples. It
            // lists the power-line filter at 50 Hz and the baseline filter at 0.5 Hz each time,
            // with the muscle filter off, at 25 Hz or at 35 Hz for 0, 1 and 2.
            if (booleans[0]) {
                if (filterIndex == 0) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - gridSize * 2.0f, paint);
                } else if (filterIndex == 1) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - gridSize * 2.0f, paint);
                } else if (filterIndex == 2) {
                    canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - gridSize * 2.0f, paint);
                }
            } else {
                // With the flag off, all three filters read OFF whatever filterIndex holds.
                canvas.drawText("工频|OFF,基线|OFF|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - gridSize * 2.0f, paint);
            }
            // Traces are drawn after the texts, so they paint over them where they cross.
            drawTraces(canvas);
            // 绘制标尺
            {
                // setColor replaces the half alpha left from the status text, since lineColor is
                // opaque. The 2 px antialiased stroke set in drawTraces still applies.
                paint.setColor(lineColor);
                paint.setStyle(Style.STROKE);
                // The step starts six small squares above the bottom edge at x = 10. It has a 20
                // px flat lead-in, a rise of 10 squares × chest gain, a 20 px top and a 20 px
                // lead-out. At gain 1 it is 100 px tall, the height a value of 10 / mmScale (320
                // by default) reaches on a chest trace.
                float baseLineY = getMeasuredHeight() - gridSize * 6.0f;
                float baseLineX = 10f;
                float fixScale = gainTable[gainIndex[1]];
                Path path = new Path();
                path.moveTo(baseLineX, baseLineY);
                path.lineTo(baseLineX + 20f, baseLineY);
                path.lineTo(baseLineX + 20f, baseLineY - gridSize * 10.0f * fixScale);
                path.lineTo(baseLineX + 40f, baseLineY - gridSize * 10.0f * fixScale);
                path.lineTo(baseLineX + 40f, baseLineY);
                path.lineTo(baseLineX + 60f, baseLineY);
                // The path is built anew each frame and stroked, so only its outline is drawn.
                canvas.drawPath(path, paint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Keeps viewWidth and viewHeight in step with layout so grid lines span the view. The display
     * buffers are not resized here; their length stays fixed from the switch until reset.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Changed width/height
        this.viewWidth = w;
        this.viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // We need some layout arguments (text offsets and spacing)
    float lead1X;
    /**
     * Baseline y of each trace, the pixel row where a sample value of 0 is drawn. The X fields are
     * all 0 and the XAlt fields copy them; layoutLeads sets all three together.
     */
    float lead1Y;
    float lead1XAlt;
    float lead2X;
    float lead2Y;
    float lead2XAlt;
    float lead3X;
    float lead3Y;
    float lead3XAlt;
    float avrX;
    float avrY;
    float avrXAlt;
    float avlX;
    float avlY;
    float avlXAlt;
    float avfX;
    float avfY;
    float avfXAlt;
    float v1X;
    float v1Y;
    float v1XAlt;
    float v2X;
    float v2Y;
    float v2XAlt;
    float v3X;
    float v3Y;
    float v3XAlt;
    float v4X;
    float v4Y;
    float v4XAlt;
    float v5X;
    float v5Y;
    float v5XAlt;
    float v6X;
    float v6Y;
    float v6XAlt;

    /**
     * Stacks the twelve bands top to bottom. Trace k's baseline is k gaps of (gridSize + offsetY),
     * plus the heights of the bands above it, plus its own top value scaled. That puts its top
     * value exactly at the band top and its bottom value at the lower edge. Band heights are whole
     * squares, ceil(range × mmScale), times the limb gain for the first six and the chest gain for
     * the rest. leadRanges, offsetY and gainIndex must be set before the call.
     */
    private void layoutLeads() {
        // 十二导线起始坐标的计算
        lead1X = 0;
        // With gridSize 10, offsetY 45.4, top value 200, mmScale 1/32 and gain 1 this gives 10 +
        // 45.4 + 200 / 32 × 10 = 117.9 px. A value of 200 then draws at 117.9 − 62.5 = 55.4, the
        // band top.
        lead1Y = gridSize + offsetY + leadRanges[0][0] * mmScale * gridSize * gainTable[gainIndex[0]];
        lead1XAlt = lead1X;

        lead2X = 0;
        // Adds the first band's whole-square height. A top of 200 and bottom of −150 span 350 / 32
        // = 10.9, rounded up to 11 squares or 110 px at gain 1, before the second trace's own top
        // offset. Rounding up keeps neighbouring bands from overlapping.
        lead2Y = (gridSize + offsetY) * 2 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + leadRanges[1][0] * mmScale * gridSize) * gainTable[gainIndex[0]];
        lead2XAlt = lead2X;

        lead3X = 0;
        lead3Y = (gridSize + offsetY) * 3 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + leadRanges[2][0] * mmScale * gridSize) * gainTable[gainIndex[0]];
        lead3XAlt = lead3X;

        avrX = 0;
        avrY = (gridSize + offsetY) * 4 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + leadRanges[3][0] * mmScale * gridSize) * gainTable[gainIndex[0]];
        avrXAlt = avrX;

        avlX = 0;
        avlY = (gridSize + offsetY) * 5 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + leadRanges[4][0] * mmScale * gridSize) * gainTable[gainIndex[0]];
        avlXAlt = avlX;

        avfX = 0;
        avfY = (gridSize + offsetY) * 6 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + leadRanges[5][0] * mmScale * gridSize) * gainTable[gainIndex[0]];
        avfXAlt = avfX;

        v1X = 0;
        // From here on the six limb bands above are scaled by the limb gain, while the chest bands
        // and this trace's own offset use the chest gain. The two groups can therefore be sized
        // independently.
        v1Y = (gridSize + offsetY) * 7 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) * mmScale) * gridSize) * gainTable[gainIndex[0]]
                + leadRanges[6][0] * mmScale * gridSize * gainTable[gainIndex[1]];
        v1XAlt = v1X;

        v2X = 0;
        v2Y = (gridSize + offsetY) * 8 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) * mmScale) * gridSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) * mmScale) * gridSize
                + leadRanges[7][0] * mmScale * gridSize) * gainTable[gainIndex[1]];
        v2XAlt = v2X;

        v3X = 0;
        v3Y = (gridSize + offsetY) * 9 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) * mmScale) * gridSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) * mmScale) * gridSize
                + leadRanges[8][0] * mmScale * gridSize) * gainTable[gainIndex[1]];
        v3XAlt = v3X;

        v4X = 0;
        v4Y = (gridSize + offsetY) * 10 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) * mmScale) * gridSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[8][0] - leadRanges[8][1]) * mmScale) * gridSize
                + leadRanges[9][0] * mmScale * gridSize) * gainTable[gainIndex[1]];
        v4XAlt = v4X;

        v5X = 0;
        v5Y = (gridSize + offsetY) * 11 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) * mmScale) * gridSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[8][0] - leadRanges[8][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[9][0] - leadRanges[9][1]) * mmScale) * gridSize
                + leadRanges[10][0] * mmScale * gridSize) * gainTable[gainIndex[1]];
        v5XAlt = v5X;

        v6X = 0;
        // The last baseline. Its band's lower edge, tailYAdjusted below, is the lowest point any
        // trace value inside its range reaches.
        v6Y = (gridSize + offsetY) * 12 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) * mmScale) * gridSize) * gainTable[gainIndex[0]]
                + ((float) Math.ceil((leadRanges[6][0] - leadRanges[6][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[7][0] - leadRanges[7][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[8][0] - leadRanges[8][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[9][0] - leadRanges[9][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[10][0] - leadRanges[10][1]) * mmScale) * gridSize
                + leadRanges[11][0] * mmScale * gridSize) * gainTable[gainIndex[1]];
        v6XAlt = v6X;

        // tailY is six gaps plus the six limb bands, the y where the limb group ends.
        // tailYAdjusted is the last baseline minus its bottom value scaled, the lower edge of the
        // twelfth band.
        tailY = (gridSize + offsetY) * 6 + ((float) Math.ceil((leadRanges[0][0] - leadRanges[0][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[1][0] - leadRanges[1][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[2][0] - leadRanges[2][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[3][0] - leadRanges[3][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[4][0] - leadRanges[4][1]) * mmScale) * gridSize
                + (float) Math.ceil((leadRanges[5][0] - leadRanges[5][1]) * mmScale) * gridSize) * gainTable[gainIndex[0]];
        tailYAdjusted = v6Y - leadRanges[11][1] * mmScale * gridSize * gainTable[gainIndex[1]];

    }

    // Thins the samples between start and end: points lying within one unit of the chord
    // are replaced by blankMarker, otherwise the segment is split at the farthest point.
    private void simplifySegment(int start, int end, float[][] points) {
        // Iterates on the right part and recurses on the left. After a split the left half is
        // simplified by a nested call, then the loop continues with start moved to the split
        // point, so nesting depth grows only with left splits. Callers must pass end ≥ start + 1;
        // with end == start + 1 it returns at once because no point lies between.
        while (true) {
            // Points are (x = row 1, y = row 0). The chord is A·x + B·y + C = 0 with A = y_s −
            // y_e, B = x_e − x_s and C = x_s·y_e − x_e·y_s, each divided by the chord length, so
            // A² + B² = 1. If both endpoints coincide the length is 0 and every coefficient is
            // NaN.
            double norm = Math.sqrt(Math.pow(points[0][start] - points[0][end], 2.0)
                    + Math.pow(points[1][start] - points[1][end], 2.0));
            double lineA = (points[0][start] - points[0][end]) / norm;
            double lineB = (points[1][end] - points[1][start]) / norm;
            double lineC = (points[1][start] * points[0][end] - points[1][end] * points[0][start]) / norm;
            int next = start + 1;
            if (end == next) {
                return;
            }
            // Distances mix units, with x in pixels and y in raw sample units. A flat block of
            // eight equal values gives distance 0 for all six interior points, so all six are
            // thinned. In 0,0,0,50,0,0,0,0 the 50 is far from the chord, so it is kept and becomes
            // the split point.
            List<Double> distances = new ArrayList<>();
            for (int k = next; k < end; k++) {
                distances.add(Math.abs(points[1][k] * lineA + points[0][k] * lineB + lineC)
                        / Math.sqrt(Math.pow(lineA, 2.0) + Math.pow(lineB, 2.0)));
            }
            // Largest distance by a linear scan; the list is non-empty because end > start + 1
            // here.
            double maxDistance = distances.get(0);
            for (int k = 1; k < distances.size(); k++) {
                if (distances.get(k) > maxDistance) {
                    maxDistance = distances.get(k);
                }
            }
            // The test is written as !(d > 1.0), so a NaN distance also lands here. Every interior
            // point becomes blankMarker and only the two endpoints survive.
            if (!(maxDistance > 1.0)) {
                for (; next < end; next++) {
                    points[0][next] = blankMarker;
                }
                return;
            }
            // Finds the index again by recomputing each distance with the same expression and
            // comparing for exact equality. Ties resolve to the last such index, and farthest
            // always lies strictly between start and end.
            int farthest = 0;
            for (; next < end; next++) {
                if (Math.abs(points[1][next] * lineA + points[0][next] * lineB + lineC)
                        / Math.sqrt(Math.pow(lineA, 2.0) + Math.pow(lineB, 2.0)) == maxDistance) {
                    farthest = next;
                }
            }
            // farthest is both the end of the left part and the start of the right part, so it is
            // never thinned itself.
            simplifySegment(start, farthest, points);
            start = farthest;
        }
    }

    /**
     * Replaces the default mmScale of 1/32 = 0.03125 with 10 / (32767 / 400) ≈ 0.1221, about 3.9
     * times larger, so the same data spans 3.9 times more squares and fits at lower gains. Only
     * the factor changes; band heights and baselines keep their old values until the next layout
     * pass.
     */
    public final void calibrate() {
        mmScale = (float) (10 / ((Math.pow(2, 15) - 1) / 400));
    }

    /**
     * Takes one block per channel. Rows 0 and 1 feed the first six traces directly or combined,
     * and rows 2 to 7 are copied to traces 7 to 12, so source needs at least eight rows as long as
     * row 0. totalSamples and ready choose one of three modes: collecting, a one-time switch to
     * the screen buffers, or the sweeping ring-buffer write. Every mode ends by adding the block
     * length to totalSamples and invalidating.
     */
    public final void addSamples(short[][] source, int filterIndex1) {
        // Stored on every call, even while collecting; onDraw shows it only once ready.
        this.filterIndex = filterIndex1;
        Log.i("ecgview", "------count:" + count++);

        // blockSize follows each call's row length, so blocks may vary in size; writePos and
        // totalSamples both advance by it.
        blockSize = source[0].length;
        // Testing ≤ rather than < means a block starting exactly at 850 is still collected, which
        // is what the 100 spare columns in the source arrays make room for.
        if (totalSamples <= maxSamples) {
            for (int index = 0; index < leadCount; index++) {

                // Each case derives one trace from the raw rows, writes value and x, then thins
                // just this block, so earlier blocks are never revisited.
                switch (index) {
                    case 0:
                        // Trace 1 copies row 0. x is the absolute sample index times
                        // pixelsPerSample, so sample 100 lands at 50 px.
                        for (int i = 0; i < source[0].length; i++) {
                            source1[0][totalSamples + i] = source[index][i];
                            source1[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source1);
                        break;

                    case 1:

                        for (int i = 0; i < source[0].length; i++) {
                            source2[0][totalSamples + i] = source[index][i];
                            source2[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }

                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source2);

                        break;
                    case 2:

                        for (int i = 0; i < source[0].length; i++) {
                            source3[0][totalSamples + i] = (source[1][i] - source[0][i]);
                            source3[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }

                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source3);

                        break;

                    case 3:

                        for (int i = 0; i < source[0].length; i++) {
                            // Minus the mean of rows 0 and 1: 120 and 300 give −210.
                            float average = (float) (-0.5 * (source[1][i] + source[0][i]));

                            source4[0][totalSamples + i] = average;
                            source4[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }

                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source4);


                        break;

                    case 4:

                        for (int i = 0; i < source[0].length; i++) {
                            // Row 0 minus half of row 1: 120 − 150 = −30.
                            float average = (float) (source[0][i] - 0.5 * source[1][i]);

                            source5[0][totalSamples + i] = average;
                            source5[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }

                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source5);


                        break;

                    case 5:

                        for (int i = 0; i < source[0].length; i++) {
                            // Row 1 minus half of row 0: 300 − 60 = 240.
                            float average = (float) (source[1][i] - 0.5 * source[0][i]);

                            source6[0][totalSamples + i] = average;
                            source6[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source6);
                        break;
                    case 6:

                        for (int i = 0; i < source[0].length; i++) {
                            // Rows 2 to 7 feed traces 7 to 12 through index − 4. x here uses
                            // writePos instead of totalSamples; while collecting both hold the
                            // same value, so positions match the other traces.
                            source7[0][totalSamples + i] = source[index - 4][i];
                            source7[1][totalSamples + i] = (writePos + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source7);

                        break;
                    case 7:

                        for (int i = 0; i < source[0].length; i++) {
                            source8[0][totalSamples + i] = source[index - 4][i];
                            source8[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source8);

                        break;
                    case 8:

                        for (int i = 0; i < source[0].length; i++) {
                            source9[0][totalSamples + i] = source[index - 4][i];
                            source9[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source9);

                        break;
                    case 9:
                        for (int i = 0; i < source[0].length; i++) {
                            source10[0][totalSamples + i] = source[index - 4][i];
                            source10[1][totalSamples + i] = (writePos + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source10);

                        break;
                    case 10:
                        for (int i = 0; i < source[0].length; i++) {
                            source11[0][totalSamples + i] = source[index - 4][i];
                            source11[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source11);
                        break;
                    case 11:

                        for (int i = 0; i < source[0].length; i++) {
                            source12[0][totalSamples + i] = source[index - 4][i];
                            source12[1][totalSamples + i] = (totalSamples + i) * pixelsPerSample;
                        }
                        simplifySegment(totalSamples, totalSamples + blockSize - 1, source12);
                        break;
                }
            }

            // Keeps writePos equal to totalSamples, so the first ring write after the switch
            // continues right after the collected data.
            writePos += blockSize;
            //源数据少于特定宽度
        } else {
            // First call past the threshold. It builds the whole screen state from the collected
            // data and then places this call's block after it.
            if (!ready) {


                // Scans indices 0 to 849 of each collected trace for its max and min. Thinned
                // entries are scanned with their blankMarker value like any other.
                for (int i = 0; i < leadCount; i++) {
                    switch (i) {
                        case 0:
                            leadRanges[i][0] = source1[0][0];
                            leadRanges[i][1] = source1[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source1[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source1[0][j];
                                if (source1[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source1[0][j];
                            }
                            break;

                        case 1:
                            leadRanges[i][0] = source2[0][0];
                            leadRanges[i][1] = source2[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source2[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source2[0][j];
                                if (source2[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source2[0][j];
                            }
                            break;
                        case 2:
                            leadRanges[i][0] = source3[0][0];
                            leadRanges[i][1] = source3[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source3[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source3[0][j];
                                if (source3[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source3[0][j];
                            }
                            break;
                        case 3:
                            leadRanges[i][0] = source4[0][0];
                            leadRanges[i][1] = source4[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source4[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source4[0][j];
                                if (source4[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source4[0][j];
                            }
                            break;
                        case 4:
                            leadRanges[i][0] = source5[0][0];
                            leadRanges[i][1] = source5[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source5[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source5[0][j];
                                if (source5[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source5[0][j];
                            }
                            break;
                        case 5:
                            leadRanges[i][0] = source6[0][0];
                            leadRanges[i][1] = source6[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source6[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source6[0][j];
                                if (source6[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source6[0][j];
                            }
                            break;
                        case 6:
                            leadRanges[i][0] = source7[0][0];
                            leadRanges[i][1] = source7[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source7[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source7[0][j];
                                if (source7[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source7[0][j];
                            }
                            break;
                        case 7:
                            leadRanges[i][0] = source8[0][0];
                            leadRanges[i][1] = source8[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source8[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source8[0][j];
                                if (source8[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source8[0][j];
                            }
                            break;
                        case 8:
                            leadRanges[i][0] = source9[0][0];
                            leadRanges[i][1] = source9[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source9[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source9[0][j];
                                if (source9[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source9[0][j];
                            }
                            break;
                        case 9:
                            leadRanges[i][0] = source10[0][0];
                            leadRanges[i][1] = source10[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source10[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source10[0][j];
                                if (source10[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source10[0][j];
                            }
                            break;
                        case 10:
                            leadRanges[i][0] = source11[0][0];
                            leadRanges[i][1] = source11[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source11[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source11[0][j];
                                if (source11[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source11[0][j];
                            }
                            break;
                        case 11:
                            leadRanges[i][0] = source12[0][0];
                            leadRanges[i][1] = source12[0][0];
                            for (int j = 0; j < maxSamples; j++) {
                                if (source12[0][j] > leadRanges[i][0])
                                    leadRanges[i][0] = source12[0][j];
                                if (source12[0][j] < leadRanges[i][1])
                                    leadRanges[i][1] = source12[0][j];
                            }
                            break;
                    }
                    // Clamps the band to 160 to 640 sample units by moving only the top, so the
                    // bottom stays at the scanned minimum. Max 900 and min −100, a range of 1000,
                    // become top 540.
                    float mEcgRange = leadRanges[i][0] - leadRanges[i][1];
                    if (mEcgRange > 640.0f) {
                        leadRanges[i][0] = leadRanges[i][1] + 640.0f;
                    }
                    if (mEcgRange < 160.0f) {
                        leadRanges[i][0] = leadRanges[i][1] + 160.0f;
                    }
                    // The first six traces add to the limb total and the rest to the chest total,
                    // each in whole squares; a 350-unit range at 1/32 adds ceil(10.94) = 11.
                    if (i < 6) {
                        limb_title_height += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) * mmScale);
                    } else {
                        chest_title_height += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) * mmScale);
                    }
                }


                // The measured size is taken directly here, so the view must already be measured.
                // The width then fixes visibleSamples for the whole run until reset.
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
                rowCount = (int) Math.floor(viewHeight / gridSize);

                // 为了处理 上下微小边距
                int proHeight = (int) (Math.floor(viewHeight / gridSize) - (leadCount + 1));

                // Picks the first layoutTable pair whose total fits proHeight, the row count minus
                // 13 one-square gaps. A 1920 px height gives 192 rows and proHeight 179. With 60
                // limb and 60 chest squares, gain 2 needs 240 and fails, while gain 1 needs 120
                // and is chosen.
                for (int i = 0; i < layoutTable.length; i++) {
                    float totalHeight = limb_title_height * gainTable[layoutTable[i][0]];
                    totalHeight += chest_title_height * gainTable[layoutTable[i][1]];
                    if (totalHeight <= proHeight) {
                        gainIndex[0] = layoutTable[i][0];
                        gainIndex[1] = layoutTable[i][1];
                        break;
                    }
                }

                // Spreads the leftover rows over the 13 gaps in pixels: (179 − 120) × 10 / 13 ≈
                // 45.4 px each, on top of the one square per gap that layoutLeads adds.
                offsetY = (proHeight - (limb_title_height * gainTable[gainIndex[0]] + chest_title_height * gainTable[gainIndex[1]])) * gridSize / (leadCount + 1);
                // Samples that fit across the view: 1080 px / 0.5 = 2160. The copies below need
                // visibleSamples + 8 ≥ totalSamples + blockSize, so 856 collected samples and a
                // block of 8 need at least 856 columns, a 428 px width.
                visibleSamples = (int) Math.floor(viewWidth / pixelsPerSample);

                // Every column starts as blankMarker, so unwritten columns are skipped by
                // drawTraces rather than drawn at 0. x is fixed here once and never rewritten.
                display1 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display1[1].length; i++) {
                    display1[0][i] = blankMarker;
                    display1[1][i] = i * pixelsPerSample;
                }

                display2 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display2[1].length; i++) {
                    display2[0][i] = blankMarker;
                    display2[1][i] = i * pixelsPerSample;
                }

                display3 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display3[1].length; i++) {
                    display3[0][i] = blankMarker;
                    display3[1][i] = i * pixelsPerSample;
                }

                display4 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display4[1].length; i++) {
                    display4[0][i] = blankMarker;
                    display4[1][i] = i * pixelsPerSample;
                }

                display5 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display5[1].length; i++) {
                    display5[0][i] = blankMarker;
                    display5[1][i] = i * pixelsPerSample;
                }

                display6 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display6[1].length; i++) {
                    display6[0][i] = blankMarker;
                    display6[1][i] = i * pixelsPerSample;
                }

                display7 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display7[1].length; i++) {
                    display7[0][i] = blankMarker;
                    display7[1][i] = i * pixelsPerSample;
                }

                display8 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display8[1].length; i++) {
                    display8[0][i] = blankMarker;
                    display8[1][i] = i * pixelsPerSample;
                }

                display9 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display9[1].length; i++) {
                    display9[0][i] = blankMarker;
                    display9[1][i] = i * pixelsPerSample;
                }

                display10 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display10[1].length; i++) {
                    display10[0][i] = blankMarker;
                    display10[1][i] = i * pixelsPerSample;
                }

                display11 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display11[1].length; i++) {
                    display11[0][i] = blankMarker;
                    display11[1][i] = i * pixelsPerSample;
                }

                display12 = new float[2][visibleSamples + blankLength];

                for (int i = 0; i < display12[1].length; i++) {
                    display12[0][i] = blankMarker;
                    display12[1][i] = i * pixelsPerSample;
                }
                // One (max, min) pair per started 600-sample block of the view width; 2160 samples
                // need 4 pairs, 8 floats per trace.
                extremaBuffer = new float[leadCount][2 * ((int) Math.floor(Math.floor(getMeasuredWidth() / pixelsPerSample) / extremaBlockSize) + 1)];


                // Copies the collected values to the same column indices, so the screen starts
                // from x = 0 with everything gathered so far, and builds the extrema pairs from
                // them. The collected x row is not copied because it already equals i ×
                // pixelsPerSample.
                for (int index = 0; index < leadCount; index++) {
                    switch (index) {
                        case 0:
                            Log.v("111111", "mTotalLengthSecond-->" + totalSamples + "--mGuideLinesArray1--" + display1[0].length + "--mGuideLinesArray1Sample" + source1[0].length);
                            for (int i = 0; i < totalSamples; i++) {
                                display1[0][i] = source1[0][i];
                                // At a block's first sample both entries are overwritten, so a
                                // freshly allocated pair never keeps its initial 0; later samples
                                // only widen the pair.
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source1[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source1[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source1[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source1[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source1[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source1[0][i];
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (int i = 0; i < totalSamples; i++) {
                                display2[0][i] = source2[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source2[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source2[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source2[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source2[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source2[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source2[0][i];
                                    }
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < totalSamples; i++) {
                                display3[0][i] = source3[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source3[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source3[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source3[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source3[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source3[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source3[0][i];
                                    }
                                }
                            }
                            break;
                        case 3:
                            for (int i = 0; i < totalSamples; i++) {
                                display4[0][i] = source4[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source4[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source4[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source4[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source4[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source4[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source4[0][i];
                                    }
                                }
                            }
                            break;
                        case 4:
                            for (int i = 0; i < totalSamples; i++) {
                                display5[0][i] = source5[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source5[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source5[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source5[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source5[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source5[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source5[0][i];
                                    }
                                }
                            }
                            break;
                        case 5:
                            for (int i = 0; i < totalSamples; i++) {
                                display6[0][i] = source6[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source6[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source6[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source6[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source6[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source6[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source6[0][i];
                                    }
                                }
                            }
                            break;
                        case 6:
                            for (int i = 0; i < totalSamples; i++) {
                                display7[0][i] = source7[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source7[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source7[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source7[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source7[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source7[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source7[0][i];
                                    }
                                }
                            }
                            break;
                        case 7:
                            for (int i = 0; i < totalSamples; i++) {
                                display8[0][i] = source8[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source8[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source8[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source8[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source8[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source8[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source8[0][i];
                                    }
                                }
                            }
                            break;
                        case 8:
                            for (int i = 0; i < totalSamples; i++) {
                                display9[0][i] = source9[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source9[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source9[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source9[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source9[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source9[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source9[0][i];
                                    }
                                }
                            }
                            break;
                        case 9:
                            for (int i = 0; i < totalSamples; i++) {
                                display10[0][i] = source10[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source10[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source10[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source10[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source10[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source10[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source10[0][i];
                                    }
                                }
                            }
                            break;
                        case 10:
                            for (int i = 0; i < totalSamples; i++) {
                                display11[0][i] = source11[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source11[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source11[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source11[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source11[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source11[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source11[0][i];
                                    }
                                }
                            }
                            break;
                        case 11:
                            for (int i = 0; i < totalSamples; i++) {
                                display12[0][i] = source12[0][i];
                                if (i % extremaBlockSize == 0) {
                                    extremaBuffer[index][2 * (i / extremaBlockSize)] = source12[0][i];
                                    extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source12[0][i];
                                } else {
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize)] < source12[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize)] = source12[0][i];
                                    }
                                    if (extremaBuffer[index][2 * (i / extremaBlockSize) + 1] > source12[0][i]) {
                                        extremaBuffer[index][2 * (i / extremaBlockSize) + 1] = source12[0][i];
                                    }
                                }
                            }
                            break;
                    }
                }



                // Places this call's block right after the copied data, with the same derivations
                // as collecting, and thins it. The extrema pairs are not updated for this one
                // block.
                for (int index = 0; index < leadCount; index++) {
                    switch (index) {
                        case 0:
                            // index reads rows 0 and 1 for the first two traces; cases 6 to 11
                            // read rows 2 to 7 through index − 4, as in collecting.
                            for (int i = 0; i < source[0].length; i++) {
                                display1[0][totalSamples + i] = source[index][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display1);
                            break;

                        case 1:
                            for (int i = 0; i < source[0].length; i++) {
                                display2[0][totalSamples + i] = source[index][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display2);

                            break;
                        case 2:

                            for (int i = 0; i < source[0].length; i++) {
                                display3[0][totalSamples + i] = (source[1][i] - source[0][i]);
                            }

                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display3);

                            break;

                        case 3:

                            for (int i = 0; i < source[0].length; i++) {
                                float average = (float) (-0.5 * (source[1][i] + source[0][i]));

                                display4[0][totalSamples + i] = average;
                            }

                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display4);


                            break;

                        case 4:

                            for (int i = 0; i < source[0].length; i++) {
                                float average = (float) (source[0][i] - 0.5 * source[1][i]);

                                display5[0][totalSamples + i] = average;
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display5);


                            break;

                        case 5:

                            for (int i = 0; i < source[0].length; i++) {
                                float average = (float) (source[1][i] - 0.5 * source[0][i]);

                                display6[0][totalSamples + i] = average;
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display6);
                            break;
                        case 6:

                            for (int i = 0; i < source[0].length; i++) {
                                display7[0][totalSamples + i] = source[index - 4][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display7);

                            break;
                        case 7:

                            for (int i = 0; i < source[0].length; i++) {
                                display8[0][totalSamples + i] = source[index - 4][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display8);

                            break;
                        case 8:

                            for (int i = 0; i < source[0].length; i++) {
                                display9[0][totalSamples + i] = source[index - 4][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display9);

                            break;
                        case 9:
                            for (int i = 0; i < source[0].length; i++) {
                                display10[0][totalSamples + i] = source[index - 4][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display10);

                            break;
                        case 10:
                            for (int i = 0; i < source[0].length; i++) {
                                display11[0][totalSamples + i] = source[index - 4][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display11);
                            break;
                        case 11:

                            for (int i = 0; i < source[0].length; i++) {
                                display12[0][totalSamples + i] = source[index - 4][i];
                            }
                            simplifySegment(totalSamples, totalSamples + blockSize - 1, display12);
                            break;
                    }
                }
                // Order matters here. layoutLeads needs leadRanges, gainIndex and offsetY from
                // above, and ready is set only once the display arrays exist, because onDraw and
                // the ring paths read them.
                layoutLeads();
                ready = true;
                // No blank gap is written on this call; the first gap appears with the next block.
                writePos += blockSize;
            } else {
                // Wrap exactly at the end: the previous block finished on the last visible column,
                // so this one starts at column 0. That block's gap sat in the tail slack, which
                // drawTraces never reads.
                if (writePos == display1[0].length - blankLength) {
                    writePos = 0;
                    for (int index = 0; index < leadCount; index++) {
                        switch (index) {
                            case 0:
                                for (int i = 0; i < source[0].length; i++) {
                                    // x needs no update because the x row is fixed per column.
                                    display1[0][writePos + i] = source[index][i];
                                }

                                // Thinning covers only this block's columns, so the previous
                                // sweep's data right after it is left as it was.
                                simplifySegment(writePos, writePos + blockSize - 1, display1);


                                break;

                            case 1:
                                for (int i = 0; i < source[0].length; i++) {
                                    display2[0][writePos + i] = source[index][i];
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display2);

                                break;
                            case 2:


                                for (int i = 0; i < source[0].length; i++) {
                                    display3[0][writePos + i] = (source[1][i] - source[0][i]);
                                }

                                simplifySegment(writePos, writePos + blockSize - 1, display3);

                                break;

                            case 3:

                                for (int i = 0; i < source[0].length; i++) {
                                    float average = (float) (-0.5 * (source[1][i] + source[0][i]));

                                    display4[0][writePos + i] = average;
                                }

                                simplifySegment(writePos, writePos + blockSize - 1, display4);


                                break;

                            case 4:
                                for (int i = 0; i < source[0].length; i++) {
                                    float average = (float) (source[0][i] - 0.5 * source[1][i]);

                                    display5[0][writePos + i] = average;
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display5);


                                break;

                            case 5:

                                for (int i = 0; i < source[0].length; i++) {
                                    float average = (float) (source[1][i] - 0.5 * source[0][i]);

                                    display6[0][writePos + i] = average;
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display6);
                                break;
                            case 6:

                                for (int i = 0; i < source[0].length; i++) {
                                    display7[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display7);

                                break;
                            case 7:

                                for (int i = 0; i < source[0].length; i++) {
                                    display8[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display8);

                                break;
                            case 8:

                                for (int i = 0; i < source[0].length; i++) {
                                    display9[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display9);

                                break;
                            case 9:
                                for (int i = 0; i < source[0].length; i++) {
                                    display10[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display10);

                                break;
                            case 10:
                                for (int i = 0; i < source[0].length; i++) {
                                    display11[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display11);
                                break;
                            case 11:

                                for (int i = 0; i < source[0].length; i++) {
                                    display12[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display12);
                                break;
                        }
                    }
                    // writePos becomes blockSize, 8 for a block of 8, and the gap below lands at 8
                    // to 15.
                    writePos += blockSize;
                    // Each wrap re-fits ranges, gains and spacing from the extrema gathered during
                    // the sweep, so the layout can change at most once per wrap.
                    recalculateLayout();
                    Log.i("ecgview", "----recalculate location 1");
                } else if (writePos > display1[0].length - blockSize - blankLength) {
                    // The block straddles the end. With 2160 visible columns, writePos 2156 and 8
                    // samples, the first 4 go to 2156 to 2159 and are thinned, the other 4 wrap
                    // unthinned to 0 to 3, and writePos becomes 2164 % 2160 = 4.
                    for (int index = 0; index < leadCount; index++) {
                        switch (index) {
                            case 0:
                                for (int i = 0; i < display1[0].length - blankLength - writePos; i++) {
                                    Log.e("length---", "source[0].length---" + source[0].length + "--" + (writePos + i) + " ---mGuideLinesArray1[0]--" + display1[0].length + "mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLengthSecond" + (display1[0].length - blankLength - writePos));
                                    display1[0][writePos + i] = source[index][i];
                                }
                                // Thins only the part before the end; the wrapped part keeps every
                                // sample.
                                simplifySegment(writePos, display1[0].length - blankLength - 1, display1);
                                for (int i = display1[0].length - blankLength - writePos; i < blockSize; i++) {
                                    // (writePos + i) mod visibleSamples maps i = 4 to 7 to columns
                                    // 0 to 3 in the 2156 example.
                                    display1[0][(writePos + i) % (display1[0].length - blankLength)] = source[0][i];
                                }

                                break;

                            case 1:
                                for (int i = 0; i < display2[0].length - blankLength - writePos; i++) {
                                    display2[0][writePos + i] = source[index][i];
                                }
                                simplifySegment(writePos, display2[0].length - blankLength - 1, display2);
                                // The split index comes from display1's length; every display
                                // array is allocated with the same length, so it equals
                                // display2's.
                                for (int i = display1[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display2[0][(writePos + i) % (display2[0].length - blankLength)] = source[index][i];
                                }

                                break;
                            case 2:

                                for (int i = 0; i < display3[0].length - blankLength - writePos; i++) {
                                    display3[0][writePos + i] = (source[1][i] - source[0][i]);
                                }

                                simplifySegment(writePos, display3[0].length - blankLength - 1, display3);
                                for (int i = display3[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display3[0][(writePos + i) % (display3[0].length - blankLength)] = (source[1][i] - source[0][i]);
                                }

                                break;

                            case 3:

                                for (int i = 0; i < display4[0].length - blankLength - writePos; i++) {
                                    float average = (float) (-0.5 * (source[1][i] + source[0][i]));

                                    display4[0][writePos + i] = average;
                                }

                                simplifySegment(writePos, display4[0].length - blankLength - 1, display4);
                                for (int i = display4[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display4[0][(writePos + i) % (display4[0].length - blankLength)] = (float) (-0.5 * (source[1][i] + source[0][i]));
                                }


                                break;

                            case 4:
                                for (int i = 0; i < display5[0].length - blankLength - writePos; i++) {
                                    float average = (float) (source[0][i] - 0.5 * source[1][i]);
                                    display5[0][writePos + i] = average;
                                }
                                simplifySegment(writePos, display5[0].length - blankLength - 1, display5);
                                for (int i = display5[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display5[0][(writePos + i) % (display5[0].length - blankLength)] = (float) (source[0][i] - 0.5 * source[1][i]);
                                }

                                break;

                            case 5:

                                for (int i = 0; i < display6[0].length - blankLength - writePos; i++) {
                                    float average = (float) (source[1][i] - 0.5 * source[0][i]);

                                    display6[0][writePos + i] = average;
                                }
                                simplifySegment(writePos, display6[0].length - blankLength - 1, display6);
                                for (int i = display6[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display6[0][(writePos + i) % (display6[0].length - blankLength)] = (float) (source[1][i] - 0.5 * source[0][i]);
                                }

                                break;
                            case 6:

                                for (int i = 0; i < display7[0].length - blankLength - writePos; i++) {
                                    display7[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, display7[0].length - blankLength - 1, display7);
                                for (int i = display7[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display7[0][(writePos + i) % (display7[0].length - blankLength)] = source[index - 4][i];
                                }

                                break;
                            case 7:

                                for (int i = 0; i < display8[0].length - blankLength - writePos; i++) {
                                    display8[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, display8[0].length - blankLength - 1, display8);
                                for (int i = display8[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display8[0][(writePos + i) % (display8[0].length - blankLength)] = source[index - 4][i];
                                }

                                break;
                            case 8:

                                for (int i = 0; i < display9[0].length - blankLength - writePos; i++) {
                                    display9[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, display9[0].length - blankLength - 1, display9);
                                for (int i = display9[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display9[0][(writePos + i) % (display9[0].length - blankLength)] = source[index - 4][i];
                                }

                                break;
                            case 9:
                                for (int i = 0; i < display10[0].length - blankLength - writePos; i++) {
                                    display10[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, display10[0].length - blankLength - 1, display10);
                                for (int i = display10[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display10[0][(writePos + i) % (display10[0].length - blankLength)] = source[index - 4][i];
                                }

                                break;
                            case 10:
                                for (int i = 0; i < display11[0].length - blankLength - writePos; i++) {
                                    display11[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, display11[0].length - blankLength - 1, display11);
                                for (int i = display11[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display11[0][(writePos + i) % (display11[0].length - blankLength)] = source[index - 4][i];
                                }
                                break;
                            case 11:

                                for (int i = 0; i < display12[0].length - blankLength - writePos; i++) {
                                    display12[0][writePos + i] = source[index - 4][i];
                                }
                                simplifySegment(writePos, display12[0].length - blankLength - 1, display12);
                                for (int i = display12[0].length - blankLength - writePos; i < blockSize; i++) {
                                    display12[0][(writePos + i) % (display12[0].length - blankLength)] = source[index - 4][i];
                                }
                                break;
                        }
                    }
                    // The modulus keeps writePos in 0 to visibleSamples − 1. Like the exact wrap,
                    // this path leaves the extrema pairs untouched.
                    writePos = (writePos + blockSize) % (display1[0].length - blankLength);
                    recalculateLayout();
                    Log.i("ecgview", "----recalculate location 2");

                } else {
                    // Normal write inside the screen. Each column stores its value, the extrema
                    // pair of the 600-sample block it falls in is updated, and then the block is
                    // thinned. The pairs therefore see raw values, since thinning runs after them,
                    // and only this path maintains them.
                    for (int index = 0; index < leadCount; index++) {


                        switch (index) {
                            case 0:


                                for (int i = 0; i < source[0].length; i++) {
                                    display1[0][writePos + i] = source[index][i];

                                    // (writePos + i) is the screen column; column 1200 starts pair
                                    // 2 at entries 4 and 5 and resets it to this value.
                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index][i]) {

                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index][i];
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display1);

                                break;

                            case 1:
                                for (int i = 0; i < source[0].length; i++) {
                                    display2[0][writePos + i] = source[index][i];


                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index][i];

                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index][i];
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display2);

                                break;
                            case 2:


                                for (int i = 0; i < source[0].length; i++) {
                                    display3[0][writePos + i] = (source[1][i] - source[0][i]);

                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        // The extrema track the derived difference, the same value
                                        // stored in display3.
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[1][i] - source[0][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[1][i] - source[0][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[1][i] - source[0][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[1][i] - source[0][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[1][i] - source[0][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[1][i] - source[0][i];
                                        }
                                    }
                                }

                                simplifySegment(writePos, writePos + blockSize - 1, display3);

                                break;

                            case 3:

                                for (int i = 0; i < source[0].length; i++) {

                                    display4[0][writePos + i] = (float) (-0.5 * (source[1][i] + source[0][i]));

                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        // The same float cast as the stored value, so the pair and
                                        // display4 agree exactly.
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = (float) (-0.5 * (source[1][i] + source[0][i]));
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = (float) (-0.5 * (source[1][i] + source[0][i]));
                                    } else {
                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < (float) (-0.5 * (source[1][i] + source[0][i]))) {

                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = (float) (-0.5 * (source[1][i] + source[0][i]));
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > (float) (-0.5 * (source[1][i] + source[0][i]))) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = (float) (-0.5 * (source[1][i] + source[0][i]));
                                        }
                                    }
                                }

                                simplifySegment(writePos, writePos + blockSize - 1, display4);


                                break;

                            case 4:
                                for (int i = 0; i < source[0].length; i++) {
                                    display5[0][writePos + i] = (float) (source[0][i] - 0.5 * source[1][i]);


                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = (float) (source[0][i] - 0.5 * source[1][i]);
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = (float) (source[0][i] - 0.5 * source[1][i]);
                                    } else {
                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < (float) (source[0][i] - 0.5 * source[1][i])) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = (float) (source[0][i] - 0.5 * source[1][i]);
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > (float) (source[0][i] - 0.5 * source[1][i])) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = (float) (source[0][i] - 0.5 * source[1][i]);
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display5);

                                break;

                            case 5:
                                for (int i = 0; i < source[0].length; i++) {
                                    display6[0][writePos + i] = (float) (source[1][i] - 0.5 * source[0][i]);

                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = (float) (source[1][i] - 0.5 * source[0][i]);
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = (float) (source[1][i] - 0.5 * source[0][i]);
                                    } else {
                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < (float) (source[1][i] - 0.5 * source[0][i])) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = (float) (source[1][i] - 0.5 * source[0][i]);
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > (float) (source[1][i] - 0.5 * source[0][i])) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = (float) (source[1][i] - 0.5 * source[0][i]);
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display6);
                                break;

                            case 6:
                                for (int i = 0; i < source[0].length; i++) {
                                    display7[0][writePos + i] = source[index - 4][i];


                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                    } else {
                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display7);

                                break;

                            case 7:
                                for (int i = 0; i < source[0].length; i++) {
                                    display8[0][writePos + i] = source[index - 4][i];


                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display8);

                                break;

                            case 8:
                                for (int i = 0; i < source[0].length; i++) {
                                    display9[0][writePos + i] = source[index - 4][i];

                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                        }
                                    }
                                }

                                simplifySegment(writePos, writePos + blockSize - 1, display9);

                                break;
                            case 9:
                                for (int i = 0; i < source[0].length; i++) {
                                    display10[0][writePos + i] = source[index - 4][i];


                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display10);

                                break;
                            case 10:
                                for (int i = 0; i < source[0].length; i++) {
                                    display11[0][writePos + i] = source[index - 4][i];


                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display11);
                                break;
                            case 11:
                                for (int i = 0; i < source[0].length; i++) {
                                    display12[0][writePos + i] = source[index - 4][i];


                                    if ((writePos + i) % extremaBlockSize == 0) {
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                    } else {

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] < source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize)] = source[index - 4][i];
                                        }

                                        if (extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] > source[index - 4][i]) {
                                            extremaBuffer[index][2 * ((writePos + i) / extremaBlockSize) + 1] = source[index - 4][i];
                                        }
                                    }
                                }
                                simplifySegment(writePos, writePos + blockSize - 1, display12);
                                break;

                        }

                    }



                    // Can reach exactly visibleSamples, which sends the next call to the
                    // wrap-at-end branch; the gap below then lands in the tail slack.
                    writePos += blockSize;
                }
                // Writes blankLength pen-up markers just ahead of the newest sample, erasing the
                // oldest data there so the sweep shows a break between new and old trace. The next
                // block overwrites them.
                for (int i = 0; i < leadCount; i++) {

                    switch (i) {
                        case 0:

                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display1[0][j] = blankValue;
                            }
                            break;

                        case 1:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display2[0][j] = blankValue;
                            }
                            break;
                        case 2:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display3[0][j] = blankValue;
                            }
                            break;

                        case 3:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display4[0][j] = blankValue;
                            }
                            break;

                        case 4:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display5[0][j] = blankValue;
                            }


                            break;

                        case 5:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display6[0][j] = blankValue;
                            }


                            break;
                        case 6:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display7[0][j] = blankValue;
                            }

                            break;
                        case 7:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display8[0][j] = blankValue;
                            }

                            break;
                        case 8:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display9[0][j] = blankValue;
                            }

                            break;
                        case 9:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display10[0][j] = blankValue;
                            }

                            break;
                        case 10:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display11[0][j] = blankValue;
                            }
                            break;
                        case 11:
                            for (int j = writePos; j < writePos + blankLength; j++) {
                                display12[0][j] = blankValue;
                            }
                            break;
                    }
                }
            }

        }

        // Counted in every mode, so after the switch it keeps growing while writePos wraps;
        // collecting does not resume until reset.
        totalSamples += blockSize;
        // Schedules onDraw. invalidate is meant for the UI thread, so addSamples is expected to
        // run there.
        invalidate();

    }

    /**
     * Re-fits bands from the extrema pairs rather than from the screen data. For each trace it
     * estimates a typical top and bottom by averaging block maxima and minima with the extremes
     * left out, then clamps, re-sums limb and chest heights, re-selects gains and spacing and
     * calls layoutLeads. Views with at most six full blocks use one estimator and wider ones a
     * sort-based one.
     */
    private void recalculateLayout() {

        // Number of full 600-sample blocks: the pair count minus the possibly partial last pair. 4
        // pairs give 3, and neither branch reads the last pair.
        int length = extremaBuffer[0].length / 2 - 1;
        Log.i("ecgview", "---------previous length" + length + ", length:" + extremaBuffer[0].length);
        // Zeroed because the height sums below use +=.
        limb_title_height = 0;
        chest_title_height = 0;
        // length > 6 means at least 4200 visible samples, 2100 px at 0.5 px per sample, which
        // sends the view to the sort branch.
        if (length <= 6) {
            for (int i = 0; i < leadCount; i++) {
                // Despite the names, maxSum and minSum hold the single largest block max and
                // smallest block min, while max and min hold the sums.
                float maxSum = extremaBuffer[i][0];
                float minSum = extremaBuffer[i][1];
                float max = 0.0f;
                float min = 0.0f;
                for (int j = 0; j < length; j++) {
                    max += extremaBuffer[i][2 * j];
                    if (extremaBuffer[i][2 * j] > maxSum) {
                        maxSum = extremaBuffer[i][2 * j];
                    }
                    min += extremaBuffer[i][2 * j + 1];
                    if (extremaBuffer[i][2 * j + 1] < minSum) {
                        minSum = extremaBuffer[i][2 * j + 1];
                    }
                }

                // Averages the block maxima after removing the largest one: maxima 300, 500 and
                // 320 sum to 1120, minus 500 gives 620, and / 2 gives 310. With one or no full
                // block the extreme itself is used; with none that is pair 0, which may cover a
                // partial block.
                leadRanges[i][0] = length > 1 ? (max - maxSum) / (length - 1.0f) : maxSum;
                leadRanges[i][1] = length > 1 ? (min - minSum) / (length - 1.0f) : minSum;

                // The same 160 to 640 clamp as the first pass, moving only the top.
                float ecgRange = leadRanges[i][0] - leadRanges[i][1];
                if (ecgRange > 640.0f) {
                    leadRanges[i][0] = leadRanges[i][1] + 640.0f;
                }
                if (ecgRange < 160.0f) {
                    leadRanges[i][0] = leadRanges[i][1] + 160.0f;
                }
                if (i < 6) {
                    limb_title_height += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) * mmScale);
                } else {
                    chest_title_height += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) * mmScale);
                }
            }
            // rowCount and proHeight use viewHeight from onSizeChanged here, not the measured
            // height.
            rowCount = (int) Math.floor(viewHeight / gridSize);

            // 为了处理 上下微小边距
            int proHeight = (int) (Math.floor(viewHeight / gridSize) - (leadCount + 1));

            for (int i = 0; i < layoutTable.length; i++) {
                float totalHeight = limb_title_height * gainTable[layoutTable[i][0]];
                totalHeight += chest_title_height * gainTable[layoutTable[i][1]];
                if (totalHeight <= proHeight) {
                    gainIndex[0] = layoutTable[i][0];
                    gainIndex[1] = layoutTable[i][1];
                    break;
                }
            }
            // Index 3 (gain 0.1) is replaced by index 0 (gain 0.5) for the limb group before
            // spacing is computed.
            if (gainIndex[0] == 3) {
                gainIndex[0] = 0;
            }
            if (gainIndex[0] == 3) {
                gainIndex[0] = 0;
            }
            // The same spread as the first pass. When no pair fits, the total exceeds proHeight
            // and each gap shrinks below one square.
            offsetY = (proHeight - (limb_title_height * gainTable[gainIndex[0]] + chest_title_height * gainTable[gainIndex[1]])) * gridSize / (leadCount + 1);
            layoutLeads();
            Log.d("ecgview", "--------recalculate x, y location 1");

        } else {
            // Wide views: each trace's block maxima and minima are sorted and the two highest of
            // each list are dropped before averaging, a heavier trim than the short-view branch.
            for (int i = 0; i < leadCount; i++) {
                // Bubble sort of the block maxima and, separately, the block minima
                for (int j = 1; j < length; j++) {
                    // Sorts only pairs 0 to length − 1, in place on the shared extremaBuffer, so
                    // the stored pairs end up in ascending value order rather than column order.
                    for (int k = 0; k < length - j; k++) {
                        if (extremaBuffer[i][2 * k] > extremaBuffer[i][2 * (k + 1)]) {
                            float temp = extremaBuffer[i][2 * (k + 1)];
                            extremaBuffer[i][2 * (k + 1)] = extremaBuffer[i][2 * k];
                            extremaBuffer[i][2 * k] = temp;
                        }

                        if (extremaBuffer[i][2 * k + 1] > extremaBuffer[i][2 * (k + 1) + 1]) {
                            float temp = extremaBuffer[i][2 * (k + 1) + 1];
                            extremaBuffer[i][2 * (k + 1) + 1] = extremaBuffer[i][2 * k + 1];
                            extremaBuffer[i][2 * k + 1] = temp;
                        }
                    }
                }


                float max = 0.0f;
                float min = 0.0f;
                // Sums all but the top two of each sorted list. Maxima 200, 210, 220, 230, 240,
                // 400 and 500 (length 7) give 1100 / 5 = 220. For the minima the two highest,
                // least negative values are the ones left out.
                for (int j = 0; j < length - 2; j++) {
                    max += extremaBuffer[i][2 * j];
                    min += extremaBuffer[i][2 * j + 1];
                }

                // The divisor length − 2 is at least 5 here, because this branch needs length ≥ 7.
                leadRanges[i][0] = max / (length - 2.0f);
                leadRanges[i][1] = min / (length - 2.0f);

                float ecgRange = leadRanges[i][0] - leadRanges[i][1];
                if (ecgRange > 640.0f) {
                    leadRanges[i][0] = leadRanges[i][1] + 640.0f;
                }
                if (ecgRange < 160.0f) {
                    leadRanges[i][0] = leadRanges[i][1] + 160.0f;
                }

                if (i < 6) {
                    limb_title_height += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) * mmScale);
                } else {
                    chest_title_height += (int) Math.ceil((leadRanges[i][0] - leadRanges[i][1]) * mmScale);
                }
            }

            rowCount = (int) Math.floor(viewHeight / gridSize);

            // 为了处理 上下微小边距
            int proHeight = (int) (Math.floor(viewHeight / gridSize) - (leadCount + 1));

            // Leftover rows default to 300 when no pair fits, giving 300 × 10 / 13 ≈ 230.8 px per
            // gap. When a pair fits, the leftover is proHeight minus its height, as in the other
            // branch.
            float scale = 300;
            for (int i = 0; i < layoutTable.length; i++) {
                float totalHeight = limb_title_height * gainTable[layoutTable[i][0]];
                totalHeight += chest_title_height * gainTable[layoutTable[i][1]];
                if (totalHeight <= proHeight) {
                    scale = proHeight - totalHeight;
                    gainIndex[0] = layoutTable[i][0];
                    gainIndex[1] = layoutTable[i][1];
                    break;
                }
            }

            offsetY = (scale * gridSize) / (leadCount + 1);
            layoutLeads();

            Log.i("ecgview", "--------recalculate x, y location 2");

        }
    }

    /**
     * Returns the view to collecting. Counters go to 0, ready is cleared, the height sums are
     * zeroed and the display arrays are dropped, so onDraw shows only the grid. leadRanges,
     * offsetY and extremaBuffer are rebuilt at the next switch; gainIndex changes there only if
     * some pair fits, and filterIndex and mmScale are kept.
     */
    public final void reset() {
        this.totalSamples = 0;
        this.writePos = 0;
        this.ready = false;
        limb_title_height = 0;
        chest_title_height = 0;
        this.display1 = null;
        this.display2 = null;
        this.display3 = null;
        this.display4 = null;
        this.display5 = null;
        this.display6 = null;
        this.display7 = null;
        this.display8 = null;
        this.display9 = null;
        this.display10 = null;
        this.display11 = null;
        this.display12 = null;
    }

    /**
     * Draws each non-null display array as connected segments over columns 0 to visibleSamples −
     * 1, never reading the tail slack. A pen-up value resets the previous point, so no segment
     * crosses the gap. A thinned value is skipped but keeps the previous point, so one straight
     * segment bridges the thinned run. y is the baseline minus value × mmScale × gain × gridSize,
     * with the limb gain for the first six traces and the chest gain for the rest.
     */
    private void drawTraces(Canvas canvas) {
        paint.setColor(traceColor);

        paint.setAntiAlias(true); // 抗锯齿
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2f);

        // Column of the last drawn point, −1 when the pen is up; the twelve loops share it and
        // each resets it before starting.
        int DelatLead1X;
        float Leadlastyy;
        float Leadlastxx;
        if (display1 != null) {
            DelatLead1X = -1;
            // The loop runs left to right over the ring, so the newest data ends at writePos and
            // the oldest starts after the gap; no segment joins the last column back to column 0.
            for (int i = 0; i < display1[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                // Exact float comparison is reliable here because stored values are multiples of
                // 0.5 and the two markers are not.
                if (display1[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display1[0][i] == blankMarker) {
                    continue;
                }

                // With the previous kept column 10 at value 320, the current column 14 at 0,
                // mmScale 1/32, gain 1 and baseline 200, the segment runs from (5, 100) to (7,
                // 200).
                if (DelatLead1X != -1) {
                    Leadlastxx = display1[1][DelatLead1X];
                    Leadlastyy = lead1Y - display1[0][DelatLead1X] * mmScale * gainTable[gainIndex[0]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display1[1][i], lead1Y - display1[0][i] * mmScale * gainTable[gainIndex[0]] * gridSize, paint);

                }

                // Updated only for real samples, so markers skipped between two kept points do not
                // break the line.
                DelatLead1X = i;
            }
        }

        if (display2 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display2[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display2[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display2[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display2[1][DelatLead1X];
                    Leadlastyy = lead2Y - display2[0][DelatLead1X] * mmScale * gainTable[gainIndex[0]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display2[1][i], lead2Y - display2[0][i] * mmScale * gainTable[gainIndex[0]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }


        if (display3 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display3[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display3[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display3[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display3[1][DelatLead1X];
                    Leadlastyy = lead3Y - display3[0][DelatLead1X] * mmScale * gainTable[gainIndex[0]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display3[1][i], lead3Y - display3[0][i] * mmScale * gainTable[gainIndex[0]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }


        if (display4 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display4[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display4[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display4[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display4[1][DelatLead1X];
                    // The fourth to sixth traces draw against avrY, avlY and avfY in that order,
                    // still scaled by the limb gain.
                    Leadlastyy = avrY - display4[0][DelatLead1X] * mmScale * gainTable[gainIndex[0]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display4[1][i], avrY - display4[0][i] * mmScale * gainTable[gainIndex[0]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display5 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display5[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display5[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display5[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display5[1][DelatLead1X];
                    Leadlastyy = avlY - display5[0][DelatLead1X] * mmScale * gainTable[gainIndex[0]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display5[1][i], avlY - display5[0][i] * mmScale * gainTable[gainIndex[0]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display6 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display6[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display6[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display6[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display6[1][DelatLead1X];
                    Leadlastyy = avfY - display6[0][DelatLead1X] * mmScale * gainTable[gainIndex[0]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display6[1][i], avfY - display6[0][i] * mmScale * gainTable[gainIndex[0]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display7 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display7[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display7[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display7[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display7[1][DelatLead1X];
                    // From the seventh trace on, values are scaled by the chest gain gainIndex[1],
                    // matching the chest band heights in layoutLeads.
                    Leadlastyy = v1Y - display7[0][DelatLead1X] * mmScale * gainTable[gainIndex[1]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display7[1][i], v1Y - display7[0][i] * mmScale * gainTable[gainIndex[1]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display8 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display8[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display8[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display8[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display8[1][DelatLead1X];
                    Leadlastyy = v2Y - display8[0][DelatLead1X] * mmScale * gainTable[gainIndex[1]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display8[1][i], v2Y - display8[0][i] * mmScale * gainTable[gainIndex[1]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display9 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display9[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display9[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display9[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display9[1][DelatLead1X];
                    Leadlastyy = v3Y - display9[0][DelatLead1X] * mmScale * gainTable[gainIndex[1]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display9[1][i], v3Y - display9[0][i] * mmScale * gainTable[gainIndex[1]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display10 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display10[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display10[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display10[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display10[1][DelatLead1X];
                    Leadlastyy = v4Y - display10[0][DelatLead1X] * mmScale * gainTable[gainIndex[1]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display10[1][i], v4Y - display10[0][i] * mmScale * gainTable[gainIndex[1]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display11 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display11[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display11[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display11[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display11[1][DelatLead1X];
                    Leadlastyy = v5Y - display11[0][DelatLead1X] * mmScale * gainTable[gainIndex[1]] * gridSize;

                    canvas.drawLine(Leadlastxx, Leadlastyy, display11[1][i], v5Y - display11[0][i] * mmScale * gainTable[gainIndex[1]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }
        if (display12 != null) {
            DelatLead1X = -1;
            for (int i = 0; i < display12[0].length - blankLength; i++) {
                if (i == 0) {
                    DelatLead1X = -1;
                }

                if (display12[0][i] == blankValue) {
                    DelatLead1X = -1;
                    continue;
                }

                if (display12[0][i] == blankMarker) {

                    continue;
                }

                if (DelatLead1X != -1) {
                    Leadlastxx = display12[1][DelatLead1X];
                    Leadlastyy = v6Y - display12[0][DelatLead1X] * mmScale * gainTable[gainIndex[1]] * gridSize;


                    // The last trace's values stay between its baseline's top offset and
                    // tailYAdjusted as long as they lie inside its clamped range.
                    canvas.drawLine(Leadlastxx, Leadlastyy, display12[1][i], v6Y - display12[0][i] * mmScale * gainTable[gainIndex[1]] * gridSize, paint);

                }

                DelatLead1X = i;
            }
        }

    }

    float tailY;
    float tailYAdjusted;

    float[][] spareBuffer;
}
