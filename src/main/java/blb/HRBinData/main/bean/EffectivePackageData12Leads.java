package blb.HRBinData.main.bean;

/**
 * One package of 12-lead samples, interleaved I, II, III, aVR, aVL, aVF, V1..V6, split per lead
 * (the 12-lead counterpart of the 8-channel EffectivePackageData).
 */
public class EffectivePackageData12Leads {
    private static final int LEAD_COUNT = 12;
    private final short[][] mLeads;

    public EffectivePackageData12Leads(short[] data) {
        int length = data.length / LEAD_COUNT;
        mLeads = new short[LEAD_COUNT][length];
        for (int lead = 0; lead < LEAD_COUNT; lead++) {
            for (int i = 0; i < length; i++) {
                mLeads[lead][i] = data[i * LEAD_COUNT + lead];
            }
        }
    }

    public short[] getOneGuideDataSet() {
        return mLeads[0];
    }

    public short[][] getDataFromPackage() {
        return mLeads;
    }
}
