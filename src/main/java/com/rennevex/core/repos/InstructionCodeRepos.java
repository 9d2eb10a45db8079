/*
 * Defines 22 one-byte request codes, from 0x01 to 0x1C with gaps at 0x11–0x13 and 0x19–0x1B.
 * InstructionRepos places these codes in the code byte of each V2 frame. Each code has a matching
 * receipt code in InstructionReceiptCodeRepos, equal to the code plus 0x80. The InstructCode
 * annotation limits an int to these values during compile-time checks only.
 */
package com.rennevex.core.repos;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InstructionCodeRepos {
    /**
     * Bytes widen to int when passed to InstructFrame_V2, which casts them back, so values up to
     * 0x7F survive unchanged.
     */
    public static final byte INS_CODE_LAUNCH = 0x01;//启动指令
    public static final byte INS_CODE_ABOLISH = 0x02;//中止指令
    public static final byte INS_CODE_POWER = 0x03;//读取电池电量
    public static final byte INS_CODE_SHUTDOWN = 0x04;//关闭下位机电源
    public static final byte INS_CODE_LASTED_FILE = 0x05;//最新文件
    public static final byte INS_CODE_VERSION_INFO = 0x06;//版本信息
    public static final byte INS_CODE_LAUNCH_HOLTER = 0x07;//启动24小时动态心电
    public static final byte INS_CODE_BACKTRACK = 0x08;//获取动态心电文件
    /**
     * This code pairs with receipt code 0x89.
     */
    public static final byte INS_CODE_LAUNCH_HOLTER_DURATION = 0X09;//获取动态心电启动时间表
    public static final byte INS_CODE_EVENTS = 0X0A;//获取动态心电事件时间点
    public static final byte INS_CODE_UPGRADE = 0X0B;//升级固件
    public static final byte INS_CODE_ONLINE_STATUS = 0X0C;//读取MCU工作状态
    public static final byte INS_CODE_MODIFY_BLUETOOTH = 0X0D;//修改下位机蓝牙名称
    public static final byte INS_CODE_LAUNCH_DURATIONS = 0X0E;//获取24小时动态心电启动文件列表
    public static final byte INS_CODE_TOUCH_SDCARD = 0X0F;//读取SD卡工作状态
    public static final byte INS_CODE_ABOLISH_HOLTER = 0X10;//中止24小时动态心电
    /**
     * 0x14 follows 0x10 directly, so codes 0x11 to 0x13 are unassigned here.
     */
    public static final byte INS_CODE_PATIENT_INFO = 0X14;//患者信息写入下位机
    public static final byte INS_CODE_LAUNCH_HOLTER2 = 0X15;//启动24小时动态心电
    public static final byte INS_CODE_ONLINE_STATUS2 = 0X16;//读取MCU工作状态2
    public static final byte INS_CODE_LAUNCH_HOLTER3 = 0X17;//启动24小时动态心电
    public static final byte INS_CODE_FUNCTION_SUPPORT = 0X18;//功能支持列表
    /**
     * Receipt code 0x9C answers this code.
     */
    public static final byte INS_CODE_MEASURE_TRANSMISSION = 0X1C;//测量传输质量

    /**
     * SOURCE retention keeps this annotation out of class files, so it is checked at build time
     * and never seen at runtime.
     */
    @IntDef(value = {INS_CODE_LAUNCH,
            INS_CODE_ABOLISH,
            INS_CODE_POWER,
            INS_CODE_SHUTDOWN,
            INS_CODE_LASTED_FILE,
            INS_CODE_VERSION_INFO,
            INS_CODE_LAUNCH_HOLTER,
            INS_CODE_BACKTRACK,
            INS_CODE_LAUNCH_HOLTER_DURATION,
            INS_CODE_EVENTS,
            INS_CODE_UPGRADE,
            INS_CODE_ONLINE_STATUS,
            INS_CODE_MODIFY_BLUETOOTH,
            INS_CODE_LAUNCH_DURATIONS,
            INS_CODE_TOUCH_SDCARD,
            INS_CODE_ABOLISH_HOLTER,
            INS_CODE_PATIENT_INFO,
            INS_CODE_LAUNCH_HOLTER2,
            INS_CODE_FUNCTION_SUPPORT,
            INS_CODE_LAUNCH_HOLTER3,
            INS_CODE_ONLINE_STATUS2,
            INS_CODE_MEASURE_TRANSMISSION})
    @Retention(RetentionPolicy.SOURCE)

    public @interface InstructCode {
    }
}
