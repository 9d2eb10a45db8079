/*
 * Callbacks that tell the caller an upgrade started, its per-chunk progress, its completion or its
 * failure code.
 */
package com.rennevex.bluetooth.ota;

public interface OnUpgradeListener {

    void onStarted();

    void onUpdating(int tIndex, int tCount, float progress);

    void onCompleted();

    void onFailure(int errCode);
}
