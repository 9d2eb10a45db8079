// Stand-in for the Sinocare multi-device SDK's entry point, for the glucometer the app binds and reads.
// Authentication always answers "not licensed" (the app only logs it). Scanning uses the phone's BLE scan and
// reports every device seen. Connecting opens a GATT link to each device's MAC address and reads the meter's
// notifications from GLUCOMETER_DATA in GLUCOMETER_SERVICE, the stand-in meter's own format:
//   01 ss     the meter's state ss (a BoothDeviceConnectState number: strip in -> 2, blood applied -> 4, off -> 5)
//   02 hh ll  a glucose reading of (hh << 8 | ll) / 10 mmol/L
// After notifications are enabled the app is told "connected" (7). Callbacks come on the main thread. A link the
// meter drops is reported as state 0; links the app drops (disConectDevice, finishAll) are not.
package com.sinocare.multicriteriasdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinocare.multicriteriasdk.auth.AuthStatusListener;
import com.sinocare.multicriteriasdk.bean.DeviceDetectionData;
import com.sinocare.multicriteriasdk.bean.SnDataEaka;
import com.sinocare.multicriteriasdk.entity.BoothDeviceConnectState;
import com.sinocare.multicriteriasdk.entity.SNDevice;
import com.sinocare.multicriteriasdk.utils.AuthStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MulticriteriaSDKManager {
    public static final UUID GLUCOMETER_SERVICE = UUID.fromString("0000fc00-0000-1000-8000-00805f9b34fb");
    public static final UUID GLUCOMETER_DATA = UUID.fromString("0000fc01-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, BluetoothGatt> links = new HashMap<>();
    private static Context context;
    private static ScanCallBack scanCallBack;
    private static BluetoothAdapter.LeScanCallback leScanCallback;

    public static void initAndAuthentication(Application application, final AuthStatusListener listener) {
        context = application;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStatus(AuthStatus.NOT_LICENSED);
            }
        });
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** Reports every BLE device seen until stopScan (the filter, flag and number the app passes are not used). */
    public static void scanDevice(Application application, String filter, boolean scanCode, int time, final ScanCallBack callBack) {
        context = application;
        stopScan();
        scanCallBack = callBack;
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallBack == callBack) {
                            callBack.getScanResult(device);
                            callBack.getData(device, scanRecord);
                        }
                    }
                });
            }
        };
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startLeScan(leScanCallback);
        }
    }

    public static void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (leScanCallback != null && adapter != null) {
            adapter.stopLeScan(leScanCallback);
        }
        leScanCallback = null;
        if (scanCallBack != null) {
            ScanCallBack done = scanCallBack;
            scanCallBack = null;
            done.complete();
        }
    }

    /** Connects every device of the list that has a MAC address and no link yet. */
    public static void startConnect(List<SNDevice> devices, SnCallBack callBack) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (SNDevice device : devices) {
            String mac = device.getMac();
            if (adapter == null || context == null || mac == null || links.containsKey(mac)
                    || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                continue;
            }
            BluetoothGatt gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, new Link(device, callBack));
            if (gatt != null) {
                links.put(mac, gatt);
            }
        }
    }

    public static void disConectDevice(List<SNDevice> devices) {
        for (SNDevice device : devices) {
            BluetoothGatt gatt = device.getMac() == null ? null : links.remove(device.getMac());
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }
    }

    public static void finishAll() {
        stopScan();
        for (BluetoothGatt gatt : links.values()) {
            gatt.disconnect();
            gatt.close();
        }
        links.clear();
    }

    private static final class Link extends BluetoothGattCallback {
        private final SNDevice device;
        private final SnCallBack callBack;

        Link(SNDevice device, SnCallBack callBack) {
            this.device = device;
            this.callBack = callBack;
        }

        private boolean current(BluetoothGatt gatt) {
            return links.get(device.getMac()) == gatt;
        }

        private void state(final int state) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onDeviceStateChange(device, new BoothDeviceConnectState(state));
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (!current(gatt)) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                links.remove(device.getMac());
                gatt.close();
                state(BoothDeviceConnectState.DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(GLUCOMETER_SERVICE);
            BluetoothGattCharacteristic data = service == null ? null : service.getCharacteristic(GLUCOMETER_DATA);
            if (data == null) {
                gatt.disconnect();
                return;
            }
            gatt.setCharacteristicNotification(data, true);
            BluetoothGattDescriptor config = data.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            } else {
                state(BoothDeviceConnectState.CONNECTED);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (current(gatt) && CLIENT_CONFIG.equals(descriptor.getUuid())) {
                state(BoothDeviceConnectState.CONNECTED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] v = characteristic.getValue();
            if (!current(gatt) || !GLUCOMETER_DATA.equals(characteristic.getUuid()) || v == null || v.length < 2) {
                return;
            }
            if (v[0] == 0x01) {
                state(v[1] & 0xff);
            } else if (v[0] == 0x02 && v.length >= 3) {
                final float glucose = (((v[1] & 0xff) << 8) | (v[2] & 0xff)) / 10f;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onDataComing(device, new DeviceDetectionData(new SnDataEaka(glucose)));
                    }
                });
            }
        }
    }
}
