/*
 * Draws twelve labelled traces (I, II, III, aVR, aVL, aVF, V1 to V6) stacked down one Android
 * view, on top of what CardiographView draws. Packets arrive as one int row per lead. sampling
 * gathers early packets into fixed 950-slot sample buffers; preDraw then measures each lead's
 * range, picks a top and a bottom vertical scale from AllIndexSet, sizes width-based display
 * buffers, copies the gathered samples in, and has setCoordinate turn the ranges into baselines.
 * Later packets go through drawing, which writes at a shared wrapping cursor, keeps 600-slot
 * max/min buckets and, on each wrap, has reCalcCoordinateLocation re-fit ranges, scales and
 * baselines from those buckets. drawLine and drawLeadDescription only read this state, and drawing
 * needs the buffers and buckets that preDraw allocates, so preDraw must run first.
 */
package com.rennevex.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

/**
 *      12道心电图实时波形图
 *
 */
public class CardiographLeadsView extends CardiographView {

    private int mTopSquareHeight;

    /**
     * Same sum for the bottom six leads (V1 to V6), multiplied by mScale[mRealScale[1]] when a
     * scale pair is chosen. It is kept apart from the top total so the two groups can be scaled
     * differently and still share the view height.
     */
    private int mBottomSquareHeight;

    /**
     * Display buffer for lead I, allocated by preDraw with arrayLength + 8 slots. Row 0 holds
     * sample values, marker values or the placeholder; row 1 holds each slot's fixed x pixel, slot
     * * axisXStride. Only the first arrayLength slots are drawn. The 8 extra slots let drawing
     * write its 8-slot gap after the cursor even when the cursor sits on the last visible slot. It
     * stays null until preDraw runs, and drawLine checks for that.
     */
    private float[][] mGuideLinesArray1;

    /**
     * Display buffer for lead II, same layout as lead I's; drawLine draws it against zeroAxis2y
     * with the top scale mScale[mRealScale[0]].
     */
    private float[][] mGuideLinesArray2;

    /**
     * Display buffer for lead III; drawn against zeroAxis3y with the top scale.
     */
    private float[][] mGuideLinesArray3;

    /**
     * Display buffer for the aVR row, fed from packet row 3 and drawn against zeroAxisAVRy with
     * the top scale.
     */
    private float[][] mGuideLinesArrayAVR;

    /**
     * Display buffer for the aVL row, fed from packet row 4 and drawn against zeroAxisAVLy with
     * the top scale.
     */
    private float[][] mGuideLinesArrayAVL;

    /**
     * Display buffer for the aVF row, fed from packet row 5; the last lead drawn with the top
     * scale.
     */
    private float[][] mGuideLinesArrayAVF;

    /**
     * Display buffer for V1, fed from packet row 6; the first lead drawn with the bottom scale
     * mScale[mRealScale[1]].
     */
    private float[][] mGuideLinesArrayV1;

    /**
     * Display buffer for V2, packet row 7, bottom scale.
     */
    private float[][] mGuideLinesArrayV2;

    /**
     * Display buffer for V3, packet row 8, bottom scale.
     */
    private float[][] mGuideLinesArrayV3;

    /**
     * Display buffer for V4, packet row 9, bottom scale.
     */
    private float[][] mGuideLinesArrayV4;

    /**
     * Display buffer for V5, packet row 10, bottom scale.
     */
    private float[][] mGuideLinesArrayV5;

    /**
     * Display buffer for V6, packet row 11, the lowest trace, bottom scale.
     */
    private float[][] mGuideLinesArrayV6;

    /**
     * Collection buffer for lead I, used before any display buffer exists. sampling writes values
     * into row 0 and x pixels into row 1 starting at mTotalReceiveLength. preDraw scans its first
     * 850 slots for the lead's range and copies its first mTotalReceiveLength slots into the
     * display buffer. Its size is fixed at 950, so the offset plus each packet's length has to
     * stay within 950.
     */
    private final float mGuideLinesArray1Sample[][] = new float[2][950];

    /**
     * Collection buffer for lead II, filled by case 1 of sampling and read by case 1 of preDraw.
     */
    private final float mGuideLinesArray2Sample[][] = new float[2][950];

    /**
     * Collection buffer for lead III, packet row 2.
     */
    private final float mGuideLinesArray3Sample[][] = new float[2][950];

    /**
     * Collection buffer for the aVR row, packet row 3.
     */
    private final float mGuideLinesArrayAVRSample[][] = new float[2][950];

    /**
     * Collection buffer for the aVL row, packet row 4.
     */
    private final float mGuideLinesArrayAVLSample[][] = new float[2][950];

    /**
     * Collection buffer for the aVF row, packet row 5.
     */
    private final float mGuideLinesArrayAVFSample[][] = new float[2][950];

    /**
     * Collection buffer for V1, packet row 6; its range feeds the bottom-group height.
     */
    private final float mGuideLinesArrayV1Sample[][] = new float[2][950];

    /**
     * Collection buffer for V2, packet row 7.
     */
    private final float mGuideLinesArrayV2Sample[][] = new float[2][950];

    /**
     * Collection buffer for V3, packet row 8.
     */
    private final float mGuideLinesArrayV3Sample[][] = new float[2][950];

    /**
     * Collection buffer for V4, packet row 9.
     */
    private final float mGuideLinesArrayV4Sample[][] = new float[2][950];

    /**
     * Collection buffer for V5, packet row 10.
     */
    private final float mGuideLinesArrayV5Sample[][] = new float[2][950];

    /**
     * Collection buffer for V6, packet row 11.
     */
    private final float mGuideLinesArrayV6Sample[][] = new float[2][950];

    /**
     * Each constructor only forwards to the matching CardiographView constructor; this class adds
     * no construction work of its own, so all lead-specific setup happens in initialize and
     * preDraw.
     */
    public CardiographLeadsView(Context context) {
        super(context);
    }

    public CardiographLeadsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardiographLeadsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the base setup first and then sets both lead counts to 12. Every per-lead loop in this
     * class runs to mLeadCount and switches on cases 0 to 11, so the two values have to stay in
     * step. The order matters: setting the counts after super.initialize keeps any value the base
     * assigns from replacing 12.
     */
    @Override
    protected void initialize() {
        super.initialize();
        mLeadCount = 12;
        mFilterWaveLeadCount = 12;
    }

    /**
     * x origin of lead I. setCoordinate always sets it to 0, so drawLeadDescription places the
     * label 70 px from the left edge.
     */
    float zeroAxis1x;

    float zeroAxis1y;

    /**
     * Kept equal to zeroAxis1x by setCoordinate.
     */
    float zeroAxis1xReal;

    /**
     * Origin of lead II; its y sits below lead I's whole band plus one gap.
     */
    float zeroAxis2x;

    float zeroAxis2y;

    float zeroAxis2xReal;

    float zeroAxis3x;

    float zeroAxis3y;

    float zeroAxis3xReal;

    /**
     * Origin of the aVR row, the fourth band from the top.
     */
    float zeroAxisAVRx;

    float zeroAxisAVRy;

    float zeroAxisAVRxReal;

    /**
     * Origin of the aVL row, the fifth band.
     */
    float zeroAxisAVLx;

    float zeroAxisAVLy;

    float zeroAxisAVLxReal;

    /**
     * Origin of the aVF row, the last band scaled with the top scale.
     */
    float zeroAxisAVFx;

    float zeroAxisAVFy;

    float zeroAxisAVFxReal;

    /**
     * Origin of V1, the first band whose own offset uses the bottom scale.
     */
    float zeroAxisV1x;

    float zeroAxisV1y;

    float zeroAxisV1xReal;

    /**
     * Origin of V2.
     */
    float zeroAxisV2x;

    float zeroAxisV2y;

    float zeroAxisV2xReal;

    /**
     * Origin of V3.
     */
    float zeroAxisV3x;

    float zeroAxisV3y;

    float zeroAxisV3xReal;

    /**
     * Origin of V4.
     */
    float zeroAxisV4x;

    float zeroAxisV4y;

    float zeroAxisV4xReal;

    /**
     * Origin of V5.
     */
    float zeroAxisV5x;

    float zeroAxisV5y;

    float zeroAxisV5xReal;

    /**
     * Origin of V6, the lowest band; one gap is left below it.
     */
    float zeroAxisV6x;

    float zeroAxisV6y;

    float zeroAxisV6xReal;

    /**
     * Stacks the twelve baselines from top to bottom. For the k-th lead, y = k gaps of
     * (mSGridWidth + extraSpace), plus the band heights of all leads above it, each ceil((max -
     * min) * drawAmplitude) squares of mSGridWidth px, plus this lead's own max * drawAmplitude *
     * mSGridWidth. That places the lead's maximum at the top edge of its band. It reads
     * maxMinSample, extraSpace, mRealScale and mScale, so those must be current before it runs.
     * Both preDraw and reCalcCoordinateLocation call it last.
     */
    @Override
    protected void setCoordinate() {
        zeroAxis1x = 0;
        zeroAxis1y = (mSGridWidth + extraSpace) * 1 + (maxMinSample[0][0] * drawAmplitude * mSGridWidth) *  mScale[mRealScale[0]];
        zeroAxis1xReal = zeroAxis1x;

        zeroAxis2x = 0;
        zeroAxis2y = (mSGridWidth + extraSpace) * 2 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth + (maxMinSample[1][0] * drawAmplitude * mSGridWidth)) *  mScale[mRealScale[0]];
        zeroAxis2xReal = zeroAxis2x;

        zeroAxis3x = 0;
        // Each band above is rounded up on its own. Ranges of 2.2 and 3.1 squares therefore take 3
        // + 4 = 7 squares, not ceil(5.3) = 6, which matches how mTopSquareHeight is summed when
        // the scale is chosen.
        zeroAxis3y = (mSGridWidth + extraSpace) * 3 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth  +
                        (maxMinSample[2][0] * drawAmplitude * mSGridWidth)) *  mScale[mRealScale[0]];
        zeroAxis3xReal = zeroAxis3x;

        zeroAxisAVRx = 0;
        // aVR repeats the pattern: four gaps, then the rounded bands of I, II and III, then its
        // own max, all at the top scale.
        zeroAxisAVRy =  (mSGridWidth + extraSpace) * 4 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (maxMinSample[3][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[0]];
        zeroAxisAVRxReal = zeroAxisAVRx;

        zeroAxisAVLx = 0;
        zeroAxisAVLy = (mSGridWidth + extraSpace) * 5 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (maxMinSample[4][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[0]];
        zeroAxisAVLxReal = zeroAxisAVLx;

        zeroAxisAVFx = 0;
        // aVF closes the top group; its baseline is the last one computed entirely with
        // mScale[mRealScale[0]].
        zeroAxisAVFy = (mSGridWidth + extraSpace) * 6 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) * drawAmplitude) * mSGridWidth +
                        (maxMinSample[5][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[0]];
        zeroAxisAVFxReal = zeroAxisAVFx;

        zeroAxisV1x = 0;
        // V1 is the first to mix scales: the six bands above it use the top scale, while its own
        // max offset uses the bottom scale. Worked numbers: grid 10, extraSpace 0, top bands 30
        // squares, top scale 0.5, bottom scale 1, V1 max 2, drawAmplitude 1 give 70 + 300 * 0.5 +
        // 20 = 240.
        zeroAxisV1y = (mSGridWidth + extraSpace) * 7 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) * drawAmplitude) * mSGridWidth) * mScale[mRealScale[0]] +
                           (maxMinSample[6][0] * drawAmplitude * mSGridWidth) *  mScale[mRealScale[1]];
        zeroAxisV1xReal = zeroAxisV1x;

        zeroAxisV2x = 0;
        // From V2 on, the bands of the V leads above are added at the bottom scale, after the six
        // top bands at the top scale.
        zeroAxisV2y = (mSGridWidth + extraSpace) * 8 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) * drawAmplitude) * mSGridWidth ) * mScale[mRealScale[0]] +
                           ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * drawAmplitude) * mSGridWidth +
                                  (maxMinSample[7][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[1]];
        zeroAxisV2xReal = zeroAxisV2x;

        zeroAxisV3x = 0;
        zeroAxisV3y = (mSGridWidth + extraSpace) * 9 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) * drawAmplitude) * mSGridWidth ) * mScale[mRealScale[0]] +
                           ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * drawAmplitude) * mSGridWidth +
                                  (maxMinSample[8][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[1]];
        zeroAxisV3xReal = zeroAxisV3x;

        zeroAxisV4x = 0;
        zeroAxisV4y = (mSGridWidth + extraSpace) * 10 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) * drawAmplitude) * mSGridWidth ) * mScale[mRealScale[0]] +
                           ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) * drawAmplitude) * mSGridWidth +
                                  (maxMinSample[9][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[1]];
        zeroAxisV4xReal = zeroAxisV4x;

        zeroAxisV5x = 0;
        zeroAxisV5y = (mSGridWidth + extraSpace) * 11 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) * drawAmplitude) * mSGridWidth ) * mScale[mRealScale[0]] +
                           ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) * drawAmplitude) * mSGridWidth +
                                  (maxMinSample[10][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[1]];
        zeroAxisV5xReal = zeroAxisV5x;

        zeroAxisV6x = 0;
        // V6 sums all eleven bands above it. Thirteen gaps are budgeted when extraSpace is
        // computed, and twelve are used above the twelve leads, so one remains below V6's band.
        zeroAxisV6y = (mSGridWidth + extraSpace) * 12 +
                 ((float) Math.ceil((maxMinSample[0][0] - maxMinSample[0][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[1][0] - maxMinSample[1][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[2][0] - maxMinSample[2][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[3][0] - maxMinSample[3][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[4][0] - maxMinSample[4][1]) * drawAmplitude) * mSGridWidth +
                        (float) Math.ceil((maxMinSample[5][0] - maxMinSample[5][1]) * drawAmplitude) * mSGridWidth ) * mScale[mRealScale[0]] +
                           ((float) Math.ceil((maxMinSample[6][0] - maxMinSample[6][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[7][0] - maxMinSample[7][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[8][0] - maxMinSample[8][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[9][0] - maxMinSample[9][1]) * drawAmplitude) * mSGridWidth +
                                  (float) Math.ceil((maxMinSample[10][0] - maxMinSample[10][1]) * drawAmplitude) * mSGridWidth +
                                  (maxMinSample[11][0] * drawAmplitude * mSGridWidth)) * mScale[mRealScale[1]];
        zeroAxisV6xReal = zeroAxisV6x;
    }

    /**
     * 数据包处理（显示部分数据）
     * @param packet
     */
    @Override
    protected void drawing(int[][] packet){
        // Writes one packet into the display buffers at the shared write cursor mEffectiveLength.
        // packet[i] is lead i's samples, and every row is read with packet[0]'s length. The cursor
        // moves over the arrayLength visible slots and wraps to 0. A cursor sitting exactly at the
        // end restarts at 0; a packet that would cross the end is split and its tail wrapped;
        // otherwise the packet is written in place and the 600-slot max/min buckets are updated.
        // Finally each lead gets 8 gap markers just after the cursor.
        int packageLength = packet[0].length;
        // The buffer length minus 8 is the visible length arrayLength. Worked numbers with 1000
        // visible slots and 25-sample packets: cursor 1000 takes this restart branch, 976 to 999
        // take the split branch, and 975 or lower the plain branch, where 975 + 25 ends exactly at
        // 1000.
        if(mEffectiveLength == mGuideLinesArray1[0].length - 8){
            // Restarting at 0 overwrites the oldest samples at the left edge; row 1's x positions
            // are untouched, so the new data draws from the left again.
            mEffectiveLength = 0;
            for(int i = 0; i < mLeadCount; ++i){
                switch (i) {
                    case 0:
                        for (int j = 0; j < packet[0].length; j++) {
                            // The int sample widens to float; only row 0 changes, row 1 keeps the
                            // x pixels set by preDraw.
                            mGuideLinesArray1[0][mEffectiveLength + j] = packet[i][j];
                        }
                        // The inclusive range just written, for example 0 to 24 for a 25-sample
                        // packet, goes to compress together with this lead's buffer.
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArray1);
                        break;
                    case 1:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArray2[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArray2);
                        break;
                    case 2:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArray3[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArray3);
                        break;
                    case 3:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayAVR[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayAVR);
                        break;
                    case 4:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayAVL[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayAVL);
                        break;
                    case 5:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayAVF[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayAVF);
                        break;
                    case 6:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV1[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV1);
                        break;
                    case 7:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV2[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV2);
                        break;
                    case 8:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV3[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV3);
                        break;
                    case 9:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV4[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV4);
                        break;
                    case 10:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV5[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV5);
                        break;
                    case 11:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV6[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV6);
                        break;
                }
            }
            // The cursor was 0, so it now equals packageLength. Neither this branch nor the split
            // branch updates mPreviousMaxMinDataArray, so the re-fit that follows uses buckets
            // filled during the previous pass.
            mEffectiveLength = mEffectiveLength + packageLength;

            //数据已画满，后面要偏移
            reCalcCoordinateLocation();
            Log.i("lyj", "----recalculate location 1");
        }else if(mEffectiveLength > mGuideLinesArray1[0].length - packageLength - 8) {
            // Split case: each lead's packet is cut at the end of the visible area. The head fills
            // cursor to the last visible slot and goes through compress; the remainder is written
            // from slot 0 onward.
            for (int i = 0; i < mLeadCount; ++i) {
                switch (i) {
                    case 0:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArray1[0].length - 8 - mEffectiveLength; j++) {
                            // Logs the packet length, target slot, buffer length and remaining
                            // slot count once per head sample of lead I, so it fires up to
                            // packageLength times per split.
                            Log.e("length---","packageLength---"+packageLength+"--"+(mEffectiveLength + j)+" ---mGuideLinesArray1[0]--"+mGuideLinesArray1[0].length
                            +"mGuideLinesArray1[0].length -dataBlankAuxiliary-mEffectiveLength"+(mGuideLinesArray1[0].length - 8 - mEffectiveLength));
                            // Head of the packet. j runs over the visible slots left, for example
                            // 10 slots when the cursor is 990 of 1000.
                            mGuideLinesArray1[0][mEffectiveLength + j] = packet[i][j];
                        }
                        // Only the head range, ending at the last visible slot, is handed to
                        // compress; the wrapped samples are stored as they arrive.
                        compress(mEffectiveLength, mGuideLinesArray1[0].length - 8 - 1, mGuideLinesArray1);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArray1[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            // Worked numbers: with 1000 visible slots, cursor 990 and a 25-sample
                            // packet, slots 990-999 receive samples 0-9 above. Samples 10-24 land
                            // in slots 0-14 through (990 + j) % 1000, and the cursor ends at
                            // (990 + 25) % 1000 = 15.
                            mGuideLinesArray1[0][(mEffectiveLength + j) % (mGuideLinesArray1[0].length - 8)] = packet[0][j];
                        }
                        break;
                    case 1:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArray2[0].length - 8 - mEffectiveLength; j++) {
                            // Lead II takes the same head/tail split.
                            mGuideLinesArray2[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArray2[0].length - 8 - 1, mGuideLinesArray2);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArray1[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            // The tail loop starts from the count computed with lead I's buffer.
                            // preDraw gives all twelve buffers the same length, so the split point
                            // is the same for every lead.
                            mGuideLinesArray2[0][(mEffectiveLength + j) % (mGuideLinesArray2[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 2:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArray3[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArray3[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArray3[0].length - 8 - 1, mGuideLinesArray3);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArray3[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            // Lead III's tail, wrapped by the same modulo.
                            mGuideLinesArray3[0][(mEffectiveLength + j) % (mGuideLinesArray3[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 3:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayAVR[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayAVR[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayAVR[0].length - 8 - 1, mGuideLinesArrayAVR);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayAVR[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            // aVR's tail, wrapped by the same modulo.
                            mGuideLinesArrayAVR[0][(mEffectiveLength + j) % (mGuideLinesArrayAVR[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 4:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayAVL[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayAVL[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayAVL[0].length - 8 - 1, mGuideLinesArrayAVL);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayAVL[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            mGuideLinesArrayAVL[0][(mEffectiveLength + j) % (mGuideLinesArrayAVL[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 5:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayAVF[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayAVF[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayAVF[0].length - 8 - 1, mGuideLinesArrayAVF);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayAVF[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            mGuideLinesArrayAVF[0][(mEffectiveLength + j) % (mGuideLinesArrayAVF[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 6:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayV1[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayV1[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayV1[0].length - 8 - 1, mGuideLinesArrayV1);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayV1[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            // V1's tail follows the same rule; the split depends only on buffer
                            // length, never on scale.
                            mGuideLinesArrayV1[0][(mEffectiveLength + j) % (mGuideLinesArrayV1[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 7:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayV2[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayV2[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayV2[0].length - 8 - 1, mGuideLinesArrayV2);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayV2[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            mGuideLinesArrayV2[0][(mEffectiveLength + j) % (mGuideLinesArrayV2[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 8:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayV3[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayV3[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayV3[0].length - 8 - 1, mGuideLinesArrayV3);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayV3[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            mGuideLinesArrayV3[0][(mEffectiveLength + j) % (mGuideLinesArrayV3[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 9:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayV4[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayV4[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayV4[0].length - 8 - 1, mGuideLinesArrayV4);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayV4[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            mGuideLinesArrayV4[0][(mEffectiveLength + j) % (mGuideLinesArrayV4[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 10:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayV5[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayV5[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayV5[0].length - 8 - 1, mGuideLinesArrayV5);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayV5[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            mGuideLinesArrayV5[0][(mEffectiveLength + j) % (mGuideLinesArrayV5[0].length - 8)] = packet[i][j];
                        }
                        break;
                    case 11:
                        //覆盖时，写完

                        for (int j = 0; j < mGuideLinesArrayV6[0].length - 8 - mEffectiveLength; j++) {
                            mGuideLinesArrayV6[0][mEffectiveLength + j] = packet[i][j];
                        }
                        compress(mEffectiveLength, mGuideLinesArrayV6[0].length - 8 - 1, mGuideLinesArrayV6);

                        //覆盖且不够写，从头写
                        for(int j = mGuideLinesArrayV6[0].length - 8 - mEffectiveLength; j < packageLength; j++) {
                            // V6's tail finishes the split for the last lead.
                            mGuideLinesArrayV6[0][(mEffectiveLength + j) % (mGuideLinesArrayV6[0].length - 8)] = packet[i][j];
                        }
                        break;
                }
            }
            // All leads share one cursor, advanced once after the loop. Worked numbers: (990 + 25)
            // % 1000 = 15. A layout re-fit follows, just as in the restart branch.
            mEffectiveLength = (mEffectiveLength + packageLength) % (mGuideLinesArray1[0].length - 8);

            //数据已画满，后面要偏移
            reCalcCoordinateLocation();
        }else{
            // Plain case: the whole packet fits before the end, so sample j goes to slot cursor +
            // j and also feeds the bucket covering that slot.
            for(int i = 0; i < mLeadCount; ++i){
                switch (i) {
                    case 0:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArray1[0][mEffectiveLength + j] = packet[i][j];
                            // Buckets are 600 slots wide. Slot s belongs to bucket s / 600, whose
                            // max sits at index 2 * bucket and whose min at 2 * bucket + 1. Worked
                            // numbers: slot 1234 updates indices 4 and 5, and slot 1200 opens
                            // bucket 2 by overwriting both with its own value, dropping whatever
                            // the previous pass left there.
                            if((mEffectiveLength + j) % 600 == 0){
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                // Inside a bucket the max only grows and the min only shrinks, so
                                // after a full pass each bucket holds the extremes of its 600
                                // slots.
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        // Same inclusive range as in the restart branch, starting at the old
                        // cursor.
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArray1);
                        break;
                    case 1:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArray2[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArray2);
                        break;
                    case 2:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArray3[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                // Lead III's bucket value is taken as row 1 minus row 0 of the
                                // packet, while its display slot receives packet[2]. Worked
                                // numbers: row 0 = 2 and row 1 = 6 give 4.
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[1][j] - packet[0][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[1][j] - packet[0][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[1][j] - packet[0][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[1][j] - packet[0][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[1][j] - packet[0][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[1][j] - packet[0][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArray3);
                        break;
                    case 3:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayAVR[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                // The aVR bucket value is -0.5 * (row 1 + row 0); with rows 2 and
                                // 6 that is -4. The display slot receives packet[3].
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = (float) (-0.5 * (packet[1][j] + packet[0][j]));
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = (float) (-0.5 * (packet[1][j] + packet[0][j]));
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  (float) (-0.5 * (packet[1][j] + packet[0][j]))) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = ((float) (-0.5 * (packet[1][j] + packet[0][j])));
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > (float) (-0.5 * (packet[1][j] + packet[0][j]))){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = (float) (-0.5 * (packet[1][j] + packet[0][j]));
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayAVR);
                        break;
                    case 4:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayAVL[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                // The aVL bucket value is row 0 - 0.5 * row 1; with rows 2 and 6
                                // that is 2 - 3 = -1.
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = (float) (packet[0][j] - packet[1][j] * 0.5);
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = (float) (packet[0][j] - packet[1][j] * 0.5);
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  (float) (packet[0][j] - packet[1][j] * 0.5)) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = (float) (packet[0][j] - packet[1][j] * 0.5);
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > (float) (packet[0][j] - packet[1][j] * 0.5)){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = (float) (packet[0][j] - packet[1][j] * 0.5);
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayAVL);
                        break;
                    case 5:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayAVF[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                // The aVF bucket value is row 1 - 0.5 * row 0; with rows 2 and 6
                                // that is 6 - 1 = 5.
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = (float) (packet[1][j] - packet[0][j] * 0.5);
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = (float) (packet[1][j] - packet[0][j] * 0.5);
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  (float) (packet[1][j] - packet[0][j] * 0.5)) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = (float) (packet[1][j] - packet[0][j] * 0.5);
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > (float) (packet[1][j] - packet[0][j] * 0.5)){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = (float) (packet[1][j] - packet[0][j] * 0.5);
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayAVF);
                        break;
                    case 6:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV1[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                // V-lead buckets read row i, the same row as the drawn slot.
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV1);
                        break;
                    case 7:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV2[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV2);
                        break;
                    case 8:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV3[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV3);
                        break;
                    case 9:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV4[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV4);
                        break;
                    case 10:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV5[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV5);
                        break;
                    case 11:
                        for (int j = 0; j < packet[0].length; j++) {
                            mGuideLinesArrayV6[0][mEffectiveLength + j] = packet[i][j];
                            if((mEffectiveLength + j) % 600 == 0){
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                            }else{
                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] <  packet[i][j]) {
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2] = packet[i][j];
                                }

                                if(mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] > packet[i][j]){
                                    mPreviousMaxMinDataArray[i][(mEffectiveLength + j) / 600 * 2 + 1] = packet[i][j];
                                }
                            }
                        }
                        compress(mEffectiveLength, mEffectiveLength + packageLength - 1, mGuideLinesArrayV6);
                        break;
                }
            }
            // Here the cursor can reach exactly the visible length, for example 975 + 25 = 1000,
            // which sends the next packet into the restart branch.
            mEffectiveLength = mEffectiveLength + packageLength;
        }

        // Gap markers go into 8 slots starting at the cursor, for every lead. The 8 spare slots
        // keep this in bounds even when the cursor equals the visible length. drawLine breaks the
        // trace on these slots, so the newest sample is never joined to the older data after it.
        // The next packet starts at the cursor and overwrites them.
        for(int i = 0; i < mLeadCount; ++i) {
            switch (i) {
                case 0:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        // drawLine recognises this literal by exact float equality, so the value
                        // written here and the one tested there must stay identical. Any sample
                        // that happens to equal it exactly would be treated as a gap too.
                        mGuideLinesArray1[0][j] = 0.143528F;
                    }
                    break;
                case 1:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArray2[0][j] = 0.143528F;
                    }
                    break;
                case 2:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArray3[0][j] = 0.143528F;
                    }
                    break;
                case 3:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayAVR[0][j] = 0.143528F;
                    }
                    break;
                case 4:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayAVL[0][j] = 0.143528F;
                    }
                    break;
                case 5:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayAVF[0][j] = 0.143528F;
                    }
                    break;
                case 6:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayV1[0][j] = 0.143528F;
                    }
                    break;
                case 7:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayV2[0][j] = 0.143528F;
                    }
                    break;
                case 8:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayV3[0][j] = 0.143528F;
                    }
                    break;
                case 9:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayV4[0][j] = 0.143528F;
                    }
                    break;
                case 10:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayV5[0][j] = 0.143528F;
                    }
                    break;
                case 11:
                    for (int j = mEffectiveLength; j < mEffectiveLength + 8; ++j) {
                        mGuideLinesArrayV6[0][j] = 0.143528F;
                    }
                    break;
            }
        }
    }


    /**
     * Gathers a packet into the collection buffers at offset mTotalReceiveLength, before any
     * display buffer exists. Row 0 gets the values and row 1 the x pixel index * axisXStride; for
     * example slot 10 at stride 1.5 gets x 15. This method reads mTotalReceiveLength but never
     * changes it, and returns the packet length.
     */
    @Override
    protected int sampling(int[][] packet){
        // Length is read from row 0 and used for all twelve rows, so every row must be at least
        // this long.
        int packageLength = packet[0].length;
        for(int i = 0; i < mLeadCount; ++i) {
            switch (i) {
                case 0:
                    for (int j = 0; j < packageLength; j++) {
                        // Needs mTotalReceiveLength + packageLength ≤ 950, the fixed size of the
                        // collection buffers.
                        mGuideLinesArray1Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArray1Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    // The inclusive range just written is handed to compress with the collection
                    // buffer rather than a display buffer.
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArray1Sample);
                    break;
                case 1:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArray2Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArray2Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArray2Sample);
                    break;
                case 2:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArray3Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArray3Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArray3Sample);
                    break;
                case 3:
                    for (int j = 0; j < packageLength; j++) {
                        // The explicit cast is the same int-to-float widening the other cases
                        // perform implicitly; the stored value is packet[3][j] as is.
                        mGuideLinesArrayAVRSample[0][mTotalReceiveLength + j] = (float) (packet[i][j]);
                        mGuideLinesArrayAVRSample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayAVRSample);
                    break;
                case 4:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayAVLSample[0][mTotalReceiveLength + j] = (float) (packet[i][j]);
                        mGuideLinesArrayAVLSample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayAVLSample);
                    break;
                case 5:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayAVFSample[0][mTotalReceiveLength + j] = (float) (packet[i][j]);
                        mGuideLinesArrayAVFSample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayAVFSample);
                    break;
                case 6:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayV1Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArrayV1Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV1Sample);
                    break;
                case 7:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayV2Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArrayV2Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV2Sample);
                    break;
                case 8:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayV3Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArrayV3Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV3Sample);
                    break;
                case 9:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayV4Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArrayV4Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV4Sample);
                    break;
                case 10:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayV5Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArrayV5Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV5Sample);
                    break;
                case 11:
                    for (int j = 0; j < packageLength; j++) {
                        mGuideLinesArrayV6Sample[0][mTotalReceiveLength + j] = packet[i][j];
                        mGuideLinesArrayV6Sample[1][mTotalReceiveLength + j] = (mTotalReceiveLength + j) * axisXStride;
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV6Sample);
                    break;
            }
        }
        // The value returned is always the packet length; nothing else is reported.
        return packageLength ;
    }

    /**
     * 数据包处理(开始前各种数据计算测量，动态数组各种初始化)
     * @param packet
     * @return
     */
    @Override
    protected int preDraw(int[][] packet){
        // Builds the layout once samples have been gathered. It measures each lead's range from
        // its collection buffer and clamps it, chooses the scale pair and the gap size, allocates
        // display buffers to the view width, rebuilds buckets from the gathered samples, writes
        // this packet after them, and finally places the baselines. It always returns 0. It
        // neither moves mEffectiveLength nor writes gap markers.
        int packageLength = packet[0].length;
        //mGuideLinesArray装的是通过白点补齐的数据
        maxMinSample = new float[12][2];
        // maxMinSample is replaced by a new 12 × 2 array first, so ranges from an earlier layout
        // are dropped; entry [i][0] is a lead's max and [i][1] its min.
        for(int i = 0; i < mLeadCount; ++i) {
            switch (i) {
                case 0:
                    // Slot 0 seeds both extremes, then the first 850 slots are scanned, however
                    // many were filled. Unfilled slots still hold Java's default 0.0f, so if fewer
                    // than 850 samples were gathered, the max is never below 0 and the min never
                    // above 0.
                    maxMinSample[i][0] = mGuideLinesArray1Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArray1Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArray1Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArray1Sample[0][j];
                        }
                        if(mGuideLinesArray1Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArray1Sample[0][j];
                        }
                    }
                    break;
                case 1:
                    maxMinSample[i][0] = mGuideLinesArray2Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArray2Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArray2Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArray2Sample[0][j];
                        }
                        if(mGuideLinesArray2Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArray2Sample[0][j];
                        }
                    }
                    break;
                case 2:
                    maxMinSample[i][0] = mGuideLinesArray3Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArray3Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArray3Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArray3Sample[0][j];
                        }
                        if(mGuideLinesArray3Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArray3Sample[0][j];
                        }
                    }
                    break;
                case 3:
                    maxMinSample[i][0] = mGuideLinesArrayAVRSample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayAVRSample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayAVRSample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayAVRSample[0][j];
                        }
                        if(mGuideLinesArrayAVRSample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayAVRSample[0][j];
                        }
                    }
                    break;
                case 4:
                    maxMinSample[i][0] = mGuideLinesArrayAVLSample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayAVLSample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayAVLSample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayAVLSample[0][j];
                        }
                        if(mGuideLinesArrayAVLSample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayAVLSample[0][j];
                        }
                    }
                    break;
                case 5:
                    maxMinSample[i][0] = mGuideLinesArrayAVFSample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayAVFSample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayAVFSample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayAVFSample[0][j];
                        }
                        if(mGuideLinesArrayAVFSample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayAVFSample[0][j];
                        }
                    }
                    break;
                case 6:
                    maxMinSample[i][0] = mGuideLinesArrayV1Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayV1Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayV1Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayV1Sample[0][j];
                        }
                        if(mGuideLinesArrayV1Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayV1Sample[0][j];
                        }
                    }
                    break;
                case 7:
                    maxMinSample[i][0] = mGuideLinesArrayV2Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayV2Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayV2Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayV2Sample[0][j];
                        }
                        if(mGuideLinesArrayV2Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayV2Sample[0][j];
                        }
                    }
                    break;
                case 8:
                    maxMinSample[i][0] = mGuideLinesArrayV3Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayV3Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayV3Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayV3Sample[0][j];
                        }
                        if(mGuideLinesArrayV3Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayV3Sample[0][j];
                        }
                    }
                    break;
                case 9:
                    maxMinSample[i][0] = mGuideLinesArrayV4Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayV4Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayV4Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayV4Sample[0][j];
                        }
                        if(mGuideLinesArrayV4Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayV4Sample[0][j];
                        }
                    }
                    break;
                case 10:
                    maxMinSample[i][0] = mGuideLinesArrayV5Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayV5Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayV5Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayV5Sample[0][j];
                        }
                        if(mGuideLinesArrayV5Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayV5Sample[0][j];
                        }
                    }
                    break;
                case 11:
                    maxMinSample[i][0] = mGuideLinesArrayV6Sample[0][0];
                    maxMinSample[i][1] = mGuideLinesArrayV6Sample[0][0];
                    for(int j = 0; j < 850; ++j){
                        if(mGuideLinesArrayV6Sample[0][j] > maxMinSample[i][0]){
                            maxMinSample[i][0] = mGuideLinesArrayV6Sample[0][j];
                        }
                        if(mGuideLinesArrayV6Sample[0][j] < maxMinSample[i][1]){
                            maxMinSample[i][1] = mGuideLinesArrayV6Sample[0][j];
                        }
                    }
                    break;
            }
            //必须用画笔画的那种且必须将比例缩放到最大20个格子以内
            //会有若干小于5的数值可能导致格式规整
            if(( (maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude) > 20){
                // Bands wider than 20 squares are cut down by lowering the max. Worked numbers
                // with drawAmplitude 2: min -1 and max 15 span 32 squares, so max becomes -1 + 10
                // = 9, exactly 20 squares.
                maxMinSample[i][0] = (maxMinSample[i][1] + 20.0F / drawAmplitude);
            }
            // Bands narrower than 5 squares are widened by raising the max. With drawAmplitude 2,
            // min 0 and max 1 span 2 squares, so max becomes 2.5. Both clamps keep the min fixed,
            // so a band only grows or shrinks at its top.
            if(( (maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude) < 5){
                maxMinSample[i][0] = (maxMinSample[i][1] + 5.0F / drawAmplitude);
            }


            //确定几个缩放比例
            if (i < 6) {
                // Rounded up per lead, so 4.2 squares counts as 5. The top six and bottom six go
                // into separate totals so each group can be scaled on its own.
                mTopSquareHeight += (int) Math.ceil(((maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude));
            } else {
                mBottomSquareHeight += (int) Math.ceil(((maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude));
            }
            //在上面确定了各自正弦波图形的高

        }
        // getMeasuredHeight and getMeasuredWidth return 0 before the view has been measured, which
        // would leave no rows and no visible slots.
        int hei360 = getMeasuredHeight();
        int wid360 = getMeasuredWidth();
        // Whole grid squares of view height minus 13 reserved squares, one per gap. Worked
        // numbers: 1200 px at 10 px per square gives 120 - 13 = 107 squares for the bands.
        int hei = (int) (Math.floor(hei360 / mSGridWidth) - (mLeadCount + 1));

        // AllIndexSet holds (top index, bottom index) pairs into mScale, tried in order; the first
        // pair whose scaled totals fit in hei wins. Example: top 30 and bottom 40 squares with hei
        // 60, where a pair scaling by 1 and 0.5 needs 30 + 20 = 50, so that pair is taken. If no
        // pair fits, mRealScale keeps its previous values.
        for (int i = 0; i < AllIndexSet.length; i++) {
            if ((mTopSquareHeight * mScale[AllIndexSet[i][0]] + mBottomSquareHeight * mScale[AllIndexSet[i][1]]) <= hei) {
                mRealScale[0] = AllIndexSet[i][0];
                mRealScale[1] = AllIndexSet[i][1];
                break;
            }
        }

        // Leftover squares become pixels and are shared by the 13 gaps. Worked numbers: (60 - 50)
        // * 10 px = 100 px, divided by 13 gives about 7.7 px. setCoordinate adds mSGridWidth to
        // this for each gap.
        extraSpace = ((hei - (mTopSquareHeight * mScale[mRealScale[0]] + mBottomSquareHeight * mScale[mRealScale[1]])) * mSGridWidth) / (mLeadCount + 1);
        //垂直剩余高度换算为像素点，后续可用于单屏显示的单位长度
        arrayLength = (int) Math.floor( wid360 / axisXStride);

        // 每道数组末尾多留8个点作为空白区
        mGuideLinesArray1 = new float[2][arrayLength + 8];
        // arrayLength is floor(width / axisXStride) visible slots; 1080 px at stride 1.2 gives 900
        // slots and a 908-slot buffer. Each slot starts as placeholder value 0.3247812F, which
        // drawLine skips, with x = slot * axisXStride fixed for the buffer's lifetime. Allocating
        // new buffers discards whatever the old ones showed.
        for (int j = 0; j < mGuideLinesArray1[1].length; j++) {
            mGuideLinesArray1[0][j] = 0.3247812F;
            mGuideLinesArray1[1][j] = j * axisXStride;
        }
        mGuideLinesArray2 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArray2[1].length; j++) {
            mGuideLinesArray2[0][j] = 0.3247812F;
            mGuideLinesArray2[1][j] = j * axisXStride;
        }
        mGuideLinesArray3 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArray3[1].length; j++) {
            mGuideLinesArray3[0][j] = 0.3247812F;
            mGuideLinesArray3[1][j] = j * axisXStride;
        }
        mGuideLinesArrayAVR = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayAVR[1].length; j++) {
            mGuideLinesArrayAVR[0][j] = 0.3247812F;
            mGuideLinesArrayAVR[1][j] = j * axisXStride;
        }
        mGuideLinesArrayAVL = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayAVL[1].length; j++) {
            mGuideLinesArrayAVL[0][j] = 0.3247812F;
            mGuideLinesArrayAVL[1][j] = j * axisXStride;
        }
        mGuideLinesArrayAVF = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayAVF[1].length; j++) {
            mGuideLinesArrayAVF[0][j] = 0.3247812F;
            mGuideLinesArrayAVF[1][j] = j * axisXStride;
        }
        // V1 to V6 get the same size, placeholder and x layout, which the split branch of drawing
        // relies on.
        mGuideLinesArrayV1 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayV1[1].length; j++) {
            mGuideLinesArrayV1[0][j] = 0.3247812F;
            mGuideLinesArrayV1[1][j] = j * axisXStride;
        }
        mGuideLinesArrayV2 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayV2[1].length; j++) {
            mGuideLinesArrayV2[0][j] = 0.3247812F;
            mGuideLinesArrayV2[1][j] = j * axisXStride;
        }
        mGuideLinesArrayV3 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayV3[1].length; j++) {
            mGuideLinesArrayV3[0][j] = 0.3247812F;
            mGuideLinesArrayV3[1][j] = j * axisXStride;
        }
        mGuideLinesArrayV4 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayV4[1].length; j++) {
            mGuideLinesArrayV4[0][j] = 0.3247812F;
            mGuideLinesArrayV4[1][j] = j * axisXStride;
        }
        mGuideLinesArrayV5 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayV5[1].length; j++) {
            mGuideLinesArrayV5[0][j] = 0.3247812F;
            mGuideLinesArrayV5[1][j] = j * axisXStride;
        }
        mGuideLinesArrayV6 = new float[2][arrayLength + 8];
        for (int j = 0; j < mGuideLinesArrayV6[1].length; j++) {
            mGuideLinesArrayV6[0][j] = 0.3247812F;
            mGuideLinesArrayV6[1][j] = j * axisXStride;
        }

        //每600个点记录一组最大值和最小值
        int leadCount = mLeadCount;
        // One bucket per 600 visible slots, plus one. Worked numbers: 900 slots gives floor(1.5) +
        // 1 = 2 buckets, so 4 floats per lead. The extra bucket covers the partial last stretch,
        // and reCalcCoordinateLocation leaves that last bucket out.
        int length = (int)Math.floor(Math.floor(getMeasuredWidth() / axisXStride) / 600.0) + 1;
        // A new array replaces the buckets of any earlier layout, so the first re-fit after this
        // sees only buckets rebuilt below or written later by drawing.
        mPreviousMaxMinDataArray = new float[leadCount][length * 2];

        for (int i = 0; i < mLeadCount; ++i) {
            switch (i) {
                case 0:
                    // Logs the gathered count and the sizes of lead I's display and collection
                    // buffers before copying.
                    Log.v("111111","mTotalReceiveLength-->"+mTotalReceiveLength+"--mGuideLinesArray1--"
                            +mGuideLinesArray1[0].length+"--mGuideLinesArray1Sample"+mGuideLinesArray1Sample[0].length);
                   // Copies the gathered samples into the start of lead I's display buffer and
                   // builds buckets from them with the same 600-slot rule drawing uses. The copy
                   // needs mTotalReceiveLength to fit in both the display buffer and the 950-slot
                   // collection buffer.
                   for(int k = 0; k < mTotalReceiveLength; k++){
                       mGuideLinesArray1[0][k] = mGuideLinesArray1Sample[0][k];
                       if(k % 600 == 0) {
                           mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArray1Sample[0][k];
                           mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArray1Sample[0][k];
                       }else{
                           if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArray1Sample[0][k] ) {
                               mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArray1Sample[0][k];
                           }

                           if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArray1Sample[0][k]) {
                               mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArray1Sample[0][k];
                           }
                       }
                   }
                    break;
                case 1:
                    // Lead II gets the same copy and bucket rebuild from its own collection
                    // buffer; unlike drawing, the III and augmented rows here also bucket their
                    // own stored values.
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArray2[0][k] = mGuideLinesArray2Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArray2Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArray2Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArray2Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArray2Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArray2Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArray2Sample[0][k];
                            }
                        }
                    }
                    break;

                case 2:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArray3[0][k] = mGuideLinesArray3Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArray3Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArray3Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArray3Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArray3Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArray3Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] = mGuideLinesArray3Sample[0][k];
                            }
                        }
                    }
                    break;
                case 3:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayAVR[0][k] = mGuideLinesArrayAVRSample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayAVRSample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayAVRSample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayAVRSample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayAVRSample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayAVRSample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayAVRSample[0][k];
                            }
                        }
                    }
                    break;
                case 4:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayAVL[0][k] = mGuideLinesArrayAVLSample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayAVLSample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayAVLSample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayAVLSample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayAVLSample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayAVLSample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayAVLSample[0][k];
                            }
                        }
                    }
                    break;
                case 5:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayAVF[0][k] = mGuideLinesArrayAVFSample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayAVFSample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayAVFSample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayAVFSample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayAVFSample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayAVFSample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayAVFSample[0][k];
                            }
                        }
                    }
                    break;
                case 6:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayV1[0][k] = mGuideLinesArrayV1Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayV1Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayV1Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayV1Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayV1Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayV1Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayV1Sample[0][k];
                            }
                        }
                    }
                    break;

                case 7:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayV2[0][k] = mGuideLinesArrayV2Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayV2Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayV2Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayV2Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayV2Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayV2Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayV2Sample[0][k];
                            }
                        }
                    }
                    break;

                case 8:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayV3[0][k] = mGuideLinesArrayV3Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayV3Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayV3Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayV3Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayV3Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayV3Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayV3Sample[0][k];
                            }
                        }
                    }
                    break;

                case 9:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayV4[0][k] = mGuideLinesArrayV4Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayV4Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayV4Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayV4Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayV4Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayV4Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayV4Sample[0][k];
                            }
                        }
                    }
                    break;

                case 10:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayV5[0][k] = mGuideLinesArrayV5Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayV5Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayV5Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayV5Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayV5Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayV5Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayV5Sample[0][k];
                            }
                        }
                    }
                    break;

                case 11:
                    for(int k = 0; k < mTotalReceiveLength; k++){
                        mGuideLinesArrayV6[0][k] = mGuideLinesArrayV6Sample[0][k];
                        if(k % 600 == 0) {
                            mPreviousMaxMinDataArray[i][k/ 600 * 2] = mGuideLinesArrayV6Sample[0][k];
                            mPreviousMaxMinDataArray[i][k/ 600  * 2 + 1] = mGuideLinesArrayV6Sample[0][k];
                        }else{
                            if(mPreviousMaxMinDataArray[i][k / 600  * 2] < mGuideLinesArrayV6Sample[0][k] ) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2] =  mGuideLinesArrayV6Sample[0][k];
                            }

                            if(mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] > mGuideLinesArrayV6Sample[0][k]) {
                                mPreviousMaxMinDataArray[i][k / 600 * 2 + 1] =  mGuideLinesArrayV6Sample[0][k];
                            }
                        }
                    }
                    break;
            }
        }


        //数据包有效部分填入了GuideLineArray中
        for(int i = 0; i < mLeadCount; ++i) {
            switch (i) {
                case 0:
                    // The current packet lands right after the gathered samples, at
                    // mTotalReceiveLength, and is not added to the buckets. The slots it needs, up
                    // to mTotalReceiveLength + packageLength, must exist in the display buffer.
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArray1[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    // The inclusive range covering only this packet goes to compress; the copied
                    // samples were already passed through compress by sampling.
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArray1);
                    break;
                case 1:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArray2[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArray2);
                    break;
                case 2:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArray3[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArray3);
                    break;
                case 3:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayAVR[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayAVR);
                    break;
                case 4:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayAVL[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayAVL);
                    break;
                case 5:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayAVF[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayAVF);
                    break;
                case 6:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayV1[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV1);
                    break;
                case 7:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayV2[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV2);
                    break;
                case 8:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayV3[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV3);
                    break;
                case 9:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayV4[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV4);
                    break;
                case 10:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayV5[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV5);
                    break;
                case 11:
                    for (int j = 0; j < packet[0].length; j++) {
                        mGuideLinesArrayV6[0][mTotalReceiveLength + j] = packet[i][j];
                    }
                    compress(mTotalReceiveLength, mTotalReceiveLength + packageLength - 1, mGuideLinesArrayV6);
                    break;
            }
        }

        // Baselines are placed last because they depend on maxMinSample, mRealScale and
        // extraSpace, all set above.
        setCoordinate(); //每一道的左侧标点必须改变,上面的x轴坐标没有改变
        // The result is always 0, whatever was gathered.
        return 0;
    }


    /**
     * 重新计算坐标，显示最后得峰值
     */
    @Override
    protected void reCalcCoordinateLocation(){
            // Re-fits every lead's band from the bucket array, then reruns the scale choice, gap
            // sizing and setCoordinate. One bucket fewer than stored is used, so the last one is
            // left out. With 6 or fewer, each lead drops its single largest max and single
            // smallest min before averaging; with more, both columns are sorted and the two
            // highest values of each are dropped. Worked numbers: 4 stored buckets give length 3.
            int length = mPreviousMaxMinDataArray[0].length / 2 - 1;
            Log.i("lyj","---------previous length" + length + ", length:" + mPreviousMaxMinDataArray[0].length);
            // Height is read again so a view resized since preDraw gets a layout for its current
            // size.
            int hei360 = getMeasuredHeight();
            // Both totals are rebuilt from zero here, unlike in preDraw.
            mTopSquareHeight = 0;
            mBottomSquareHeight = 0;
            // With 900 visible slots there are 2 buckets and length 1, so views narrower than 4200
            // slots at 600 per bucket always take this branch.
            if(length <= 6){
                for(int i = 0; i < mLeadCount; ++i) {
                    // Bucket 0 seeds the extremes and is also part of the loop, so it can itself
                    // be the value that gets dropped.
                    float max = mPreviousMaxMinDataArray[i][0];
                    float min = mPreviousMaxMinDataArray[i][1];
                    float sumMax = 0;
                    float sumMin = 0;
                    // Sums and extremes run over buckets 0 to length - 1; with length 0 the loop
                    // is skipped and the seeds are used as they are.
                    for(int j = 0; j < length; ++j){
                        sumMax += mPreviousMaxMinDataArray[i][j * 2];
                        if(mPreviousMaxMinDataArray[i][j * 2] > max){
                            max = mPreviousMaxMinDataArray[i][j * 2];
                        }

                        sumMin += mPreviousMaxMinDataArray[i][j * 2 + 1];
                        if(mPreviousMaxMinDataArray[i][j * 2 + 1] < min){
                            min = mPreviousMaxMinDataArray[i][j * 2 + 1];
                        }
                    }

                    // Worked numbers: bucket maxes 4, 6 and 5 give (15 - 6) / 2 = 4.5. When length
                    // is 0 or 1 there is nothing left to average, so bucket 0's own max and min
                    // are used.
                    maxMinSample[i][0] = length > 1 ? ((sumMax - max) / ((float) length - 1)) : max;
                    maxMinSample[i][1] = length > 1 ? ((sumMin - min) / ((float) length - 1)) : min;
                    // Same 20-square cap and 5-square floor as preDraw, raising or lowering only
                    // the max.
                    if(( (maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude) > 20){
                        maxMinSample[i][0] = (maxMinSample[i][1] + 20.0F / drawAmplitude);
                    }
                    if(( (maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude) < 5){
                        maxMinSample[i][0] = (maxMinSample[i][1] + 5.0F / drawAmplitude);
                    }

                    // Band heights are re-added per group with the same rounding setCoordinate
                    // uses to stack the bands.
                    if (i < 6) {
                        mTopSquareHeight += (int) Math.ceil(((maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude));
                    } else {
                        mBottomSquareHeight += (int) Math.ceil(((maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude));
                    }
                }

                // Same usable square count as preDraw: whole squares of height minus the 13
                // reserved for gaps.
                int hei = (int) (Math.floor(hei360 / mSGridWidth) - (mLeadCount + 1));
                // The first pair whose scaled totals fit wins; if none fits, mRealScale keeps the
                // pair from the last fit.
                for (int i = 0; i < AllIndexSet.length; i++) {
                    if ((mTopSquareHeight * mScale[AllIndexSet[i][0]] + mBottomSquareHeight * mScale[AllIndexSet[i][1]]) <= hei) {
                        mRealScale[0] = AllIndexSet[i][0];
                        mRealScale[1] = AllIndexSet[i][1];
                        break;
                    }
                }
                // A chosen top index of 3 is replaced by 0 before the gap is computed, so both
                // extraSpace and the top six leads then use mScale[0].
                if (mRealScale[0] == 3)
                    mRealScale[0] = 0;
                if (mRealScale[0] == 3)
                    mRealScale[0] = 0;

                // The gap is computed from the pair after that replacement, then the baselines are
                // placed.
                extraSpace = ((hei - (mTopSquareHeight * mScale[mRealScale[0]] + mBottomSquareHeight * mScale[mRealScale[1]])) * mSGridWidth) / (mLeadCount + 1);
                setCoordinate();
                Log.d("lyj","--------recalculate x, y location 1");
            }else {
                //求最大值和最小值：排序法
                for (int i = 0; i < mLeadCount; ++i) {
                    // Bubble sort, ascending, of the first length maxes and, separately, the first
                    // length mins. The two columns are sorted apart, so afterwards a max and the
                    // min next to it need not come from the same bucket. The array stays sorted in
                    // place, and drawing keeps writing buckets by slot position on top of it.
                    for (int j = 1; j < length; ++j) {
                        for (int m = 0; m < length - j; ++m) {
                            if (mPreviousMaxMinDataArray[i][m * 2] > mPreviousMaxMinDataArray[i][(m + 1) * 2]) {
                                float maxTemp = mPreviousMaxMinDataArray[i][m * 2];
                                mPreviousMaxMinDataArray[i][m * 2] = mPreviousMaxMinDataArray[i][(m + 1) * 2];
                                mPreviousMaxMinDataArray[i][(m + 1) * 2] = maxTemp;
                            }
                            if (mPreviousMaxMinDataArray[i][m * 2 + 1] > mPreviousMaxMinDataArray[i][(m + 1) * 2 + 1]) {
                                float minTemp = mPreviousMaxMinDataArray[i][m * 2 + 1];
                                mPreviousMaxMinDataArray[i][m * 2 + 1] = mPreviousMaxMinDataArray[i][(m + 1) * 2 + 1];
                                mPreviousMaxMinDataArray[i][(m + 1) * 2 + 1] = minTemp;
                            }
                        }
                    }

                    // After the sort, averaging the lowest length - 2 entries of each column drops
                    // the two largest maxes and the two largest mins.
                    float sumMax = 0;
                    float sumMin = 0;
                    // Worked numbers: length 8 with sorted maxes 1 to 8 sums 1 + … + 6 = 21,
                    // giving 21 / 6 = 3.5.
                    for (int j = 0; j < length - 2; ++j) {
                        sumMax += mPreviousMaxMinDataArray[i][j * 2];
                        sumMin += mPreviousMaxMinDataArray[i][j * 2 + 1];
                    }
                    maxMinSample[i][0] = (sumMax / ((float) length - 2));
                    maxMinSample[i][1] = (sumMin / ((float) length - 2));
                    if(( (maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude) > 20){
                        maxMinSample[i][0] = (maxMinSample[i][1] + 20.0F / drawAmplitude);
                    }
                    if(( (maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude) < 5){
                        maxMinSample[i][0] = (maxMinSample[i][1] + 5.0F / drawAmplitude);
                    }
                    // The clamped band height goes into the top total for leads 0 to 5 and into
                    // the bottom total for V1 to V6, as in the other branch.
                    if (i < 6) {
                        mTopSquareHeight += (int) Math.ceil(((maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude));
                    } else {
                        mBottomSquareHeight += (int) Math.ceil(((maxMinSample[i][0] - maxMinSample[i][1]) * drawAmplitude));
                    }
                }

                int hei = (int) (Math.floor(hei360 / mSGridWidth) - (mLeadCount + 1));
                // Fallback of 300 squares, used for the gap when no scale pair fits; in that case
                // mRealScale also keeps its old values.
                float left = (float) 300.0;
                for (int i = 0; i < AllIndexSet.length; i++) {
                    if ((mTopSquareHeight * mScale[AllIndexSet[i][0]] + mBottomSquareHeight * mScale[AllIndexSet[i][1]]) <= hei) {
                        // Leftover squares for the chosen pair. Worked numbers: hei 107 with 60
                        // and 40 scaled squares leaves 7.
                        left = hei - (mTopSquareHeight * mScale[AllIndexSet[i][0]] + mBottomSquareHeight * mScale[AllIndexSet[i][1]]);
                        mRealScale[0] = AllIndexSet[i][0];
                        mRealScale[1] = AllIndexSet[i][1];
                        break;
                    }
                }

                // Worked numbers: 7 squares at 10 px is 70 px, divided by 13 gaps gives about 5.4
                // px each.
                extraSpace = (left * mSGridWidth) / (mLeadCount + 1);
                setCoordinate();
                Log.i("lyj","--------recalculate x, y location 2");
            }
    }

    /**
     * After the superclass has drawn, writes each lead's name 70 px right of its x origin (always
     * 0 here) and 20 px above its baseline, with the shared mPaint. Baselines come from
     * setCoordinate; until it has run they are all 0, which puts every label at y = -20.
     */
    @Override
    protected void drawLeadDescription(Canvas canvas) {
        super.drawLeadDescription(canvas);
        canvas.drawText("I", zeroAxis1x + 70,  zeroAxis1y-20, mPaint);
        canvas.drawText("II", zeroAxis2x + 70,  zeroAxis2y-20, mPaint);
        canvas.drawText("III", zeroAxis3x + 70,  zeroAxis3y-20, mPaint);
        canvas.drawText("aVR", zeroAxisAVRx + 70,  zeroAxisAVRy-20, mPaint);
        canvas.drawText("aVL", zeroAxisAVLx + 70,  zeroAxisAVLy-20, mPaint);
        canvas.drawText("aVF", zeroAxisAVFx + 70,  zeroAxisAVFy-20, mPaint);
        canvas.drawText("V1", zeroAxisV1x + 70,  zeroAxisV1y-20, mPaint);
        canvas.drawText("V2", zeroAxisV2x + 70,  zeroAxisV2y-20, mPaint);
        canvas.drawText("V3", zeroAxisV3x + 70,  zeroAxisV3y-20, mPaint);
        canvas.drawText("V4", zeroAxisV4x + 70,  zeroAxisV4y-20, mPaint);
        canvas.drawText("V5", zeroAxisV5x + 70,  zeroAxisV5y-20, mPaint);
        canvas.drawText("V6", zeroAxisV6x + 70,  zeroAxisV6y-20, mPaint);
    }


    /**
     * After the superclass drawing, draws each lead as connected segments over its visible slots.
     * A gap marker breaks the trace, a placeholder is skipped, and each other slot is joined to
     * the previous real one. A value v is drawn at y = baseline - v * drawAmplitude * scale *
     * mSGridWidth, where the top six leads use mScale[mRealScale[0]] and V1 to V6 use
     * mScale[mRealScale[1]]. Buffers still null before preDraw are skipped.
     */
    @Override
    protected void drawLine(Canvas c){
        super.drawLine(c);
        // Buffers are null until preDraw allocates them, so before that this lead draws nothing.
        if(mGuideLinesArray1 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            // Only the visible slots are walked; the 8 spare slots are never drawn.
            for(int i = 0; i < mGuideLinesArray1[0].length- 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                // A gap marker clears the start point, so the segment that would cross the gap is
                // not drawn and the trace resumes at the next real sample.
                if(mGuideLinesArray1[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                // Placeholder slots are skipped without clearing the start point, so the trace is
                // joined across them to the next real sample.
                if(mGuideLinesArray1[0][i] == 0.3247812F){
                    continue;
                }

                // The first real sample after a reset only becomes the start point; a lone sample
                // between two gaps therefore draws nothing.
                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArray1[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxis1y - mGuideLinesArray1[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth;

                // Worked numbers: baseline 45, value 2, drawAmplitude 1, scale 1 and grid 10 give
                // y = 45 - 20 = 25.
                c.drawLine(startX, startY, mGuideLinesArray1[1][i], zeroAxis1y - mGuideLinesArray1[0][i] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth, mPaint);
                // Each drawn end point becomes the next start, so consecutive real samples form
                // one connected line.
                arrayIndexStart = i;
            }
        }
        // Lead II is drawn the same way against zeroAxis2y with the top scale.
        if(mGuideLinesArray2 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArray2[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArray2[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArray2[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArray2[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxis2y - mGuideLinesArray2[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArray2[1][i], zeroAxis2y - mGuideLinesArray2[0][i] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        if(mGuideLinesArray3 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArray3[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArray3[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArray3[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArray3[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxis3y - mGuideLinesArray3[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArray3[1][i], zeroAxis3y - mGuideLinesArray3[0][i] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        // The aVR row is drawn against zeroAxisAVRy, still with the top scale.
        if(mGuideLinesArrayAVR != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayAVR[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayAVR[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayAVR[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayAVR[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisAVRy - mGuideLinesArrayAVR[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayAVR[1][i], zeroAxisAVRy - mGuideLinesArrayAVR[0][i] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        if(mGuideLinesArrayAVL != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayAVL[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayAVL[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayAVL[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayAVL[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisAVLy - mGuideLinesArrayAVL[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayAVL[1][i], zeroAxisAVLy - mGuideLinesArrayAVL[0][i] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        if(mGuideLinesArrayAVF != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayAVF[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayAVF[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayAVF[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayAVF[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisAVFy - mGuideLinesArrayAVF[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayAVF[1][i], zeroAxisAVFy - mGuideLinesArrayAVF[0][i] * drawAmplitude * mScale[mRealScale[0]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        // V1 is drawn against zeroAxisV1y with the bottom scale mScale[mRealScale[1]], matching
        // the scale setCoordinate used for its own offset.
        if(mGuideLinesArrayV1 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayV1[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayV1[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayV1[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayV1[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisV1y - mGuideLinesArrayV1[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayV1[1][i], zeroAxisV1y - mGuideLinesArrayV1[0][i] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }

        // V2 is drawn against zeroAxisV2y with the bottom scale.
        if(mGuideLinesArrayV2 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayV2[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayV2[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayV2[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayV2[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisV2y - mGuideLinesArrayV2[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayV2[1][i], zeroAxisV2y - mGuideLinesArrayV2[0][i] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        if(mGuideLinesArrayV3 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayV3[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayV3[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayV3[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayV3[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisV3y - mGuideLinesArrayV3[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayV3[1][i], zeroAxisV3y - mGuideLinesArrayV3[0][i] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        if(mGuideLinesArrayV4 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayV4[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayV4[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayV4[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayV4[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisV4y - mGuideLinesArrayV4[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayV4[1][i], zeroAxisV4y - mGuideLinesArrayV4[0][i] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }

        if(mGuideLinesArrayV5 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayV5[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayV5[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayV5[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayV5[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisV5y - mGuideLinesArrayV5[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayV5[1][i], zeroAxisV5y - mGuideLinesArrayV5[0][i] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
        // V6, the lowest trace, is drawn against zeroAxisV6y with the bottom scale.
        if(mGuideLinesArrayV6 != null){
            float startX = 0, startY = 0;                                  //起始坐标
            int arrayIndexStart = -1;
            for(int i = 0; i < mGuideLinesArrayV6[0].length - 8; ++i){
                if(i == 0){
                    //复位
                    arrayIndexStart = -1;
                }
                if(mGuideLinesArrayV6[0][i] == 0.143528F){
                    //白点，前移
                    arrayIndexStart = -1;
                    continue;
                }

                if(mGuideLinesArrayV6[0][i] == 0.3247812F){
                    continue;
                }

                if(arrayIndexStart == -1) {
                    arrayIndexStart = i;
                    continue;
                }

                startX = mGuideLinesArrayV6[1][arrayIndexStart];//起点x坐标
                //起点y坐标，这里x和y坐标是颠倒的，因为转置的缘故
                startY = zeroAxisV6y - mGuideLinesArrayV6[0][arrayIndexStart] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth;

                c.drawLine(startX, startY, mGuideLinesArrayV6[1][i], zeroAxisV6y - mGuideLinesArrayV6[0][i] * drawAmplitude * mScale[mRealScale[1]] * mSGridWidth, mPaint);
                arrayIndexStart = i;
            }
        }
    }

}
