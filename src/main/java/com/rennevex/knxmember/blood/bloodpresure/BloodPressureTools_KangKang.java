/*
 * Drives one BLE session with a blood-pressure cuff. startLeScan scans until a device whose name
 * contains "ymetech" appears, connectTargetDevice opens a GATT client, and the GATT callback finds
 * service fff0, turns on notifications for fff1 and keeps fff2 for writes. Each connection
 * milestone is sent as a broadcast to a receiver registered in the constructor, which turns it
 * into a numeric code for refreshDeviceStatus_KangKang. Six-byte notifications are parsed on the
 * callback thread and posted to a Handler that gives the reading or error to the subclass, then
 * schedules disconnect and close on a second Handler.
 */
package com.rennevex.knxmember.blood.bloodpresure;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Subclasses supply the refresh methods. Result and error calls arrive through a Handler bound to
 * the Looper of the thread that builds the object, and status calls arrive from the receiver on
 * the main thread.
 */
public abstract class BloodPressureTools_KangKang {

    private Activity mActivitySource;
    private ScanCallback mScanCallback;
    private BluetoothLeScanner mBluetoothLeScanner;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCallback mBluetoothGattCallBack;
    /**
     * Set in onServicesDiscovered, and null when the device has no fff0 service.
     */
    private BluetoothGattService mTargetGattService;
    private List<BluetoothGattService> mDeviceServices;
    /**
     * Characteristic fff2. It stays null until discovery finds it, and startDigest and stopDigest
     * write through it.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Characteristic fff1, whose notifications carry the measurement packets into
     * onCharacteristicChanged.
     */
    private BluetoothGattCharacteristic mReadCharacteristic;
    private Handler mHandlerEvent;
    /**
     * Set to 1 on STATE_CONNECTED and 0 on STATE_DISCONNECTED; before any callback it holds the
     * int default 0.
     */
    private int mRemoteDeviceStatus;
    private BroadcastReceiver mStateReceiver;

    /**
     * Message codes for mHandlerEvent. DISCONNECT_REMOTE_DEVICE runs first and itself schedules
     * CLOSE_REMOTE_GATT.
     */
    private static final int CLOSE_REMOTE_GATT = 142;
    private static final int DISCONNECT_REMOTE_DEVICE = 141;

    private int mConnectionGattFlag = -31;
    private int mConnectionNewStateFlag = -21;

    /**
     * The receiver maps each action to one status code: connected 0, disconnected 1, connect
     * failed 2, scan timeout 3, connected with service 4.
     */
    private static String CONNECTION_ACTION = "com.ble.blood.pressure.connected.kangkang";
    private static String DISCONNECTED_ACTION = "com.ble.blood.pressure.disconnected.kangkang";
    private static String CONNECT_FAILED_ACTION = "com.ble.blood.pressure.connect.failed.kangkang";
    private static String SCAN_TIME_OUT = "com.ble.blood.pressure.time.out.kangkang";
    private static String CONNECT_SUCCESS_ACTION = "com.ble.blood.pressure.connect.success.kangkang";



    /**
     * Built in a field initializer, so it binds to the Looper of the constructing thread. Message
     * 0x000f carries systolic in arg1, the byte-4 status in arg2 and diastolic as a boxed Integer
     * in obj.
     */
    private Handler mHandlerDealDataFromDeviceKangKang = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0x000f) { //kang kang device result data
                int flagOfError = msg.arg2;
                int systolic = msg.arg1;
                // obj was autoboxed from an int in onCharacteristicChanged, so this cast unboxes
                // it.
                int dia = (int) msg.obj;
                refreshViewOfResult_KangKang(systolic, flagOfError, dia);
                // A reading ends the session, so the teardown sequence starts right after the view
                // is refreshed.
                disconnectDevice();
            }else if(msg.what == 0x0010) { //device data error
                refreshViewDealErrorData_KangKang();
                disconnectDevice();
            }
        }
    };

    /**
     * Wall-clock time of the latest startLeScan call.
     */
    private long mStartTimeMiles;

    private void disconnectDevice() {
        // The 300 ms delay leaves time before mHandlerEvent calls disconnect and, 400 ms later,
        // close.
        mHandlerEvent.sendEmptyMessageDelayed(DISCONNECT_REMOTE_DEVICE, 300);
    }

    public void startDigest() {
        // Writes the single byte 0x0a to fff2. It needs a finished discovery, because
        // mWriteCharacteristic is null until then.
        final byte[] value = new byte[1];
        value[0] = (byte) 0x0a;
        mWriteCharacteristic.setValue(value);
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    /**
     * Same write path as startDigest, with the byte 0x0b.
     */
    public void stopDigest() {
        final byte[] value = new byte[1];
        value[0] = (byte) 0x0b;
        mWriteCharacteristic.setValue(value);
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    private void registerReceiver() {
        // Builds and registers a receiver only when none is held, so one object never registers
        // twice. After resetAllEffectiveParams clears the field, a new receiver would be built.
        if(null == mStateReceiver) {
            mStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if(CONNECTION_ACTION.equals(action)) {
                        Log.i("blb", "-------- connected in receiver");
                        refreshDeviceStatus_KangKang(0);
                    } else if(DISCONNECTED_ACTION.equals(action)) {
                        Log.i("blb", "----- disconected in receiver");
                        refreshDeviceStatus_KangKang(1);
                    } else if(CONNECT_FAILED_ACTION.equals(action)) {
                        Log.i("blb", "------ connected, get service failed");
                        refreshDeviceStatus_KangKang(2);
                    } else if(SCAN_TIME_OUT.equals(action)) {
                        Log.i("blb", "----- scan time out, can't find device");
                        refreshDeviceStatus_KangKang(3);
                    } else if(CONNECT_SUCCESS_ACTION.equals(action)) {
                        Log.i("blb", "------ connected and get service successful");
                        refreshDeviceStatus_KangKang(4);
                    }
                }
            };
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(CONNECTION_ACTION);
            iFilter.addAction(DISCONNECTED_ACTION);
            iFilter.addAction(CONNECT_FAILED_ACTION);
            iFilter.addAction(SCAN_TIME_OUT);
            iFilter.addAction(CONNECT_SUCCESS_ACTION);
            // Registered on the activity, so destroyResource or resetAllEffectiveParams must
            // unregister it before the activity goes away.
            mActivitySource.registerReceiver(mStateReceiver, iFilter);
        }
    }

    public void destroyResource() {
        // Only acts when the receiver exists; the constructor creates it and resetAllEffectiveParams
        // releases it.
        if(null != mStateReceiver) {
            if(null != mBluetoothGatt) {
                // Closes the GATT client directly without calling disconnect first.
                mBluetoothGatt.close();
            }
            mActivitySource.unregisterReceiver(mStateReceiver);
        }
    }

    public void resetAllEffectiveParams() {
        if(null != mStateReceiver) {
            mActivitySource.unregisterReceiver(mStateReceiver);
            // Clearing the field stops a second unregister, which Android rejects with
            // IllegalArgumentException, and makes destroyResource skip its work.
            mStateReceiver = null;
        }
    }

    /**
     * Builds the GATT callback, the teardown Handler, the adapter and the scan callback, then
     * registers the status receiver last.
     */
    public BloodPressureTools_KangKang(Activity activity) {
        mActivitySource = activity;
        mBluetoothGattCallBack = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                Log.i("blb", "state change status:" + status + ", newState:" + newState + ", hasCode:" + gatt.hashCode());

                // Ignores events from any GATT object other than the current mBluetoothGatt, such
                // as one that connectTargetDevice replaced and closed.
                if(gatt.hashCode() == mBluetoothGatt.hashCode()) {
                    if(newState == BluetoothProfile.STATE_CONNECTED) {
                        Log.i("blb", "-------state connected");
                        activity.sendBroadcast(new Intent(CONNECTION_ACTION));
                        mRemoteDeviceStatus = 1;
                        // Discovery starts at once after connecting, and its outcome arrives in
                        // onServicesDiscovered.
                        gatt.discoverServices();
                    }else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.i("blb", "---------disconnected");
                        activity.sendBroadcast(new Intent(DISCONNECTED_ACTION));
                        mRemoteDeviceStatus = 0;
                    }
                    Log.i("blb", "state change, status:" + status + ", new State:" + newState);
                }
                super.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                Log.i("blb", "device service discovered");
                //启用通知
                List<BluetoothGattService> services = gatt.getServices();
                mDeviceServices = services;
                // A failed discovery or a missing service is reported as a connect failure; the rest
                // of this method assumes the service's characteristics exist.
                mTargetGattService = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                if(status != BluetoothGatt.GATT_SUCCESS || null == mTargetGattService) {
                    activity.sendBroadcast(new Intent(CONNECT_FAILED_ACTION));
                    return;
                }
                try {
                    // The four sleeps block the callback thread for 100 + 100 + 200 + 200 = 600 ms
                    // between steps before success is broadcast.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mReadCharacteristic = mTargetGattService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // setCharacteristicNotification only enables delivery on the phone side. Writing
                // ENABLE_NOTIFICATION_VALUE to the 0x2902 descriptor asks the device itself to
                // send notifications.
                gatt.setCharacteristicNotification(mReadCharacteristic, true);
                //notification
                BluetoothGattDescriptor descriptor = mReadCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")); //2902
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mWriteCharacteristic = mTargetGattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Success is broadcast only when both characteristics were found. If either is
                // missing, no broadcast is sent, neither success nor failure.
                if(null != mReadCharacteristic && null != mWriteCharacteristic) {
                    activity.sendBroadcast(new Intent(CONNECT_SUCCESS_ACTION));
                }
            }

            // Reads are only logged here; measurement data comes through onCharacteristicChanged.
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                Log.i("blb", "character read");
                String inputBatch = bytesToHexString(characteristic.getValue());
                Log.i("blb", gatt.getDevice().getName() + " recieved " + inputBatch + ", length:" + characteristic.getValue().length);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Log.i("blb", "------write");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                Log.i("blb", "---------characteristic changed read from device:" + bytesToHexString(characteristic.getValue()));
                if(gatt.hashCode() == mBluetoothGatt.hashCode()) {
                    int powerStatus;
                    byte[] dataArr = characteristic.getValue();
                    Message msg = mHandlerDealDataFromDeviceKangKang.obtainMessage();
                    // Only 6-byte packets are treated as results, and any other length is dropped
                    // silently. Example: bytes with [2]=0x50, [3]=0x78, [4]=0x00 pass isCheckError
                    // and become refreshViewOfResult_KangKang(120, 0, 80).
                    if(dataArr.length == 6) {  //measurement result packet
                        // Byte 4 decides the path: values in the isCheckError set send message
                        // 0x0010 with no pressure values.
                        powerStatus = (dataArr[4] & 0xff);
                        if(isCheckError(powerStatus)) {
                            msg.what = 0x0010;
                            mHandlerDealDataFromDeviceKangKang.sendMessage(msg);
                        } else {
                            msg.what = 0x000f;
                            // Byte 2 becomes diastolic and byte 3 systolic, each masked with 0xff
                            // so values above 127 stay positive; for example 0x8C gives 140, not
                            // -116.
                            msg.obj = dataArr[2] & 0xff;
                            msg.arg1 = dataArr[3] & 0xff;
                            msg.arg2 = powerStatus;
                            mHandlerDealDataFromDeviceKangKang.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
                Log.i("blb", "descrptor read");
                descriptor.getValue();
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                Log.i("blb", "descrptor write");
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
                Log.i("blb", "ReliableWriteCompleted");
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                Log.i("blb", "ReadRemoteRssi");
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                Log.i("blb", "----onMtuChanged");
            }
        };

        // Two-step teardown: disconnect first, then close 400 ms later to release the client.
        mHandlerEvent = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(DISCONNECT_REMOTE_DEVICE == msg.what) {
                    mBluetoothGatt.disconnect();
                    mHandlerEvent.sendEmptyMessageDelayed(CLOSE_REMOTE_GATT, 400);
                } else if(CLOSE_REMOTE_GATT == msg.what) {
                    mBluetoothGatt.close();
                }
            }
        };
        mBluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // As in BloodPressureTools, the first "ymetech" cuff seen ends the scan and is
                // connected.
                BluetoothDevice device = result.getDevice();
                if (device.getName() != null && device.getName().toLowerCase().contains("ymetech")) {
                    // Stops the scan with the same callback object that started it, so only the
                    // first matching result connects.
                    mBluetoothLeScanner.stopScan(this);
                    connectTargetDevice(device);
                }
            }
        };
        registerReceiver();
    }

    //init
    public void connectTargetDevice(BluetoothDevice targetDevice) {
        if(null != mBluetoothGatt) {
            // Closes any previous client so that only one GATT connection is held at a time.
            mBluetoothGatt.close();
        }
        // With autoConnect false, Android makes a direct connection attempt, and the result
        // arrives in onConnectionStateChange.
        mBluetoothGatt = targetDevice.connectGatt(mActivitySource, false, mBluetoothGattCallBack);
    }

    //scan device
    public void startLeScan() {
        // The scanner is taken at each scan, since the adapter has none while Bluetooth is off.
        mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        // Scans without filters or settings, and every result is checked by name in mScanCallback.
        mBluetoothLeScanner.startScan(mScanCallback);
        mStartTimeMiles = System.currentTimeMillis();
        Log.i("blb", "----start le scan");
    }

    //refresh views
    public abstract void refreshDeviceStatus_KangKang(int status);
    public abstract void refreshViewOfPressure_KangKang(int currentPressureValue);
    /**
     * Called with systolic from byte 3, the byte-4 status and diastolic from byte 2, in that
     * order.
     */
    public abstract void refreshViewOfResult_KangKang(int highPressure, int flag, int lowPressure);
    public abstract void refreshViewOfPowerStatus_KangKang(int currentPowerStatus);
    /**
     * Called when byte 4 of a six-byte packet is in the isCheckError set.
     */
    public abstract void refreshViewDealErrorData_KangKang();

    //tool methods
    public static String bytesToHexString(byte[] src){
        // Gives each byte as index, colon, two lowercase hex digits and a semicolon. Example:
        // {0x0A, (byte) 0xFF} gives "0:0a;1:ff;", and a null or empty array gives null.
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            stringBuilder.append(i + ":");
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv + ";");
        }
        return stringBuilder.toString();
    }

    /**
     * True only for the eight listed values. For example, isCheckError(0xE2) and isCheckError(3)
     * are true, while isCheckError(0) and isCheckError(4) are false.
     */
    public static boolean isCheckError(int powerStatus) {
        if(powerStatus==0xE1 || powerStatus==0xE2 || powerStatus==0xE3 || powerStatus==0xE4
                || powerStatus==1 || powerStatus==2 || powerStatus==3 || powerStatus==5) {
            return true;
        }else {
            return false;
        }
    }
}
