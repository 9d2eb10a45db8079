package blb.HRBinData.main.bean;

/**
 * One package of a 12-lead recording (samples interleaved I, II, III, aVR, aVL, aVF, V1..V6), split
 * into its leads and turned into canvas points starting at xOffset.
 */
public class EffectivePointData extends BasePointData {
    public static final int LEAD_COUNT = 12;

    public EffectivePointData(short[] data, float xOffset, float stride, int leadStatus) {
        super(data, xOffset, stride, LEAD_COUNT, leadStatus);
        assignDataSet(xOffset);
    }

    @Override
    public short[][] getDataFromPackage() {
        return new short[][]{mOneGuideDataSet, mTwoGuideDataSet, mThreeGuideDataSet, mAVRGuideDataSet,
                mAVLGuideDataSet, mAVFGuideDataSet, mV1DataSet, mV2DataSet, mV3DataSet, mV4DataSet,
                mV5DataSet, mV6DataSet};
    }
}
