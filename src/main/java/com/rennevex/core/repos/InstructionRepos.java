/*
 * Static builders that each create an InstructFrame_V2 for one request code, store it as the
 * latest frame and return its bytes. Builders without arguments produce 6-byte frames whose
 * instruction check byte equals the code. Builders with arguments pack them big-endian with
 * ByteBuffer before framing. All builders share one static field, so after any call it holds the
 * frame from the most recent call.
 */
package com.rennevex.core.repos;

import com.rennevex.core.instruction.BaseInstructFrame;
import com.rennevex.core.instruction.InstructFrame_V2;

import java.nio.ByteBuffer;

public class InstructionRepos {
    /**
     * 最近一次发送的指令
     */
    private static BaseInstructFrame mInstructFrame;

    // 启动静息心电
    public static byte[] launch(byte sampling, int channel) {
        // Three bytes hold the sampling byte followed by the low 16 bits of channel in big-endian
        // order. For example, sampling 0x01 with channel 8 gives 01 00 08 and the frame AA 55 01
        // 03 02 01 00 08 09 CB.
        ByteBuffer buffer = ByteBuffer.allocate(3);
        buffer.put(sampling)
                .putShort((short) channel);
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_LAUNCH, buffer.array());
        return mInstructFrame.toBytes();
    }

    //中止静息心电
    public static byte[] abolish() {
        // A frame without data, AA 55 02 00 02 CB, because 0x02 XOR 0 is 0x02.
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_ABOLISH);
        return mInstructFrame.toBytes();
    }

    //读取电池电量
    public static byte[] readBatteryStatus() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_POWER);
        return mInstructFrame.toBytes();
    }

    //关闭下位机电源
    public static byte[] shutdown() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_SHUTDOWN);
        return mInstructFrame.toBytes();
    }

    //读取最新文件
    public static byte[] readLastedFile() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_LASTED_FILE);
        return mInstructFrame.toBytes();
    }

    //读取版本信息
    public static byte[] readMcuVersionInfo() {
        // This yields AA 55 06 00 06 CB.
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_VERSION_INFO);
        return mInstructFrame.toBytes();
    }

    //启动动态心电
    public static byte[] launchHolter(byte... times) {
        // As varargs, calling with no arguments passes an empty array and yields a 6-byte frame.
        // One byte, such as 0x05, yields AA 55 07 01 06 05 FA CB.
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER, times);
        return mInstructFrame.toBytes();
    }

    //获取动态心电文件
    public static byte[] read24HoursHolterPlayback(byte... name) {
        // The name bytes become the data section unchanged; the size byte carries only the low 8
        // bits of their count.
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_BACKTRACK, name);
        return mInstructFrame.toBytes();
    }

    //获取24小时动态心电启动时间表
    public static byte[] readLaunchHolterTime() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER_DURATION);
        return mInstructFrame.toBytes();
    }

    //获取24小时动态心电事件时间点
    public static byte[] read24HoursEvents() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_EVENTS);
        return mInstructFrame.toBytes();
    }

    //升级固件
    public static byte[] upgradeFirmware(int part, int currentPartSize, byte byte1, byte byte2) {
        // The 8-byte layout is a 2-byte part, a 4-byte size, then byte1 and byte2, all big-endian.
        // For example, part 1 and size 256 give 00 01 00 00 01 00 followed by byte1 and byte2.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.putShort((short) part);
        byteBuffer.putInt(currentPartSize);
        byteBuffer.put(byte1);
        byteBuffer.put(byte2);
        // The data check byte is the XOR of all 8 bytes.
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_UPGRADE, byteBuffer.array());
        return mInstructFrame.toBytes();
    }

    //读取MCU工作状态
    public static byte[] readMcuWorkingStatus() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_ONLINE_STATUS);
        return mInstructFrame.toBytes();
    }

    //修改下位机蓝牙名称
    public static byte[] modifyMcuBluetooth() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_MODIFY_BLUETOOTH);
        return mInstructFrame.toBytes();
    }

    //获取24小时动态心电启动文件列表
    public static byte[] readLaunchDuration() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_LAUNCH_DURATIONS);
        return mInstructFrame.toBytes();
    }

    //读取SD卡工作状态
    public static byte[] testSdcardWorking() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_TOUCH_SDCARD);
        return mInstructFrame.toBytes();
    }

    //中止启动24小时动态心电
    public static byte[] abolishHolter() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_ABOLISH_HOLTER);
        return mInstructFrame.toBytes();
    }

    //保存表单信息到下位机
    public static byte[] readPatientInfo() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_PATIENT_INFO);
        return mInstructFrame.toBytes();
    }

    //启动动态心电
    public static byte[] launchHolter2(byte[] times) {
        // Unlike launchHolter, this takes a plain array, so the caller must pass a non-null array.
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER2, times);
        return mInstructFrame.toBytes();
    }

    //读取MCU工作状态2
    public static byte[] readMcuWorkingStatus2() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_ONLINE_STATUS2);
        return mInstructFrame.toBytes();
    }

    //启动动态心电
    public static byte[] launchHolter3(byte[] times) {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_LAUNCH_HOLTER3, times);
        return mInstructFrame.toBytes();
    }

    //读取MCU功能支持列表
    public static byte[] readMcuFunctionSupport() {
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_FUNCTION_SUPPORT);
        return mInstructFrame.toBytes();
    }

    //测量传输质量
    public static byte[] measureTransmission(int MId) {
        // Only the low 16 bits of MId are kept. For example, 300 becomes 01 2C, and the frame is
        // AA 55 1C 02 1E 01 2C 2D CB.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.putShort((short)MId);
        mInstructFrame = new InstructFrame_V2(InstructionCodeRepos.INS_CODE_MEASURE_TRANSMISSION,byteBuffer.array());
        return mInstructFrame.toBytes();
    }
}
