package com.rennevex.bluetooth.util;

public class Crc16Utils {

    /**
     * CRC16-CCITT 校验（初值 0）
     * @param frame  数据
     * @param start  起始下标
     * @param length 参与计算的长度
     * @return 16 位校验值
     */
    public static int calCrc16(byte[] frame, int start, int length) {
        // Initial value 0, so length 0 returns 0. start + length must not exceed frame.length.
        int crc = 0;
        for (int i = start; i < start + length; i++) {
            int value = crc & 0xffff;
            // & binds tighter than ^, so this swaps the two CRC bytes and XORs in the unsigned
            // data byte; masks keep int shifts within 16 bits.
            value = ((value << 8 | value >> 8) & 0xffff ^ frame[i] & 0xff) & 0xffff;
            value = (value ^ (value & 0xff) >> 4) & 0xffff;
            value = (value ^ (value & 0xffff) << 12) & 0xffff;
            crc = (value ^ (value & 0xff) << 5) & 0xffff;
        }
        return crc;
    }
}
