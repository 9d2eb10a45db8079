/*
 * Manages one Bluetooth LE GATT connection for the inherited Connector contract and sends byte
 * messages to it. connect() opens the link, and the callback then drives a fixed chain: connected
 * state, service discovery, checks on the channel UUIDs and lookup of the characteristics, MTU
 * request, notification enable through a descriptor write, and finally CONNECTED with onSuccess. A
 * failing step reports onFailure and calls release(), which closes and drops mGatt. Writes pass
 * through a bounded queue guarded by the volatile isBusy flag, so only one write is outstanding
 * and each write-completion callback sends the next queued message.
 */
package com.rennevex.bluetooth.connect.factory;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import com.rennevex.basic.util.LogUtils;
import com.rennevex.bluetooth.channel.Channel;
import com.rennevex.bluetooth.connect.ConnectionParameter;
import com.rennevex.bluetooth.connect.queue.Message;
import com.rennevex.bluetooth.connect.reconn.ReconnectOptions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A single instance is shared through the holder class below, so mGatt, the two characteristics,
 * the queue and the inherited state fields belong to one connection at a time; a second connect
 * for another device would reuse the same fields.
 */
@SuppressLint("MissingPermission")
public class LeConnector extends Connector {

    private static final String TAG = "LeConnector";

    /**
     * Added to the configured reconnect interval, so options that return 3000 leave
     * reconnectInterval at 8000.
     */
    private static final long WAITING_DURATION = 5 * 1000L; // 等待5秒

    /**
     * Set by directWrite and cleared by the write callback or a failed send; volatile because
     * write() reads it on the caller's thread while the GATT callback and handler change it on
     * theirs.
     */
    private volatile boolean isBusy;
    private BluetoothGatt mGatt;
    /**
     * Found in onServicesDiscovered and used by every directWrite; it stays null when the service
     * lacks the configured write UUID, and directWrite then returns false.
     */
    private BluetoothGattCharacteristic mLeWriteGattCharacteristic;
    /**
     * Found in onServicesDiscovered and used only in onMtuChanged to enable notifications; a null
     * value there ends the connection attempt.
     */
    private BluetoothGattCharacteristic mLeNotifyCharacteristic;
    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            LogUtils.i(TAG, "onPhyUpdate: " + status + ",txPhy->" + txPhy + ",rxPhy->" + rxPhy);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            // readPhy in onServicesDiscovered triggers this callback, which is used to ask for a
            // faster link. Below API P the hidden requestLeConnectionUpdate is called through
            // reflection with fixed parameters; from P on, the public high-priority request is
            // used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                requestLeConnectionUpdate(6, 6, 0, 500, 0, 0);
            } else {
                mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
            LogUtils.i(TAG, "onPhyRead: " + status + ",txPhy->" + txPhy + ",rxPhy->" + rxPhy);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            LogUtils.i(TAG, "onConnectionStateChange: " + status + "--" + newState);
            // Only GATT_SUCCESS is handled per state; any other status goes to the default branch
            // and is treated as a failed connection, whatever newState is.
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    // The state stays CONNECTING until notifications are enabled, so write() keeps
                    // rejecting data during discovery and setup.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (mGatt != null) {
                            mConnectState = ConnectionState.CONNECTING;
                            mGatt.discoverServices();
                        } else {
                            if (onConnectionStateListener != null) {
                                onConnectionStateListener.onFailure(
                                        sManager,
                                        sManager.getRemote(),
                                        new IllegalArgumentException("BluetoothGatt 为空"));
                            }
                        }
                    } else {
                        // A clean disconnect is reported through onIntercept with the auto flag,
                        // before the reconnect or release path runs. disconnect() clears auto, so
                        // a requested disconnect takes the release branch.
                        if (onConnectionStateListener != null) {
                            onConnectionStateListener.onIntercept(auto);
                        }
                        if (auto) {
                            mConnectState = ConnectionState.DISCONNECTED;
                            ReconnectOptions reconnectOptions = sManager.getOptions();
                            // With no reconnect options there is nothing to schedule, so the
                            // connection is torn down as if auto were false.
                            if (reconnectOptions == null) {
                                release();
                                mConnectState = ConnectionState.INIT;
                                return;
                            }
                            reconnectInterval = reconnectOptions.reconnectInterval() + WAITING_DURATION;
                            reconnectTimes = reconnectOptions.reconnectTimes();
                            // The reconnect itself runs through the inherited handler; the
                            // interval and count stored above are what that handler path reads.
                            mHandler.sendEmptyMessage(MSG_RECONNECT);
                        } else {
                            // 释放资源
                            release();
                            mConnectState = ConnectionState.INIT;
                        }
                    }
                    break;
                default:
                    LogUtils.i(TAG, "onConnectionStateChange: " + (mGatt != null ? mGatt : "null") + "");
                    // DISCONNECTED is set only briefly; release() runs in between and the state
                    // ends at INIT, so the next connect() builds a new GATT object instead of
                    // reusing the closed one.
                    mConnectState = ConnectionState.DISCONNECTED;
                    // 释放资源
                    release();
                    mConnectState = ConnectionState.INIT;
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onFailure(sManager,
                                sManager.getRemote(),
                                new IllegalArgumentException(String.format(Locale.CHINA,"BluetoothGatt Error, code= %d", status)));
                    }
                    // release() has already set mGatt to null here, so this logs "null" followed
                    // by INIT.
                    Log.d(TAG, "onConnectionStateChange: " + (mGatt != null ? mGatt : "null") + "" + mConnectState );
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtils.i("onServicesDiscovered: " + status);
            // A failed discovery is reported through the same error format as a failed connection,
            // after the link has been released.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Channel channel = sManager.getChannel();
                // The channel supplies the three UUIDs the rest of setup depends on; each one is
                // checked in turn, and the first missing one stops setup with its own message.
                if (channel == null) {
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onFailure(sManager,
                                sManager.getRemote(),
                                new IllegalArgumentException("Channel 为空,请配置"));
                    }
                    release();
                    mConnectState = ConnectionState.INIT;
                    return;
                }
                UUID channelServiceUUID = channel.getServiceUUID();
                UUID writeCharacteristicUUID = channel.getWriteCharacteristicUUID();
                UUID notifyCharacteristicUUID = channel.getNotifyCharacteristicUUID();

                if (channelServiceUUID == null) {
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onFailure(sManager,
                                sManager.getRemote(),
                                new IllegalArgumentException("ServiceUUID 为空,请配置"));
                    }
                    release();
                    return;
                }

                if (writeCharacteristicUUID == null) {
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onFailure(sManager,
                                sManager.getRemote(),
                                new IllegalArgumentException("WriteCharacteristicUUID 为空,请配置"));
                    }
                    release();
                    return;
                }

                if (notifyCharacteristicUUID == null) {
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onFailure(sManager,
                                sManager.getRemote(),
                                new IllegalArgumentException("NotifyCharacteristicUUID 为空,请配置"));
                    }
                    release();
                    return;
                }

                // The configured service must be on the peripheral; the characteristic lookups
                // below may still return null, and that case is handled later by directWrite and
                // onMtuChanged.
                BluetoothGattService gattService = mGatt.getService(
                        channelServiceUUID
                );

                if (gattService == null) {
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onFailure(sManager,
                                sManager.getRemote(),
                                new IllegalArgumentException("BluetoothGattService 为空"));
                    }
                    release();
                    return;
                }

                mLeWriteGattCharacteristic = gattService.getCharacteristic(
                        writeCharacteristicUUID
                );

                mLeNotifyCharacteristic = gattService.getCharacteristic(
                        notifyCharacteristicUUID
                );

                // Below LOLLIPOP no MTU request is made here; onMtuChanged is the step that goes
                // on to enable notifications.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ConnectionParameter options  = sManager.getParameter();
                    // The MTU comes from the manager's ConnectionParameter; its result arrives in
                    // onMtuChanged, which carries on the setup chain.
                    mGatt.requestMtu(options.getMtu());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The PHY read result arrives in onPhyRead, which asks for a faster
                        // connection.
                        mGatt.readPhy();
                    }
                    // 设置为2m模式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mGatt.setPreferredPhy(
                                BluetoothDevice.PHY_LE_2M_MASK,
                                BluetoothDevice.PHY_LE_2M_MASK,
                                BluetoothDevice.PHY_OPTION_NO_PREFERRED
                        );
                    }
                }
            } else {
                release();
                mConnectState = ConnectionState.INIT;
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,
                            sManager.getRemote(),
                            new IllegalArgumentException(String.format(Locale.CHINA,"BluetoothGatt Error, code= %d", status)));
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // No-response writes still produce this callback. isBusy stays set until the queue is
            // empty or a send fails, so queued messages are sent one at a time, each 20 ms after
            // the previous write completes.
            Message message = mMessageQueue.poll();
            if (null != message) {
                mHandler.postDelayed(() -> {
                    if (!directWrite(message.value())) {
                        isBusy = false;
                    }
                }, 20);
            } else {
                isBusy = false;
            }
            // The logged value is whatever the characteristic holds now, which is the bytes of the
            // write that just completed.
            LogUtils.i(TAG, "onCharacteristicWrite: " + bytesToHexString(characteristic.getValue()) + ",status->" + status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Notified bytes from the peripheral are handed to the inherited read method as they
            // arrive.
            final byte[] data = characteristic.getValue();
            read(data);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            LogUtils.i("onDescriptorRead: " + Arrays.toString(descriptor.getValue()));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtils.i("onDescriptorWrite: " + Arrays.toString(descriptor.getValue()));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only a successful write of the notification-enable value marks the channel
                // ready; a successful write of any other value changes nothing.
                if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue())) {
                    // 通道连接成功
                    mConnectState = ConnectionState.CONNECTED;
                    if (onConnectionStateListener != null) {
                        // This is the last step of the connection chain and the only place that
                        // reports success.
                        onConnectionStateListener.onSuccess(sManager, remote);
                    }
                }
            }else{
                release();
                mConnectState = ConnectionState.INIT;
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,
                            sManager.getRemote(),
                            new IllegalArgumentException(String.format(Locale.CHINA,"BluetoothGatt Error, code= %d", status)));
                }
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            LogUtils.i("onReliableWriteCompleted: " + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            LogUtils.i(TAG, "onReadRemoteRssi: " + rssi);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtils.i(TAG, "onMtuChanged: " + mtu);

            // Notifications are enabled only after the MTU exchange succeeds, and the descriptor
            // write result comes back in onDescriptorWrite.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // setCharacteristicNotification only turns on local delivery; the descriptor write
                // below asks the peripheral to send notifications. If either step is impossible
                // the connection attempt is abandoned.
                boolean characteristicNotification = mLeNotifyCharacteristic != null
                        && mGatt.setCharacteristicNotification(mLeNotifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = characteristicNotification
                        ? mLeNotifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        : null;
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mGatt.writeDescriptor(descriptor);
                } else {
                    release();
                    mConnectState = ConnectionState.INIT;
                    if (onConnectionStateListener != null) {
                        onConnectionStateListener.onFailure(sManager,
                                sManager.getRemote(),
                                new IllegalArgumentException("Notification setup failed"));
                    }
                }
            }else{
                release();
                mConnectState = ConnectionState.INIT;
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(sManager,
                            sManager.getRemote(),
                            new IllegalArgumentException(String.format(Locale.CHINA,"BluetoothGatt Error, code= %d", status)));
                }
            }
        }
    };
    /** 消息队列 ( 队列最多32个 ) */
    private final Queue<Message> mMessageQueue = new LinkedBlockingQueue<>(32);

    /**
     * Thread-safe lazy creation through the holder class: the instance is built when
     * LeConnectorHolder is first initialised by the JVM.
     */
    public static LeConnector getInstance(){
        return LeConnectorHolder.instance;
    }

    @Override
    public void connect() {
        LogUtils.i("LeConnector", "connect: " + mConnectState );
        // Only INIT builds a new GATT object. In any other state the existing mGatt has its cache
        // refreshed and is reconnected, and nothing happens when it is null.
        if (mConnectState == ConnectionState.INIT) {
            // 判断给定的对象是否支持低功耗蓝牙（LE）模式
            if (!mBluetoothUtils.isLeSupported()) {
                if (onConnectionStateListener != null) {
                    onConnectionStateListener.onFailure(
                            sManager,
                            sManager.getRemote(),
                            new IllegalArgumentException("设备不支持LE"));
                }
                return;
            }
            // The Bluetooth enable request is made, but this method goes on to connectGatt without
            // checking the result.
            if (!mBluetoothUtils.isOpenBluetooth()) {
                // 去打开蓝牙
                mBluetoothUtils.openBluetooth();
            }
            // Above M the LE transport is requested explicitly; otherwise the three-argument
            // overload is used. autoConnect is false, so this is a direct connection attempt.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                mGatt = remote.connectGatt(mBluetoothUtils.getContext(), false, mCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                mGatt = remote.connectGatt(mBluetoothUtils.getContext(), false, mCallback);
            }
        } else {
            if (mGatt != null) {
                refreshCache();
                mGatt.connect();
            }
        }
    }

    @Override
    public void disconnect() {
        // Clearing auto makes the later disconnected callback release resources instead of
        // scheduling a reconnect.
        auto = false;
        if (mGatt != null) {
            mConnectState = ConnectionState.DISCONNECTING;
            mGatt.disconnect();
        }
    }

    @Override
    public void doDestroy() {
        // Besides closing the link, waiting messages are dropped and isBusy is reset, so a later
        // write() sends at once instead of waiting for a callback that will never come.
        super.doDestroy();
        release();
        mMessageQueue.clear();
        isBusy = false;
    }

    @Override
    public void refreshCache() {
        if (mGatt == null) return;
        try {
            // getMethod finds only public methods; the hidden refresh is looked up by name, and
            // any reflection failure is printed and ignored, so a refresh that cannot be made
            // never stops connect() or release().
            final Method localMethod = mGatt.getClass().getMethod("refresh");
            localMethod.setAccessible(true);
            localMethod.invoke(mGatt);
            localMethod.setAccessible(false);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean write(byte... value) {
        // The new message always goes to the back of the queue, so earlier waiting messages are
        // sent first.
        Message message = Message.obtain(value);
        mMessageQueue.offer(message);
        // When idle, the queue head is sent now, and the result of that send is returned. For
        // example, with an empty queue the message just offered is polled and written. When busy,
        // true only means the message was handed to the queue, and the write callback will send it
        // later.
        if (!isBusy) {
            Message poll = mMessageQueue.poll();
            if (null == poll) {
                return false;
            }
            return directWrite(poll.value());
        }
        return true;
    }

    /**
     * 直接写入数据到通道
     * @param value 数据
     */
    private boolean directWrite(byte[] value) {
        // Requires the fully connected state, a live GATT and a found write characteristic;
        // otherwise nothing is sent, isBusy is left as it was, and false is returned.
        if (mConnectState == ConnectionState.CONNECTED && mGatt != null && mLeWriteGattCharacteristic != null) {
            isBusy = true;
            // No-response writes are used for every message; the write callback still signals
            // completion and drives the next queued send.
            mLeWriteGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mLeWriteGattCharacteristic.setValue(value);
            // The result is false when the stack refuses the write. The callback-side caller then
            // clears isBusy, and the waiting messages stay queued until the next write().
            return mGatt.writeCharacteristic(mLeWriteGattCharacteristic);
        }
        return false;
    }

    @Override
    public void release() {
        // The base release runs first. Then the link is disconnected, its cache refreshed and the
        // GATT closed before the reference is dropped, so a later connect() from INIT creates a
        // new one.
        super.release();
        if (mGatt != null) {
            mGatt.disconnect();
            refreshCache();
            mGatt.close();
            mGatt = null;
        }
    }

    /** 更新低功耗蓝牙连接 */
    private void requestLeConnectionUpdate(int connIntervalMin, int connIntervalMax,
                                           int latency, int timeout, int minConnLength, int maxConnLength) {
        // A local copy is used so the reflective lookup and call act on the same GATT object.
        BluetoothGatt gatt = mGatt;
        try {
            // getDeclaredMethod is needed because the method is not public; failures are printed
            // and ignored, so the connection keeps its current parameters.
            Method localMethod = gatt.getClass().getDeclaredMethod("requestLeConnectionUpdate",
                    Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            localMethod.setAccessible(true);
            localMethod.invoke(gatt, connIntervalMin, connIntervalMax, latency, timeout, minConnLength, maxConnLength);
            localMethod.setAccessible(false);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs each characteristic with its service UUID and type, its properties as a name,
     * permissions, current value and descriptors.
     */
    private void displayGattServiceCharacteristic(List<BluetoothGattCharacteristic> characteristicList) {
        for (BluetoothGattCharacteristic gattCharacteristic : characteristicList) {
            Log.d(TAG, "Service:[" +
                    "Uuid->" + gattCharacteristic.getService().getUuid() + "\n" +
                    "Type->" + gattCharacteristic.getService().getType() + "\n" +
                    "Characteristic: [\n" +
                    "Properties->" + getCharacteristicProperties(gattCharacteristic.getProperties()) + "\n" +
                    "Permissions->" + gattCharacteristic.getPermissions() + "\n" +
                    "Uuid->" + gattCharacteristic.getUuid() + "\n" +
                    "Values->" + bytesToHexString(gattCharacteristic.getValue()) + "\n" +
                    "DescribeContents->" + gattCharacteristic.describeContents() + "\n" +
                    "Descriptors()->" + displayGattDescriptor(gattCharacteristic.getDescriptors()) + "\n" +
                    "]");
        }
    }

    /**
     * Builds one bracketed block with the UUID, permissions, value and contents flag of each
     * descriptor; an empty list gives "Descriptor:[]".
     */
    private String displayGattDescriptor(List<BluetoothGattDescriptor> descriptorList) {
        StringBuilder builder = new StringBuilder();
        builder.append("Descriptor:[");
        for(BluetoothGattDescriptor descriptor : descriptorList){
            builder.append("\nUuid->").append(descriptor.getUuid()).append("\n");
            builder.append("Permissions->").append(descriptor.getPermissions()).append("\n");
            builder.append("Values->").append(bytesToHexString(descriptor.getValue())).append("\n");
            builder.append("describeContents->").append(descriptor.describeContents()).append("\n");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Matches the whole properties value, not single bits, so only single flags and the
     * WRITE_NO_RESPONSE|WRITE pair (4|8 = 12) get names. READ|NOTIFY (2|16 = 18) returns
     * "UNKNOWN".
     */
    private String getCharacteristicProperties(int properties) {
        switch (properties) {
            case BluetoothGattCharacteristic.PROPERTY_BROADCAST:
                return "BROADCAST";
            case BluetoothGattCharacteristic.PROPERTY_READ:
                return "READ";
            case BluetoothGattCharacteristic.PROPERTY_INDICATE:
                return "INDICATE";
            case BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE:
                return "SIGNED_WRITE";
            case BluetoothGattCharacteristic.PROPERTY_WRITE:
                return "WRITE";
            case BluetoothGattCharacteristic.PROPERTY_NOTIFY:
                return "NOTIFY";
            case BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS:
                return "EXTENDED_PROPS";
            case BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE:
                return "WRITE_NO_RESPONSE";
            case BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE:
                return "WRITE_NO_RESPONSE|WRITE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Holds the single instance so that it is created only when getInstance() first touches this
     * class.
     */
    private static final class LeConnectorHolder {
        private static final LeConnector instance = new LeConnector();
    }
}
