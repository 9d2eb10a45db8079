package com.rennevex.knxmember.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A BLE peripheral behind Robolectric's Bluetooth shadows: it advertises its name to the LE scans the app has
 * started, answers a GATT connection with its services, hears what the app writes and notifies bytes to it.
 * Everything it does towards the app is posted on the main looper (delay in ms), as radio events arrive.
 */
public abstract class BleDeviceStandIn {
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final BluetoothDevice device;
    protected BluetoothGatt gatt;
    protected BluetoothGattCallback app;
    private final List<BluetoothGattService> services = new ArrayList<>();

    protected BleDeviceStandIn(String name, String address) {
        enableBluetooth();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onConnection);
    }

    /** Bluetooth LE on, with the permissions a scan and a connection need. */
    public static void enableBluetooth() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
    }

    public String getAddress() {
        return device.getAddress();
    }

    /** A service with a notifying characteristic (with its client configuration) and a writable one. */
    protected BluetoothGattService addService(UUID service, UUID notify, UUID write) {
        BluetoothGattService s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(notify,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(n);
        if (write != null) {
            s.addCharacteristic(new BluetoothGattCharacteristic(write,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        services.add(s);
        return s;
    }

    /** Shows up in every LE scan the app is running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            cb.onLeScan(device, -50, new byte[0]);
        }
    }

    private void onConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService s : services) {
            shadow.addDiscoverableService(s);
        }
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay(app));
        main.postDelayed(() -> shadowOf(newGatt).notifyConnection(device.getAddress()), 50);
    }

    /** Sends these bytes as a notification of this characteristic, after delay ms. */
    protected void send(final UUID characteristic, final byte[] value, long delay) {
        final BluetoothGatt g = gatt;
        main.postDelayed(() -> {
            if (g == null || !shadowOf(g).isConnected()) {
                return;
            }
            for (BluetoothGattService s : services) {
                BluetoothGattCharacteristic c = s.getCharacteristic(characteristic);
                if (c != null) {
                    c.setValue(value);
                    app.onCharacteristicChanged(g, c);
                }
            }
        }, delay);
    }

    /** The device drops the link (switched off), after delay ms. */
    public void powerOff(long delay) {
        final BluetoothGatt g = gatt;
        main.postDelayed(() -> {
            if (g != null && shadowOf(g).isConnected()) {
                shadowOf(g).notifyDisconnection(device.getAddress());
            }
        }, delay);
    }

    /** What the app wrote to one of the device's characteristics. */
    protected void onWrite(UUID characteristic, byte[] value) {
    }

    /** Passes every event on to the app's callback and lets the device hear the writes. */
    private final class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Relay(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final UUID uuid = c.getUuid();
            final byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            main.post(() -> onWrite(uuid, value));
            to.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            to.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorWrite(g, d, status);
        }
    }
}
