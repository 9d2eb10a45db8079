/*
 * Describes one ECG frame format and splits each raw frame into ECG samples, lead-fall bytes and a
 * battery byte for the resolvers. Subclasses fill in the numeric fields, choose ECGResolver and
 * supply the three slice offsets, which resolve then uses in order. The battery resolver is the
 * same for every subclass because this constructor creates it.
 */
package com.rennevex.parse.frame;

import com.rennevex.parse.resolver.Resolver;
import com.rennevex.parse.resolver.Resolver2;
import com.rennevex.parse.resolver.ecg.battery.BatteryResolver;
import com.rennevex.parse.schdule.Scheduler;

public abstract class BaseECGFrame {

    public static final String TAG = "ECGFrame";

    public int sequenceNumberDigits;
    public int dataDigits;
    public int realDataDigits;
    public float amplitude;
    public int sampleFreq;
    public String compressType;
    public int channels;
    protected Resolver2 ECGResolver;
    protected Resolver leadFallResolver;
    protected Resolver batteryResolver;

    /**
     * Channels is set here before the subclass constructor body runs, so a subclass that passes
     * this.channels to its resolver gets 8.
     */
    public BaseECGFrame() {
        this.channels = 8;
        this.batteryResolver = new BatteryResolver();
    }

    /**
     * Each resolver is skipped when null. The ECG resolver gets the sequence number plus both the
     * ECG and lead-fall slices; the battery resolver runs afterwards on its own slice.
     */
    public void resolve(int sequenceNumber, byte[] bytes, Scheduler scheduler) {
        if (ECGResolver != null) {
            ECGResolver.resolveFrame(sequenceNumber,
                    captureEcgRawStream(bytes), captureLeadFallRawStream(bytes), scheduler);
        }
        if (batteryResolver != null) {
            batteryResolver.resolveFrame(captureBatteryRawStream(bytes), scheduler);
        }
    }

    protected abstract byte[] captureEcgRawStream(byte[] bytes);

    protected abstract byte[] captureLeadFallRawStream(byte[] bytes);

    protected abstract byte[] captureBatteryRawStream(byte[] bytes);

    @Override
    public String toString() {
        return "BaseECGFrame{" +
                "sequenceNumberDigits=" + sequenceNumberDigits +
                ", dataDigits=" + dataDigits +
                ", realDataDigits=" + realDataDigits +
                ", amplitude=" + amplitude +
                ", sampleFreq=" + sampleFreq +
                ", compressType='" + compressType + '\'' +
                ", channels=" + channels +
                ", ECGResolver=" + ECGResolver +
                '}';
    }
}
