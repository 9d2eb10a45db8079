/*
 * Parses the MCU version receipt. It replaces the scheduler's MCU model object according to the
 * hardware-model byte, then fills in the device code and version strings and reports them. A
 * failed code check, a non-zero status or an unknown model each report a resolve error with empty
 * strings and return false, leaving the earlier MCU object in place. Each version is two unsigned
 * bytes joined by a dot. The frame length decides whether a protocol version is present and where
 * the application version sits.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.remote.BCP858;
import com.rennevex.parse.remote.BCS818;
import com.rennevex.parse.remote.BEP186;
import com.rennevex.parse.remote.BES100;
import com.rennevex.parse.remote.CC1612;
import com.rennevex.parse.remote.DB500;
import com.rennevex.parse.remote.DB510;
import com.rennevex.parse.remote.DH200;
import com.rennevex.parse.remote.DH210;
import com.rennevex.parse.remote.SH100;
import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「获取MCU版本信息」。
 */
public class InstructResolver_0x06 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: " + bytesToHexString(frame));
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuVersionInfo(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR, "", "", "", "","");
            return false;
        }
        if (!checkDataContentValidity(frame)) {
            // A non-zero status is reported here as a resolve error, not as invalid.
            scheduler.receiptCallback.onMcuVersionInfo(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR, "", "", "", "","");
            return false;
        }
        /*状态 [1byte] 0为成功，其他为请求失败
        /硬件型号 [1byte]
        /硬件版本 [2byte]
        /帧长17时：协议版本 [2byte]；帧长15时：emBos应用程序的版本 [2byte]
        emBos引导程序的版本 [2byte]
        帧长17时：emBos应用程序的版本 [2byte]*/
        /**
         * 硬件型号 十六进制
         * 1 CC1612
         * 2 BEP186
         * 3 BCP858
         * 4 BES100
         * 5 BCS818
         * 6 DB500
         * 7 DH200
         * 8 SH100
         * 9 DH210
         * 11 DB510
         */
        byte deviceCode = frame[6]; // deviceCode
        Log.d("TAG", "resolveFrame: "+deviceCode+","+bytesToHexString(frame));
        // Each recognised code creates a fresh model object. Fields set earlier by other receipts,
        // such as the resting sample rate, SD card info or app status, are therefore not carried
        // over. Code 10 has no case and falls to the default error.
        switch (deviceCode) {
            case 1:
                scheduler.mcu = new CC1612();
                break;
            case 2:
                scheduler.mcu = new BEP186();
                break;
            case 3:
                scheduler.mcu = new BCP858();
                break;
            case 4:
                scheduler.mcu = new BES100();
                break;
            case 5:
                scheduler.mcu = new BCS818();
                break;
            case 6:
                scheduler.mcu = new DB500();
                break;
            case 7:
                scheduler.mcu = new DH200();
                break;
            case 8:
                scheduler.mcu = new SH100();
                break;
            case 9:
                scheduler.mcu = new DH210();
                break;
            case 11:
                scheduler.mcu = new DB510();
                break;
            default:
                scheduler.receiptCallback.onMcuVersionInfo(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR, "", "", "", "","");
                return false;
        }
        // Set after the switch because the model constructors take no arguments.
        scheduler.mcu.deviceCode = deviceCode;
        {
            // 硬件版本
            byte majorHardwareVersion = frame[7];
            byte minorHardwareVersion = frame[8];
            // Masking with 0xFF keeps bytes above 127 positive. For example, bytes 0x02 and 0x8C
            // give "2.140".
            scheduler.mcu.hardwareVersion = ((int)majorHardwareVersion & 0xFF) + "." + ((int)minorHardwareVersion & 0xFF);
        }

        {
            int lenth= frame.length;
            // A 15-byte frame carries the app version at indexes 9–10 and no protocol version. A
            // 17-byte frame carries the protocol version at 9–10 and the app version at 13–14. Any
            // other length leaves both fields unset by this method.
            if(lenth==15){
                // emBos应用程序 无协议版本号
                scheduler.mcu.appVersion = ((int) frame[9] & 0xFF) + "." + ((int) frame[10] & 0xFF);
                // Gives the callback a version string even when the frame has no protocol version.
                scheduler.mcu.protocolVersion = "0.0";
            }else if(lenth==17){
                // 协议版本号
                scheduler.mcu.protocolVersion = ((int) frame[9] & 0xFF) + "." + ((int) frame[10] & 0xFF);
                // emBos 应用程序版本
                scheduler.mcu.appVersion = ((int) frame[13] & 0xFF) + "." + ((int) frame[14] & 0xFF);
            }
        }
        // emBos 引导程序版本
        scheduler.mcu.bootVersion  = ((int)frame[11] & 0xFF) + "." + ((int)frame[12] & 0xFF);

        // The boot version read from indexes 11–12 applies to both lengths. The callback receives
        // the model object's deviceAlias rather than the numeric code.
        scheduler.receiptCallback.onMcuVersionInfo(InstructionReceiptCallback.RECEIPT_SUCCESS,scheduler.mcu.deviceAlias, scheduler.mcu.hardwareVersion, scheduler.mcu.appVersion, scheduler.mcu.bootVersion, scheduler.mcu.protocolVersion);

        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x86;
    }

}
