/*
 * Sits between a ChannelCallback source and a LeadECGCallback. Battery, fall-status and voltage
 * events are forwarded unchanged. onChannelChanged converts eight channels into twelve leads when
 * the target is a Lead12ECGCallback. The converted or original array then goes to the superclass
 * handler, so the parent sees twelve leads in that case and raw channels otherwise.
 */
package com.rennevex.parse.transform;

import com.rennevex.parse.schdule.ChannelCallback;

public class VoltagesTransformChannel extends ChannelCallback {

    /**
     * May be null; every forwarding method checks for that and then simply skips the target.
     */
    private final LeadECGCallback leadECGCallback;


    public VoltagesTransformChannel(LeadECGCallback l) {
        this.leadECGCallback = l;
    }

    @Override
    public void onChannelChanged(int sampleID, int[][] channels, boolean[] leadsFallStatus) {
        // Stays null unless the target is a 12-lead callback. Only that target receives onLeads;
        // any other LeadECGCallback gets no onLeads call from here.
        int[][] leads = null;

        if (leadECGCallback != null) {
            if (leadECGCallback instanceof Lead12ECGCallback) {
                leads = transform8ChannelTo12Leads(channels);
                leadECGCallback.onLeads(sampleID, leads, leadsFallStatus);
            }
        }

        if (leads == null) {
            leads = channels;
        }

        super.onChannelChanged(sampleID, leads, leadsFallStatus);
    }

    @Override
    public void onChannelVoltagesChanged(int sampleID, int[][] leads) {
        if (leadECGCallback != null) {
            leadECGCallback.onLeadsVoltages(sampleID, leads);
        }
    }

    @Override
    public void onChannelLeadFallStatusChanged(boolean[] leadsFallStatus) {
        if (leadECGCallback != null) {
            leadECGCallback.onLeadsFallStatus(leadsFallStatus);
        }
    }

    @Override
    public void onBatteryChanged(int battery) {
        if (leadECGCallback != null) {
            leadECGCallback.onBattery(battery);
        }
    }

    /**
     * 把8通道数据转换成12导联数据
     * I=F1          II=F2               III=F2-F1
     * aVR=-0.5*(F1+F2)  aVL=F1-0.5F2  aVF=F2-0.5F1
     * V1~V6=F3~F8
     *
     * @param channels 8通道数据
     * @return 12导联数据
     */
    private int[][] transform8ChannelTo12Leads(int[][] channels) {
        int[][] leads = new int[12][];
        // channels needs at least eight rows, or i=11 reading index 7 throws. Every channel must
        // be at least as long as channel 0. Leads I, II and V1 to V6 share the channel arrays
        // rather than copies, so writing to one changes the other.
        int dataLength = channels[0].length;
        int[] tmp;

        for (int i = 0; i < leads.length; i++) {
            tmp = new int[dataLength];

            switch (i) {
                case 0:
                    leads[i] = channels[0]; //F1
                    break;
                case 1:
                    leads[i] = channels[1]; //F2
                    break;
                case 2:
                    for (int j = 0; j < dataLength; j++) {
                        tmp[j] = channels[1][j] - channels[0][j];
                    }

                    leads[i] = tmp;
                    break;
                case 3:
                    for (int j = 0; j < dataLength; j++) {
                        // The cast to int truncates toward zero. For example, F1=3 and F2=4 give
                        // -3.5, stored as -3.
                        tmp[j] = (int) (-0.5 * (channels[1][j] + channels[0][j]));
                    }
                    leads[i] = tmp;
                    break;
                case 4:
                    for (int j = 0; j < dataLength; j++) {
                        // For example, F1=3 and F2=5 give 0.5, truncated to 0.
                        tmp[j] = (int) (channels[0][j] - 0.5 * channels[1][j]);
                    }
                    leads[i] = tmp;
                    break;
                case 5:
                    for (int j = 0; j < dataLength; j++) {
                        tmp[j] = (int) (channels[1][j] - 0.5 * channels[0][j]);
                    }
                    leads[i] = tmp;
                    break;
                default:
                    // For i from 6 to 11, i-4 selects channels 2 to 7, so V1 at i=6 is channel 2
                    // (F3) and V6 at i=11 is channel 7 (F8).
                    leads[i] = channels[i - 4]; // V1~V6 对应通道 F3~F8
                    break;
            }
        }

        return leads;
    }
}
