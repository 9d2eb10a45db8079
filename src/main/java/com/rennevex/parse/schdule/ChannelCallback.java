/*
 * Splits one combined channel update into two abstract hooks, voltages first and then lead-off
 * flags.
 */
package com.rennevex.parse.schdule;

import com.rennevex.parse.MCU;

/**
 * 通道信息回调
 */
public abstract class ChannelCallback implements MCU.OnBatteryCallback {

    /**
     * Both hooks get the same array references that were passed in, not copies.
     */
    public void onChannelChanged(int chs, int[][] voltage, boolean[] leadFallStatus) {
        onChannelVoltagesChanged(chs, voltage);
        onChannelLeadFallStatusChanged(leadFallStatus);
    }

    /**
     * 返回转换后的导联电压
     *
     * @param chs     导联数
     * @param voltage 当前获取到的导联电压二维数组
     */
    public abstract void onChannelVoltagesChanged(int chs, int[][] voltage);

    /**
     * 返回导联脱落情况
     *
     * @param status 各个通道的脱落情况
     */
    public abstract void onChannelLeadFallStatusChanged(boolean[] status);
}
