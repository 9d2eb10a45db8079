// Stand-in for BluetoothIBridgeAdapter of the iBridge Bluetooth library, written from this project's
// calls: it connects a found device over GATT, subscribes to the characteristic named by
// bleSetTargetUUIDs (service, characteristic, client-config descriptor) and hands each notification
// to the data receivers; connection events go to the event receivers.
package com.ivt.bluetooth.ibridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothIBridgeAdapter {

    /**
     * This stub never calls onBluetoothOn, onBluetoothOff, onDiscoveryFinished, onDeviceFound or
     * the bonding callbacks. It raises only onDeviceConnected, onDeviceConnectFailed,
     * onLeServiceDiscovered and onWriteFailed, from connectDevice and bleSetTargetUUIDs.
     */
    public interface EventReceiver {
        void onBluetoothOn();

        void onBluetoothOff();

        void onLeServiceDiscovered(BluetoothIBridgeDevice device, String uuid);

        void onWriteFailed(BluetoothIBridgeDevice device, String message);

        void onDiscoveryFinished();

        void onDeviceBonding(BluetoothIBridgeDevice device);

        void onDeviceBonded(BluetoothIBridgeDevice device);

        void onDeviceBondNone(BluetoothIBridgeDevice device);

        void onDeviceFound(BluetoothIBridgeDevice device);

        void onDeviceConnectFailed(BluetoothIBridgeDevice device, String message);

        void onDeviceConnected(BluetoothIBridgeDevice device);
    }

    public interface DataReceiver {
        void onDataReceived(BluetoothIBridgeDevice device, byte[] data, int length);
    }

    private final Context context;
    private final List<EventReceiver> eventReceivers = new ArrayList<>();
    private final List<DataReceiver> dataReceivers = new ArrayList<>();
    private final Map<BluetoothIBridgeDevice, BluetoothGatt> gatts = new HashMap<>();

    public BluetoothIBridgeAdapter(Context context) {
        this.context = context;
    }

    public void registerEventReceiver(EventReceiver receiver) {
        eventReceivers.add(receiver);
    }

    public void unregisterEventReceiver(EventReceiver receiver) {
        eventReceivers.remove(receiver);
    }

    public void registerDataReceiver(DataReceiver receiver) {
        dataReceivers.add(receiver);
    }

    public void unregisterDataReceiver(DataReceiver receiver) {
        dataReceivers.remove(receiver);
    }

    /** Starts a GATT connection; false when one is already open for the device. */
    public boolean connectDevice(final BluetoothIBridgeDevice device) {
        if (gatts.containsKey(device)) {
            return false;
        }
        BluetoothGatt gatt = device.device().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    device.connected = true;
                    gatt.discoverServices();
                    for (EventReceiver r : new ArrayList<>(eventReceivers)) {
                        r.onDeviceConnected(device);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    boolean wasConnected = device.connected;
                    device.connected = false;
                    gatts.remove(device);
                    gatt.close();
                    if (!wasConnected) {
                        for (EventReceiver r : new ArrayList<>(eventReceivers)) {
                            r.onDeviceConnectFailed(device, "connect failed");
                        }
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                device.gattServices = gatt.getServices();
                for (BluetoothGattService s : device.gattServices) {
                    for (EventReceiver r : new ArrayList<>(eventReceivers)) {
                        r.onLeServiceDiscovered(device, s.getUuid().toString());
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                byte[] value = c.getValue();
                for (DataReceiver r : new ArrayList<>(dataReceivers)) {
                    r.onDataReceived(device, value, value.length);
                }
            }
        });
        gatts.put(device, gatt);
        return true;
    }

    /** Subscribes to the notifications of the given characteristic of the connected device. */
    public void bleSetTargetUUIDs(BluetoothIBridgeDevice device, String service, String characteristic, String descriptor) {
        BluetoothGatt gatt = gatts.get(device);
        BluetoothGattService s = gatt == null ? null : gatt.getService(UUID.fromString(service));
        BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
        if (c == null) {
            for (EventReceiver r : new ArrayList<>(eventReceivers)) {
                r.onWriteFailed(device, "no characteristic " + characteristic);
            }
            return;
        }
        gatt.setCharacteristicNotification(c, true);
        BluetoothGattDescriptor d = c.getDescriptor(UUID.fromString(descriptor));
        if (d != null) {
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(d);
        }
    }
}
