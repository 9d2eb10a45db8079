/*
 * Defines 22 one-byte receipt codes, from 0x81 to 0x9C. Each one is its request code in
 * InstructionCodeRepos with the high bit set, so 0x01 pairs with 0x81 and 0x1C pairs with 0x9C.
 * The InstructReceiptCode annotation limits an int to these values at build time.
 */
package com.rennevex.core.repos;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InstructionReceiptCodeRepos {
    /**
     * The cast is needed because 0x81 exceeds the byte range. As a Java byte it is -127, so it
     * matches a received byte compared directly, but not the value 129 produced by masking with
     * 0xFF.
     */
    public static final byte INS_CODE_LAUNCH_RECEIPT                =   (byte) 0x81;//启动指令
    public static final byte INS_CODE_ABOLISH_RECEIPT               =   (byte) 0x82;//中止指令
    public static final byte INS_CODE_POWER_RECEIPT                 =   (byte) 0x83;//读取电池电量
    public static final byte INS_CODE_SHUTDOWN_RECEIPT              =   (byte) 0x84;//关闭下位机电源
    public static final byte INS_CODE_LASTED_FILE_RECEIPT           =   (byte) 0x85;//读取最新文件
    public static final byte INS_CODE_VERSION_INFO_RECEIPT          =   (byte) 0x86;//版本信息
    public static final byte INS_CODE_LAUNCH_HOLTER_RECEIPT         =   (byte) 0x87;//动态心电开始发送指令接收
    public static final byte INS_CODE_BACKTRACK_RECEIPT             =   (byte) 0x88;//获取动态心电文件
    public static final byte INS_CODE_LAUNCH_HOLTER_DURATION_RECEIPT           =   (byte) 0x89;//动态心电时间表
    public static final byte INS_CODE_EVENTS_RECEIPT           =   (byte) 0x8A;//动态心电事件时间点
    /**
     * This code pairs with INS_CODE_UPGRADE (0x0B).
     */
    public static final byte INS_CODE_UPGRADE_RECEIPT           =   (byte) 0x8B;
    public static final byte INS_CODE_ONLINE_STATUS_RECEIPT           =   (byte) 0x8C;
    public static final byte INS_CODE_MODIFY_BLUETOOTH_RECEIPT           =   (byte) 0x8D;
    public static final byte INS_CODE_LAUNCH_DURATIONS_RECEIPT           =   (byte) 0x8E;
    public static final byte INS_CODE_TOUCH_SDCARD_RECEIPT           =   (byte) 0x8F;
    /**
     * This code pairs with INS_CODE_ABOLISH_HOLTER (0x10).
     */
    public static final byte INS_CODE_ABOLISH_HOLTER_RECEIPT           =   (byte) 0x90;
    /**
     * 0x94 follows 0x90, matching the gap in request codes after 0x10.
     */
    public static final byte INS_CODE_PATIENT_INFO_RECEIPT           =   (byte) 0x94;
    public static final byte INS_CODE_LAUNCH_HOLTER2_RECEIPT         =   (byte) 0x95;//动态心电开始发送指令接收
    public static final byte INS_CODE_ONLINE_STATUS2_RECEIPT           =   (byte) 0x96;
    public static final byte INS_CODE_LAUNCH_HOLTER3_RECEIPT         =   (byte) 0x97;//动态心电开始发送指令接收
    public static final byte INS_CODE_FUNCTION_SUPPORT_RECEIPT =   (byte) 0x98;
    /**
     * This code pairs with INS_CODE_MEASURE_TRANSMISSION (0x1C).
     */
    public static final byte INS_CODE_MEASURE_TRANSMISSION_RECEIPT =   (byte) 0x9C;

    /**
     * The allowed ints are the sign-extended byte values, so 0x81 appears as -127, not 129.
     */
    @IntDef(value = {  INS_CODE_LAUNCH_RECEIPT ,
                       INS_CODE_ABOLISH_RECEIPT ,
                       INS_CODE_POWER_RECEIPT ,
                       INS_CODE_SHUTDOWN_RECEIPT ,
                       INS_CODE_LASTED_FILE_RECEIPT ,
                       INS_CODE_VERSION_INFO_RECEIPT ,
                       INS_CODE_LAUNCH_HOLTER_RECEIPT ,
                       INS_CODE_BACKTRACK_RECEIPT ,
                       INS_CODE_LAUNCH_HOLTER_DURATION_RECEIPT ,
                       INS_CODE_EVENTS_RECEIPT ,
                       INS_CODE_UPGRADE_RECEIPT ,
                       INS_CODE_ONLINE_STATUS_RECEIPT ,
                       INS_CODE_MODIFY_BLUETOOTH_RECEIPT ,
                       INS_CODE_LAUNCH_DURATIONS_RECEIPT ,
                       INS_CODE_TOUCH_SDCARD_RECEIPT ,
                       INS_CODE_ABOLISH_HOLTER_RECEIPT ,
                       INS_CODE_PATIENT_INFO_RECEIPT ,
                       INS_CODE_LAUNCH_HOLTER2_RECEIPT,
                       INS_CODE_FUNCTION_SUPPORT_RECEIPT,
                       INS_CODE_LAUNCH_HOLTER3_RECEIPT,
                       INS_CODE_ONLINE_STATUS2_RECEIPT,
                       INS_CODE_MEASURE_TRANSMISSION_RECEIPT})
    @Retention(RetentionPolicy.SOURCE)

    public @interface InstructReceiptCode {
    }
}
