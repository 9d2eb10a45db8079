/*
 * Declares the Holter-side requests, all returning void: reading launch duration, three launch
 * variants that each take a patient-info byte array, event and playback queries, the last file,
 * launch time, stopping, and SD-card info.
 */
package com.rennevex.parse.listener;

/**
 * 使用场景
 * 动态结构使用这个接口
 */
public interface OnHolterSupportListener {


    /**
     * 读取启动时长
     */
    void readLaunchDuration();

    /**
     * 启动Holter
     */
    void launchHolter(byte[] patientInfo);

    void launchHolter2(byte[] patientInfo);

    void launchHolter3(byte[] patientInfo);


    /**
     * 查询24小时事件
     */
    void read24HoursHolterEvents();

    /**
     * 查询24小时回放
     */
    void read24HoursHolterPlayback(byte[] conf);

    /**
     * 获取最后一份Holter文件
     */
    void readLastedFile();

    /**
     * 获取启动Holter时间
     */
    void readLaunchHolterTime();

    /**
     * 终止Holter
     */
    void abolishHolter();

    /**
     * 获取SD卡信息
     */
    void readSDInfo();
}
