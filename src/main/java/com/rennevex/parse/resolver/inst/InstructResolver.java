/*
 * Shared base for instruction-receipt parsers. Each subclass supplies the receipt code expected
 * right after the two-byte head. It reuses the null and code check, the status byte at index 5,
 * and a hex dump helper used for logging. The length constants give field widths used to index
 * into the frame.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.resolver.Resolver;

/**
 * <p>Instruct指令解析器。
 */
public abstract class InstructResolver implements Resolver {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 帧 - 帧头长度
     */
    protected final int frameHeadLength = 2;
    /**
     * 帧 - 应答
     */
    protected final int frameAckCodeLength = 1;
    /**
     * 帧 - 数据位
     */
    protected final int frameDataBitLength = 1;
    /**
     * 帧 - 校验和
     */
    protected final int frameInsCheckBitLength = 1;

    // --------------------------------------------------------------------------------------------

    protected boolean invalid(byte[] frame) {
        if (frame == null) return true;
        // Rejects a null frame, or one whose byte after the head differs from the subclass code. A
        // frame shorter than three bytes throws instead.
        return !(frame[frameHeadLength] == receiptInstructCode());
    }

    /**
     * 字节数组(byte[])转字符串十六进制格式
     */
    protected String bytesToHexString(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        // Returns null, not an empty string, for null or empty input; concatenated into a log
        // message it prints as "null".
        if (bytes == null || bytes.length <= 0) return null;
        for (byte b : bytes) {
            int value = b & 0xFF;
            String hv = Integer.toHexString(value);
            // Pads single-digit values, so 0x0A becomes "0a" and 0xFF becomes "ff".
            if (hv.length() < 2) buffer.append(0);
            buffer.append(hv);
        }
        return buffer.toString();
    }

    protected boolean checkDataContentValidity(byte[] frame) {
        // A zero status byte at index 5 marks the receipt as successful; callers treat any other
        // value as a failure.
        return frame[5] == 0x00;
    }

    protected byte receiptInstructStatus(byte[] frame) {
        return frame[5];
    }


    /**
     * Package-private, so only resolvers in this package can supply a code.
     */
    abstract byte receiptInstructCode();
}
