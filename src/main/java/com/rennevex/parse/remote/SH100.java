/*
 * Marks holter as unsupported for this model: launch and abolish requests are answered on the
 * receipt callback with code 3 without sending anything to the device, and the three holter reads
 * are empty overrides. The property argument is ignored.
 */
package com.rennevex.parse.remote;

import com.rennevex.parse.MCU;
import com.rennevex.parse.holter.HolterProperty;

public final class SH100 extends MCU {

    public SH100() {
        isSupportHolter = false;
        isHolterSupportPacemaker = false;
    }

    @Override
    public void launchHolter(HolterProperty holterProperty) {
        // Without a scheduler there is no callback to answer, so the request is dropped silently.
        if (null != scheduler) {
            scheduler.receiptCallback.onLaunchHolter(3);
        }
    }

    @Override
    public void abolishHolter() {
        if (null != scheduler) {
            scheduler.receiptCallback.onInterruptHolter(3);
        }
    }

    @Override
    public void read24HoursHolterPlayback(int secondsBeforeNowOrPressingTime, int pttCollectionTime, int numberOfLeads) {

    }

    @Override
    public void read24HoursHolterEvents() {

    }

    @Override
    public void readLaunchHolterTime() {

    }
}
