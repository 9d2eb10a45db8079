/*
 * Wraps a BluetoothLeService so callers can write bytes to its write characteristic and read or
 * clear its incoming data without handling the service directly. Each method does nothing, or
 * returns 0, when the constructor was given a null service.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;

public class BLEHelper {

    private BluetoothLeService mBluetoothLeService;

    public BLEHelper(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
    }

    /**
     * Writes are serialized on this helper's monitor. Data is dropped without notice if there is
     * no service or the write characteristic lookup returns null.
     */
    public void write (byte[] data) {
        synchronized (this) {
            if (mBluetoothLeService != null) {
                BluetoothGattCharacteristic gattCharacteristic = mBluetoothLeService.getGattCharacteristic(BluetoothLeService.UUID_CHARACTER_WRITE);
                if (gattCharacteristic != null) {
                    mBluetoothLeService.write(gattCharacteristic, data);
                }
            }
        }
    }

    /**
     * Returns 0 when there is no service; otherwise it returns the count reported by the service's
     * read into buffer.
     */
    public int read(byte[] buffer) throws IOException {
        int len = 0;
        if (mBluetoothLeService != null) {
            len = mBluetoothLeService.read(buffer);
        }
        return len;
    }

    public void clean () {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.clean();
        }
    }

    public int available() throws IOException {
        int count = 0;
        if (mBluetoothLeService != null) {
            count = mBluetoothLeService.available();
        }
        return count;
    }
}
