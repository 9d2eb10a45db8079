/*
 * Launches a holter only from a V1 property, whose bytes go to the scheduler's launchHolter; the
 * constructor turns holter pacemaker support off.
 */
package com.rennevex.parse.remote;

import com.rennevex.parse.MCU;
import com.rennevex.parse.holter.HolterProperty;
import com.rennevex.parse.holter.HolterProperty_V1;

public final class BCP858 extends MCU {

    public BCP858() {
        isHolterSupportPacemaker = false;
    }

    @Override
    public void launchHolter(HolterProperty holterProperty) {
        if (holterProperty instanceof HolterProperty_V1) {
            scheduler.launchHolter(holterProperty.toBytes());
        } else {
            // Null or any other property type fails the instanceof test and is refused with code
            // 4.
            scheduler.receiptCallback.onLaunchHolter(4);
        }
    }
}
