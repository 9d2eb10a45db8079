/*
 * Channel through which FOSendCMDThread writes each queued oximeter command frame.
 */
package com.fennolor.base;

import java.io.IOException;

/** 向血氧仪发送命令的通道。 */
public interface Isender {
    void send(byte[] data) throws IOException;

    void close();
}
