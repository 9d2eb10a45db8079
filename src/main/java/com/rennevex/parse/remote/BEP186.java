/*
 * Launches a holter only from a V1 property, sending its bytes through the scheduler; holter
 * pacemaker support is off for this model.
 */
package com.rennevex.parse.remote;

import android.util.Log;

import com.rennevex.parse.MCU;
import com.rennevex.parse.holter.HolterProperty;
import com.rennevex.parse.holter.HolterProperty_V1;

public final class BEP186 extends MCU {

    public BEP186() {
        isHolterSupportPacemaker = false;
    }


    @Override
    public void launchHolter(HolterProperty holterProperty) {
        // The log runs before the type check, so refused properties are logged too.
        Log.d("junit", "launchHolter: "+holterProperty);
        if (holterProperty instanceof HolterProperty_V1) {
            scheduler.launchHolter(holterProperty.toBytes());
        } else {
            scheduler.receiptCallback.onLaunchHolter(4);
        }
    }
}
