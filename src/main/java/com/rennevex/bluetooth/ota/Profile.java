/*
 * Single-byte instruction codes of the OTA protocol. OTAClient writes OTA_INS_EOT to end a
 * transfer; that constant is package-private, while the others are public.
 */
package com.rennevex.bluetooth.ota;

public class Profile {

    // 开始OTA传输命令
    public static final int OTA_INS_RESET = 0x25;
    // 正常同步信号命令
    public static final int OTA_INS_SYNC_SEMAPHORE = 0x43;
    // 传输正常命令
    public static final int OTA_INS_ACK = 0x06;
    // 传输异常命令
    public static final int OTA_INS_NAK = 0x15;
    // 写FLASH异常命令
    public static final int OTA_INS_FLASHFALL = 0x55;
    // 结束OTA传输命令
    static final int OTA_INS_EOT = 0x04;
    // OTA更新失败
    public static final int OTA_INS_FAIL = 0x54;
    // OTA更新成功
    public static final int OTA_INS_SUCCESS = 0x53;
}
