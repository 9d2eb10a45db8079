// Stand-in for MPAndroidChart's ChartTouchListener: the app names only the type of its gestures (in
// OnChartGestureListener's methods), none of the gestures themselves.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
    }
}
