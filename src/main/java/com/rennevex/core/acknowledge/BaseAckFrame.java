/*
 * Builds a fixed six-byte acknowledgement: header AA 58, sequence, signal, XOR parity, footer CB.
 * For example, sequence 0x07 with signal 0x01 gives parity 0x06 and bytes AA 58 07 01 06 CB.
 */
package com.rennevex.core.acknowledge;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * @name 应答帧基类，这些数据帧经格式化后经蓝牙特征值发送给下位机
 */
public abstract class BaseAckFrame {

    private static final short HEADER_ACK = (short) 0xAA58;
    private static final byte FOOTER_ACK = (byte) 0xCB;
    /**
     * One six-byte buffer held by the class and reused by every toBytes() call.
     */
    private static final ByteBuffer mAckBytes = ByteBuffer.allocate(6);

    private final short mHeader = HEADER_ACK;
    private final byte mFooter = FOOTER_ACK;
    /**
     * 帧序号
     */
    private final byte mSequenceIndex;
    private final byte mAckSignal;
    private final byte mPackageParityBit;

    BaseAckFrame(byte seq, byte ackSignal) {
        mSequenceIndex = seq;
        mAckSignal = ackSignal;
        mPackageParityBit = generateDataParity(mSequenceIndex, mAckSignal);
    }

    /**
     * 校验
     */
    private byte generateDataParity(byte... data) {
        byte result = 0;
        for (byte b : data) {
            result = (byte) (result ^ b);
        }
        return result;
    }

    public byte[] toBytes() {
        ((Buffer) mAckBytes).clear();
        mAckBytes.put((byte) (mHeader >>> 8));
        mAckBytes.put((byte) (mHeader & 0xFF));
        mAckBytes.put(mSequenceIndex);
        mAckBytes.put(mAckSignal);
        mAckBytes.put(mPackageParityBit);
        mAckBytes.put(mFooter);
        // Returns the buffer's backing array itself.
        return mAckBytes.array();
    }
}
