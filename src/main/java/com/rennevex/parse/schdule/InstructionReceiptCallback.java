/*
 * Base receipt listener with an empty default for every instruction reply, so a subclass overrides
 * only the replies it needs. Each hook takes a status that is one of the RECEIPT_ constants. The
 * other arguments carry the parsed reply, or placeholders such as -1 and empty strings when
 * parsing fails or retries run out. Scheduler's subclass logs each reply and forwards some of them
 * to its OnInstructReceiptListener.
 */
package com.rennevex.parse.schdule;

import java.util.Date;

/**
 * 指令收据回调
 */
public abstract class InstructionReceiptCallback {

    /**
     * The status values are not consecutive, so compare against these constants rather than
     * testing numeric ranges.
     */
    public static final int RECEIPT_SUCCESS = 0;
    /**
     * Scheduler sends this status from its retry-failure handling when retries for a request run
     * out.
     */
    public static final int RECEIPT_TIMEOUT = 1;
    public static final int RECEIPT_REQUEST_NOT_SUPPORT = 3;
    public static final int RECEIPT_REQUEST_PARAMS_ERROR = 4;

    public static final int RECEIPT_FAILURE = 513;
    public static final int RECEIPT_HOLTER_ENQUIRY = 769;
    /**
     * The function-support resolver sends this status when a frame fails either of its validity
     * checks.
     */
    public static final int RECEIPT_RESOLVE_ERROR = 2;
    public static final int RECEIPT_RESOLVE_INVALID = 257;

    /**
     * 启动静息
     * @param status 启动状态 见：RECEIPT_XXX
     */
    public void onLaunchResting(int status, int sampleFreq, int convert, int biteStream) {
    }

    /**
     * 中断静息
     * @param status 中断状态 见：RECEIPT_XXX
     */
    public void onInterruptResting(int status) {
    }

    /**
     * 启动动态
     * @param status 启动状态 见：RECEIPT_XXX
     */
    public void onLaunchHolter(int status) {
    }

    /**
     * 中断动态
     * @param status 中断状态 见：RECEIPT_XXX
     */
    public void onInterruptHolter(int status) {

    }

    /**
     * MCU电池电量回执
     */
    public void onMcuBattery(int status, int battery) {

    }

    /**
     * 获取MCU关机
     *
     * @param status 状态 成功、失败
     */
    public void onMcuShutdown(int status) {

    }

    /**
     * 版本信息回执
     */
    public void onMcuVersionInfo(int status,
                                 String mcuType,
                                 String hardwareVersion,
                                 String appVersion,
                                 String bootVersion,
                                 String protocolVersion) {

    }

    /**
     * SD卡信息
     */
    public void onMcuSdInfo(int status,
                            String name,
                            Date birth,
                            String sex,
                            Date launchHolterTime,
                            String checklistId) {

    }


    /**
     * MCU的工作状态
     */
    public void onMcuWorkState(int status,
                               int appStatus,
                               int holterDurationInMinutes,
                               int holterStatus,
                               String checklistId) {

    }

    /**
     * 功能支持
     *
     * @param valueType       心电帧版本
     * @param channels        通道数量
     * @param maxLimit        最大限制值
     * @param minLimit        最小限制值
     * @param amplitude       放大倍数
     * @param sampleFreq      采样率
     * @param holterSupport   动态支持
     */
    public void onMcuSupport(int status,
                             String valueType,
                             int channels,
                             int maxLimit,
                             int minLimit,
                             float amplitude,
                             int sampleFreq, int holterSupport) {

    }

    /**
     * 固件升级
     */
    public void onMcuFirmwareUpgrade(int status) {

    }


    /**
     * 动态时间回执
     */
    public void onMcuHolterLaunchTime(int status, Date launchHolterTime) {

    }

    /**
     * 24小时动态事件回执
     */
    public void onMcuHolterEvents(int status, int eventTimes, int[] holterEvents) {

    }

    /**
     * 24小时动态回放
     */
    public void onMcuHolterPlayback(int status) {

    }
}
