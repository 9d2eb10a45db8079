package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 12导绘制
 */

public class Cardiograph12View extends View {
    protected Paint mPaint;
    /**
     * 心电图线颜色
     */
    protected int mLineColor = Color.parseColor("#76f112");
    /**
     * Number of trailing entries in each lead array that are left undrawn.
     */
    private int dataBlankAuxiliary;//辅助点
    /**
     * A sample equal to this value breaks the trace into separate pieces.
     */
    private float dataBlankValue;//空值
    /**
     * A sample equal to this value is skipped, but the trace continues across it.
     */
    private float mEmptyYFlag;
    /**
     * Pixels per small grid square. An amplitude of 1 at a total gain of 1 is drawn this many
     * pixels from the baseline.
     */
    protected float mSGridWidth = 10;
    private float mInitialScale;
    /**
     * These are the gain steps picked by mRealScale. Each entry of mRealScale must stay within 0
     * to 3, or drawing throws ArrayIndexOutOfBoundsException.
     */
    float[] mScale = {0.5f, 1, 2, 0.1f};
    int[] mRealScale = new int[2];//[0]肢体导联, [1]胸导联



    /**
     * Baseline y of each lead in canvas pixels; a zero amplitude is drawn on it.
     */
    float zeroAxis1y;//导联1基准线
    float zeroAxis2y;//导联2基准线
    float zeroAxis3y;//导联3基准线
    float zeroAxisAVRy;//导联AVR基准线
    float zeroAxisAVLy;//导联AVL基准线
    float zeroAxisAVFy;//导联AVF基准线
    float zeroAxisV1y;//导联V1基准线
    float zeroAxisV2y;//导联V2基准线
    float zeroAxisV3y;//导联V3基准线
    float zeroAxisV4y;//导联V4基准线
    float zeroAxisV5y;//导联V5基准线
    float zeroAxisV6y;//导联V6基准线

    /**
     * Each lead array is [2][n]: [0] holds amplitudes and [1] the x pixel positions of the same
     * samples.
     */
    private float[][] mGuideLinesArray1;
    private float[][] mGuideLinesArray2;
    private float[][] mGuideLinesArray3;
    private float[][] mGuideLinesArrayAVR;
    private float[][] mGuideLinesArrayAVL;
    private float[][] mGuideLinesArrayAVF;
    private float[][] mGuideLinesArrayV1;
    private float[][] mGuideLinesArrayV2;
    private float[][] mGuideLinesArrayV3;
    private float[][] mGuideLinesArrayV4;
    private float[][] mGuideLinesArrayV5;
    private float[][] mGuideLinesArrayV6;

    /**
     * 导联心电数据波形绘制
     */
    private void drawLineNewSecond(final Canvas canvas) {
        // Draws each lead as a polyline. A lead is drawn only when its array is non-null, and a
        // null array leaves just that lead empty. The stroke settings are applied on every call
        // because mPaint is a field that other drawing can change.
        mPaint.setColor(mLineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        int oldIndex;
        // Canvas y grows downward, so the scaled amplitude is subtracted from the lead's baseline
        // and positive values rise above it. For example, with value 1.0, mInitialScale 1,
        // mScale[2] = 2 and mSGridWidth 10, the point sits 20 px above zeroAxis1y.
        if (mGuideLinesArray1 != null) {
            oldIndex = -1;
            // Row 0 holds amplitudes and row 1 the matching x pixels, so row 1 must be at least as
            // long as the loop bound. The last dataBlankAuxiliary entries are never drawn, and if
            // row 0 has no more entries than that, this lead draws nothing.
            for (int index = 0; index < mGuideLinesArray1[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                // The blank check comes first, so if dataBlankValue and mEmptyYFlag held the same
                // value, that sample would break the line rather than be skipped.
                if (mGuideLinesArray1[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArray1[0][index] != mEmptyYFlag) {
                    // A segment needs two drawable points. The first drawable sample after the
                    // start or after a gap only records its index.
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArray1[1][oldIndex],
                                zeroAxis1y - mGuideLinesArray1[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArray1[1][index],
                                zeroAxis1y - mGuideLinesArray1[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    // Only a drawn sample becomes the new start point. A run of mEmptyYFlag
                    // samples is therefore bridged by one straight segment from the last real
                    // sample to the next, while a dataBlankValue sample cuts the trace.
                    oldIndex = index;
                }
            }
        }
        // Each lead starts again with no previous point, so its trace never joins the end of the
        // lead drawn before it.
        if (mGuideLinesArray2 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArray2[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArray2[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArray2[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArray2[1][oldIndex],
                                zeroAxis2y - mGuideLinesArray2[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArray2[1][index],
                                zeroAxis2y - mGuideLinesArray2[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArray3 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArray3[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArray3[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArray3[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArray3[1][oldIndex],
                                zeroAxis3y - mGuideLinesArray3[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArray3[1][index],
                                zeroAxis3y - mGuideLinesArray3[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayAVR != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayAVR[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayAVR[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayAVR[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayAVR[1][oldIndex],
                                zeroAxisAVRy - mGuideLinesArrayAVR[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArrayAVR[1][index],
                                zeroAxisAVRy - mGuideLinesArrayAVR[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayAVL != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayAVL[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayAVL[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayAVL[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayAVL[1][oldIndex],
                                zeroAxisAVLy - mGuideLinesArrayAVL[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArrayAVL[1][index],
                                zeroAxisAVLy - mGuideLinesArrayAVL[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayAVF != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayAVF[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayAVF[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayAVF[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayAVF[1][oldIndex],
                                zeroAxisAVFy - mGuideLinesArrayAVF[0][oldIndex] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mGuideLinesArrayAVF[1][index],
                                zeroAxisAVFy - mGuideLinesArrayAVF[0][index] * mInitialScale * mScale[mRealScale[0]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        // Chest leads V1 to V6 take their gain from mRealScale[1], while the limb leads above use
        // mRealScale[0], so the two groups scale independently.
        if (mGuideLinesArrayV1 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV1[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV1[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV1[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV1[1][oldIndex],
                                zeroAxisV1y - mGuideLinesArrayV1[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV1[1][index],
                                zeroAxisV1y - mGuideLinesArrayV1[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV2 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV2[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV2[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV2[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV2[1][oldIndex],
                                zeroAxisV2y - mGuideLinesArrayV2[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV2[1][index],
                                zeroAxisV2y - mGuideLinesArrayV2[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV3 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV3[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV3[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV3[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV3[1][oldIndex],
                                zeroAxisV3y - mGuideLinesArrayV3[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV3[1][index],
                                zeroAxisV3y - mGuideLinesArrayV3[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV4 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV4[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV4[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV4[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV4[1][oldIndex],
                                zeroAxisV4y - mGuideLinesArrayV4[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV4[1][index],
                                zeroAxisV4y - mGuideLinesArrayV4[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV5 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV5[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV5[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV5[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV5[1][oldIndex],
                                zeroAxisV5y - mGuideLinesArrayV5[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV5[1][index],
                                zeroAxisV5y - mGuideLinesArrayV5[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
        if (mGuideLinesArrayV6 != null) {
            oldIndex = -1;
            for (int index = 0; index < mGuideLinesArrayV6[0].length - dataBlankAuxiliary; index++) {
                if (index == 0) {
                    oldIndex = -1;
                }
                if (mGuideLinesArrayV6[0][index] == dataBlankValue) { // 空值不画
                    oldIndex = -1;//断开连线
                } else if (mGuideLinesArrayV6[0][index] != mEmptyYFlag) {
                    if (oldIndex != -1) {
                        //正负值都画
                        canvas.drawLine(mGuideLinesArrayV6[1][oldIndex],
                                zeroAxisV6y - mGuideLinesArrayV6[0][oldIndex] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mGuideLinesArrayV6[1][index],
                                zeroAxisV6y - mGuideLinesArrayV6[0][index] * mInitialScale * mScale[mRealScale[1]] * mSGridWidth,
                                mPaint);
                    }
                    oldIndex = index;
                }
            }
        }
    }
}
