package com.rennevex.diagram;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * Cardiograph 12 leads 心电图12导联显示
 */

public class Cardiograph12LeadsView extends View {
    protected int mBlockColor = Color.parseColor("#D3D3D3");//light grey
    float zeroAxisV1y;
    float zeroAxisV1x;
    float zeroAxisV2y;
    float zeroAxisV2x;
    float zeroAxisV3y;
    float zeroAxisV3x;
    float zeroAxisV4y;
    float zeroAxisV4x;
    float zeroAxisV5y;
    float zeroAxisV5x;
    float zeroAxisV6y;
    float zeroAxisV6x;
    float zeroAxis1y;
    float zeroAxis1x;
    float zeroAxis2y;
    float zeroAxis2x;
    float zeroAxis3y;
    float zeroAxis3x;
    float zeroAxisAVRx;
    float zeroAxisAVRy;
    float zeroAxisAVFx;
    float zeroAxisAVFy;
    float zeroAxisAVLx;
    float zeroAxisAVLy;

    float axisXStride;
    protected float mSGridWidth = 10;
    //0.5mv--> mScale[0]=0.5f
    //1.0mv--> mScale[1]=1.0f
    //2.0mv--> mScale[2]=2.0f
    //0.1mv--> mScale[3]=0.1f
    float[] mScale = new float[]{0.5f, 1, 2, 0.1f};
    int[] mRealScale = new int[2];

    /**
     * 绘制导联名称和物理记号
     * @param canvas
     */
    public void drawText(Canvas canvas) {
        // Reset clears the previous alignment, so lead names draw left-aligned.
        mPaint.reset();
        mPaint.setColor(mBlockColor);
        mPaint.setTextSize(35);

        canvas.drawText("I", zeroAxis1x + 70, zeroAxis1y - 20, mPaint);
        canvas.drawText("II", zeroAxis2x + 70, zeroAxis2y - 20, mPaint);
        canvas.drawText("III", zeroAxis3x + 70, zeroAxis3y - 20, mPaint);
        canvas.drawText("aVR", zeroAxisAVRx + 70, zeroAxisAVRy - 20, mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + 70, zeroAxisAVLy - 20, mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + 70, zeroAxisAVFy - 20, mPaint);
        canvas.drawText("V1", zeroAxisV1x + 70, zeroAxisV1y - 20, mPaint);
        canvas.drawText("V2", zeroAxisV2x + 70, zeroAxisV2y - 20, mPaint);
        canvas.drawText("V3", zeroAxisV3x + 70, zeroAxisV3y - 20, mPaint);
        canvas.drawText("V4", zeroAxisV4x + 70, zeroAxisV4y - 20, mPaint);
        canvas.drawText("V5", zeroAxisV5x + 70, zeroAxisV5y - 20, mPaint);
        canvas.drawText("V6", zeroAxisV6x + 70, zeroAxisV6y - 20, mPaint);


        // 绘制物理记号
        mPaint.setTextSize(25);
        mPaint.setColor(Color.RED);
        // Alpha is set after setColor, because setColor overwrites alpha.
        mPaint.setAlpha(127);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // All three footer texts share one baseline, two grid widths above the bottom.
        canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // mRealScale[1] must index mScale (0..3). The default 0 gives "5mm/mv".
        canvas.drawText((int) (mScale[mRealScale[1]] * 10f) + "mm/mv", 0, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("工频|OFF,基线|OFF|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
    }

    private void setStride_X() {
        // This is the pixels per sample at 25 mm/s. For example, 25 * 10 / 500 Hz = 0.5.
        axisXStride = 25 * mSGridWidth / mDigestFre;
    }

    private float mDigestFre; //导联所关心的频率,单位Hz

    /**
     * 递归压缩两点之间的曲线: 距离首尾连线不超过阈值的中间点标记为空
     *
     * @param series 单通道心电数据
     */
    public void compress(int begin, int end, float[][] series) {

        // Both endpoints must differ, or the shared divisor is zero and the distances become NaN.
        double A = (series[0][begin] - series[0][end]) / Math.sqrt(Math.pow(series[0][begin] - series[0][end], 2) + Math.pow(series[1][begin] - series[1][end], 2));
        double B = (series[1][end] - series[1][begin]) / Math.sqrt(Math.pow(series[0][begin] - series[0][end], 2) + Math.pow(series[1][begin] - series[1][end], 2));
        double C = (series[1][begin] * series[0][end] - series[1][end] * series[0][begin]) / Math.sqrt(Math.pow(series[0][begin] - series[0][end], 2) + Math.pow(series[1][begin] - series[1][end], 2));
        // With no interior points the segment is kept as is. This return also keeps d non-empty
        // for d.get(0), so callers must pass end > begin.
        if (end == begin + 1) {
            return;
        }
        List<Double> d = new ArrayList<Double>();
        for (int i = begin + 1; i < end; i++) {
            d.add(Math.abs(series[1][i] * A + series[0][i] * B + C) / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2)));

        }
        double max = d.get(0);
        for (int i = 1; i < d.size(); i++) {
            if (d.get(i) > max) {
                max = d.get(i);
            }
        }
        // The threshold 1 is in the same units as series.
        boolean condition = (max > 1);

        if (!condition) {
            // 如果没有比阈值大的值，返回将两个点之间的线段光滑处理
            for (int i = begin + 1; i < end; i++) {
                // Interior points are marked in place in series[0]; begin and end are kept as
                // anchors.
                series[0][i] = mEmptyYFlag;
            }
        } else {
            // 否则的话说明: 如果当前max大于阈值,
            // 则将当前点作为分割点, 并返回当前及其左右线段作进一步分割处理
            int index = 0;
            for (int i = begin + 1; i < end; i++) {
                // The same expression is recomputed, so equality with max holds. On ties the last
                // matching index wins, and it always lies strictly inside the segment.
                if (Math.abs(series[1][i] * A + series[0][i] * B + C) / Math.sqrt(Math.pow(A, 2) + Math.pow(B, 2)) == max) {
                    index = i;
                }
            }
            compress(begin, index, series);//对分割后的左侧线段进行递归压缩
            compress(index, end, series);//对分割后的右侧线段进行递归压缩
        }
    }

    protected Paint mPaint;
    private float mEmptyYFlag;
    private float mInitialScale;

    public void setInitialScaleInNewEcgProtocol() {
        // (32767) / 400 ≈ 81.92 counts per mV, so mInitialScale ≈ 10 / 81.92 ≈ 0.122.
        double V = (Math.pow(2, 15) - 1) / (400);//1mv的数字信号
        this.mInitialScale = (float) (10 / V);
    }
}
