package com.rennevex.diagram;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * View that draws the twelve-lead cardiograph.
 */
public class Cardiograph12LeadsView extends View {

    /* 线条颜色 */
    protected int mLineColor = Color.parseColor("#76f112");
    /* 画笔 */
    protected Paint mPaint;
    /* 间隔宽度 */
    protected float mSGridWidth = 10;

    /* 线条flag绘制比 */
    float[] mScale = {0.5f, 1, 2, 0.1f};

    /*
    * 缩放档位在 mScale 中的下标
    * 0-肢体导联（I、II、III、AVR、AVL、AVF）
    * 1-胸导联（V1~V6）
    */
    int [] mRealScale = {0,0};
    /**
     * Extra multiplier applied to every amplitude, together with the current gear factor from
     * mScale and mSGridWidth.
     */
    private float mInitialScale;

    /* 末尾不参与绘制的数据点个数 */
    private int dataBlankAuxiliary;
    /* 空白数据标记值，遇到时波形断开 */
    private float dataBlankValue;
    /* 空数据标记值，遇到时跳过该点 */
    private float mEmptyYFlag;

    /* 绘制的波形数据存储数组：[0] 为幅值，[1] 为横坐标 */
    private float[][] mGuideLinesArray1;
    /**
     * Each lead array follows the mGuideLinesArray1 layout. Row [1] is indexed with the same i and
     * num as row [0], so it must be at least as long as the drawn part of row [0]. A null array
     * skips that lead.
     */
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

    /* 各参考线纵坐标坐标 */
    float zeroAxis1y;
    /**
     * Baseline y of each lead. Zero amplitude lands here, and positive amplitude goes up from it.
     */
    float zeroAxis2y;
    float zeroAxis3y;
    float zeroAxisV1y;
    float zeroAxisV2y;
    float zeroAxisV3y;
    float zeroAxisV4y;
    float zeroAxisV5y;
    float zeroAxisV6y;
    float zeroAxisAVLy;
    float zeroAxisAVFy;
    float zeroAxisAVRy;

    /* 绘制新秒波形 */
    private void drawLineNewSecond(Canvas canvas) {
        /* 设置画笔颜色 */
        mPaint.setColor(mLineColor);
        /* 开启抗锯齿 */
        mPaint.setAntiAlias(true);
        // The paint is reconfigured on every call, so any other drawing that changes mPaint does
        // not leak into the waveform. mPaint must be set before this runs.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        int i;
        // num is the index of the last point drawn, shared by all twelve leads; -1 means there is
        // nothing to connect from.
        int num = -1;
        /* 第一行的心电 */
        if (mGuideLinesArray1 != null){
            // The last dataBlankAuxiliary points are never drawn. If it is at least the array
            // length, the loop does not run and the lead stays empty.
            for (i = 0 ; i < mGuideLinesArray1[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    // Without this reset, the last point of the previous lead would be joined to
                    // this lead's first point with a line across the view.
                    num = -1;
                }
                // The blank marker is checked first, so if both markers hold the same value the
                // wave breaks rather than being bridged. Matching uses exact float equality, so a
                // NaN marker never matches.
                if (mGuideLinesArray1[0][i] == dataBlankValue){
                    /* 空白数据，断开波形 */
                    num = -1;
                }else if (mGuideLinesArray1[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        // Canvas y grows downward, hence the subtraction. For example, amplitude
                        // 1.5 at gear index 1 (factor 1), mInitialScale 1 and grid width 10 is
                        // drawn 15 px above zeroAxis1y. Limb leads take the gear from
                        // mRealScale[0], which must be a valid index into mScale.
                        canvas.drawLine(mGuideLinesArray1[1][num],zeroAxis1y - mGuideLinesArray1[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArray1[1][i],zeroAxis1y - mGuideLinesArray1[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    // num only advances on drawn points. A point equal to mEmptyYFlag leaves num
                    // untouched, so the line bridges straight over it, while a blank point cuts
                    // the line.
                    num = i;
                }
            }
        }
        /* 第二行的心电 */
        if (mGuideLinesArray2 != null){
            // Same walk as the first lead, against zeroAxis2y and the limb gear.
            for (i = 0 ; i < mGuideLinesArray2[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArray2[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArray2[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArray2[1][num],zeroAxis2y - mGuideLinesArray2[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArray2[1][i],zeroAxis2y - mGuideLinesArray2[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* 第三行的心电 */
        if (mGuideLinesArray3 != null){
            for (i = 0 ; i < mGuideLinesArray3[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArray3[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArray3[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArray3[1][num],zeroAxis3y - mGuideLinesArray3[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArray3[1][i],zeroAxis3y - mGuideLinesArray3[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* AVR */
        if (mGuideLinesArrayAVR != null){
            // The augmented limb leads also use the limb gear mRealScale[0].
            for (i = 0 ; i < mGuideLinesArrayAVR[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayAVR[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayAVR[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayAVR[1][num],zeroAxisAVRy - mGuideLinesArrayAVR[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArrayAVR[1][i],zeroAxisAVRy - mGuideLinesArrayAVR[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* AVL */
        if (mGuideLinesArrayAVL != null){
            for (i = 0 ; i < mGuideLinesArrayAVL[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayAVL[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayAVL[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayAVL[1][num],zeroAxisAVLy - mGuideLinesArrayAVL[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArrayAVL[1][i],zeroAxisAVLy - mGuideLinesArrayAVL[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* AVF */
        if (mGuideLinesArrayAVF != null){
            for (i = 0 ; i < mGuideLinesArrayAVF[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayAVF[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayAVF[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayAVF[1][num],zeroAxisAVFy - mGuideLinesArrayAVF[0][num]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mGuideLinesArrayAVF[1][i],zeroAxisAVFy - mGuideLinesArrayAVF[0][i]*mInitialScale*mScale[mRealScale[0]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V1 */
        if (mGuideLinesArrayV1 != null){
            // The chest leads switch to mRealScale[1], so they can be zoomed independently of the
            // limb leads.
            for (i = 0 ; i < mGuideLinesArrayV1[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV1[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV1[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        // Same formula as the limb leads, with the chest gear. For example, gear
                        // index 3 (factor 0.1) shrinks amplitude 1.5 to 1.5 px with mInitialScale
                        // 1 and grid width 10.
                        canvas.drawLine(mGuideLinesArrayV1[1][num],zeroAxisV1y - mGuideLinesArrayV1[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV1[1][i],zeroAxisV1y - mGuideLinesArrayV1[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V2 */
        if (mGuideLinesArrayV2 != null){
            for (i = 0 ; i < mGuideLinesArrayV2[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV2[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV2[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV2[1][num],zeroAxisV2y - mGuideLinesArrayV2[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV2[1][i],zeroAxisV2y - mGuideLinesArrayV2[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V3 */
        if (mGuideLinesArrayV3 != null){
            for (i = 0 ; i < mGuideLinesArrayV3[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV3[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV3[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV3[1][num],zeroAxisV3y - mGuideLinesArrayV3[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV3[1][i],zeroAxisV3y - mGuideLinesArrayV3[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V4 */
        if (mGuideLinesArrayV4 != null){
            for (i = 0 ; i < mGuideLinesArrayV4[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV4[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV4[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV4[1][num],zeroAxisV4y - mGuideLinesArrayV4[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV4[1][i],zeroAxisV4y - mGuideLinesArrayV4[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V5 */
        if (mGuideLinesArrayV5 != null){
            for (i = 0 ; i < mGuideLinesArrayV5[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV5[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV5[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV5[1][num],zeroAxisV5y - mGuideLinesArrayV5[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV5[1][i],zeroAxisV5y - mGuideLinesArrayV5[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
        /* V6 */
        if (mGuideLinesArrayV6 != null){
            for (i = 0 ; i < mGuideLinesArrayV6[0].length-dataBlankAuxiliary ; i++){
                if (i == 0){ /* 如果是第一个数据 */
                    num = -1;
                }
                if (mGuideLinesArrayV6[0][i] == dataBlankValue){
                    num = -1;
                }else if (mGuideLinesArrayV6[0][i] != mEmptyYFlag){
                    /* 从num坐标画线到第">num"个坐标 */
                    if (num != -1){
                        canvas.drawLine(mGuideLinesArrayV6[1][num],zeroAxisV6y - mGuideLinesArrayV6[0][num]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mGuideLinesArrayV6[1][i],zeroAxisV6y - mGuideLinesArrayV6[0][i]*mInitialScale*mScale[mRealScale[1]]*mSGridWidth,mPaint);
                    }
                    num = i;
                }
            }
        }
    }
}
