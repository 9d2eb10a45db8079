// Stand-in for the BLE chest-strap heart-rate monitor the training screens connect to ("HRM706"):
// it advertises to the phone's LE scans, accepts the GATT connection, offers the standard Heart Rate
// service (0x180D) with its Heart Rate Measurement characteristic (0x2A37, client config 0x2902) and,
// once the phone has switched its notifications on, notifies the rate it is told to send. It lives
// behind Robolectric's Bluetooth shadows, so it sits with the tests.
package com.rennevex.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class HeartRateStrap {
    public static final String NAME = "HRM706";
    public static final String ADDRESS = "C3:16:02:BF:4E:03";
    private static final UUID SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private BluetoothGattCharacteristic measurement;

    /** A strap in reach of a phone with Bluetooth LE switched on. */
    public HeartRateStrap(Context context) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
    }

    /** Advertises once: every LE scan the phone runs now sees the strap. False when none runs. */
    public boolean advertise() {
        byte[] record = {2, 1, 6, 3, 3, 0x0d, 0x18};
        boolean heard = false;
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(device, -60, record);
            heard = true;
        }
        return heard;
    }

    /** Accepts the GATT connection the phone opened last: offers the service and reports the link up. */
    public void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measurement = new BluetoothGattCharacteristic(MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /**
     * Notifies one Heart Rate Measurement: flags bit 0 clear and the rate in one byte, or, with
     * wide set, flags bit 0 set and the rate as a little-endian 16-bit value. False when the phone
     * has not enabled notifications.
     */
    public boolean sendRate(int bpm, boolean wide) {
        BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
        if (config.getValue() == null || !Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        measurement.setValue(wide ? new byte[]{1, (byte) bpm, (byte) (bpm >> 8)} : new byte[]{0, (byte) bpm});
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            if (shadowOf(gatt).getGattCallback() != null && !shadowOf(gatt).isClosed()) {
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
            }
        }
        return true;
    }

    /** The strap goes out of reach. */
    public void dropConnection() {
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }
}
