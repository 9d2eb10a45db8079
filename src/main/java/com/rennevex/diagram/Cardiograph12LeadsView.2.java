package com.rennevex.diagram;

import android.view.View;

@SuppressWarnings("unused")
public class Cardiograph12LeadsView extends View {
	protected float mSGridWidth = 10;
	/**
	 * While this is 0, every band height is 0 and lead n's baseline falls at n * (mSGridWidth +
	 * extraSpace).
	 */
	private float mInitialScale;
	/**
	 * Indexed only through mRealScale, so reordering this array changes which factor each stored
	 * index selects.
	 */
	float[] mScale ={0.5f, 1, 2, 0.1f};
	/**
	 * [0] picks the limb-lead factor and [1] the chest-lead factor from mScale. Both must stay in
	 * 0..3. Left at the default 0, both leads use 0.5.
	 */
	int[] mRealScale = new int[2];

	/**
	 * Fields are grouped as I, aVR, V1, V4, II, …. The maxMinSample row for each lead follows I,
	 * II, III, aVR, aVL, aVF, V1–V6 instead.
	 */
	float zeroAxis1xReal;
	float zeroAxis1x;
	float zeroAxis1y;

	float zeroAxisAVRx;
	float zeroAxisAVRxReal;
	float zeroAxisAVRy;

	float zeroAxisV1x;
	float zeroAxisV1xReal;
	float zeroAxisV1y;

	float zeroAxisV4x;
	float zeroAxisV4xReal;
	float zeroAxisV4y;

	float zeroAxis2xReal;
	float zeroAxis2x;
	float zeroAxis2y;

	float zeroAxisAVLx;
	float zeroAxisAVLxReal;
	float zeroAxisAVLy;

	float zeroAxisV2x;
	float zeroAxisV2xReal;
	float zeroAxisV2y;

	float zeroAxisV5x;
	float zeroAxisV5xReal;
	float zeroAxisV5y;

	float zeroAxis3xReal;
	float zeroAxis3x;
	float zeroAxis3y;

	float zeroAxisAVFx;
	float zeroAxisAVFxReal;
	float zeroAxisAVFy;

	float zeroAxisV3x;
	float zeroAxisV3xReal;
	float zeroAxisV3y;

	float zeroAxisV6x;
	float zeroAxisV6xReal;
	float zeroAxisV6y;
	float YTopCelibration;
	float YBottomCelibration;
	
	/**
	 * One row per lead, read in the order I, II, III, aVR, aVL, aVF, V1–V6. Entry [0] is the
	 * extent above the baseline and [1] the one below. It needs at least 12 rows of two entries,
	 * or the origin computation throws. A row with [0] below [1] gives a negative band that
	 * overlaps the next lead.
	 */
	float[][] maxMinSample;
	/**
	 * Added once per lead before the scale factor, so it separates bands by the same amount at
	 * every scale.
	 */
	float extraSpace = 0;

	// Stacks the baselines of all 12 leads vertically; the six limb leads are scaled by
	// mScale[mRealScale[0]], the six chest leads by mScale[mRealScale[1]].
	private void setCoordinateOrigin(){
		zeroAxis1x = 0;
		// The baseline sits row[0] scaled units below the band top. With mSGridWidth 10,
		// extraSpace 0, mInitialScale 1, factor 1 and row[0] = 1.2, this gives 10 + 12 = 22.
		zeroAxis1y = mSGridWidth + extraSpace + maxMinSample[0][0] * mInitialScale * mSGridWidth * mScale[mRealScale[0]];
        // Every x origin is 0, and each Real copy is set equal to it here.
        zeroAxis1xReal = 0;
		zeroAxis2x = 0;
		// Each earlier lead adds a band of ceil((row[0] - row[1]) * mInitialScale) whole grid
		// cells. With the values above and lead II row[0] = 0.8, the baseline is 20 + ceil(1.7) *
		// 10 + 8 = 48.
		zeroAxis2y = (mSGridWidth + extraSpace) * 2 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + maxMinSample[1][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxis2xReal = zeroAxis2x;
		zeroAxis3x = 0;
		zeroAxis3y = (mSGridWidth + extraSpace) * 3 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + maxMinSample[2][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxis3xReal = zeroAxis3x;
		zeroAxisAVRx = 0;
		zeroAxisAVRy = (mSGridWidth + extraSpace) * 4 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth +  maxMinSample[3][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxisAVRxReal = zeroAxisAVRx;
		zeroAxisAVLx = 0;
		zeroAxisAVLy = (mSGridWidth + extraSpace) * 5 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + maxMinSample[4][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxisAVLxReal = zeroAxisAVLx;
		zeroAxisAVFx = 0;
		zeroAxisAVFy = (mSGridWidth + extraSpace) * 6 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + maxMinSample[5][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[0]];
        zeroAxisAVFxReal = zeroAxisAVFx;
		zeroAxisV1x = 0;
		// From V1 on, the six limb bands keep the limb factor mScale[mRealScale[0]], while chest
		// bands and the V1 offset use mScale[mRealScale[1]]. Changing only the chest scale
		// therefore moves V1–V6 but leaves I–aVF in place.
		zeroAxisV1y = (mSGridWidth + extraSpace) * 7 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + maxMinSample[6][0] * mInitialScale * mSGridWidth * mScale[mRealScale[1]];
        zeroAxisV1xReal = zeroAxisV1x;
		zeroAxisV2x = 0;
		zeroAxisV2y = (mSGridWidth + extraSpace) * 8 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[7][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV2xReal = zeroAxisV2x;
		zeroAxisV3x = 0;
		zeroAxisV3y = (mSGridWidth + extraSpace) * 9 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[8][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV3xReal = zeroAxisV3x;
		zeroAxisV4x = 0;
		zeroAxisV4y = (mSGridWidth + extraSpace) * 10 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[9][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV4xReal = zeroAxisV4x;
		zeroAxisV5x = 0;
		zeroAxisV5y = (mSGridWidth + extraSpace) * 11 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]]
                + ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) * mInitialScale) * mSGridWidth
                + (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) * mInitialScale) * mSGridWidth
                + maxMinSample[10][0] * mInitialScale * mSGridWidth) * mScale[mRealScale[1]];
        zeroAxisV5xReal = zeroAxisV5x;
		zeroAxisV6x = 0;
		zeroAxisV6y = (mSGridWidth + extraSpace) * 12 + ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1])
                * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1])
                * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]] + ((float) Math.ceil((maxMinSample[6][0]
                - maxMinSample[6][1]) * mInitialScale) * mSGridWidth+ (float) Math.ceil((maxMinSample[7][0]
                - maxMinSample[7][1]) * mInitialScale) * mSGridWidth + (float) Math.ceil((maxMinSample[8][0]
                - maxMinSample[8][1]) * mInitialScale) * mSGridWidth+ (float) Math.ceil((maxMinSample[9][0]
                - maxMinSample[9][1]) * mInitialScale) * mSGridWidth +(float) Math.ceil((maxMinSample[10][0]
                - maxMinSample[10][1]) * mInitialScale) * mSGridWidth + maxMinSample[11][0] * mInitialScale * mSGridWidth)
                * mScale[mRealScale[1]];
        zeroAxisV6xReal = zeroAxisV6x;

		// This is V1's baseline minus its own row[0] term, so it is the top edge of the chest
		// block, directly below the six limb bands.
		YTopCelibration = (mSGridWidth + extraSpace) * 6 + ((float) Math
                .ceil((maxMinSample[0][0] - maxMinSample[0][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[1][0] - maxMinSample[1][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[2][0] - maxMinSample[2][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[3][0] - maxMinSample[3][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[4][0] - maxMinSample[4][1]) * mInitialScale) * mSGridWidth + (float) Math
                .ceil((maxMinSample[5][0] - maxMinSample[5][1]) * mInitialScale) * mSGridWidth) * mScale[mRealScale[0]];
		// The lower edge of V6's band is its baseline less row[1] scaled by the chest factor,
		// without rounding up, unlike the bands above it.
		YBottomCelibration = zeroAxisV6y - maxMinSample[11][1] * mInitialScale * mSGridWidth * mScale[mRealScale[1]];
	}

}
