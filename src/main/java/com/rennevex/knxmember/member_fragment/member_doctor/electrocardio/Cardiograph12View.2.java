package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.view.View;

/**
 * Stacks twelve leads one above another on a grid of small squares, each with its own baseline.
 */
public class Cardiograph12View extends View {

    protected float mSGridWidth = 10f;
    //一小格子的宽度

    float[] mScale = {0.5f, 1f, 2f, 0.1f};

    /**
     * Indexes into mScale, [0] for the limb leads and [1] for the chest leads. Values must stay
     * within 0 to 3, and the default 0 picks 0.5.
     */
    int mRealScale[] = new int[2];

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

    float YTopCelibration;//顶部校准信号的下边界、底部校准信号的上边界的y值

    /**
     * Together with YTopCelibration, this bounds the range from the lower edge of the aVF band to
     * the lowest V6 sample.
     */
    float YBottomCelibration;

    float zeroAxis1xReal;

    float zeroAxis2xReal;

    float zeroAxis3xReal;

    float zeroAxisAVRxReal;

    float zeroAxisAVFxReal;

    float zeroAxisAVLxReal;

    float zeroAxisV1xReal;

    float zeroAxisV2xReal;

    float zeroAxisV3xReal;

    float zeroAxisV4xReal;

    float zeroAxisV5xReal;

    float zeroAxisV6xReal;

    /**
     * Added to every gap, including the one above the first lead, so the k-th lead's baseline
     * carries it k times.
     */
    float extraSpace = 0f;

    /**
     * Row i holds lead i's maximum in [0] and minimum in [1], in sample units where 320 equals 10
     * small grids.
     */
    float[][] maxMinSample;


    // Stacks the twelve leads vertically: the limb leads (I..aVF) use the scale
    // selected by mRealScale[0], the chest leads (V1..V6) the one selected by mRealScale[1].
    private void setCoordinateOrigin() {
        // maxMinSample needs at least 12 rows of at least two values, in the order I, II, III,
        // aVR, aVL, aVF, V1 to V6. A null array or fewer rows throws. A lead whose max equals its
        // min gets a zero-height band, kept apart only by the gap.
        zeroAxis1x = 0f;
        // The baseline sits max / 320 * 10 small grids below the top of its band, so the highest
        // sample just reaches the band top. 320 sample units span 10 small grids. With max 640,
        // grid 10 and scale 1 this gives 10 + 200 = 210.
        zeroAxis1y = mSGridWidth + extraSpace + maxMinSample[0][0] / 320  * 10 * mSGridWidth * mScale[mRealScale[0]];
        zeroAxis1xReal = 0;
        zeroAxis2x = 0f;
        zeroAxis2y = 2 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + maxMinSample[1][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxis2xReal = zeroAxis2x;
        zeroAxis3x = 0f;
        zeroAxis3y = 3 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + maxMinSample[2][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxis3xReal = zeroAxis3x;
        zeroAxisAVRx = 0f;
        zeroAxisAVRy = 4 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + maxMinSample[3][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxisAVRxReal = zeroAxisAVRx;
        zeroAxisAVLx = 0f;
        zeroAxisAVLy = 5 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + maxMinSample[4][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxisAVLxReal = zeroAxisAVLx;
        zeroAxisAVFx = 0f;
        zeroAxisAVFy = 6 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + maxMinSample[5][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[0]];
        zeroAxisAVFxReal = zeroAxisAVFx;

        zeroAxisV1x = 0f;
        // From V1 on, the six limb bands keep the limb scale, while the chest bands and offsets
        // use mRealScale[1]. So changing the chest scale leaves every limb baseline and
        // YTopCelibration unchanged.
        zeroAxisV1y = 7 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + maxMinSample[6][0] / 320 * 10 * mSGridWidth*mScale[mRealScale[1]];
        zeroAxisV1xReal = zeroAxisV1x;
        zeroAxisV2x = 0f;
        zeroAxisV2y = 8 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + maxMinSample[7][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV2xReal = zeroAxisV2x;
        zeroAxisV3x = 0f;
        zeroAxisV3y = 9 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + maxMinSample[8][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV3xReal = zeroAxisV3x;
        zeroAxisV4x = 0f;
        zeroAxisV4y = 10 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10 ) + maxMinSample[9][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV4xReal = zeroAxisV4x;
        zeroAxisV5x = 0f;
        zeroAxisV5y = 11 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[9][0] - maxMinSample[9][1]) / 320 * 10 ) + maxMinSample[10][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV5xReal = zeroAxisV5x;
        zeroAxisV6x = 0f;
        zeroAxisV6y = 12 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]] + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[6][0] - maxMinSample[6][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[7][0] - maxMinSample[7][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[8][0] - maxMinSample[8][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[9][0] - maxMinSample[9][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[10][0] - maxMinSample[10][1]) / 320 * 10 ) + maxMinSample[11][0] / 320 * 10 * mSGridWidth)*mScale[mRealScale[1]];
        zeroAxisV6xReal = zeroAxisV6x;

        // This is the limb part of zeroAxisV1y without the V1 offset and one gap. That makes it
        // the lower edge of the aVF band, the border between limb and chest leads.
        YTopCelibration = 6 * (mSGridWidth + extraSpace) + (mSGridWidth * (float) Math.ceil((float) (maxMinSample[0][0] - maxMinSample[0][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[1][0] - maxMinSample[1][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[2][0] - maxMinSample[2][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[3][0] - maxMinSample[3][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[4][0] - maxMinSample[4][1]) / 320 * 10 ) + mSGridWidth * (float) Math.ceil((float) (maxMinSample[5][0] - maxMinSample[5][1]) / 320 * 10 ))*mScale[mRealScale[0]];
        // Subtracting the V6 minimum, normally negative, moves below the V6 baseline to its lowest
        // sample. This uses the exact minimum, not the rounded band height.
        YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] / 320 * 10 * mSGridWidth*mScale[mRealScale[1]];
    }


}
