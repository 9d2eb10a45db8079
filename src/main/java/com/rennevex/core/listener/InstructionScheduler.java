package com.rennevex.core.listener;

/**
 * 总指令调度
 */
public interface InstructionScheduler extends HolterInstructionScheduler, RestingInstructionScheduler {
    //读取电池电量
    byte[] readBatteryStatus();

    //读取SD卡工作状态
    byte[] testSdcardWorking();


    //修改下位机蓝牙名称
    byte[] modifyMcuBluetooth();

    //升级固件
    byte[] upgradeFirmware(int part, int currentPartSize, byte byte1, byte byte2);

    //关闭下位机电源
    byte[] shutdown();

    //读取MCU版本信息
    byte[] readMcuVersionInfo();

    //读取MCU工作状态
    byte[] readMcuWorkingStatus();

    //读取MCU工作状态2
    byte[] readMcuWorkingStatus2();

    //读取MCU功能支持列表
    byte[] readMcuFunctionSupport();

    //测量传输质量
    byte[] measureTransmission(int MId);
}
