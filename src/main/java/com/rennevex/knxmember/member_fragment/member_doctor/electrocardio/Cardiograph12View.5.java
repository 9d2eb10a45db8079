package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.util.Log;
import android.view.View;

public class Cardiograph12View extends View {

    //数据
    private int mTotalLengthSecond;                     //总时长
    private int mEffectiveLengthSecond;                //总有效时长
    private boolean sampleFlag;
    private int LEAD_COUNT = 12;

    protected float mSGridWidth = 10; // 小格宽度
    private float[][] mGuideLinesArray1, mGuideLinesArray2, mGuideLinesArray3, mGuideLinesArrayAVR, mGuideLinesArrayAVL, mGuideLinesArrayAVF, mGuideLinesArrayV1, mGuideLinesArrayV2, mGuideLinesArrayV3, mGuideLinesArrayV4, mGuideLinesArrayV5, mGuideLinesArrayV6;
    float[] mScale = {0.5f, 1, 2, 0.1f};
    int[][] AllIndexSet = {{2, 2}, {1, 1}, {0, 0}};

    // 再次重新计算坐标原点
    private void reCalculateX_YLocation() {
        // Each row interleaves max (even index) and min (odd index); the last pair is left out,
        // e.g. a row of 14 floats gives length 6.
        int length = mPreviousMaxMinDataArray[0].length / 2 - 1;
        Log.i("lyj", "---------previous length" + length + ", length:" + mPreviousMaxMinDataArray[0].length);
        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;
        int availableSquares;
        float space=0;
        if (length <= 6) {
            for (int i = 0; i < LEAD_COUNT; i++) {
                float max = mPreviousMaxMinDataArray[i][0], min = mPreviousMaxMinDataArray[i][1];
                //均值
                float sumMax = 0, sumMin = 0;
                for (int j = 0; j < length; j++) {
                    sumMax = sumMax + mPreviousMaxMinDataArray[i][2 * j];
                    //求最大值
                    if (mPreviousMaxMinDataArray[i][2 * j] > max) {
                        max = mPreviousMaxMinDataArray[i][2 * j];
                    }
                    //求最小值
                    sumMin = sumMin + mPreviousMaxMinDataArray[i][2 * j + 1];
                    if (mPreviousMaxMinDataArray[i][2 * j + 1] < min) {
                        min = mPreviousMaxMinDataArray[i][2 * j + 1];
                    }
                }
                // The single largest max and smallest min are dropped from the mean; length must
                // be at least 2 here or the divisor is zero.
                maxMinSample[i][0] = (sumMax - max) / (length - 1);//去掉一个最大值
                maxMinSample[i][1] = (sumMin - min) / (length - 1);//去掉一个最小值
                // The span is clamped to 160..640 raw units, which is 5..20 small squares at 320
                // units per 10 squares.
                if (maxMinSample[i][0] - maxMinSample[i][1] > 640) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 640;
                }
                if (maxMinSample[i][0] - maxMinSample[i][1] < 160) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 160;
                }
                if (i < 6) {
                    // Leads 0-5 add to the top half and 6-11 to the bottom; e.g. a span of 480
                    // gives ceil(15.0) = 15 squares.
                    topNumberOfSquare = topNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                } else {
                    bottomNumberOfSquare = bottomNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                }
            }
            //化成小格数量,直接用整个屏幕的格数、向下取整
            numberOfSquare = (int) (Math.floor(height / mSGridWidth));
            //为导联之间的 LEAD_COUNT + 1 个间隔留出格子
            availableSquares = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));
            // AllIndexSet is tried in order, 2x, then 1x, then 0.5x, and the first fit wins; if
            // none fits, mRealScale keeps its earlier values.
            for (int i = 0; i < AllIndexSet.length; i++) {
                if (topNumberOfSquare * mScale[AllIndexSet[i][0]] + bottomNumberOfSquare * mScale[AllIndexSet[i][1]] <= availableSquares) {
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    break;
                }
            }
            // Scale index 3 (0.1) is not kept for the top half; it falls back to index 0 (0.5).
            if (mRealScale[0] == 3) mRealScale[0] = 0;
            if (mRealScale[0] == 3) mRealScale[0] = 0;
            //间隔=剩余的空间/13
            space = (availableSquares - (topNumberOfSquare * mScale[mRealScale[0]] + bottomNumberOfSquare * mScale[mRealScale[1]])) * mSGridWidth / (LEAD_COUNT + 1);
            // extraSpace is assigned first so it is in place when setCoordinateOrigin is called.
            this.extraSpace = space;
            setCoordinateOrigin();
            Log.d("lyj", "--------recalculate x, y location 1");
        } else {
            // Above six pairs, each lead's maxima and minima are bubble-sorted ascending,
            // separately and in place, so the stored max/min pairs stop lining up after this call.
            for (int i = 0; i < LEAD_COUNT; i++) {
                //每条线、冒泡排序
                for (int j = 1; j < length; j++) {
                    for (int k = 0; k + j < length; k++) {
                        if (mPreviousMaxMinDataArray[i][2 * k] > mPreviousMaxMinDataArray[i][2 * (k + 1)]) {//max
                            float temp = mPreviousMaxMinDataArray[i][2 * (k + 1)];
                            mPreviousMaxMinDataArray[i][2 * (k + 1)] = mPreviousMaxMinDataArray[i][2 * k];
                            mPreviousMaxMinDataArray[i][2 * k] = temp;
                        }
                        if (mPreviousMaxMinDataArray[i][2 * k + 1] > mPreviousMaxMinDataArray[i][2 * (k + 1) + 1]) {//min
                            float temp = mPreviousMaxMinDataArray[i][2 * k + 1];
                            mPreviousMaxMinDataArray[i][2 * k + 1] = mPreviousMaxMinDataArray[i][2 * (k + 1) + 1];
                            mPreviousMaxMinDataArray[i][2 * (k + 1) + 1] = temp;
                        }
                    }
                }

                float sumMax = 0, sumMin = 0;
                // Only the first length - 2 sorted values are summed, which drops the two largest
                // maxima and also the two largest minima.
                for (int j = 0; j < length - 2; j++) {
                    sumMax = sumMax + mPreviousMaxMinDataArray[i][2 * j];
                    sumMin = sumMin + mPreviousMaxMinDataArray[i][2 * j + 1];
                }
                maxMinSample[i][0] = (sumMax) / (length - 2);//去掉最大的两个值
                maxMinSample[i][1] = (sumMin) / (length - 2);//去掉最大的两个值
                if (maxMinSample[i][0] - maxMinSample[i][1] > 640) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 640;
                }
                if (maxMinSample[i][0] - maxMinSample[i][1] < 160) {
                    maxMinSample[i][0] = maxMinSample[i][1] + 160;
                }
                if (i < 6) {
                    topNumberOfSquare = topNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                } else {
                    bottomNumberOfSquare = bottomNumberOfSquare + (int) Math.ceil((maxMinSample[i][0] - maxMinSample[i][1]) / 320.0F * 10.0F);
                }
            }
            //化成小格数量,直接用整个屏幕的格数、向下取整
            numberOfSquare = (int) (Math.floor(height / mSGridWidth));
            //为导联之间的 LEAD_COUNT + 1 个间隔留出格子
            availableSquares = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));
            boolean isOk = false;
            for (int i = 0; i < AllIndexSet.length; i++) {
                if (topNumberOfSquare * mScale[AllIndexSet[i][0]] + bottomNumberOfSquare * mScale[AllIndexSet[i][1]] <= availableSquares) {
                    space = availableSquares - (topNumberOfSquare * mScale[AllIndexSet[i][0]] + bottomNumberOfSquare * mScale[AllIndexSet[i][1]]);
                    mRealScale[0] = AllIndexSet[i][0];
                    mRealScale[1] = AllIndexSet[i][1];
                    isOk = true;
                    break;
                }
            }
            // When no scale fits, 300 squares are used instead, about 230.8 px per gap with 10 px
            // squares.
            if (!isOk) {
                space = 300;
            }
            //间隔=剩余的空间/13
            space = space * mSGridWidth / (LEAD_COUNT + 1);
            this.extraSpace = space;
            setCoordinateOrigin();
            Log.i("lyj", "--------recalculate x, y location 2");
        }
    }
    /**
     * Clears counters and guide arrays only; maxMinSample, mRealScale, extraSpace and
     * mPreviousMaxMinDataArray are kept.
     */
    public void resetAllDataDouglas() {
        mTotalLengthSecond = 0;
        mEffectiveLengthSecond = 0;
        sampleFlag = false;
        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;
        mGuideLinesArray1 = null;
        mGuideLinesArray2 = null;
        mGuideLinesArray3 = null;
        mGuideLinesArrayAVR = null;
        mGuideLinesArrayAVL = null;
        mGuideLinesArrayAVF = null;
        mGuideLinesArrayV1 = null;
        mGuideLinesArrayV2 = null;
        mGuideLinesArrayV3 = null;
        mGuideLinesArrayV4 = null;
        mGuideLinesArrayV5 = null;
        mGuideLinesArrayV6 = null;
    }
    float[][] maxMinSample;
    int topNumberOfSquare = 0, bottomNumberOfSquare = 0,numberOfSquare;
    float extraSpace = 0, height;
    int[] mRealScale = new int[2];
    private float[][] mPreviousMaxMinDataArray;
}
