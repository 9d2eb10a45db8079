package com.rennevex.parse.listener;

/**
 * 使用场景：
 * 静息和动态结构使用这个接口
 */
public interface OnFunctionSupportListener extends OnHolterSupportListener, OnRestingSupportListener {

    /**
     * 读取MCU版本信息
     */
    void readMcuVersionInfo();

    /**
     * 读取MCU工作状态
     */
    void readMcuWorkingStatus();

    /**
     * 读取MCU工作状态2
     */
    void readMcuWorkingStatus2();

    /**
     * 检测SD卡是否工作
     */
    void testSdcardWorking();

    /**
     * 固件升级数据帧
     */
    void upgradeFirmware(int position, int length, byte check, byte data);

    /**
     * 关机
     */
    void shutdown();

    /**
     * 读取电池状态
     */
    void readBatteryStatus();

    /**
     * 修改MCU蓝牙
     */
    void modifyMcuBluetooth();

    /**
     * 读取MCU功能支持
     */
    void readMcuFunctionSupport();
}
