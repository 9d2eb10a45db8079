package com.rennevex.core.util;

/**
 * Byte array helpers for logging frames.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, two characters per byte and no separator: {0xAA, 0x55, 0x06} gives "AA5506".
     * A null array gives "null".
     */
    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
