/*
 * Frame variant with header 0xAA55 and footer 0xCB. Its instruction check byte is code XOR size,
 * and its data check byte is the complement of a single byte or the XOR of several bytes.
 */
package com.rennevex.core.instruction;

public final class InstructFrame_V2 extends BaseInstructFrame {

    // 帧头
    private static final short mHeader = (short) 0xAA55;
    // 帧尾
    private static final byte mFooter = (byte) 0xCB;

    public InstructFrame_V2(int code) {
        // The literal 0 binds to dataSize of the private constructor, with an empty data array,
        // because an int literal is not narrowed to byte in a call.
        this(code, 0);
    }

    public InstructFrame_V2(int code, byte... data) {
        // The size comes from data.length, so the two always agree on this path; a null array
        // throws here.
        this(code, data.length, data);
    }

    /**
     * @param code 指令的标识
     * @param dataSize 数据的大小
     * @param data 数据的内容
     */
    private InstructFrame_V2(int code, int dataSize, byte... data) {
        super(mHeader, mFooter, (byte) code, dataSize, data);
    }

    @Override
    protected byte generateInsParity(byte code, int dataSize) {
        // For example, code 0x01 with 3 data bytes gives 0x02.
        return (byte) (code ^ dataSize);
    }

    @Override
    protected byte generateDataParity(byte... data) {
        if (data.length == 0) {
            return (byte) 0X00;
        }
        if (data.length == 1) {
            // 0xFF minus a byte equals its bitwise complement, so {0x02} gives 0xFD.
            return (byte) (0xFF - data[0]);
        }
        byte l_ret = 0X00;
        for (byte b : data) {
            l_ret ^= b;
        }
        return l_ret;
    }
}
