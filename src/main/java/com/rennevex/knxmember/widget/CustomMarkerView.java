package com.rennevex.knxmember.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker of the trend charts whose values are whole numbers (blood pressure, heart rate, SpO2): shows the
 * selected point's value without decimals above the point.
 */
public class CustomMarkerView extends MarkerView {
    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(String.valueOf((int) e.getVal()));
    }
}
