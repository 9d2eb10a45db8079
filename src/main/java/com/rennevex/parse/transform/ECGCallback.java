/*
 * Receives battery level, sample-numbered lead arrays with per-lead fall flags, lead voltages, and
 * fall flags on their own.
 */
package com.rennevex.parse.transform;

public interface ECGCallback {
    void onBattery(int battery);

    void onLeads(int sampleID, int[][] channels, boolean[] leadsFallStatus);

    void onLeadsVoltages(int sampleID, int[][] leads);

    void onLeadsFallStatus(boolean[] leadsFallStatus);
}
