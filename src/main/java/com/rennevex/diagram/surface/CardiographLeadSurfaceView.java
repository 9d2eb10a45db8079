/*
 * A concrete cardiograph view whose hooks are all empty. Because sampling and preDraw return 0,
 * mEffectiveLength never grows, and each frame shows only the background and grid drawn by the
 * base class.
 */
package com.rennevex.diagram.surface;

import android.content.Context;
import android.util.AttributeSet;

public class CardiographLeadSurfaceView extends CardiographSurfaceView {

    public CardiographLeadSurfaceView(Context context) {
        super(context);
    }

    public CardiographLeadSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardiographLeadSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setCoordinate() {
    }

    @Override
    protected void reCalcCoordinateLocation() {

    }


    @Override
    protected int sampling(int[][] dataSet) {
        // Returning 0 adds nothing to the effective length accumulated in attachLeadsVoltages.
        return 0;
    }


    @Override
    protected int preDraw(int[][] dataSet) {
        return 0;
    }

    @Override
    protected void drawing(int[][] dataSet) {
    }

}
