// Stand-in for the Sinocare multi-device SDK's scan callback: each BLE device seen, its advertisement, the end.
package com.sinocare.multicriteriasdk;

import android.bluetooth.BluetoothDevice;

public interface ScanCallBack {
    void getScanResult(BluetoothDevice device);

    void getData(BluetoothDevice device, byte[] bean);

    void complete();
}
