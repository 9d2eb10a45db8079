/*
 * Builds the six extra leads of one 18-lead package on top of the inherited fields for the 12
 * standard leads. For each extra lead it pulls the lead's samples into a raw array and into a
 * point list that Douglas thins for drawing. PlayBackTools reads the raw arrays for extremes and
 * whole-lead copies. The getters and getDataFromPackage give the extras in channel order 12 to 17,
 * after the standard leads.
 */
package blb.HRBinData.main.bean;

import blb.HRBinData.main.algorithm.Douglas;
import blb.HRBinData.main.algorithm.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * One package of an 18-lead recording: the 12 standard leads, then V3R, V4R, V5R, V7, V8, V9 in
 * channels 12 to 17.
 */
public class EffectivePointData18 extends BasePointData {
    public static final int LEAD_COUNT = 18;

    /**
     * Position 0 to 5 here is channel 12 to 17, which is the order the V3R..V9 getters and
     * getDataFromPackage read them in.
     */
    private final short[][] mExtraDataSets = new short[6][];
    private final List<List<Point>> mExtraGuideData = new ArrayList<>();

    public EffectivePointData18(short[] data, float xOffset, float stride, int leadStatus) {
        super(data, xOffset, stride, LEAD_COUNT, leadStatus);
        assignDataSet(xOffset);
        for (int lead = 0; lead < 6; lead++) {
            short[] dataSet = new short[EFFECTIVE_LENGTH];
            List<Point> points = new ArrayList<>();
            for (int index = 0; index < EFFECTIVE_LENGTH; index++) {
                // Reads channel 12 + lead of this sample, with LEAD_FALL_COUNT as the step from
                // one sample to the next.
                dataSet[index] = ignore300mvDCVoltage(mEffectiveData[LEAD_FALL_COUNT * index + 12 + lead]);
                // x runs on from xOffset by mAxisStride per sample, and the point's index is its
                // position within this package.
                points.add(new Point(index * mAxisStride + xOffset, dataSet[index], index));
            }
            // The list must hold at least one point because get(0) is read. Douglas marks the
            // points it drops on these Point objects (index -1), so dataSet keeps every sample.
            new Douglas(points).compress(points.get(0), points.get(points.size() - 1));
            mExtraDataSets[lead] = dataSet;
            mExtraGuideData.add(points);
        }
    }

    public List<Point> getV3RGuideData() {
        return mExtraGuideData.get(0);
    }

    public List<Point> getV4RGuideData() {
        return mExtraGuideData.get(1);
    }

    public List<Point> getV5RGuideData() {
        return mExtraGuideData.get(2);
    }

    public List<Point> getV7GuideData() {
        return mExtraGuideData.get(3);
    }

    public List<Point> getV8GuideData() {
        return mExtraGuideData.get(4);
    }

    public List<Point> getV9GuideData() {
        return mExtraGuideData.get(5);
    }

    @Override
    public short[][] getDataFromPackage() {
        return new short[][]{mOneGuideDataSet, mTwoGuideDataSet, mThreeGuideDataSet, mAVRGuideDataSet,
                mAVLGuideDataSet, mAVFGuideDataSet, mV1DataSet, mV2DataSet, mV3DataSet, mV4DataSet,
                mV5DataSet, mV6DataSet, mExtraDataSets[0], mExtraDataSets[1], mExtraDataSets[2],
                mExtraDataSets[3], mExtraDataSets[4], mExtraDataSets[5]};
    }
}
