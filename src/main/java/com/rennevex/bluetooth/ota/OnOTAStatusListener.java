/*
 * Callbacks through which the connection reports the sync signal, the result of each chunk and the
 * final OTA outcome.
 */
package com.rennevex.bluetooth.ota;

/**
 * <P>蓝牙OTA状态监听</P>
 */
public interface OnOTAStatusListener {

    void onSemaphoreSync();

    void onTransError();

    void onTransSuccess();

    void onUpgradeSuccess();

    void onUpgradeFailure(int errCode);
}
