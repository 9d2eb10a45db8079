/*
 * Launches a holter from a V3 property via the scheduler's launchHolter3 and answers null or any
 * other property type with code 4. Reads of holter playback, events and launch time are empty
 * overrides, so they send nothing.
 */
package com.rennevex.parse.remote;

import com.rennevex.parse.MCU;
import com.rennevex.parse.holter.HolterProperty;
import com.rennevex.parse.holter.HolterProperty_V3;

public final class DH210 extends MCU {

    public DH210() {
        isHolterSupportPacemaker = false;
    }

    @Override
    public void launchHolter(HolterProperty holterProperty) {
        if (holterProperty instanceof HolterProperty_V3) {
            scheduler.launchHolter3(holterProperty.toBytes());
        } else {
            scheduler.receiptCallback.onLaunchHolter(4);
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
