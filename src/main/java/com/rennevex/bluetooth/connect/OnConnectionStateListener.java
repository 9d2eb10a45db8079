/*
 * Callbacks from a connector. They report a connection's success or failure, a dropped link
 * together with its auto-reconnect flag, incoming data, and retry progress.
 */
package com.rennevex.bluetooth.connect;

import android.bluetooth.BluetoothDevice;

/**
 * 连接状态监听
 */
public interface OnConnectionStateListener {

    void onSuccess(ConnManager sManager, BluetoothDevice device);

    void onFailure(ConnManager sManager, BluetoothDevice device, Exception e);

    /**
     * auto is the connector's reconnect flag at the moment the link dropped.
     */
    void onIntercept(boolean auto);

    /**
     * Called only while no OTA listener is bound to the connector.
     */
    void onRead(byte[] data);

    /**
     * 开始重连
     */
    default void onRetrying(int reconnectTimes) {}


    /**
     * 重连失败
     */
    default void onRetryFailed() {}
}
