/*
 * Uses the same header as V2, with the length in bytes 6 and 7 and ECG data from byte 11. Here two
 * lead-fall bytes follow the samples before the battery byte. After the shared ECG and battery
 * resolvers run, a pacemaker resolver also reads each frame.
 */
package com.rennevex.parse.frame;

import com.rennevex.parse.resolver.ecg.ECGResolver_V2;
import com.rennevex.parse.resolver.ecg.pacemaker.PacemakerResolver;
import com.rennevex.parse.schdule.Scheduler;

import java.util.Arrays;

public final class ECGFrame_V3 extends BaseECGFrame {

    // 自动计算起搏器结果
    private final PacemakerResolver pacemakerResolver;

    public ECGFrame_V3() {
        super();
        this.sequenceNumberDigits = 4;
        this.dataDigits = 16;
        this.realDataDigits = 16;
        this.amplitude = 81.9175f;
        this.ECGResolver = new ECGResolver_V2(this.channels, 2);
        this.pacemakerResolver = new PacemakerResolver();
    }

    @Override
    protected byte[] captureEcgRawStream(byte[] bytes) {
        int start = 11;
        int length = ((bytes[6] << 8) + (bytes[7] & 0xff));
        return Arrays.copyOfRange(bytes, start, length + start);
    }

    @Override
    protected byte[] captureLeadFallRawStream(byte[] bytes) {
        int start = 11;
        int length = ((bytes[6] << 8) + (bytes[7] & 0xff));
        int from = start + length;
        // 脱落数据读两位
        int to = start + length + 2;
        // With a length of 192, lead-fall covers bytes 203 and 204, and the battery byte is then
        // 205.
        return Arrays.copyOfRange(bytes, from, to);
    }

    @Override
    protected byte[] captureBatteryRawStream(byte[] bytes) {
        int start = 11;
        int length = ((bytes[6] << 8) + (bytes[7] & 0xff));
        // 电量数据位于两位脱落数据之后
        int from = start + length + 2;
        int to = start + length + 2 + 1;
        return Arrays.copyOfRange(bytes, from, to);
    }

    @Override
    public void resolve(int sequenceNumber, byte[] bytes, Scheduler scheduler) {
        // The pacemaker resolver runs last and gets the whole raw frame rather than a slice.
        super.resolve(sequenceNumber, bytes, scheduler);
        // 自动解出起搏器结果
        pacemakerResolver.resolveFrame(bytes, scheduler);
    }
}
