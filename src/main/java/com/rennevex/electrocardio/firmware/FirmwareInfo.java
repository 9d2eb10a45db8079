/*
 * Reads a local firmware file to record its size and a 16-bit checksum, and splits a "major.minor"
 * version string into two bytes. Everything is computed once in the public constructor; the
 * getters only return those values.
 */
package com.rennevex.electrocardio.firmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FirmwareInfo {
    private int fileCrc12Parity;
    private int fileSize;
    private byte largeVersion;
    private byte smallVersion;

    private FirmwareInfo() { }

    /**
     * @param path 本地固件路径
     * @param version 固件版本号
     */
    public FirmwareInfo(String path, String version) throws IOException {
        File file = new File(path);
        // The long length is cast to int, and that value sizes both the buffer and the checksum
        // loop.
        fileSize = (int) file.length();
        byte[] buffer = new byte[fileSize];
        try (FileInputStream inputStream = new FileInputStream(file)) {
            inputStream.read(buffer);
        }

        fileCrc12Parity = calCrc16(buffer, fileSize);

        // For "1.2", mV is "1" and sV is "2". With no dot, indexOf returns -1 and substring
        // throws. A part outside -128..127 makes parseByte throw NumberFormatException.
        String mV = version.substring(0,version.indexOf("."));
        String sV = version.substring(version.indexOf(".") + 1);
        largeVersion = Byte.parseByte(mV);
        smallVersion = Byte.parseByte(sV);
    }

    public int getFileCrc12Parity() {
        return fileCrc12Parity;
    }

    public int getFileSize() {
        return fileSize;
    }

    public byte getLargeVersion() {
        return largeVersion;
    }

    public byte getSmallVersion() {
        return smallVersion;
    }

    @Override
    public String toString() {
        return "FirmwareInfo{" +
                "fileCrc12Parity=" + fileCrc12Parity +
                ", fileSize=" + fileSize +
                ", largeVersion=" + largeVersion +
                ", smallVersion=" + smallVersion +
                '}';
    }

    /**
     * Handles each byte by swapping the register's two bytes, xoring in the data byte, then
     * folding shifted copies of the register back in. For the single byte 0x01 the register goes
     * 0, 0x0001, 0x1001, 0x1021.
     */
    private int calCrc16(byte[] data, int size) {
        int crcReg = 0;
        for (int i = 0; i < size; i++)
        {
            crcReg = ((crcReg >> 8) | ((crcReg & 0xFFFF) << 8)) & 0xFFFF;
            crcReg = (crcReg ^ (data[i] & 0xFF)) & 0xFFFF;
            crcReg = (crcReg ^ (((crcReg & 0xFFFF) & 0xFF) >> 4)) & 0xFFFF;
            crcReg = (crcReg ^ (((crcReg & 0xFFFF) << 8) << 4)) & 0xFFFF;
            crcReg = (crcReg ^ (((crcReg & 0xFFFF & 0xFF) << 4) << 1)) & 0xFFFF;
        }
        return crcReg;
    }
}
