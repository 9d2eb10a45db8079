/*
 * Checks the stored MCU capabilities before a request over the function-support interface. Only
 * launchHolter does anything. When mcu.isSupportHolter is false it reports RECEIPT_FAILURE to the
 * callback. When the flag is true, launchHolter does nothing, and neither does any other method.
 */
package com.rennevex.parse.schdule;

import com.rennevex.parse.MCU;
import com.rennevex.parse.listener.OnFunctionSupportListener;

/**
 * 调度功能支持
 */
public class ScheduleProxy implements OnFunctionSupportListener {

    /**
     * The flag is read on each launchHolter call, so changes to this shared MCU object take effect
     * without rebuilding the proxy.
     */
    private final MCU mcu;
    private final InstructionReceiptCallback callback;

    public ScheduleProxy(MCU mcu, InstructionReceiptCallback callback) {

        this.mcu = mcu;
        this.callback = callback;
    }

    @Override
    public void launch(byte channel, int resolution) {

    }

    @Override
    public void abolish() {

    }

    @Override
    public void readBatteryStatus() {

    }

    @Override
    public void shutdown() {

    }

    @Override
    public void launchHolter(byte... timestamp) {
        // The timestamp is ignored, and nothing is sent when holter is supported.
        if (!mcu.isSupportHolter) {
            callback.onLaunchHolter(InstructionReceiptCallback.RECEIPT_FAILURE);
        }
    }

    @Override
    public void launchHolter2(byte[] toJson) {

    }

    @Override
    public void launchHolter3(byte[] timestamp) {

    }

    @Override
    public void abolishHolter() {

    }

    @Override
    public void read24HoursHolterPlayback(byte[] location) {

    }

    @Override
    public void modifyMcuBluetooth() {

    }

    @Override
    public void readLaunchHolterTime() {

    }

    @Override
    public void read24HoursHolterEvents() {

    }

    @Override
    public void readSDInfo() {

    }

    @Override
    public void testSdcardWorking() {

    }

    @Override
    public void upgradeFirmware(int packetNum, int packetsNum, byte factory, byte modelNum) {

    }

    @Override
    public void readMcuVersionInfo() {

    }

    @Override
    public void readMcuWorkingStatus() {

    }

    @Override
    public void readMcuWorkingStatus2() {

    }

    @Override
    public void readMcuFunctionSupport() {

    }

    @Override
    public void readLaunchDuration() {

    }

    @Override
    public void readLastedFile() {

    }
}
