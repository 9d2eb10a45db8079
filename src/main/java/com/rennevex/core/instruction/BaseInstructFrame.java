/*
 * Builds one command frame and turns it into bytes in this order: header, code, size, instruction
 * check byte, optional data with its own check byte, then footer. Subclasses supply the two
 * check-byte rules. The constructor computes both check bytes once from its arguments, and toBytes
 * only reads the stored fields. For example, a V2 frame with code 0x03 and no data becomes AA 55
 * 03 00 03 CB.
 */
package com.rennevex.core.instruction;

import java.nio.ByteBuffer;

/**
 * ins：插入符，就是指令数据其中的一个字段
 * xor：异或符
 */
public abstract class BaseInstructFrame {

    private final short mHeader;
    private final byte mCode;
    private final int mDataSize;
    private final byte mInsParityBit;
    private final byte mDataParityBit;
    private final byte[] mData;
    private final byte mFooter;

    /**
     * The abstract parity methods run here, before any subclass constructor body has run, so an
     * override may rely only on its parameters.
     */
    BaseInstructFrame(short header, byte footer, byte code, int dataSize, byte... data) {
        mHeader = header;
        mFooter = footer;
        mCode = code;
        mDataSize = dataSize;
        mData = data;
        mInsParityBit = generateInsParity(code, dataSize);
        mDataParityBit = generateDataParity(data);
    }

    public byte getCode() {
        return mCode;
    }

    public int getDataSize() {
        return mDataSize;
    }

    public byte getInsParityBit() {
        return mInsParityBit;
    }

    public byte[] getData() {
        return mData;
    }

    public byte getDataParityBit() {
        return mDataParityBit;
    }

    public byte[] toBytes() {
        ByteBuffer buffer;
        // A size of zero drops both the data and its check byte, which leaves a 6-byte frame.
        if (mDataSize == 0) {
            // 2(header) + 1(code) + 1(size) + 1(ins) + 1(footer)
            buffer = ByteBuffer.allocate(2 + 1 + 1 + 1 + 1);
        } else {
            // 2(header) + 1(code) + 1(size) + 1(ins) + mDataSize+1(data + xor) + 1(footer)
            buffer = ByteBuffer.allocate(2 + 1 + 1 + 1 + mDataSize + 1 + 1);
        }
        // Only the low 8 bits of mDataSize go out in the size byte.
        buffer.put((byte) (mHeader >>> 8))    // 发送高字节，大端模式
              .put((byte) (mHeader & 0b11111111)) // 发送低字节
              .put(mCode)
              .put((byte) mDataSize)
              .put(mInsParityBit);
        if (mDataSize != 0) {
            // mData must hold exactly mDataSize bytes, or the buffer either overflows or ends with
            // unwritten zero bytes.
            buffer.put(mData);
            buffer.put(mDataParityBit);
        }
        buffer.put(mFooter);
        return buffer.array();
    }

    /**
     * 生成指令的校验位
     */
    protected abstract byte generateInsParity(byte code, int dataSize);

    /**
     * 生成参数数据的校验位
     */
    protected abstract byte generateDataParity(byte... data);
}
