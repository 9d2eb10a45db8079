// Stand-in for MPAndroidChart's YAxis: value range (a fixed top when set, else the data's) and its labels.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float axisMax = Float.NaN;
    private int labelCount = 6;

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    /** NaN when the top follows the data. */
    public float getAxisMaxValue() {
        return axisMax;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }
}
