// Stand-in for MPAndroidChart's LineChart: each data set is a line through its points, with circles (hollow
// when the set draws a hole) and, when enabled, the value above each point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Values are drawn at every entry whenever the set enables them, however many entries there are;
 * MPAndroidChart also hides them once the chart holds more entries than its max visible count,
 * which is 100 unless set.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<LineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getYVals();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    path.moveTo(xFor(e.getXIndex()), yFor(e.getVal()));
                } else {
                    path.lineTo(xFor(e.getXIndex()), yFor(e.getVal()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            for (Entry e : entries) {
                float x = xFor(e.getXIndex()), y = yFor(e.getVal());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleSize()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleSize()) / 2, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set, e, s, x, y - dp(set.getCircleSize()) - dp(3));
                }
            }
        }
    }
}
