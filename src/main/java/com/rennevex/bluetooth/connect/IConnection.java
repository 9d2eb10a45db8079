package com.rennevex.bluetooth.connect;

import android.bluetooth.BluetoothDevice;

import com.rennevex.bluetooth.channel.Channel;

/**
 * 连接接口
 */
public interface IConnection {

    /**
     * 与 BluetoothDevice 建立连接
     * @param device 设备
     * @param listener 连接状态回调
     */
    void connect(BluetoothDevice device, OnConnectionStateListener listener);

    /**
     * Classic implementation: closes the socket and turns off automatic reconnection.
     */
    void disconnect();

    void doDestroy();

    /**
     * Returns a Connector.ConnectionState value. An address other than the current device's
     * reports DISCONNECTED.
     */
    int getConnectionState(String address);

    /**
     * 绑定一个Channel通道
     * @param channel 通道
     * @param l 数据回调
     */
    void bindChannel(Channel channel, OnReadListener l);
}
