/*
 * Variable-length lost-frame request with signal 0x01 and caller-supplied size and data.
 */
package com.rennevex.core.acknowledge;

/**
 * @name 下位机寻找丢帧的响应帧
 * {@code (多参指令应答形式)}
 */
public final class SeekLostFrame_V2 extends BaseAckFrame_V2 {

    private static final byte ACK_SIGNAL_SEEK_PACKAGE = (byte) 0x01;

    public SeekLostFrame_V2(byte dataSize, byte[] data) {
        super(ACK_SIGNAL_SEEK_PACKAGE, dataSize, data);
    }
}
