/*
 * Reads the first two bytes of a sample as a big-endian signed 16-bit value.
 */
package com.rennevex.parse.resolver.ecg;

public class ECGResolver_V2 extends ECGResolver {
    public ECGResolver_V2(int channels, int howManyBytesCountAsVoltage) {
        super(channels, 16, 16, howManyBytesCountAsVoltage);
    }

    @Override
    protected int calcVoltage(byte... byteVoltage) {
        if (byteVoltage.length > howManyBytesCountAsVoltage) {
            return 0;
        }
        // E.g. 0xFF, 0xFE gives -2, and 0x01, 0x00 gives 256.
        return (short) ((byteVoltage[0] << 8) + (byteVoltage[1] & 255));
    }
}
