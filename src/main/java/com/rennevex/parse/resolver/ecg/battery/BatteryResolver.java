/*
 * Turns a data frame into a battery notification: the first byte is passed as the percentage to
 * the scheduler's channel callback when one is set, and the frame is always reported as handled.
 */
package com.rennevex.parse.resolver.ecg.battery;

import com.rennevex.parse.resolver.Resolver;
import com.rennevex.parse.schdule.ChannelCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * <p>数据帧」解析器之「mcu电池电量」解析器。
 */
public class BatteryResolver implements Resolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        // Only the first byte is read, and it stays a signed byte.
        byte batteryPercentage = frame[0];
        ChannelCallback channelCallback = scheduler.channelCallback;
        if (channelCallback != null) channelCallback.onBatteryChanged(batteryPercentage);
        return true;
    }

}
