/*
 * Frame layout with a two-byte payload length in bytes 3 and 4, ECG samples from byte 6, then one
 * lead-fall byte and one battery byte.
 */
package com.rennevex.parse.frame;

import com.rennevex.parse.resolver.ecg.ECGResolver_V1;

import java.util.Arrays;

public final class ECGFrame_V1 extends BaseECGFrame {

    public ECGFrame_V1() {
        super();
        this.sequenceNumberDigits = 1;
        this.dataDigits = 12;
        this.realDataDigits = 16;
        this.amplitude = 320.0f;
        this.sampleFreq = 500;
        this.ECGResolver = new ECGResolver_V1(this.channels, 2);
    }

    @Override
    protected byte[] captureEcgRawStream(byte[] bytes) {
        int start = 6;
        // The length is big-endian. For bytes 3 and 4 of 0x00 and 0xC0 it is 192, so ECG data
        // covers bytes 6 to 197, lead-fall is byte 198 and battery is byte 199.
        int length = ((bytes[3] << 8) + (bytes[4] & 0xff));
        return Arrays.copyOfRange(bytes, start, length + start);
    }

    @Override
    protected byte[] captureLeadFallRawStream(byte[] bytes) {
        int start = 6;
        int length = ((bytes[3] << 8) + (bytes[4] & 0xff));
        int from = start + length;
        int to = start + length + 1;
        return Arrays.copyOfRange(bytes, from, to);
    }

    @Override
    protected byte[] captureBatteryRawStream(byte[] bytes) {
        int start = 6;
        int length = ((bytes[3] << 8) + (bytes[4] & 0xff));
        int from = start + length + 1;
        int to = start + length + 1 + 1;
        return Arrays.copyOfRange(bytes, from, to);
    }
}
