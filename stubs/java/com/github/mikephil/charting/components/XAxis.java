// Stand-in for MPAndroidChart's XAxis: the label row; labelsToSkip labels are left out between two drawn ones.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    /** -1 when not set: the chart then skips as many labels as it must to keep them apart. */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
