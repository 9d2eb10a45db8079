package com.rennevex.knxmember.widget;

import android.content.Context;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * Marker of the trend charts whose values carry decimals (weight, BMI, blood sugar, INR): shows the selected
 * point's value with up to two decimals above the point.
 */
public class FloatValueView extends MarkerView {
    private TextView tvContent;

    public FloatValueView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(new DecimalFormat("0.##").format(e.getVal()));
    }
}
