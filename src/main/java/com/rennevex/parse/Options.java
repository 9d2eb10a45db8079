/*
 * Collects the listeners an app wants through chained register calls that return this, and hands
 * them to MCU.initial when initial is called. The receiver field points at MCU.receive, so whoever
 * reads from the device can pass raw bytes through it. doDestroy forwards to MCU.destroy.
 * OnMcuFunctionSchedule lists the device commands that MCU forwards to the scheduler.
 */
package com.rennevex.parse;

import com.rennevex.parse.holter.HolterProperty;
import com.rennevex.parse.listener.OnInstructReceiptListener;
import com.rennevex.parse.listener.OnInteractListener;
import com.rennevex.parse.transform.LeadECGCallback;

public class Options {

    private OnInteractListener onInteractListener;
    private LeadECGCallback leadECGCallback;
    private OnInstructReceiptListener onInstructReceiptListener;
    /**
     * Bytes passed here before initial are dropped, since MCU.receive needs a scheduler.
     */
    public OnInteractListener.OnReceiverListener receiver = MCU::receive;

    public Options registerInteractListener(OnInteractListener onInteractListener) {
        this.onInteractListener = onInteractListener;
        return this;
    }

    public Options registerLeadECGCallback(LeadECGCallback leadECGCallback) {
        this.leadECGCallback = leadECGCallback;
        return this;
    }

    public Options registerInstructReceiptCallback(OnInstructReceiptListener onInstructReceiptListener) {
        this.onInstructReceiptListener = onInstructReceiptListener;
        return this;
    }

    /**
     * Register listeners first: any that were not registered are passed on as null.
     */
    public void initial(MCU.InitCallback callback) {
        MCU.initial(callback, onInteractListener, leadECGCallback, onInstructReceiptListener);
    }

    public void doDestroy() {
        MCU.destroy();
    }

    public interface OnMcuFunctionSchedule {

        void launchResting(byte duration, int sspeed);

        void abolishResting();

        void abolishHolter();

        void upgradeFirmware(int flag, int appSize, byte size, byte crc32);

        void read24HoursHolterPlayback(int hour, int minute, int second);

        void launchHolter(HolterProperty property);

        void readLaunchHolterTime();

        void read24HoursHolterEvents();
    }
}
