/*
 * Parses the MCU battery receipt. A zero status byte yields success with the battery level read
 * from index 6. A non-zero status yields invalid with -1, and a failed code check yields a resolve
 * error with -1.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「获取MCU电池电量」。
 */
public class InstructResolver_0x03 extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuBattery(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR, -1);
            return false;
        }
        if (checkDataContentValidity(frame)) {
            // The battery level sits right after the status byte.
            byte battery = frame[6];
            scheduler.receiptCallback.onMcuBattery(InstructionReceiptCallback.RECEIPT_SUCCESS, battery);
            return false;
        }

        // Reached only when the status byte is non-zero, so the status ends as invalid.
        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;
        scheduler.receiptCallback.onMcuBattery(status, -1);
        return true;
    }


    @Override
    byte receiptInstructCode() {
        return (byte) 0x83;
    }

}
