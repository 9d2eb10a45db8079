/*
 * Decodes per-channel lead-off flags from the low bits of a frame's first byte. It passes the
 * resulting status array to the scheduler's channel callback when one is set.
 */
package com.rennevex.parse.resolver.ecg.leadfall;

import com.rennevex.parse.resolver.Resolver;
import com.rennevex.parse.schdule.ChannelCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * <p>数据帧」解析器之「导联脱落」解析器。
 */
@Deprecated
public class LeadFallResolver implements Resolver {

    public static final String TAG = "LeadFallResolver";
    /**
     * The same array instance is refilled for every frame and handed to the callback each time.
     */
    protected boolean[] mLeadFallStatus;
    protected final int channels;

    public LeadFallResolver(int channels) {
        this.channels = channels;
        mLeadFallStatus = new boolean[channels];
    }

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        // 解析(channels)个通道导联状态
        for (int i = 0; i < channels; i++) {
            // A clear bit means the lead has fallen off. For example, first byte 0b101 with three
            // channels gives false, true, false.
            mLeadFallStatus[i] = (frame[0] & 1) == 0;
            // Shifts the caller's first byte in place, so the frame is altered after this call.
            frame[0] >>>= 1;
        }
        ChannelCallback channelCallback = scheduler.channelCallback;
        if (channelCallback != null) channelCallback.onChannelLeadFallStatusChanged(mLeadFallStatus);
        return true;
    }

}
