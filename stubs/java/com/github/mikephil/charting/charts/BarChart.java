// Stand-in for MPAndroidChart's BarChart: one bar per entry in its slot (narrowed by the set's bar space),
// coloured in turn from the set's colours, with the value above the bar (or inside its top) when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            List<BarEntry> entries = set.getYVals();
            float half = slotWidth * (1 - set.getBarSpace()) / 2 / sets.size();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float x = xFor(e.getXIndex()) + (s - (sets.size() - 1) / 2f) * 2 * half;
                float y = yFor(e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - half, y, x + half, yFor(Math.max(0, yMin)), paint);
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set, e, s, x, drawValueAboveBar ? y - dp(3) : y + dp(set.getValueTextSize()) + dp(2));
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, DataSet<? extends Entry> set, int xIndex) {
        Entry e = set.getEntryForXIndex(xIndex);
        if (e == null) {
            return;
        }
        float half = slotWidth * (1 - ((BarDataSet) set).getBarSpace()) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getHighLightColor());
        paint.setAlpha(((BarDataSet) set).getHighLightAlpha());
        canvas.drawRect(xFor(xIndex) - half, yFor(e.getVal()), xFor(xIndex) + half, yFor(Math.max(0, yMin)), paint);
        paint.setAlpha(255);
    }
}
