package com.rennevex.core.listener;

/**
 * 动态心电指令调度
 */
public interface HolterInstructionScheduler {
    //启动24小时动态心电
    byte[] launchHolter(byte[] times);

    //24小时动态心电上传
    byte[] launchHolter2(byte[] times);

    //24小时动态心电开始时间
    byte[] launchHolter3(byte[] times);

    //中止24小时动态心电
    byte[] abolishHolter();

    //读取24小时动态心电数据
    byte[] read24HoursHolterPlayback(byte[] files);

    //读取24小时动态心电事件时间点
    byte[] read24HoursHolterEvents();

    //读取最新文件列表
    byte[] readLastedFile();

    //读取24小时动态心电启动文件列表
    byte[] readLaunchDuration();

    //读取24小时动态心电启动时间表
    byte[] readLaunchHolterTime();

    //保存表单信息到下位机
    byte[] readPatientInfo();
}
