/*
 * Lost-frame request carrying the caller's sequence with signal 0x01.
 */
package com.rennevex.core.acknowledge;

/**
 * @name 下位机寻找丢帧的响应帧
 */
public final class SeekLostFrame extends BaseAckFrame {

    private static final byte ACK_SIGNAL_SEEK_PACKAGE = (byte) 0x01;

    public SeekLostFrame(byte seq) {
        super(seq, ACK_SIGNAL_SEEK_PACKAGE);
    }
}
