/*
 * Picks the holter launch format from the device's hardware and app versions, so the property must
 * be the V1, V2 or V3 type that matches the branch, and its bytes go to launchHolter,
 * launchHolter2 or launchHolter3 on the scheduler. A property of the wrong type, or null, is
 * answered with code 4.
 */
package com.rennevex.parse.remote;

import com.rennevex.parse.MCU;
import com.rennevex.parse.holter.HolterProperty;
import com.rennevex.parse.holter.HolterProperty_V1;
import com.rennevex.parse.holter.HolterProperty_V2;
import com.rennevex.parse.holter.HolterProperty_V3;

public final class CC1612 extends MCU {

    public CC1612() {
        isHolterSupportPacemaker = false;
    }

    @Override
    public void launchHolter(HolterProperty holterProperty) {
        try {
            // Versions compare by dotted parts. Hardware below 3 chooses V1 or V2 by app
            // version, and 3 or above always needs V3.
            if (isVersionBelow(hardwareVersion, 3, 0)) {
                // "2.9" is below "2.18" and takes the V1 path; "2.100" takes the V2 path.
                if (isVersionBelow(appVersion, 2, 18)) {
                    if (holterProperty instanceof HolterProperty_V1) {
                        scheduler.launchHolter(holterProperty.toBytes());
                    } else {
                        // On this branch a V2 or V3 property is refused just like an unknown one.
                        scheduler.receiptCallback.onLaunchHolter(4);
                    }
                } else {
                    if (holterProperty instanceof HolterProperty_V2) {
                        scheduler.launchHolter2(holterProperty.toBytes());
                    } else {
                        scheduler.receiptCallback.onLaunchHolter(4);
                    }
                }
            }else {
                // Only V3 is accepted here, regardless of the app version.
                if (holterProperty instanceof HolterProperty_V3) {
                    scheduler.launchHolter3(holterProperty.toBytes());
                } else {
                    scheduler.receiptCallback.onLaunchHolter(4);
                }
            }
        } catch (Exception e) {
            // Any exception in the try, whether from the version checks, toBytes or the scheduler,
            // is reported as code 513 instead of reaching the caller.
            scheduler.receiptCallback.onLaunchHolter(513);
        }
    }
}
