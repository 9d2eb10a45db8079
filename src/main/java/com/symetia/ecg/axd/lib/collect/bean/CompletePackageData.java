package com.symetia.ecg.axd.lib.collect.bean;

import java.util.Arrays;

/**
 * A frame of a version 1 recorder: head AA 55 AA, a command byte, a two-byte length (258), then
 * 16 samples of the 8 leads (12-bit values, 16 bytes per sample) from byte 6, the lead-off byte
 * (262), the power byte (263) and an XOR check byte (264); 265 bytes.
 * <p>
 * Its payload, lead-off and power bytes sit where a {@link CompletePackageData2} frame without the
 * extended header keeps them, so that decoding serves here. A version 1 frame has no tail byte
 * after the check byte; the decoding reads one, so it is given the frame with a zero appended.
 */
public class CompletePackageData extends CompletePackageData2 {

    private final byte[] mFrame;

    public CompletePackageData(byte[] bytes) {
        super(Arrays.copyOf(bytes, bytes.length + 1), false, DATA_SIGNIFICANT_DIGIT_12);
        mFrame = bytes;
    }

    /**
     * The frame as received.
     */
    @Override
    public byte[] getTotalData() {
        return mFrame;
    }
}
