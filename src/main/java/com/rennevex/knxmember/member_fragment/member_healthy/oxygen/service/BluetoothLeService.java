/*
 * Bound service that holds one GATT connection to the oximeter and turns its callbacks into
 * broadcasts and buffered bytes. A client binds, takes the instance from LocalBinder and calls
 * connect with an address. The callback then discovers services and writes the client
 * configuration descriptor of the receive characteristic. From then on every notified value is
 * appended to mReceived, which read, available and clean share under one lock. connect closes any
 * earlier GATT first and unbinding closes the current one, so the field holds at most one
 * connection.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * 血氧仪的 BLE 连接服务（绑定使用）。Connects to one device, enables notifications on its data
 * characteristic and keeps the notified bytes for read()/available(). Every step is broadcast with the
 * ACTION_* actions that BLEManager.makeGattUpdateIntentFilter lists.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_SPO2_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_SPO2_DATA_AVAILABLE";
    public static final String ACTION_NOTIFICATION_SUCCESS = "com.example.bluetooth.le.notification.success";

    public static final UUID UUID_SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTER_RECEIVE = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_CHARACTER_WRITE = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor. setCharacteristicNotification
     * only enables delivery on the phone side; writing ENABLE_NOTIFICATION_VALUE to this
     * descriptor is what makes the device start sending.
     */
    public static final UUID UUID_CLIENT_CHARACTER_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Holds notified bytes across callbacks until read consumes them. The GATT callback and the
     * readers may run on different threads, so every access synchronizes on this object.
     */
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onUnbind runs once no client is bound, so the connection is released then. A client that
        // binds again has to call connect again.
        close();
        return super.onUnbind(intent);
    }

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // Discovery can only start once the link is up. Its result arrives in
                // onServicesDiscovered, which is where notifications get enabled.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                return;
            }
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            // If the receive characteristic or its descriptor is missing, discovery is still
            // broadcast as done, but no descriptor write follows, so ACTION_NOTIFICATION_SUCCESS
            // is never sent.
            BluetoothGattCharacteristic receive = getGattCharacteristic(UUID_CHARACTER_RECEIVE);
            if (receive != null) {
                gatt.setCharacteristicNotification(receive, true);
                BluetoothGattDescriptor descriptor = receive.getDescriptor(UUID_CLIENT_CHARACTER_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && UUID_CLIENT_CHARACTER_CONFIG.equals(descriptor.getUuid())) {
                // Discarding anything buffered before notifications were confirmed means readers
                // start at the first byte of the new stream.
                clean();
                broadcastUpdate(ACTION_NOTIFICATION_SUCCESS);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (UUID_CHARACTER_RECEIVE.equals(characteristic.getUuid())) {
                byte[] value = characteristic.getValue();
                if (value != null) {
                    // Values are appended in arrival order. For example, notifications of 4 and 5
                    // bytes leave available() at 9 until read takes some of them.
                    synchronized (mReceived) {
                        mReceived.write(value, 0, value.length);
                    }
                    broadcastUpdate(ACTION_SPO2_DATA_AVAILABLE);
                }
            } else {
                // A change on any other characteristic is only announced; its bytes are not kept.
                broadcastUpdate(ACTION_DATA_AVAILABLE);
            }
        }
    };

    /**
     * Looks the adapter up once and caches it. Returns false when there is no Bluetooth manager or
     * adapter, and connect relies on that result to refuse.
     */
    public boolean initialize() {
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /** Connects to the device at this address, dropping any earlier connection. */
    public boolean connect(String address) {
        if ((mBluetoothAdapter == null && !initialize()) || address == null) {
            return false;
        }
        // Releases the previous GATT client before the new one replaces the field.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // With autoConnect false this is a direct connection attempt. A non-null result only means
        // the request was made; the connected state arrives later through onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /** The characteristic with this UUID among the discovered services, or null. */
    public BluetoothGattCharacteristic getGattCharacteristic(UUID uuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        // Returns the first match in service order. Before discovery completes the service list is
        // empty, so the result is null.
        for (BluetoothGattService service : mBluetoothGatt.getServices()) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    public void write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (mBluetoothGatt != null) {
            // The value is stored on the characteristic object and then queued as a single write.
            // When there is no connection, nothing is done.
            characteristic.setValue(data);
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Copies up to buffer.length of the oldest bytes and keeps the rest in order. For example,
     * with 9 bytes buffered and a 4-byte buffer it returns 4, copies bytes 0–3 and writes bytes
     * 4–8 back, so available() becomes 5. With nothing buffered it returns 0 without blocking.
     */
    public int read(byte[] buffer) {
        synchronized (mReceived) {
            byte[] all = mReceived.toByteArray();
            int n = Math.min(buffer.length, all.length);
            System.arraycopy(all, 0, buffer, 0, n);
            mReceived.reset();
            mReceived.write(all, n, all.length - n);
            return n;
        }
    }

    public int available() {
        synchronized (mReceived) {
            return mReceived.size();
        }
    }

    public void clean() {
        synchronized (mReceived) {
            mReceived.reset();
        }
    }
}
