// Stand-in for MPAndroidChart's BarLineChartBase: a plain View that keeps the data it is given and draws it
// over x-labels and a left value axis. What is shown follows the settings the app makes: axis max, label count,
// labels to skip, grid/axis-line colours and dashes, the visible x-range (min/max slots, the view's scale) and
// the slot moveViewToX scrolls to, extra offsets, legend, description and "no data" text. A tap selects the
// nearest point (the listener is told, the data set's highlight colour marks the slot and the marker view is
// drawn there); a horizontal drag scrolls by slots when dragging is enabled. animateX/Y just redraw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Unlike MPAndroidChart, this chart has no zoom gesture and scrolls only by whole x-slots, where
 * the library pans pixel by pixel. The frame and value range are worked out again on every onDraw
 * from the current data, not kept in a viewport that has to be refreshed.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;
    private boolean dragEnabled = true;
    private float extraTopOffset, extraRightOffset;
    private float visibleMin = 0, visibleMax = Float.MAX_VALUE;
    private int firstSlot;
    private Highlight highlight;
    private float downX, lastX;
    private boolean dragged;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    // drawing frame of the last onDraw
    protected float left, top, right, bottom, slotWidth, yMin, yMax;
    private int firstVisible;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * Here this only schedules a redraw, since onDraw reads the data afresh. In MPAndroidChart it
     * instead recomputes the data's min/max and the chart offsets, and does not redraw by itself.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void setMarkerView(MarkerView v) {
        marker = v;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** The chart has no pinch or double-tap zoom, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored here. In MPAndroidChart double-tap zoom is on by default, and this switches it off
     * or on.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setExtraTopOffset(float offsetDp) {
        extraTopOffset = offsetDp;
    }

    public void setExtraRightOffset(float offsetDp) {
        extraRightOffset = offsetDp;
    }

    /** At least this many x-slots show at once. */
    public void setVisibleXRangeMinimum(float minXRange) {
        visibleMin = minXRange;
        invalidate();
    }

    /** At most this many x-slots show at once; the rest is reached by scrolling. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleMax = maxXRange;
        invalidate();
    }

    /** Scrolls so that the view starts at this x-index (as far as the data reaches). */
    public void moveViewToX(float xIndex) {
        firstSlot = (int) xIndex;
        invalidate();
    }

    /**
     * The duration is ignored and the chart is drawn at once. MPAndroidChart instead reveals the
     * data from left to right over durationMillis, and animateY grows the values up from the axis
     * the same way.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Number of x-slots: the labels, or more when an entry lies past them. */
    public int getSlotCount() {
        if (data == null) {
            return 0;
        }
        int n = data.getXValCount();
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                n = Math.max(n, e.getXIndex() + 1);
            }
        }
        return n;
    }

    /** How many slots show at once. */
    public int getVisibleSlotCount() {
        int n = getSlotCount();
        float v = n / viewPortHandler.getScaleX();
        v = Math.min(v, visibleMax);
        v = Math.max(v, visibleMin);
        return Math.max(1, Math.min(n, (int) Math.ceil(v)));
    }

    /** The x-index of the leftmost slot in view. */
    public int getLowestVisibleXIndex() {
        return Math.max(0, Math.min(firstSlot, getSlotCount() - getVisibleSlotCount()));
    }

    /** Without an exact height (wrap_content) the chart takes 200dp, or less when less is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) dp(200);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), Math.max(height, getSuggestedMinimumHeight()));
    }

    protected float dp(float v) {
        return v * density;
    }

    protected float xFor(int xIndex) {
        return left + (xIndex - firstVisible + 0.5f) * slotWidth;
    }

    protected float yFor(float val) {
        return bottom - (val - yMin) / (yMax - yMin) * (bottom - top);
    }

    protected String formatValue(DataSet<? extends Entry> set, Entry e, int setIndex) {
        ValueFormatter f = set.getValueFormatter();
        if (f != null) {
            return f.getFormattedValue(e.getVal(), e, setIndex, viewPortHandler);
        }
        return label(e.getVal());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF999999);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            if (noDataTextDescription != null && !noDataTextDescription.isEmpty()) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(16), paint);
            }
            return;
        }
        float legendHeight = legend.isEnabled() ? dp(18) : 0;
        float xLabelHeight = xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(6) : 0;
        yMin = Math.min(0f, data.getYMin());
        yMax = Float.isNaN(axisLeft.getAxisMaxValue()) ? data.getYMax() * 1.1f : axisLeft.getAxisMaxValue();
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float yLabelWidth = axisLeft.isEnabled() ? paint.measureText(label(yMax)) + dp(6) : 0;
        left = getPaddingLeft() + dp(4) + yLabelWidth;
        right = getWidth() - getPaddingRight() - dp(4) - dp(extraRightOffset);
        top = getPaddingTop() + dp(8) + dp(extraTopOffset);
        bottom = getHeight() - getPaddingBottom() - dp(4) - xLabelHeight - legendHeight;
        if (right <= left || bottom <= top) {
            return;
        }
        int visible = getVisibleSlotCount();
        firstVisible = getLowestVisibleXIndex();
        slotWidth = (right - left) / visible;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawYAxis(canvas);
        drawXAxis(canvas, firstVisible, visible);

        int save = canvas.save();
        canvas.clipRect(left, top - dp(10), right, bottom + dp(2));
        drawData(canvas);
        if (highlight != null) {
            DataSet<? extends Entry> set = highlight.getDataSetIndex() < data.getDataSetCount()
                    ? data.getDataSets().get(highlight.getDataSetIndex()) : null;
            if (set != null) {
                drawHighlight(canvas, set, highlight.getXIndex());
            }
        }
        canvas.restoreToCount(save);

        if (highlight != null && marker != null) {
            Entry e = entryFor(highlight);
            if (e != null) {
                marker.refreshContent(e, highlight);
                marker.draw(canvas, xFor(e.getXIndex()), yFor(e.getVal()));
            }
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, getHeight() - getPaddingBottom() - dp(4));
        }
        if (description != null && !description.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, bottom - dp(4), paint);
        }
    }

    private String label(float v) {
        return new DecimalFormat("0.#").format(v);
    }

    private void drawYAxis(Canvas canvas) {
        int n = axisLeft.getLabelCount();
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < n; i++) {
            // Labels split the range into n-1 equal steps; for example, 0 to 55 with 6 labels
            // gives 0, 11, 22, 33, 44, 55. MPAndroidChart instead rounds the interval to a
            // significant step such as 10.
            float v = yMin + (yMax - yMin) * i / (n - 1);
            float y = yFor(v);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(0.7f));
                paint.setColor(axisLeft.getGridColor());
                float[] dash = axisLeft.getGridDash();
                paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dash[2]));
                canvas.drawLine(left, y, right, y, paint);
                paint.setPathEffect(null);
            }
            if (axisLeft.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(label(v), left - dp(4), y + dp(axisLeft.getTextSize()) / 3, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(left, top, left, bottom, paint);
        }
        // Only the right axis's line is drawn here. In MPAndroidChart an enabled right axis also
        // draws its own labels.
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(right, top, right, bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, int first, int visible) {
        List<String> labels = data.getXVals();
        paint.setTextSize(dp(xAxis.getTextSize()));
        int skip = xAxis.getLabelsToSkip();
        if (skip < 0) {
            float widest = 1;
            for (String s : labels) {
                widest = Math.max(widest, paint.measureText(s));
            }
            skip = Math.max(0, (int) Math.ceil(widest / slotWidth) - 1);
        }
        for (int i = first; i < first + visible; i++) {
            float x = xFor(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(0.7f));
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isEnabled() && i < labels.size() && i % (skip + 1) == 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                boolean atTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
                canvas.drawText(labels.get(i), x, atTop ? top - dp(2) : bottom + dp(xAxis.getTextSize()) + dp(3), paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    private void drawLegend(Canvas canvas, float baseline) {
        float x = left;
        paint.setTextSize(dp(11));
        paint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - dp(9), x + dp(9), baseline, paint);
            x += dp(12);
            paint.setColor(0xFF333333);
            String l = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(l, x, baseline, paint);
            x += paint.measureText(l) + dp(10);
        }
    }

    protected void drawValueText(Canvas canvas, DataSet<? extends Entry> set, Entry e, int setIndex, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatValue(set, e, setIndex), x, y, paint);
    }

    protected void drawHighlight(Canvas canvas, DataSet<? extends Entry> set, int xIndex) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(set.getHighLightColor());
        float x = xFor(xIndex);
        canvas.drawLine(x, top, x, bottom, paint);
    }

    /** Draws the data sets inside the frame (left/top/right/bottom, slotWidth, yMin/yMax set). */
    protected abstract void drawData(Canvas canvas);

    private Entry entryFor(Highlight h) {
        if (h.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        return data.getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
    }

    /** The point nearest to a tap at (x, y) in view coordinates, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null || slotWidth <= 0 || x < left || x > right) {
            return null;
        }
        int xIndex = getLowestVisibleXIndex() + (int) ((x - left) / slotWidth);
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            Entry e = data.getDataSets().get(i).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(yFor(e.getVal()) - y) < bestDist) {
                bestDist = Math.abs(yFor(e.getVal()) - y);
                best = new Highlight(xIndex, i);
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger travel is turned into whole slots. For example, a 250px drag to the left
                // with 100px slots moves the view 2 x-indexes on and keeps the 50px rest in lastX.
                // MPAndroidChart's drag moves the content by the exact pixel distance.
                if (dragEnabled && slotWidth > 0 && Math.abs(event.getX() - lastX) >= slotWidth) {
                    int slots = (int) ((lastX - event.getX()) / slotWidth);
                    firstSlot = getLowestVisibleXIndex() + slots;
                    lastX -= slots * slotWidth;
                    dragged = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && Math.abs(event.getX() - downX) < dp(8)) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    boolean same = h != null && highlight != null && h.getXIndex() == highlight.getXIndex()
                            && h.getDataSetIndex() == highlight.getDataSetIndex();
                    highlight = same ? null : h;
                    invalidate();
                    if (selectionListener != null) {
                        if (highlight == null) {
                            selectionListener.onNothingSelected();
                        } else {
                            selectionListener.onValueSelected(entryFor(highlight), highlight.getDataSetIndex(), highlight);
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
