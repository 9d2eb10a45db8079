/*
 * Splits each onLeadsVoltages call into twelve per-lead hooks in a fixed order: I, II, III, aVR,
 * aVL, aVF, then V1 to V6. A subclass overrides only the leads it needs, and every hook is empty
 * by default.
 */
package com.rennevex.parse.transform;

public abstract class Lead12ECGCallback extends LeadECGCallback {

    @Override
    public void onLeadsVoltages(int sampleID, int[][] leads) {
        // leads must have at least twelve rows, with index 0 to 11 matching the hooks below. A
        // shorter array throws ArrayIndexOutOfBoundsException after the earlier hooks have already
        // run.
        onLeadI(sampleID, leads[0]);
        onLeadII(sampleID, leads[1]);
        onLeadIII(sampleID, leads[2]);
        onLeadAVR(sampleID, leads[3]);
        onLeadAVL(sampleID, leads[4]);
        onLeadAVF(sampleID, leads[5]);
        onLeadV1(sampleID, leads[6]);
        onLeadV2(sampleID, leads[7]);
        onLeadV3(sampleID, leads[8]);
        onLeadV4(sampleID, leads[9]);
        onLeadV5(sampleID, leads[10]);
        onLeadV6(sampleID, leads[11]);
    }

    public void onLeadI(int sampleID, int[] data) {

    }

    public void onLeadII(int sampleID, int[] data) {

    }

    public void onLeadIII(int sampleID, int[] data) {

    }

    public void onLeadAVR(int sampleID, int[] data) {

    }

    public void onLeadAVL(int sampleID, int[] data) {

    }

    public void onLeadAVF(int sampleID, int[] data) {

    }

    public void onLeadV1(int sampleID, int[] data) {

    }

    public void onLeadV2(int sampleID, int[] data) {

    }

    public void onLeadV3(int sampleID, int[] data) {

    }

    public void onLeadV4(int sampleID, int[] data) {

    }

    public void onLeadV5(int sampleID, int[] data) {

    }

    public void onLeadV6(int sampleID, int[] data) {

    }
}
