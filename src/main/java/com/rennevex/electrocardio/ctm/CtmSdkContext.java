package com.rennevex.electrocardio.ctm;

/**
 * 固件升级-各类目录
 */
public abstract class CtmSdkContext {
    /**
     * 配置目录
     */
    public abstract String getConfigDir();

    /**
     * 数据路径
     */
    public abstract String getDataDir();

    /**
     * 插件路径
     */
    public abstract String getPluginDir();

    /**
     * 设备id
     */
    public abstract String getDeviceId();

    /**
     * 设备信息【手机品牌，型号】
     */
    public abstract String getDeviceInfo();

    /**
     * 系统信息
     */
    public abstract String getSystemInfo();
}
