package com.rennevex.bluetooth;

import com.rennevex.bluetooth.connect.OnConnectionStateListener;
import com.rennevex.bluetooth.scan.OnScanResponse;

/**
 * The scan and connect operations a Bluetooth client offers, with devices identified by their MAC
 * address string.
 */
public interface IBluetoothInterface {
    /**
     * Scan bluetooth device with specific mac
     */
    void scan(String mac, OnScanResponse scanResponse);

    /**
     * Scan bluetooth devices
     */
    void scan(OnScanResponse scanResponse);

    /**
     * Connect bluetooth device
     */
    void connect(String mac, OnConnectionStateListener connectionStateListener);
}
