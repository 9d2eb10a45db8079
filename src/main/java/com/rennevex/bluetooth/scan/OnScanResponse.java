package com.rennevex.bluetooth.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Scan progress, on the main thread. A scan ends either with onScanFinished (its time ran out) or
 * with onScanCanceled (it was cancelled), never both.
 */
public interface OnScanResponse {
    void onScanStarted();

    /**
     * Once per device and scan, for devices every filter accepts.
     */
    void onDeviceFounded(BluetoothDevice device);

    void onScanFinished();

    void onScanCanceled();
}
