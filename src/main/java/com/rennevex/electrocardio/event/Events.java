/*
 * Declares the integer IDs passed as eventId through CEventCenter.dispatchEvent and received as
 * messageId by I_CEventListener.onCEvent. Top-level constants cover errors, heart-rate calculation
 * and firmware upgrade checks, while nested classes group Bluetooth, MCU and file-recording
 * events. The groups use separate number ranges (1–8, 101–142, 201–205, 1001–1003, 1100, 2001), so
 * a listener can switch on the ID alone without knowing its group. A new ID must stay clear of all
 * these values.
 */
package com.rennevex.electrocardio.event;

public class Events {

    // Error events
    public final static int EVT_ERROR									 =  2001;

    // Calculation events
    public final static int EVT_CALC_HEART_RATE                          = 1100;

    // Firmware management events
    // New firmware
    public static final int EVT_FIRMWARE_INSPECT_UPGRADE                 = 1001;
    // Empty resp
    public static final int EVT_FIRMWARE_INSPECT_UPGRADE_NONE            = 1002;
    // 强制升级
    public static final int EVT_FIRMWARE_BOOT_FORCE_UPGRADE              = 1003;

    /**
     * Bluetooth scan and connection stages, numbered 1 to 8.
     */
    public final static class EventsBluetooth {
        public static final int EVT_BLUETOOTH_SCAN_START                     = 1;
        public static final int EVT_BLUETOOTH_SCAN_FINISH                    = 2;
        public static final int EVT_BLUETOOTH_SCAN_RESULT                    = 3;
        public static final int EVT_BLUETOOTH_SCAN_CANCEL                    = 4;
        public static final int EVT_BLUETOOTH_CONNECT_SUCCESS                = 5;
        public static final int EVT_BLUETOOTH_CONNECT_FAILED                 = 6;
        public static final int EVT_BLUETOOTH_CONNECT_INTERCEPT              = 7;
        public static final int EVT_BLUETOOTH_CONNECT_RETRYING               = 8;
    }

    /**
     * MCU device events in the 101–142 range, sub-grouped by tens: initialisation, then battery
     * and lead status, then streaming, then holter and firmware upgrade steps.
     */
    public final static class EventsMCU {
        public static final int EVT_MCU_INIT_SUCCESS                         = 101;
        public static final int EVT_MCU_INIT_FAILED                          = 102;
        public static final int EVT_MCU_BATTERY                              = 110;
        public static final int EVT_MCU_LEADFALL                             = 111;
        public static final int EVT_MCU_STREAMING_ENABLE                     = 120;
        public static final int EVT_MCU_STREAMING_DISABLE                    = 121;
        public static final int EVT_MCU_HOLTER_ENABLE                        = 130;
        public static final int EVT_MCU_HOLTER_DISABLE                       = 131;
        public static final int EVT_MCU_HOLTER_ENQUIRY                       = 132;
        /**
         * Firmware upgrade IDs 133 to 138 name the request, preparation, start, progress, finish
         * and failure.
         */
        public static final int EVT_MCU_FIRMWARE_UPGRADE                     = 133;
        public static final int EVT_MCU_FIRMWARE_UPGRADE_PREPARE             = 134;
        public static final int EVT_MCU_FIRMWARE_UPGRADE_START               = 135;
        public static final int EVT_MCU_FIRMWARE_UPGRADING                   = 136;
        public static final int EVT_MCU_FIRMWARE_UPGRADE_FINISH              = 137;
        public static final int EVT_MCU_FIRMWARE_UPGRADE_FAIL                = 138;
        public static final int EVT_MCU_HOLTER_LAUNCH_TIME                   = 139;
        public static final int EVT_MCU_HOLTER_EVENTS                        = 140;
        // HOLTER PLAYBACK
        public static final int EVT_MCU_HOLTER_PLAYBACK                      = 141;
        public static final int EVT_MCU_HOLTER_PLAYBACK_FINISH               = 142;
    }

    /**
     * File-recording events in the 201–205 range; a timed recording ends with 203 and an unlimited
     * one with 204.
     */
    public final static class EventsFile {
        //录波请求
        public static final int EVT_FILE_RECORDING_START                     = 201;
        //EVT_FILE_RECORDING_COUNTER间隔一秒回调
        public static final int EVT_FILE_RECORDING_COUNTER                   = 202;
        //录波倒计时结束
        public static final int EVT_FILE_RECORDING_FINISH_COUNTING           = 203;
        //不限时录波结束
        public static final int EVT_FILE_RECORDING_FINISH_UNLIMITED          = 204;
        //录波测试取消
        public static final int EVT_FILE_RECORDING_CANCEL                    = 205;
    }
}
