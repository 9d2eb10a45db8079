package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class Cardiograph12View extends View {
    protected int mBlockColor = Color.parseColor("#D3D3D3");

    protected float mSGridWidth = 10.0f;
    private float mEmptyYFlag;
    float[] mScale = new float[]{0.5f, 1.0f, 2.0f, 0.10f};

    private int mMuscleFilterSignal = 2;
    protected Paint mPaint;
    float axisXStride;
    private float mDigestFre;
    float zeroAxis1x;
    float zeroAxis1y;

    float zeroAxis2x;
    float zeroAxis2y;

    float zeroAxis3x;
    float zeroAxis3y;


    float zeroAxisAVRx;
    float zeroAxisAVRy;

    float zeroAxisAVLx;
    float zeroAxisAVLy;

    float zeroAxisAVFx;
    float zeroAxisAVFy;


    float zeroAxisV1x;
    float zeroAxisV1y;

    float zeroAxisV2x;
    float zeroAxisV2y;

    float zeroAxisV3x;
    float zeroAxisV3y;

    float zeroAxisV4x;
    float zeroAxisV4y;

    float zeroAxisV5x;
    float zeroAxisV5y;

    float zeroAxisV6x;
    float zeroAxisV6y;
    int[] mRealScale = new int[2];

    private void setStride_X() {
        // Pixels per sample at 25 mm/s with one small grid per mm. For example, 10 * 25 / 250 Hz =
        // 1 px per sample.
        axisXStride = mSGridWidth * 25f / mDigestFre;
    }

    public void drawText(Canvas canvas) {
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


        /* X轴刻度文字 */
        mPaint.setTextSize(25f);
        mPaint.setColor(Color.RED);
        mPaint.setAlpha(127);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("25mm/s", getMeasuredWidth(), getMeasuredHeight() - mSGridWidth * 2, mPaint);
        /* Y轴刻度文字 */
        mPaint.setTextAlign(Paint.Align.LEFT);
        // mRealScale[1] must index mScale (0..3). Index 2 prints "20mm/mv".
        canvas.drawText((int) (10 * mScale[mRealScale[1]]) + "mm/mv", 0, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);//设置文字居中显示
        // Values outside 0..2 draw no filter label.
        if (mMuscleFilterSignal == 0) {
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|OFF", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        } else if (mMuscleFilterSignal == 1) {
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|25Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        } else if (mMuscleFilterSignal == 2) {
            canvas.drawText("工频|50Hz,基线|0.5Hz|肌电|35Hz", getMeasuredWidth() * 0.5f, getMeasuredHeight() - mSGridWidth * 2, mPaint);
        }
    }

    public void compress(int start, int end, float pointf[][]) {
        double a, b, c;
        // The line is kept as normalized coefficients, with pointf[0] as x and pointf[1] as y, so
        // a*y + b*x + c is already the perpendicular distance. Example: chord (0,0)-(10,0) and
        // point (5,3) give distance 3.
        a = ((pointf[0][start] - pointf[0][end]) / Math.sqrt(Math.pow((pointf[0][start] - pointf[0][end]), 2) + Math.pow((pointf[1][start] - pointf[1][end]), 2)));
        b = ((pointf[1][end] - pointf[1][start]) / Math.sqrt(Math.pow((pointf[0][start] - pointf[0][end]), 2) + Math.pow((pointf[1][start] - pointf[1][end]), 2)));
        c = ((pointf[1][start] * pointf[0][end] - pointf[1][end] * pointf[0][start]) / Math.sqrt(Math.pow((pointf[0][start] - pointf[0][end]), 2) + Math.pow((pointf[1][start] - pointf[1][end]), 2)));
        // Adjacent endpoints leave nothing between them to drop, and end must exceed start or
        // list.get(0) below would fail.
        if (end == start + 1) return;//当首尾点间无点时，返回
        List<Double> list = new ArrayList<>();//记录各点距离直线的距离
        for (int j = start + 1; j < end; j++) {//计算各点距离直线的距离
            double d = Math.abs(a * pointf[1][j] + b * pointf[0][j] + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
            list.add(d);
        }
        double max = list.get(0);
        for (int j = 1; j < list.size(); j++) {
            if (list.get(j) > max)
                max = list.get(j);
        }
        // Interior points within one pixel of the chord are marked by writing mEmptyYFlag into
        // their x slot. The start and end points are never overwritten.
        boolean b1 = !(max > 1.0d);
        if (b1) {//当最大值<=1时，把各点都置为F,并退出递归.否则以数组最大值点为轴，
            for (int j = start + 1; j < end; j++) {
                pointf[0][j] = mEmptyYFlag;
            }
        } else {//对这个点的两侧继续递归.
            int pixel = 0;
            for (int j = start + 1; j < end; j++) {
                // The same expression is recomputed so exact equality with max holds. On ties, the
                // last matching index wins.
                if ((Math.abs(a * pointf[1][j] + b * pointf[0][j] + c) / Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2)) == max))
                    pixel = j;
            }
            // The split point stays as an endpoint of both halves, so it is never marked.
            compress(start, pixel, pointf);
            compress(pixel, end, pointf);
        }
    }
}
