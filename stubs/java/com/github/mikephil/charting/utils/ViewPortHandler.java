// Stand-in for MPAndroidChart's ViewPortHandler: holds the chart's zoom; refresh() takes a new touch matrix
// (its x scale divides how many x-slots show at once) and redraws the chart.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        chart.invalidate();
        return matrixTouch;
    }

    public float getScaleX() {
        float[] v = new float[9];
        matrixTouch.getValues(v);
        return v[Matrix.MSCALE_X] <= 0 ? 1f : v[Matrix.MSCALE_X];
    }
}
