/*
 * Frame layout with a big-endian payload length in bytes 6 and 7, ECG samples from byte 11, then
 * one lead-fall byte and one battery byte.
 */
package com.rennevex.parse.frame;

import com.rennevex.parse.resolver.ecg.ECGResolver_V2;

import java.util.Arrays;

public final class ECGFrame_V2 extends BaseECGFrame {

    public ECGFrame_V2() {
        super();
        this.sequenceNumberDigits = 4;
        this.dataDigits = 16;
        this.realDataDigits = 16;
        this.amplitude = 81.9175f;
        this.ECGResolver = new ECGResolver_V2(this.channels, 2);
    }

    @Override
    protected byte[] captureEcgRawStream(byte[] bytes) {
        int start = 11;
        // With a length of 192, ECG data covers bytes 11 to 202, lead-fall is byte 203 and battery
        // is byte 204.
        int length = ((bytes[6] << 8) + (bytes[7] & 0xff));
        return Arrays.copyOfRange(bytes, start, length + start);
    }

    @Override
    protected byte[] captureLeadFallRawStream(byte[] bytes) {
        int start = 11;
        int length = ((bytes[6] << 8) + (bytes[7] & 0xff));
        int from = start + length;
        int to = start + length + 1;
        return Arrays.copyOfRange(bytes, from, to);
    }

    @Override
    protected byte[] captureBatteryRawStream(byte[] bytes) {
        int start = 11;
        int length = ((bytes[6] << 8) + (bytes[7] & 0xff));
        int from = start + length + 1;
        int to = start + length + 1 + 1;
        return Arrays.copyOfRange(bytes, from, to);
    }
}
