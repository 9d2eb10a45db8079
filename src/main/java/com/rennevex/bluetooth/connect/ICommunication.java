/*
 * A single write method for sending command bytes.
 */
package com.rennevex.bluetooth.connect;

/**
 * 蓝牙连接，命令下发
 */
public interface ICommunication {

    boolean write(byte... bytes);
}
