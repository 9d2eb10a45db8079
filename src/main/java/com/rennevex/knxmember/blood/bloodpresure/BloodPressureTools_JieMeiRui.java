package com.rennevex.knxmember.blood.bloodpresure;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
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
 * Drives one blood pressure monitor over BLE and leaves all display work to the subclass. The
 * constructor registers a broadcast receiver on the activity, so destroyResource must be called to
 * unregister it.
 */
public abstract class BloodPressureTools_JieMeiRui {

    private int mRemoteDeviceStatus;

    private BluetoothGatt mBluetoothGatt;

    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothLeScanner mBluetoothLeScanner;

    private BluetoothGattCallback mBluetoothGattCallBack;

    private List<BluetoothGattService> mDeviceServices;

    private int mConnectionGattFlag = -31;
    private int mConnectionNewStateFlag = -21;
    private static final int DISCONNECT_REMOTE_DEVICE = 131;
    private static final int CLOSE_REMOTE_GATT = 132;

    private static String CONNECTION_ACTION = "com.ble.blood.pressure.connected.jiemeirui";
    private static String DISCONNECTED_ACTION = "com.ble.blood.pressure.disconnected.jiemeirui";
    private static String CONNECT_FAILED_ACTION = "com.ble.blood.pressure.connect.failed.jiemeirui";
    private static String SCAN_TIME_OUT = "com.ble.blood.pressure.time.out.jiemeirui";

    private static String CONNECT_SUCCESS_ACTION = "com.ble.blood.pressure.connect.success.jiemeirui";

    private long mStartTimeMiles;

    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mReadCharacteristic;

    private BroadcastReceiver mStateReceiver;

    private UUID mWriteUUID = UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb");
    private UUID mReadUUID = UUID.fromString("00002af0-0000-1000-8000-00805f9b34fb");

    private Handler mHandlerEvent;
    private byte[] mSetVoiceCommand;


    private Activity mActivitySource;


    private ScanCallback mScanCallback;

    /**
     * Uses the no-arg Handler, so every refresh callback runs on the looper of the thread that
     * built this object, not on the GATT callback thread. Codes: 11 is live pressure, 12 is
     * battery, 13 is the final result (arg1, arg2, obj) and 14 is an error frame. Only 13 and 14
     * end the session.
     */
    private Handler mHandlerDealDataFromDeviceJieMeiRui = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 接收获取的血压信息并更新

            super.handleMessage(msg);
            int pressureValue = 0;
            int batteryLevel = 0;
            int height = 0;
            int low = 0;
            int xinlv = 0;
            if (msg.what == 11) {
                pressureValue = (int) msg.obj;
                refreshViewOfPressure_JieMeiRui(pressureValue);
            } else if (msg.what == 12) {
                // 电量
                batteryLevel = (int) msg.obj;
                refreshViewOfPowerStatus_JieMeiRui(batteryLevel);
            } else if (msg.what == 13) {
                // 血压更新（测量完毕）
                height = msg.arg1;
                low = msg.arg2;
                xinlv = (int) msg.obj;
                refreshViewOfResult_JieMeiRui(height, low, xinlv);
                // The device is dropped once a result or error arrives, so a new measurement needs
                // a new connectTargetDevice call.
                disconnectDevice();
            } else if (msg.what == 14) {
                //接收到错误的血压值
                refreshViewDealErrorData_JieMeiRui();
                disconnectDevice();
            }
        }
    };

    private byte[] mStopCommand;
    private byte[] mStartCommand;
    private byte[] mCloseVoiceCommand;
    private byte[] mOpenVoiceCommand;
    private byte[] mSwitchVoiceCommand;

    /**
     * Starts the teardown sequence: disconnect after 300 ms, then close 400 ms after that.
     */
    private void disconnectDevice() {
        mHandlerEvent.sendEmptyMessageDelayed(DISCONNECT_REMOTE_DEVICE, 300);
    }

    public BloodPressureTools_JieMeiRui(final Activity activity) {
        this.mActivitySource = activity;

        mBluetoothGattCallBack = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                Log.i("blb jiemeirui", "state change status:" + status + ", newState:" + newState + ", hasCode:" + gatt.hashCode());
                // Ignores callbacks from any GATT client other than the current mBluetoothGatt,
                // such as one left over from an earlier connectTargetDevice call.
                if (gatt.hashCode() == mBluetoothGatt.hashCode()) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        Log.i("blb", "-------state connected");
                        activity.sendBroadcast(new Intent(CONNECTION_ACTION));
                        mRemoteDeviceStatus = 1;
                        // CONNECTION_ACTION (status 0) is sent before discovery. The device can
                        // take commands only after CONNECT_SUCCESS_ACTION (status 4).
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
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
                List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
                mDeviceServices = bluetoothGattServices;
                Log.i("blb", "-------gatt service size:" + bluetoothGattServices.size());
                for (int i = 0; i < bluetoothGattServices.size(); i++) {
                    BluetoothGattService service = bluetoothGattServices.get(i);
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    Log.i("blb", "--------i:" + i + ", uuid:" + service.getUuid() + ", characteristic size:" + characteristics.size());
                    for (int j = 0; j < characteristics.size(); j++) {
                        BluetoothGattCharacteristic character = characteristics.get(j);
                        int anInt32 = character.getProperties();
                        // Characteristics are matched by UUID string, ignoring case. If several
                        // services expose the same UUID, the last match wins.
                        if (characteristics.get(j).getUuid().toString().equalsIgnoreCase(mReadUUID.toString())) {
                            mReadCharacteristic = characteristics.get(j);
                        }
                        if (characteristics.get(j).getUuid().toString().equalsIgnoreCase(mWriteUUID.toString())) {
                            mWriteCharacteristic = characteristics.get(j);
                        }
                        Log.i("blb", "---------i's character:" + character.getUuid() + ", ");
                        if (((anInt32 & BluetoothGattCharacteristic.PROPERTY_NOTIFY)) > 0) {
                            Log.i("blb", "----notifycation is available, i:" + i + ", j:" + j);
                        }
                    }
                }
                // Turns on local delivery of changes from the read characteristic. This is what
                // routes device frames into onCharacteristicChanged.
                if (mReadCharacteristic != null) {
                    mBluetoothGatt.setCharacteristicNotification(mReadCharacteristic, true);
                }
                // Success depends only on finding the write characteristic. A missing read
                // characteristic still reports success.
                if (mBluetoothGatt != null && mWriteCharacteristic != null) {
                    activity.sendBroadcast(new Intent(CONNECT_SUCCESS_ACTION));
                } else {
                    // 连接成功，获取服务失败
                    activity.sendBroadcast(new Intent(CONNECT_FAILED_ACTION));
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                Log.i("blb", "character read");
                String s = bytesToHexString(characteristic.getValue());
                Log.i("blb", gatt.getDevice().getName() + " recieved " + s + ", length:" + characteristic.getValue().length);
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
                if (gatt.hashCode() == mBluetoothGatt.hashCode()) {
                    byte[] value = characteristic.getValue();
                    Message message = mHandlerDealDataFromDeviceJieMeiRui.obtainMessage();
                    int temp = 0;
                    // Frames are told apart by length: 7, 8 and 17 bytes. Any other length is
                    // dropped without a message. Every frame ends in a checksum equal to the XOR
                    // of bytes 1 to n-2. Byte 0 is not included. Starting from the last byte and
                    // XORing the rest gives 0 only when the checksum matches.
                    if (value.length == 7) {
                        temp = value[6];
                        for (int i = 1; i < value.length - 1; i++) {
                            temp = temp ^ value[i];
                        }
                        if (temp == 0) {
                            // Live pressure is big-endian in bytes 4 and 5. For example, 0x00 0x96
                            // gives 150.
                            temp = ((value[4] & 0xff) << 8) | (value[5] & 0xff);
                            message.what = 11;
                            message.obj = temp;
                            mHandlerDealDataFromDeviceJieMeiRui.sendMessage(message);
                        }
                    } else if (value.length == 8) {
                        temp = value[7];
                        for (int i = 1; i < value.length - 1; i++) {
                            temp = temp ^ value[i];
                        }
                        if (temp == 0) {
                            // 电池电量
                            temp = value[6];
                            message.what = 12;
                            message.obj = temp;
                            mHandlerDealDataFromDeviceJieMeiRui.sendMessage(message);
                        }
                    } else if (value.length == 17) {
                        temp = value[16];
                        for (int i = 1; i < value.length - 1; i++) {
                            temp = temp ^ value[i];
                        }
                        if (temp == 0) {
                            // A result frame is accepted only when byte 5 is zero. Otherwise it is
                            // reported as an error (code 14).
                            if (value[5] == 0x00) {
                            message.what = 13;
                            // Because byte 5 is zero here, arg1 is just byte 6, which ranges from
                            // 0 to 255. arg2 is big-endian in bytes 7 and 8. For example, 0x00
                            // 0x50 gives 80.
                            message.arg1 = ((value[5] & 0xff) << 8) | (value[6] & 0xff);
                            message.arg2 = ((value[7] & 0xff) << 8) | (value[8] & 0xff);
                            // The third result value is big-endian in bytes 11 and 12. It travels
                            // as an Integer in obj because arg1 and arg2 are already used.
                            temp = (((value[11] & 0xff) << 8) | (value[12] & 0xff));
                            message.obj = temp;

                                mHandlerDealDataFromDeviceJieMeiRui.sendMessage(message);
                            } else {
                                // 数据有误
                                message.what = 14;
                                mHandlerDealDataFromDeviceJieMeiRui.sendMessage(message);
                            }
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

        registerReceiver();

        // Command frames are 02 40 DC 01, then an opcode, then a checksum. The checksum is the XOR
        // of bytes 1 to 4. For start: 40^DC^01^A1 = 3C. For stop: 40^DC^01^A2 = 3F.
        mStopCommand = new byte[6];
        mStopCommand[0] = 0x02;
        mStopCommand[1] = 0x40;
        mStopCommand[2] = (byte) 0xDC;
        mStopCommand[3] = 0x01;
        mStopCommand[4] = (byte) 0xA2;
        mStopCommand[5] = 0x3F;

        mStartCommand = new byte[6];
        mStartCommand[0] = 0x02;
        mStartCommand[1] = 0x40;
        mStartCommand[2] = (byte) 0xDC;
        mStartCommand[3] = 0x01;
        mStartCommand[4] = (byte) 0xA1;
        mStartCommand[5] = 0x3C;

        mCloseVoiceCommand = new byte[6];
        mCloseVoiceCommand[0] = 0x02;
        mCloseVoiceCommand[1] = 0x40;
        mCloseVoiceCommand[2] = (byte) 0xDC;
        mCloseVoiceCommand[3] = 0x01;
        mCloseVoiceCommand[4] = (byte) 0xA3;
        mCloseVoiceCommand[5] = 0x3E;

        mOpenVoiceCommand = new byte[6];
        mOpenVoiceCommand[0] = 0x02;
        mOpenVoiceCommand[1] = 0x40;
        mOpenVoiceCommand[2] = (byte) 0xDC;
        mOpenVoiceCommand[3] = 0x01;
        mOpenVoiceCommand[4] = (byte) 0xA4;
        mOpenVoiceCommand[5] = 0x27;

        mSwitchVoiceCommand = new byte[6];
        mSwitchVoiceCommand[0] = 0x02;
        mSwitchVoiceCommand[1] = 0x40;
        mSwitchVoiceCommand[2] = (byte) 0xDC;
        mSwitchVoiceCommand[3] = 0x01;
        mSwitchVoiceCommand[4] = (byte) 0xA5;
        // 校验位：字节1至4的异或
        mSwitchVoiceCommand[5] = mSwitchVoiceCommand[1];
        // The checksum is computed at run time. For opcode A5 it gives 40^DC^01^A5 = 38.
        for (int i = 2; i < 5; i++) {
            mSwitchVoiceCommand[5] ^= mSwitchVoiceCommand[i];
        }


        mHandlerEvent = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Disconnect must come before close. After close, no further callbacks are
                // delivered, so the disconnected broadcast depends on this delay.
                if (DISCONNECT_REMOTE_DEVICE == msg.what) {
                    mBluetoothGatt.disconnect();
                    mHandlerEvent.sendEmptyMessageDelayed(CLOSE_REMOTE_GATT, 400);
                } else if (CLOSE_REMOTE_GATT == msg.what) {
                    mBluetoothGatt.close();
                }
            }
        };
    }

    public abstract void refreshViewOfPressure_JieMeiRui(int pressureData);
    public abstract void refreshViewOfPowerStatus_JieMeiRui(int batteryLevel);
    public abstract void refreshViewOfResult_JieMeiRui(int height, int low, int xinlv);
    public abstract void refreshDeviceStatus_JieMeiRui(int status);
    public abstract void refreshViewDealErrorData_JieMeiRui();

    public void setVoiceAction(int level) {
        // 声音强度
        if (level < 1 || level > 3) {
            // Levels outside 1 to 3 are ignored and nothing is sent.
            return;
        }
        // This frame is one byte longer because the level sits at byte 5. The checksum covers
        // bytes 1 to 5. For level 2 the frame is 02 40 DC 01 A6 02 39.
        mSetVoiceCommand = new byte[7];
        mSetVoiceCommand[0] = 0x02;
        mSetVoiceCommand[1] = 0x40;
        mSetVoiceCommand[2] = (byte) 0xDC;
        mSetVoiceCommand[3] = 0x01;
        mSetVoiceCommand[4] = (byte) 0xA6;
        mSetVoiceCommand[5] = (byte) level;
        mSetVoiceCommand[6] = mSetVoiceCommand[1];
        for (int i = 2; i < 6; i++) {
            mSetVoiceCommand[6] ^= mSetVoiceCommand[i];
        }

        // Like every command method, this needs service discovery to have succeeded (status 4)
        // first. mWriteCharacteristic is only set there.
        mWriteCharacteristic.setValue(mSetVoiceCommand);
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    public void switchVoiceAction() {
        // 切换声音命令
        mWriteCharacteristic.setValue(mSwitchVoiceCommand);
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    public void openVoiceAction() {
        // 打开命令
        mWriteCharacteristic.setValue(mOpenVoiceCommand);
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    public void closeVoiceAction() {
        // 关闭命令
        mWriteCharacteristic.setValue(mCloseVoiceCommand);
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    public void startDigest() {
            // 启动测量
            mWriteCharacteristic.setValue(mStartCommand);
            mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    public void stopDigest() {
        // 停止测量
            mWriteCharacteristic.setValue(mStopCommand);
            mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    private void registerReceiver() {
        if (mStateReceiver == null) {
            mStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Status codes passed to the subclass: 0 connected, 1 disconnected, 2
                    // connected but services not found, 3 scan timeout, 4 connected and services
                    // ready.
                    if (CONNECTION_ACTION.equals(action)) {
                        Log.i("blb", "-------- connected in receiver");
                        refreshDeviceStatus_JieMeiRui(0);
                    } else if (DISCONNECTED_ACTION.equals(action)) {
                        Log.i("blb", "----- disconected in receiver");
                        refreshDeviceStatus_JieMeiRui(1);
                    } else if (CONNECT_FAILED_ACTION.equals(action)) {
                        Log.i("blb", "------ connected, get service failed");
                        refreshDeviceStatus_JieMeiRui(2);
                    } else if (SCAN_TIME_OUT.equals(action)) {
                        Log.i("blb", "----- scan time out, can't find device");
                        refreshDeviceStatus_JieMeiRui(3);
                    } else if (CONNECT_SUCCESS_ACTION.equals(action)) {
                        Log.i("blb", "------ connected and get service successful");
                        refreshDeviceStatus_JieMeiRui(4);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CONNECTION_ACTION);
            intentFilter.addAction(DISCONNECTED_ACTION);
            intentFilter.addAction(CONNECT_FAILED_ACTION);
            intentFilter.addAction(SCAN_TIME_OUT);
            intentFilter.addAction(CONNECT_SUCCESS_ACTION);
            mActivitySource.registerReceiver(mStateReceiver, intentFilter);
        }
    }

    /**
     * Call this once. mStateReceiver is never cleared, so a second call would try to unregister an
     * already removed receiver.
     */
    public void destroyResource() {
        if (mStateReceiver != null) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
            mActivitySource.unregisterReceiver(mStateReceiver);
        }
    }

    //连接指定设备
    public void connectTargetDevice(BluetoothDevice targetDevice) {
        //连接设备
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = targetDevice.connectGatt(mActivitySource, false, mBluetoothGattCallBack);
    }


    /**
     * Returns null for a null or empty array. Otherwise each byte is written as index:hex;. For
     * example, {0x0A, 0xFF} gives "0:0a;1:ff;".
     */
    public static String bytesToHexString(byte[] arg) {
        StringBuilder sb = new StringBuilder();
        if (arg != null && arg.length > 0) {
            for (int i = 0; i < arg.length; i++) {
                String hex = Integer.toHexString(arg[i] & 0xFF);
                sb.append(i + ":");
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex + ";");
            }
            return sb.toString();
        }
        return null;
    }
}
