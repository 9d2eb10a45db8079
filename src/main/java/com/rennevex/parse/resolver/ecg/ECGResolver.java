/*
 * Splits one multi-channel frame into per-channel voltage arrays. The lead-status byte gives each
 * channel a contact flag, the frame is cut into fixed-size samples interleaved by channel, and a
 * subclass's calcVoltage turns each sample into an int. The arrays and flags then go to the
 * scheduler's channel callback along with the unchanged length flag.
 */
package com.rennevex.parse.resolver.ecg;

import com.rennevex.parse.resolver.Resolver2;
import com.rennevex.parse.schdule.ChannelCallback;
import com.rennevex.parse.schdule.Scheduler;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * 多路生理帧数据解析器基类
 */
public abstract class ECGResolver implements Resolver2 {

    public static final String TAG = "ECGResolver";
    protected final int channels;
    protected final int dataDigits;
    protected final int realDataDigits;
    protected final int howManyBytesCountAsVoltage;
    /**
     * resolveFrame allocates these anew on every call, so arrays already handed to the callback
     * are not overwritten by the next frame.
     */
    protected int[][] channelsVoltages;
    protected boolean[] channelsLeadStatus;
    protected int howManyGroupInPerEcgFrame;

    public ECGResolver(int channels, int dataDigits, int realDataDigits, int howManyBytesCountAsVoltage) {
        this.channels = channels;
        this.dataDigits = dataDigits;
        this.realDataDigits = realDataDigits;
        this.howManyBytesCountAsVoltage = howManyBytesCountAsVoltage;
    }

    @Override
    public boolean resolveFrame(int frameLengthFlag, byte[] frame, byte[] ecgFrameLeadStatus, Scheduler scheduler) {
        // Example: 3 channels of 2-byte samples in a 12-byte frame give 2 groups per channel.
        howManyGroupInPerEcgFrame = frame.length / (howManyBytesCountAsVoltage * channels);
        channelsVoltages = (int[][]) Array.newInstance(int.class, channels, howManyGroupInPerEcgFrame);
        channelsLeadStatus = resolveLeadFall(ecgFrameLeadStatus);
        int totalNumberOfVoltages = frame.length / howManyBytesCountAsVoltage;
        // With 3 channels, sample i=4 belongs to channel 1, group 1, and is read from bytes 8 and
        // 9.
        for (int i = 0; i < totalNumberOfVoltages; i++) {
            int channelIndex = i % channels;
            int groupIndexInChannel = i / channels;
            // A channel whose lead is off keeps the zero its new array started with, and its bytes
            // are skipped.
            if (channelsLeadStatus[channelIndex]/*导联是否接触良好：true接触良好；false脱落*/) {
                byte[] byteVoltage = (captureVoltageRawStream(frame, i));
                channelsVoltages[channelIndex][groupIndexInChannel] = calcVoltage(byteVoltage);
            }
        }
        // Without a channel callback the decoded frame is discarded, yet true is still returned.
        ChannelCallback eventCallback = scheduler.channelCallback;
        if (null != eventCallback) {
            eventCallback.onChannelChanged(frameLengthFlag, channelsVoltages, channelsLeadStatus);
        }
        return true;
    }

    /**
     * 得到心电使用多少个通道，并解析出每一个通道的导联脱落与否
     *
     * @param ecgFrameLeadStatus 心电的一个帧中的导联状态
     * @return 导联状态
     */
    private boolean[] resolveLeadFall(byte[] ecgFrameLeadStatus) {
        // Bit i of the first status byte belongs to channel i, and a clear bit means good contact;
        // e.g. 0b010 with 3 channels gives true, false, true.
        boolean[] channelsLeadStatus = new boolean[channels];
        for (int i = 0; i < channels; i++) {
            channelsLeadStatus[i] = (ecgFrameLeadStatus[0] & 1) == 0;
            // The shift writes back into the caller's array, so afterwards its first byte has been
            // shifted right by the channel count.
            ecgFrameLeadStatus[0] >>>= 1;
        }
        return channelsLeadStatus;
    }

    /**
     * 抓取电压原始数据流
     *
     * @param ecgFrame     电压所属帧的原始数据
     * @param captureIndex 第{captureIndex}个电压数据
     * @return 电压原始数据流
     */
    private byte[] captureVoltageRawStream(byte[] ecgFrame, int captureIndex) {
        return Arrays.copyOfRange(ecgFrame, captureIndex * howManyBytesCountAsVoltage, (captureIndex + 1) * howManyBytesCountAsVoltage);
    }

    /**
     * 计算电压
     *
     * @param byteVoltage 长度为{@link #howManyBytesCountAsVoltage}的电压原始数据
     * @return 电压
     */
    protected abstract int calcVoltage(byte... byteVoltage);
}
