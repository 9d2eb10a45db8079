/*
 * Firmware upgrade progress codes: 1 for start, 2 for success, 3 for failure.
 */
package com.rennevex.electrocardio.state;

public @interface FirmwareUpgradeState {

    int UPGRADE_START = 1;

    int UPGRADE_SUCCESS = 2;

    int UPGRADE_FAILURE = 3;
}
