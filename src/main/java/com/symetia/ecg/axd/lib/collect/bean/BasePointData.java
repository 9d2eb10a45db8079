/*
 * Splits one block of interleaved ECG samples into twelve per-lead series and exposes each both as
 * a raw short array and as a list of DataPoint objects. The constructor only sizes the buffers
 * from the sample count and group size. assignDataSet must run afterwards to fill them: it chooses
 * and sign-flips the first six channels according to mLeadStatus, shifts every sample with
 * ignore300mvDCVoltage, and hands each finished list to SegmentSmoother. Subclasses supply
 * getDataFromPackage, and the getters hand out the shared buffers directly.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import com.symetia.ecg.axd.lib.collect.controls.LeadTranspositionConfig;

import heartrate.tools.DataPoint;
import heartrate.tools.SegmentSmoother;

import java.util.ArrayList;
import java.util.List;

/**
 * 导联点数据基类
 *
 */

public abstract class BasePointData {

    /**
     * 一导联
     */
    protected List<DataPoint> mOneGuideData;

    /**
     * 二导联
     */
    protected List<DataPoint> mTwoGuideData;

    /**
     * 三导联
     */
    protected List<DataPoint> mThreeGuideData;

    /**
     * avr导联
     */
    protected List<DataPoint> mAVRGuideData;

    /**
     * AVL导联
     */
    protected List<DataPoint> mAVLGuideData;

    /**
     * aVF导联
     */
    protected List<DataPoint> mAVFGuideData;

    /**
     * V1导联
     */
    protected List<DataPoint> mV1GuideData;

    /**
     * V2导联
     */
    protected List<DataPoint> mV2GuideData;

    /**
     * V3导联
     */
    protected List<DataPoint> mV3GuideData;

    /**
     * V4导联
     */
    protected List<DataPoint> mV4GuideData;

    /**
     * V5导联
     */
    protected List<DataPoint> mV5GuideData;

    /**
     * V6导联
     */
    protected List<DataPoint> mV6GuideData;

    /**
     * 有效数据
     */
    protected short[] mEffectiveData;

    /**
     * 数据组成一组的个数
     */
    protected int LEAD_FALL_COUNT;

    /**
     * 一导联数据
     */
    protected short[] mOneGuideDataSet;

    /**
     * 二导联数据
     */
    protected short[] mTwoGuideDataSet;

    /**
     * 三导联数据
     */
    protected short[] mThreeGuideDataSet;

    /**
     * avr导联数据
     */
    protected short[] mAVRGuideDataSet;

    /**
     * AVL导联数据
     */
    protected short[] mAVLGuideDataSet;

    /**
     * aVF导联数据
     */
    protected short[] mAVFGuideDataSet;

    /**
     * V1导联数据
     */
    protected short[] mV1DataSet;

    /**
     * V2导联数据
     */
    protected short[] mV2DataSet;

    /**
     * V3导联数据
     */
    protected short[] mV3DataSet;

    /**
     * V4导联数据
     */
    protected short[] mV4DataSet;

    /**
     * V5导联数据
     */
    protected short[] mV5DataSet;

    /**
     * V6导联数据
     */
    protected short[] mV6DataSet;

    /**
     * 数据之间位移间隔
     */
    protected float mAxisStride;

    /**
     * 有效数据长度
     */
    protected int EFFECTIVE_LENGTH;

    /**
     * Selects how channels 0 to 2 and 3 to 5 of each group map onto the limb leads in
     * assignDataSet; only the values 1 to 4 have a case there. It starts at 2, but the constructor
     * always overwrites it with its leadStatus argument.
     */
    @LeadTranspositionConfig
    protected int mLeadStatus = 2;

    /**
     * @param effectiveData 有效数据
     * @param axisStartTime 起始位移
     * @param axisStride    位移步进
     * @param LeadFallCount 数据组成一组的个数
     * @param leadStatus    导联状态
     */
    public BasePointData(short[] effectiveData,
                         float axisStartTime,
                         float axisStride,
                         int LeadFallCount,
                         @LeadTranspositionConfig int leadStatus) {
        // Keeps a reference to the caller's array rather than a copy, so changes the caller makes
        // before assignDataSet runs show up in the output.
        this.mEffectiveData = effectiveData;
        this.mAxisStride = axisStride;
        this.LEAD_FALL_COUNT = LeadFallCount;
        this.mLeadStatus = leadStatus;
        // Integer division gives the number of complete groups, and a trailing partial group is
        // dropped. For example 1210 samples with a group size of 12 gives 100, and the last 10
        // samples are never read. A group size of 0 throws ArithmeticException here.
        EFFECTIVE_LENGTH = mEffectiveData.length / LEAD_FALL_COUNT;

        // All twelve arrays start zero-filled and all twelve lists empty; they stay that way until
        // assignDataSet is called.
        mOneGuideDataSet = new short[EFFECTIVE_LENGTH];
        mOneGuideData = new ArrayList<>();
        mTwoGuideDataSet = new short[EFFECTIVE_LENGTH];
        mTwoGuideData = new ArrayList<>();
        mThreeGuideDataSet = new short[EFFECTIVE_LENGTH];
        mThreeGuideData = new ArrayList<>();
        mAVRGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVRGuideData = new ArrayList<>();
        mAVLGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVLGuideData = new ArrayList<>();
        mAVFGuideDataSet = new short[EFFECTIVE_LENGTH];
        mAVFGuideData = new ArrayList<>();

        mV1DataSet = new short[EFFECTIVE_LENGTH];
        mV1GuideData = new ArrayList<>();
        mV2DataSet = new short[EFFECTIVE_LENGTH];
        mV2GuideData = new ArrayList<>();
        mV3DataSet = new short[EFFECTIVE_LENGTH];
        mV3GuideData = new ArrayList<>();
        mV4DataSet = new short[EFFECTIVE_LENGTH];
        mV4GuideData = new ArrayList<>();
        mV5DataSet = new short[EFFECTIVE_LENGTH];
        mV5GuideData = new ArrayList<>();
        mV6DataSet = new short[EFFECTIVE_LENGTH];
        mV6GuideData = new ArrayList<>();
    }

    /**
     * Fills every lead from mEffectiveData, read as consecutive groups of LEAD_FALL_COUNT samples:
     * the sample of channel k in group i sits at index LEAD_FALL_COUNT * i + k. The twelve leads
     * are built in turn the same way: each loop writes the array, appends DataPoint objects to the
     * list, then smooths that list. The lists are not cleared here, so each call adds
     * EFFECTIVE_LENGTH more points to every list while the arrays are overwritten in place.
     */
    protected void assignDataSet(float AxisStartTime) {

        // Lead I: the switch picks the source channel and sign for the current mLeadStatus.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // Status 1 uses channel 0, 2 uses channel 0 negated, 3 uses channel 2 negated, 4 uses
            // channel 1. Any other status matches no case, so the array entry keeps its zero and
            // the point gets value 0.
            switch (mLeadStatus) {
                case 1:
                    mOneGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i]);
                    break;
                case 2:
                    // DC adjustment runs first, then the sign flip: a raw 10000 becomes 1800 and
                    // then -1800.
                    mOneGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i]));
                    break;
                case 3:
                    mOneGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]));
                    break;
                case 4:
                    mOneGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]);
                    break;
            }

            // The x value grows linearly from the start passed to this call; with a start of 1.0
            // and a stride of 0.5, index 4 gives 3.0. The third argument keeps the sample index.
            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mOneGuideDataSet[i],
                    i);
            mOneGuideData.add(point);
        }

        // Only the list and its first and last points go to the smoother, so the short array keeps
        // the pre-smoothing values. With EFFECTIVE_LENGTH 0 the list is empty and get(0) throws
        // IndexOutOfBoundsException.
        SegmentSmoother mOneGuideSmoother = new SegmentSmoother(mOneGuideData);
        mOneGuideSmoother.smooth(mOneGuideData.get(0),
                mOneGuideData.get(mOneGuideData.size() - 1));

        // Lead II: status 1 uses channel 1, 2 uses channel 2, 3 uses channel 1 negated, 4 uses
        // channel 0.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            switch (mLeadStatus) {
                case 1:
                    mTwoGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]);
                    break;
                case 2:
                    mTwoGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]);
                    break;
                case 3:
                    mTwoGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]));
                    break;
                case 4:
                    mTwoGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i]);
                    break;
            }

            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mTwoGuideDataSet[i],
                    i);
            mTwoGuideData.add(point);
        }

        SegmentSmoother mTwoGuideSmoother = new SegmentSmoother(mTwoGuideData);
        mTwoGuideSmoother.smooth(mTwoGuideData.get(0),
                mTwoGuideData.get(mTwoGuideData.size() - 1));

        // Lead III: status 1 uses channel 2, 2 uses channel 1, 3 uses channel 0 negated, 4 uses
        // channel 2 negated.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {

            switch (mLeadStatus) {
                case 1:
                    mThreeGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]);
                    break;
                case 2:
                    mThreeGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 1]);
                    break;
                case 3:
                    mThreeGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i]));
                    break;
                case 4:
                    mThreeGuideDataSet[i] = opNegativeNumber(ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 2]));
                    break;
            }

            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mThreeGuideDataSet[i],
                    i);
            mThreeGuideData.add(point);
        }

        SegmentSmoother mThreeGuideSmoother = new SegmentSmoother(mThreeGuideData);
        mThreeGuideSmoother.smooth(mThreeGuideData.get(0),
                mThreeGuideData.get(mThreeGuideData.size() - 1));

        // aVR never negates; it takes channel 3, 4, 5 or 3 for status 1 to 4.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {

            switch (mLeadStatus) {
                case 1:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
                case 2:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
                case 3:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
                case 4:
                    mAVRGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
            }

            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mAVRGuideDataSet[i],
                    i);
            mAVRGuideData.add(point);
        }

        SegmentSmoother mAVRGuideSmoother = new SegmentSmoother(mAVRGuideData);
        mAVRGuideSmoother.smooth(mAVRGuideData.get(0),
                mAVRGuideData.get(mAVRGuideData.size() - 1));

        // aVL takes channel 4, 3, 4 or 5 for status 1 to 4, without negation.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {

            switch (mLeadStatus) {
                case 1:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
                case 2:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
                case 3:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
                case 4:
                    mAVLGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
            }

            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mAVLGuideDataSet[i],
                    i);
            mAVLGuideData.add(point);
        }

        SegmentSmoother mAVLGuideSmoother = new SegmentSmoother(mAVLGuideData);
        mAVLGuideSmoother.smooth(mAVLGuideData.get(0),
                mAVLGuideData.get(mAVLGuideData.size() - 1));

        // aVF takes channel 5 for both status 1 and 2, channel 3 for status 3 and channel 4 for
        // status 4, never negated.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            switch (mLeadStatus) {
                case 1:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
                case 2:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 5]);
                    break;
                case 3:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 3]);
                    break;
                case 4:
                    mAVFGuideDataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 4]);
                    break;
            }

            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mAVFGuideDataSet[i],
                    i);
            mAVFGuideData.add(point);
        }

        SegmentSmoother mAVFGuideSmoother = new SegmentSmoother(mAVFGuideData);
        mAVFGuideSmoother.smooth(mAVFGuideData.get(0),
                mAVFGuideData.get(mAVFGuideData.size() - 1));

        // From here on the chest leads ignore mLeadStatus: V1 to V6 always read channels 6 to 11
        // of each group, with DC adjustment but no sign change.
        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV1DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 6]);
            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mV1DataSet[i],
                    i);
            mV1GuideData.add(point);
        }

        // Same smoothing call as the other leads, just without keeping the smoother in a local
        // variable.
        new SegmentSmoother(mV1GuideData).smooth(mV1GuideData.get(0),
                mV1GuideData.get(mV1GuideData.size() - 1));

        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV2DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 7]);
            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mV2DataSet[i],
                    i);
            mV2GuideData.add(point);
        }

        SegmentSmoother mV2GuideSmoother = new SegmentSmoother(mV2GuideData);
        mV2GuideSmoother.smooth(mV2GuideData.get(0),
                mV2GuideData.get(mV2GuideData.size() - 1));


        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV3DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 8]);
            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mV3DataSet[i],
                    i);
            mV3GuideData.add(point);
        }

        SegmentSmoother mV3GuideSmoother = new SegmentSmoother(mV3GuideData);
        mV3GuideSmoother.smooth(mV3GuideData.get(0),
                mV3GuideData.get(mV3GuideData.size() - 1));


        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV4DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 9]);
            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mV4DataSet[i],
                    i);
            mV4GuideData.add(point);
        }

        SegmentSmoother mV4GuideSmoother = new SegmentSmoother(mV4GuideData);
        mV4GuideSmoother.smooth(mV4GuideData.get(0),
                mV4GuideData.get(mV4GuideData.size() - 1));


        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            mV5DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 10]);
            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mV5DataSet[i],
                    i);
            mV5GuideData.add(point);
        }

        SegmentSmoother mV5GuideSmoother = new SegmentSmoother(mV5GuideData);
        mV5GuideSmoother.smooth(mV5GuideData.get(0),
                mV5GuideData.get(mV5GuideData.size() - 1));


        for (int i = 0; i < EFFECTIVE_LENGTH; i++) {
            // Offset 11 is the highest channel read, so each group needs at least 12 samples. With
            // a smaller LEAD_FALL_COUNT these reads reach into later groups and can run past the
            // end of mEffectiveData on the last group.
            mV6DataSet[i] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * i + 11]);
            DataPoint point = new DataPoint(
                    AxisStartTime + i * mAxisStride,
                    mV6DataSet[i],
                    i);
            mV6GuideData.add(point);
        }

        SegmentSmoother mV6GuideSmoother = new SegmentSmoother(mV6GuideData);
        mV6GuideSmoother.smooth(mV6GuideData.get(0),
                mV6GuideData.get(mV6GuideData.size() - 1));


    }

    /**
     * Each getter returns the field itself, not a copy, so callers share these lists and arrays
     * with this object. The lists are empty until assignDataSet runs.
     */
    public List<DataPoint> getOneGuideData() {
        return mOneGuideData;
    }

    public List<DataPoint> getTwoGuideData() {
        return mTwoGuideData;
    }

    public List<DataPoint> getThreeGuideData() {
        return mThreeGuideData;
    }

    public List<DataPoint> getAVRGuideData() {
        return mAVRGuideData;
    }

    public List<DataPoint> getAVLGuideData() {
        return mAVLGuideData;
    }

    public List<DataPoint> getAVFGuideData() {
        return mAVFGuideData;
    }

    public List<DataPoint> getV1GuideData() {
        return mV1GuideData;
    }

    public List<DataPoint> getV2GuideData() {
        return mV2GuideData;
    }

    public List<DataPoint> getV3GuideData() {
        return mV3GuideData;
    }

    public List<DataPoint> getV4GuideData() {
        return mV4GuideData;
    }

    public List<DataPoint> getV5GuideData() {
        return mV5GuideData;
    }

    public List<DataPoint> getV6GuideData() {
        return mV6GuideData;
    }

    /**
     * Holds the unsmoothed values written by assignDataSet, or zeros before it runs; since this is
     * the live field, writes by a caller change it here too.
     */
    public short[] getOneGuideDataSet() {
        return mOneGuideDataSet;
    }

    public short[] getTwoGuideDataSet() {
        return mTwoGuideDataSet;
    }

    public short[] getThreeGuideDataSet() {
        return mThreeGuideDataSet;
    }

    public short[] getAVRGuideDataSet() {
        return mAVRGuideDataSet;
    }

    public short[] getAVLGuideDataSet() {
        return mAVLGuideDataSet;
    }

    public short[] getAVFGuideDataSet() {
        return mAVFGuideDataSet;
    }

    public short[] getV1DataSet() {
        return mV1DataSet;
    }

    public short[] getV2DataSet() {
        return mV2DataSet;
    }

    public short[] getV3DataSet() {
        return mV3DataSet;
    }

    public short[] getV4DataSet() {
        return mV4DataSet;
    }

    public short[] getV5DataSet() {
        return mV5DataSet;
    }

    public short[] getV6DataSet() {
        return mV6DataSet;
    }

    /**
     * 从包内取出导联的原始数据
     */
    public abstract short[][] getDataFromPackage();

    /**
     * 忽略DC成分
     *
     * @return 16bit signed result
     */
    short ignore300mvDCVoltage(short data) {
        // Values above 18000 drop by 24575 and values between 7500 and 18000 drop by 8200; the
        // negative side mirrors this. For example 20000 becomes -4575, 10000 becomes 1800, -10000
        // becomes -1800, and 5000 is left alone. Every result fits in a short, since 32767 - 24575
        // = 8192 and -32768 + 24575 = -8193.
        if (data > 18000) {
            data -= 24575;
        } else if (data > 7500 && data < 18000) {
            data -= 8200;
        } else if (data < -18000) {
            data += 24575;
        } else if (data > -18000 && data < -7500) {
            data += 8200;
        }
        return data;
    }

    // 取相反数
    private short opNegativeNumber(short data) {
        // ~(x - 1) equals -x in two's complement, so 5 gives ~4 = -5. The subtraction happens in
        // int, so -32768 gives ~(-32769) = 32768, which the cast turns back into -32768.
        return (short) ~(data - 1);
    }

}
