/*
 * Callbacks reporting a firmware upgrade's start, progress, finish, or failure with an error code.
 */
package com.rennevex.electrocardio.firmware;

public interface OnFirmwareUpgradeListener {

    void onFirmwareUpgradeStart();

    void onFirmwareUpgrading(float progress);

    void onFirmwareUpgradeFinish();

    void onFirmwareUpgradeFailure(int error);
}
