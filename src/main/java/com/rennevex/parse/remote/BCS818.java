/*
 * Accepts only a V1 property for a holter launch and passes its bytes to the scheduler; holter
 * pacemaker support is switched off.
 */
package com.rennevex.parse.remote;

import com.rennevex.parse.MCU;
import com.rennevex.parse.holter.HolterProperty;
import com.rennevex.parse.holter.HolterProperty_V1;

public final class BCS818 extends MCU {

    public BCS818() {
        isHolterSupportPacemaker = false;
    }

    @Override
    public void launchHolter(HolterProperty holterProperty) {
        if (holterProperty instanceof HolterProperty_V1) {
            scheduler.launchHolter(holterProperty.toBytes());
        } else {
            // A null property also fails instanceof, so it gets code 4 here too.
            scheduler.receiptCallback.onLaunchHolter(4);
        }
    }
}
