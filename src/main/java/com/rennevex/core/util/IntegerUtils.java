package com.rennevex.core.util;

/**
 * Int to byte conversions for the frames sent to the device.
 */
public class IntegerUtils {

    /**
     * Each value becomes four bytes, high byte first, in order: {1, 258} gives
     * 00 00 00 01 00 00 01 02. This is the order in which the device's four-byte frame sequences
     * are read back.
     */
    public static byte[] toBytes(int... values) {
        byte[] bytes = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            bytes[i * 4] = (byte) (values[i] >>> 24);
            bytes[i * 4 + 1] = (byte) (values[i] >>> 16);
            bytes[i * 4 + 2] = (byte) (values[i] >>> 8);
            bytes[i * 4 + 3] = (byte) values[i];
        }
        return bytes;
    }
}
