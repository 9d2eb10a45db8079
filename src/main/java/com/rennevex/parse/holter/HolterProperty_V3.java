/*
 * Builds the 44-byte launch record. It holds the 20-byte V1 block, then four setting bytes for
 * duration, sample-rate code, pacemaker flag and pacemaker lead, then the 20-byte checklist from
 * V2. The checklist therefore sits after the new settings, not straight after the start time as in
 * V2. The constructor normalises the duration, while the rate and lead codes are normalised only
 * when toBytes writes them.
 */
package com.rennevex.parse.holter;

import java.nio.ByteBuffer;
import java.util.Date;

public class HolterProperty_V3 extends HolterProperty_V2 {

    // 默认的启动时长是 24 小时
    public static final int DURATION_24_HOURS = 24;
    public static final int DURATION_48_HOURS = 48;
    public static final int DURATION_72_HOURS = 72;

    // 采样率
    public static final int FREQUENCY_125HZ = 1;
    /**
     * Each rate constant equals the code that getSampleFreqByte writes for it.
     */
    public static final int FREQUENCY_250HZ = 2;
    public static final int FREQUENCY_500HZ = 3;
    public static final int FREQUENCY_1000HZ = 4;
    public static final int FREQUENCY_16000HZ = 5;

    // 根据哪一导联进行心脏起搏器识别
    public static final int PACEMAKER_LEAD_I = 1;
    /**
     * Each lead constant equals the code that getLeadCalcPacemaker writes for it.
     */
    public static final int PACEMAKER_LEAD_II = 2;
    public static final int PACEMAKER_LEAD_V1 = 3;
    public static final int PACEMAKER_LEAD_V2 = 4;
    public static final int PACEMAKER_LEAD_V3 = 5;
    public static final int PACEMAKER_LEAD_V4 = 6;
    public static final int PACEMAKER_LEAD_V5 = 7;
    public static final int PACEMAKER_LEAD_V6 = 8;

    private final int launchDuration;
    private final int sampleFreq;
    private final boolean isCalcPacemaker;
    private final int calcPacemakerInWhichLead;

    public HolterProperty_V3(
            String name, Date birthday, String sex, Date launchMoment,
            String checklist, int launchDuration, int sampleFreq,
            boolean isCalcPacemaker, int calcPacemakerInWhichLead) {
        super(name, birthday, sex, launchMoment, checklist);
        // The int is narrowed to a byte before the check, so only its low 8 bits count; any result
        // other than 24, 48 or 72 becomes 24.
        this.launchDuration = checkLaunchDuration((byte) launchDuration);
        this.sampleFreq = sampleFreq;
        this.isCalcPacemaker = isCalcPacemaker;
        this.calcPacemakerInWhichLead = calcPacemakerInWhichLead;
    }

    @Override
    public byte[] toBytes() {
        // Byte layout: name 0 to 9, birthday 10 to 12, sex 13, start time 14 to 19, duration 20,
        // rate 21, pacemaker flag 22, lead 23, checklist 24 to 43.
        ByteBuffer buffer = ByteBuffer.allocate(44);
        buffer.put(getNameBytes());
        buffer.put(getBirthBytes());
        buffer.put(getSexByte());
        buffer.put(getLaunchMomentBytes());
        buffer.put(getLaunchDurationByte());
        buffer.put(getSampleFreqByte());
        buffer.put(getCalcPacemaker());
        buffer.put(getLeadCalcPacemaker());
        buffer.put(getChecklistBytes());
        return buffer.array();
    }

    protected byte getLaunchDurationByte() {
        return (byte) launchDuration;
    }

    protected byte getSampleFreqByte() {
        // An unknown value falls back to code 1, the 125 Hz setting.
        switch (sampleFreq) {
            case FREQUENCY_250HZ:
                return 2;
            case FREQUENCY_500HZ:
                return 3;
            case FREQUENCY_1000HZ:
                return 4;
            case FREQUENCY_16000HZ:
                return 5;
            case FREQUENCY_125HZ:
            default:
                return 1;
        }
    }

    protected byte getCalcPacemaker() {
        return isCalcPacemaker ? (byte) 1 : 0;
    }

    protected byte getLeadCalcPacemaker() {
        // Starts at 1, so an unknown lead value is written as lead I.
        int receipt = 1;
        switch (calcPacemakerInWhichLead) {
            case PACEMAKER_LEAD_II:
                receipt = 2;
                break;
            case PACEMAKER_LEAD_V1:
                receipt = 3;
                break;
            case PACEMAKER_LEAD_V2:
                receipt = 4;
                break;
            case PACEMAKER_LEAD_V3:
                receipt = 5;
                break;
            case PACEMAKER_LEAD_V4:
                receipt = 6;
                break;
            case PACEMAKER_LEAD_V5:
                receipt = 7;
                break;
            case PACEMAKER_LEAD_V6:
                receipt = 8;
                break;
            case PACEMAKER_LEAD_I:
            default:
                break;
        }
        return (byte) receipt;
    }

    /**
     * For example, 36 returns 24 and 48 stays 48.
     */
    private byte checkLaunchDuration(byte duration) {
        switch (duration) {
            case 24:
            case 48:
            case 72:
                return duration;
            default:
                return 24;
        }
    }
}
