/*
 * Gives every ECGCallback method an empty body, so subclasses override only the events they need.
 */
package com.rennevex.parse.transform;

public abstract class LeadECGCallback implements ECGCallback {

    @Override
    public void onBattery(int battery) {

    }

    @Override
    public void onLeads(int sampleID, int[][] leads, boolean[] leadsFallStatus) {

    }

    @Override
    public void onLeadsVoltages(int sampleID, int[][] leads) {

    }

    @Override
    public void onLeadsFallStatus(boolean[] leadsFallStatus) {

    }
}
