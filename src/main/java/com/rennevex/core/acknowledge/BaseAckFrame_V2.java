/*
 * Builds a variable-length acknowledgement: header AA 58, signal, data size, instruction parity,
 * data bytes, data parity, footer CB. Both parities are computed once in the constructor.
 */
package com.rennevex.core.acknowledge;

import java.nio.ByteBuffer;

/**
 * @name 应答帧基类，这些数据帧经格式化后经蓝牙特征值发送给下位机
 * {@code (多参数指令应答)}
 */
public abstract class BaseAckFrame_V2 {

    private static final short HEADER_ACK = (short) 0xAA58;
    private static final byte FOOTER_ACK = (byte) 0xCB;

    private final short mHeader = HEADER_ACK;
    private final byte mFooter = FOOTER_ACK;
    private final byte mAckSignal;
    private final byte mInsParityBit;
    private final byte mDataSize;
    private final byte mDataParityBit;
    private final byte[] mData;

    BaseAckFrame_V2(byte ackSignal, byte dataSize, byte[] data) {
        mAckSignal = ackSignal;
        mDataSize = dataSize;
        mInsParityBit = generateInsParity(mAckSignal, mDataSize);
        mData = data;
        // Computed from the whole array, regardless of the dataSize value.
        mDataParityBit = generateDataParity(mData);
    }

    /**
     * 数据校验
     *
     * @param data 数据
     * @return 校验位 data.length == 0 ? 0x00 : data.length == 1 ? 255 - data[0] : data[0] ^ data[1] ^ ... data[length - 1]
     */
    private byte generateDataParity(byte... data) {
        // Three cases: empty data gives 0x00; one byte b gives 255 - b, e.g. 0x05 gives 0xFA; two
        // or more bytes are XORed, e.g. 0x01, 0x02, 0x04 gives 0x07.
        if (data.length == 0) {
            return 0x00;
        } else if (data.length == 1) {
            return (byte) (255 - data[0]);
        } else {
            byte result = 0;
            for (byte b : data) {
                result = (byte) (result ^ b);
            }
            return result;
        }
    }

    public byte[] toBytes() {
        // Seven fixed bytes (two header, signal, size, instruction parity, data parity, footer)
        // plus mDataSize data bytes.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 1 + 5 + mDataSize);
        buffer.put((byte) (mHeader >>> 8));
        buffer.put((byte) (mHeader & 0xFF));
        buffer.put(mAckSignal);
        buffer.put(mDataSize);
        buffer.put(mInsParityBit);
        // With a zero size the data is skipped, leaving only the seven fixed bytes.
        if (mDataSize != 0) {
            buffer.put(mData);
        }
        buffer.put(mDataParityBit);
        buffer.put(mFooter);
        return buffer.array();
    }

    /**
     * 指令校验
     *
     * @param ackSignal 应答信号
     * @param dataSize  数据长度
     * @return 校验位 ackSignal ^ dataSize
     */
    private byte generateInsParity(byte ackSignal, int dataSize) {
        // For example, signal 0x01 with size 0x02 gives 0x03.
        return (byte) (ackSignal ^ dataSize);
    }
}
