package com.rennevex.bluetooth.connect;

/**
 * Data callback handed to IConnection.bindChannel.
 */
public interface OnReadListener {
    /**
     * 接收到channel发来的消息
     *
     * @param bytes 数据
     */
    void onRead(byte[] bytes);
}
