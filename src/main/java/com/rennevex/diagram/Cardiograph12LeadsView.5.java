package com.rennevex.diagram;

import android.util.Log;
import android.view.View;

/**
 * 12-lead cardiograph view. Recalculates the lead coordinate layout from the
 * previous min/max sample data and resets the stored guide-line and length state.
 */
public class Cardiograph12LeadsView extends View {

    private float[][] mGuideLinesArray1, mGuideLinesArray2,
            mGuideLinesArray3, mGuideLinesArrayAVR, mGuideLinesArrayAVL,
            mGuideLinesArrayAVF, mGuideLinesArrayV1, mGuideLinesArrayV2,
            mGuideLinesArrayV3, mGuideLinesArrayV4, mGuideLinesArrayV5,
            mGuideLinesArrayV6;

    protected float mSGridWidth = 10f;
    float[] mScale = new float[]{0.5f, 1f, 2f, 0.1f};

    private float mInitialScale;

    int[][] AllIndexSet = new int[][]{{2, 2}, {1, 1}, {0, 0}};
    int[] mRealScale = new int[2];
    float extraSpace = 0;
    float height;
    private int mTotalLengthSecond;
    private int mEffectiveLengthSecond;
    private boolean sampleFlag;

    float[][] maxMinSample;
    private float[][] mPreviousMaxMinDataArray;
    private int LEAD_COUNT = 12;

    int numberOfSquare;
    int topNumberOfSquare = 0;
    int bottomNumberOfSquare = 0;

    /**
     * Rebuilds each lead's max/min span and the shared scale from mPreviousMaxMinDataArray. Each
     * row holds interleaved pairs, with max at even and min at odd indices, and there must be at
     * least LEAD_COUNT rows. Only the first `length` pairs are read, one fewer than the row holds.
     */
    private void reCalculateX_YLocation() {

        int length = mPreviousMaxMinDataArray[0].length / 2 - 1;

        Log.i("ecgdbg", "---------previous length" + length + ", length:" + mPreviousMaxMinDataArray[0].length);

        topNumberOfSquare = 0;
        bottomNumberOfSquare = 0;

        if (length <= 6) {
            for (int lead = 0; lead < LEAD_COUNT; lead++) {

                float maxValue = mPreviousMaxMinDataArray[lead][0], minValue = mPreviousMaxMinDataArray[lead][1];
                float sumMax = 0, sumMin = 0;

                // maxValue and minValue start from pair 0, which the loop also visits, so the one
                // value taken out below is the true extreme of the averaged pairs.
                for (int count = 0; count < length; count++) {
                    sumMax += mPreviousMaxMinDataArray[lead][count * 2];

                    if (mPreviousMaxMinDataArray[lead][count * 2] > maxValue) {
                        maxValue = mPreviousMaxMinDataArray[lead][count * 2];
                    }

                    sumMin += mPreviousMaxMinDataArray[lead][count * 2 + 1];

                    if (mPreviousMaxMinDataArray[lead][count * 2 + 1] < minValue) {
                        minValue = mPreviousMaxMinDataArray[lead][count * 2 + 1];
                    }

                }
                // Average without the single largest max / smallest min
                maxMinSample[lead][0] = (sumMax - maxValue) / (length - 1);
                maxMinSample[lead][1] = (sumMin - minValue) / (length - 1);

                // Clamps the span to 160..640 by moving the max. The min is kept, so the trace
                // keeps its lower edge.
                if (maxMinSample[lead][0] - maxMinSample[lead][1] > 640) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 640;
                }

                if (maxMinSample[lead][0] - maxMinSample[lead][1] < 160) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 160;
                }

                // Leads 0 to 5 stack in the top half and leads 6 to 11 in the bottom half.
                if (lead < 6) {
                    topNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                } else {
                    bottomNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                }
            }

            numberOfSquare = (int) Math.floor(height / mSGridWidth);

            // One square is reserved for each of the LEAD_COUNT + 1 gaps around the leads.
            int validSquare = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));

            // Tries 2x, then 1x, then 0.5x, and keeps the first that fits. If none fits,
            // mRealScale keeps its previous value.
            for (int count = 0; count < AllIndexSet.length; count++) {
                if ((float) topNumberOfSquare * mScale[AllIndexSet[count][0]] + (float) bottomNumberOfSquare * mScale[AllIndexSet[count][1]] <= validSquare) {
                    mRealScale[0] = AllIndexSet[count][0];
                    mRealScale[1] = AllIndexSet[count][1];
                    break;
                }
            }

            // Index 3 (0.1) is never kept for the top half. It falls back to index 0.
            if (mRealScale[0] == 3) {
                mRealScale[0] = 0;
            }

            if (mRealScale[0] == 3) {
                mRealScale[0] = 0;
            }


            // Spreads the leftover squares, in pixels, over the 13 gaps. With height 800 and grid
            // 10, validSquare is 67. For top and bottom totals of 20 each, 2x needs 80 and does
            // not fit, 1x needs 40. That gives (67-40)*10/13 ≈ 20.8 px.
            extraSpace = (validSquare - ((float) topNumberOfSquare * mScale[mRealScale[0]] + (float) bottomNumberOfSquare * mScale[mRealScale[1]])) * mSGridWidth / (LEAD_COUNT + 1);
            // Must run after mRealScale and extraSpace are set.
            setCoordinateOrigin();
            Log.d("ecgdbg", "--------recalculate x, y location 1");
        } else {
            // From seven pairs up, each lead's max and min are sorted separately and in place, so
            // after this the stored pairs no longer line up in time.
            for (int lead = 0; lead < LEAD_COUNT; lead++) {

                // Bubble sort the max and min values of this lead separately
                for (int i = 1; i < length; i++) {
                    for (int m = 0; m < length - i; m++) {
                        if (mPreviousMaxMinDataArray[lead][m * 2] > mPreviousMaxMinDataArray[lead][(m + 1) * 2]) {
                            float temp = mPreviousMaxMinDataArray[lead][(m + 1) * 2];
                            mPreviousMaxMinDataArray[lead][(m + 1) * 2] = mPreviousMaxMinDataArray[lead][m * 2];
                            mPreviousMaxMinDataArray[lead][m * 2] = temp;
                        }
                        if (mPreviousMaxMinDataArray[lead][m * 2 + 1] > mPreviousMaxMinDataArray[lead][(m + 1) * 2 + 1]) {
                            float temp = mPreviousMaxMinDataArray[lead][(m + 1) * 2 + 1];
                            mPreviousMaxMinDataArray[lead][(m + 1) * 2 + 1] = mPreviousMaxMinDataArray[lead][m * 2 + 1];
                            mPreviousMaxMinDataArray[lead][m * 2 + 1] = temp;
                        }
                    }
                }

                float sumMax = 0, sumMin = 0;
                // Both sorts are ascending, so the two largest maxima and the two largest minima
                // are dropped from the averages. Since length is at least 7, the divisor is at
                // least 5.
                for (int count = 0; count < length - 2; count++) {
                    sumMax += mPreviousMaxMinDataArray[lead][count * 2];
                    sumMin += mPreviousMaxMinDataArray[lead][count * 2 + 1];
                }

                maxMinSample[lead][0] = sumMax / (length - 2);
                maxMinSample[lead][1] = sumMin / (length - 2);

                if (maxMinSample[lead][0] - maxMinSample[lead][1] > 640) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 640;
                }

                if (maxMinSample[lead][0] - maxMinSample[lead][1] < 160) {
                    maxMinSample[lead][0] = maxMinSample[lead][1] + 160;
                }

                if (lead < 6) {
                    topNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                } else {
                    bottomNumberOfSquare += (int) Math.ceil((maxMinSample[lead][0] - maxMinSample[lead][1]) * mInitialScale);
                }

            }

            numberOfSquare = (int) Math.floor(height / mSGridWidth);

            int validSquare = (int) (Math.floor(height / mSGridWidth) - (LEAD_COUNT + 1));

            // Used as the leftover when no scale pair fits.
            float ExtraSquare = 300;

            for (int count = 0; count < AllIndexSet.length; count++) {
                if ((float) topNumberOfSquare * mScale[AllIndexSet[count][0]] + (float) bottomNumberOfSquare * mScale[AllIndexSet[count][1]] <= validSquare) {
                    ExtraSquare = validSquare - ((float) topNumberOfSquare * mScale[AllIndexSet[count][0]] + (float) bottomNumberOfSquare * mScale[AllIndexSet[count][1]]);
                    mRealScale[0] = AllIndexSet[count][0];
                    mRealScale[1] = AllIndexSet[count][1];
                    break;
                }
            }

            extraSpace = ExtraSquare * mSGridWidth / (LEAD_COUNT + 1);
            setCoordinateOrigin();
            Log.i("ecgdbg", "--------recalculate x, y location 2");
        }

    }


    /**
     * Clears the durations, square counts and guide lines. mRealScale, maxMinSample and extraSpace
     * are kept.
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

}
