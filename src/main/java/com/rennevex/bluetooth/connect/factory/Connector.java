/*
 * Base class for the transport connectors. Each instance owns a HandlerThread and a Handler on
 * which subclasses run connection work and reconnect messages. It holds the state that subclasses
 * share: remote device, listener, connection state, the auto flag and retry settings. The factory
 * picks the subclass by device type, and the required call order is createConnector, then init,
 * then connect. read decides whether incoming data goes to OTA callbacks or to onRead.
 * MSG_RECONNECT drives a bounded retry loop, and doDestroy ends the thread for good.
 */
package com.rennevex.bluetooth.connect.factory;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.rennevex.bluetooth.connect.ConnManager;
import com.rennevex.bluetooth.connect.OnConnectionStateListener;
import com.rennevex.bluetooth.ota.OTAClient;
import com.rennevex.bluetooth.ota.OnOTAStatusListener;
import com.rennevex.bluetooth.ota.Profile;
import com.rennevex.bluetooth.util.BluetoothUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class Connector implements Handler.Callback {
    /**
     * Only MSG_RECONNECT is acted on in handleMessage.
     */
    static final int MSG_CONNECT = 0x01;
    static final int MSG_RECONNECT = 0x02;
    static final int MSG_DISCONNECT = 0x03;

    private static final String ACTION_TRANSMIT = "com.rennevex.bluetooth.transmit";

    protected static final String TAG = "Connector";

    /**
     * Static, so one BluetoothUtils instance is shared by all connectors.
     */
    static BluetoothUtils mBluetoothUtils = BluetoothUtils.init();

    ConnManager sManager;

    /**
     * Decides whether a dropped link triggers reconnection. It starts true, and doDestroy restores
     * it to true.
     */
    volatile boolean auto = true;

    /**
     * Counts attempts in the current retry cycle. It returns to 0 when a check finds the link
     * connected or when the retries run out.
     */
    private int alreadyReconnected=0;

    //重连间隔
    long reconnectInterval;
    //重连次数
    int reconnectTimes;

    BluetoothDevice remote;
    private final HandlerThread mConnectThread;
    Handler mHandler;
    OnConnectionStateListener onConnectionStateListener;

    /**
     * Volatile because it is written on the handler thread and read from caller threads through
     * write and getConnectionState.
     */
    volatile int mConnectState;

    /**
     * 蓝牙设备表现层 OTA 回调
     */
    private OnOTAStatusListener onOTAStatusListener;

    //构造方法
    Connector() {
        // Every instance starts its own thread. Because ConnManager creates a new connector on
        // each connect, each connection gets a fresh thread.
        mConnectThread = new HandlerThread(TAG);
        mConnectThread.start();
        mHandler = new Handler(mConnectThread.getLooper(),this);
        mConnectState=ConnectionState.INIT;
        auto=true;
    }

    public static Connector createConnector(final int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
            // Dual-mode devices are handled as classic. Any unrecognised type returns null.
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return new ClassicConnector();
            case BluetoothDevice.DEVICE_TYPE_LE:
                return new LeConnector();
            default:
                return null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RECONNECT:
                reconnect();
                break;
            default:
        }
        // Returns true for every message, including those it ignores.
        return true;
    }

    /**
     * 初始化
     * @param manager
     * @param device
     * @param listener
     */
    public void init(ConnManager manager, BluetoothDevice device, OnConnectionStateListener listener) {
        // Must run before connect and getConnectionState, which both use remote.
        this.sManager=manager;
        this.remote=device;
        this.onConnectionStateListener=listener;
    }

    /**
     * 建立连接
     */
    public abstract void connect();

    /**
     * 断开连接
     */
    public abstract void disconnect();

    /**
     * 释放资源
     */
    public void release(){}

    /**
     * 释放资源
     */
    public void doDestroy(){
        if (mHandler != null) {
            // Drops all pending work, including scheduled reconnects. quit then stops the looper,
            // so work posted later is not run.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mConnectThread != null) {
            mConnectThread.quit();
        }
        onConnectionStateListener=null;
        mConnectState=ConnectionState.INIT;
        auto=true;
    }

    /**
     * 获取连接状态
     */
    public int getConnectionState(String address) {
        // A different address gives DISCONNECTED whatever this connector's state is.
        if (!remote.getAddress().equals(address)){
            return ConnectionState.DISCONNECTED;
        }
        return mConnectState;
    }

    /**
     * 发送指令
     * @param bytes
     * @return
     */
    public abstract boolean write(byte... bytes);

    public void setOnOTAStatusListener(OnOTAStatusListener l) {
        onOTAStatusListener = l;
    }

    final void read(byte[] value) {
        // While an OTA listener is bound, no incoming data reaches onRead.
        if (onOTAStatusListener != null) {
            if (value.length == 1) {
                switch (value[0]) {
                    case Profile.OTA_INS_ACK:
                        onOTAStatusListener.onTransSuccess();
                        break;
                    case Profile.OTA_INS_NAK:
                    // A single byte of 37 is handled the same way as a NAK.
                    case 37:
                        onOTAStatusListener.onTransError();
                        break;
                    case Profile.OTA_INS_SYNC_SEMAPHORE:
                        onOTAStatusListener.onSemaphoreSync();
                        break;
                    case Profile.OTA_INS_SUCCESS:
                        onOTAStatusListener.onUpgradeSuccess();
                        break;
                    case Profile.OTA_INS_FAIL:
                    case Profile.OTA_INS_FLASHFALL:
                        onOTAStatusListener.onUpgradeFailure(value[0]);
                        break;
                    default:
                }
            } else if (OTAClient.contains(value, Profile.OTA_INS_FAIL, 3) ||
                        OTAClient.contains(value, Profile.OTA_INS_FLASHFALL, 3)) {
                // For these multi-byte failure frames, the code reported is the byte at index 2.
                onOTAStatusListener.onUpgradeFailure(value[2]);
            } else if (OTAClient.contains(value, Profile.OTA_INS_SUCCESS, 3)) {
                onOTAStatusListener.onUpgradeSuccess();
            } else if (OTAClient.contains(value, 37, 3)) {
                // For frames matching 37, the byte at index 1 is reported instead.
                onOTAStatusListener.onUpgradeFailure(value[1]);
            }
        } else if (onConnectionStateListener != null) {
            onConnectionStateListener.onRead(value);
        }
    }

    /**
     * 刷新缓存
     */
    public abstract void refreshCache();

    protected String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte b : src) {
            // Masking turns a signed byte into the range 0 to 255. For example, -1 becomes 255,
            // which is "ff", and 10 becomes "a", which is padded to "0a".
            int v = b & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    private void reconnect() {
        // With reconnectTimes 3, messages one to three each call onRetrying with 1, 2 and 3 and
        // then connect. The fourth message sees 4 > 3 while still not connected, so it resets the
        // count, releases and calls onRetryFailed.
        ++alreadyReconnected;
        if (alreadyReconnected>reconnectTimes&&mConnectState!=ConnectionState.CONNECTED){
            alreadyReconnected=0;
            release();
            if (onConnectionStateListener != null) {
                onConnectionStateListener.onRetryFailed();
            }
            return;
        }

        // Any check that finds the link connected ends the cycle without scheduling another
        // attempt.
        if (mConnectState == ConnectionState.CONNECTED) {
            alreadyReconnected = 0;
            return;
        }
        if (onConnectionStateListener != null) {
            onConnectionStateListener.onRetrying(alreadyReconnected);
        }
        connect();
        // The next check is always scheduled one interval later. The attempt posted by connect is
        // queued ahead of it, so the check sees that attempt's resulting state.
        mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, reconnectInterval);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionState {
        /**
         * SOURCE retention means these exist only as plain int constants at runtime.
         */
        int INIT = 0x01;
        int CONNECTING = 0x02;
        int CONNECTED = 0x03;
        int DISCONNECTING = 0X04;
        int DISCONNECTED = 0x05;
    }

}
