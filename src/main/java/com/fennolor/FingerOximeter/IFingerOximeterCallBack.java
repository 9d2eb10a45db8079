package com.fennolor.FingerOximeter;

import com.fennolor.base.BaseDate;

import java.util.List;

/** 指夹血氧仪回调（在驱动的解析/接收线程上调用）。 */
public interface IFingerOximeterCallBack {
    /** 实时波形点。 */
    void OnGetSpO2Wave(List<BaseDate.Wave> list);

    /**
     * 参数：血氧饱和度(%)、脉率(bpm)、灌注指数(%)、nStatus 为 true 表示手指在位且读数有效、
     * 工作模式、电池电压(V)。
     */
    void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean nStatus, int nMode, float nPower);

    /** 设备版本：硬件、软件、编译号、协议版本。 */
    void OnGetDeviceVer(int HardVer, int SoftVer, int BuildVer, int ProtocolVer);

    /** 连接丢失（读错误或数据中断）。 */
    void OnConnectLose();
}
