/*
 * Decodes a 12-bit two's-complement sample from the low nibble of the first byte and all of the
 * second byte.
 */
package com.rennevex.parse.resolver.ecg;

public class ECGResolver_V1 extends ECGResolver {

    public ECGResolver_V1(int channels, int howManyBytesCountAsVoltage) {
        super(channels, 16, 12, howManyBytesCountAsVoltage);
    }

    @Override
    protected int calcVoltage(byte... byteVoltage) {
        if (byteVoltage.length > howManyBytesCountAsVoltage) {
            return 0;
        }
        //按12位数据的符号位区分正负
        boolean positiveNumber = ((byteVoltage[0] & 8/*0000_1000*/) == 0);/*false为负数；true为正数*/
        if (positiveNumber) {
            // E.g. 0x07, 0xFF gives 2047, and any upper-nibble bits in the first byte are masked
            // away.
            return ((byteVoltage[0] & 15/*0000_1111*/) << 8) + (byteVoltage[1] & 255/*1111_1111*/);
        } else/*负数需要符号位扩展*/ {
            // 0x08, 0x00 becomes 0xF800 once the top nibble is filled, and the short cast turns it
            // into -2048.
            int twoBytesWithExpendSignBits = ((byteVoltage[0] | 240/*1111_0000*/) << 8/*8为一个字节的位数*/) | (byteVoltage[1] & 255/*1111_1111*/);
            return (short) twoBytesWithExpendSignBits;
        }
    }
}
