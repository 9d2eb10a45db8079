// Stand-in for MPAndroidChart's AxisBase: what an axis draws (line, grid, labels) and in which colours.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {
    boolean enabled = true;
    float textSize = 10f;
    int textColor = Color.BLACK;
    int axisLineColor = Color.GRAY;
    int gridColor = Color.rgb(220, 220, 220);
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    float[] gridDash;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The size is stored as given; MPAndroidChart clamps it to between 6 and 24 and converts it
     * from dp to pixels.
     */
    public void setTextSize(float sizeDp) {
        textSize = sizeDp;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Dashed grid lines: dash length, gap, phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public float[] getGridDash() {
        return gridDash;
    }
}
