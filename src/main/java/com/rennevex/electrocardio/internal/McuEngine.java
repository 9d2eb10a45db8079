/*
 * Declares the commands a device controller engine must support and the callback it uses to
 * deliver parsed lead data.
 */
package com.rennevex.electrocardio.internal;

import com.rennevex.electrocardio.firmware.FirmwareInfo;
import com.rennevex.electrocardio.holter.HolterInfo;
import com.rennevex.parse.listener.OnInteractListener;

public abstract class McuEngine extends InternalEngine {

    /**
     * Implementations return an ErrorCode code.
     */
    abstract int enableStreaming();
    abstract int disableStreaming();
    abstract int enableHolter(HolterInfo holterInfo);
    abstract int disableHolter();
    abstract int enableFirmwareUpgrade(FirmwareInfo firmwareInfo);
    abstract int queryHolterLaunchTime();
    abstract int queryHolterEvents();
    abstract int enableHolterPlayback(int which, int start, int length);

    /**
     * Must be called before the command methods.
     */
    abstract void initialize(OnInteractListener interactListener, OnECGPacketNotifyChangeCallback callback);
    /**
     * receive feeds raw device bytes in.
     */
    abstract void receive(byte[] readBytes);

    /**
     * Receives parsed lead samples, voltages, lead-off (fall) status and battery level from the
     * implementation.
     */
    interface OnECGPacketNotifyChangeCallback {
        void onLeads(int flag, int[][] leads, boolean[] fallStatus);
        void onLeadsVoltages(int flag, int[][] voltages);
        void onLeadsFallStatus(boolean[] fallStatus);
        void onBattery(int electricity);
    }
}
