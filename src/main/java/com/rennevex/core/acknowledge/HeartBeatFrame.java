/*
 * Heartbeat reply with sequence and signal both zero, serialising to AA 58 00 00 00 CB.
 */
package com.rennevex.core.acknowledge;

/**
 * @name 下位机心跳响应帧
 */
public final class HeartBeatFrame extends BaseAckFrame {

    private static final byte ACK_SEQUENCE_HEARTBEAT = (byte) 0x00;
    private static final byte ACK_SIGNAL_HEARTBEAT = (byte) 0x00;

    public HeartBeatFrame() {
        super(ACK_SEQUENCE_HEARTBEAT, ACK_SIGNAL_HEARTBEAT);
    }
}
