// Stand-in for MPAndroidChart's BarEntry: one bar, its height and the x-index of its label.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
