package com.rennevex.bluetooth.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Decides whether a device found by a scan is reported.
 */
public interface Filter {
    boolean onFilter(BluetoothDevice device);
}
