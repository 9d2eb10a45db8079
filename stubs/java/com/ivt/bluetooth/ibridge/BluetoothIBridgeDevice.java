// Stand-in for BluetoothIBridgeDevice of the iBridge Bluetooth library, written from this project's
// calls: a remote device seen by the adapter, with its name, address, connection state and the GATT
// services found on it (null until discovered).
package com.ivt.bluetooth.ibridge;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public class BluetoothIBridgeDevice {
    private final BluetoothDevice device;
    private final String name;
    boolean connected;
    List<BluetoothGattService> gattServices;

    public BluetoothIBridgeDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public String getDeviceName() {
        return name;
    }

    public String getDeviceAddress() {
        return device.getAddress();
    }

    public boolean isConnected() {
        return connected;
    }

    public List<BluetoothGattService> getGattServices() {
        return gattServices;
    }

    BluetoothDevice device() {
        return device;
    }
}
