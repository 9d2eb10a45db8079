/*
 * Parses the receipt for setting the MCU's current app. On a valid code and a zero status, it
 * stores the app-state byte from index 6 and a display alias on the scheduler's MCU object. No
 * callback is notified, and failures simply return false.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「设置MCU当前APP」。
 */
public class InstructResolver_0x0C extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: "+bytesToHexString(frame) );
        if (invalid(frame)) {
            return false;
        }
        if (!checkDataContentValidity(frame)) {
            return false;
        }
        byte appStatus = frame[6];

        // Codes 0–3 have aliases. Any other value keeps the previous alias while the raw code is
        // still stored.
        switch (appStatus) {
            case 0:
                scheduler.mcu.appStatusAlias = "APP";
                break;
            case 1:
                scheduler.mcu.appStatusAlias = "Boot";
                break;
            case 2:
                scheduler.mcu.appStatusAlias = "Holter";
                break;
            case 3:
                scheduler.mcu.appStatusAlias = "18导暂存";
                break;
        }
        scheduler.mcu.appStatus = appStatus;

        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x8C;
    }

}
