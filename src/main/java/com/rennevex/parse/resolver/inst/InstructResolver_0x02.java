/*
 * Parses the receipt for interrupting resting ECG and reports it through the scheduler's receipt
 * callback. A failed code check gives a resolve error; otherwise the result is success or invalid
 * depending on the status byte.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「中断静息心电」。
 */
public class InstructResolver_0x02 extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        if (invalid(frame)) {
            scheduler.receiptCallback.onInterruptResting(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR);
            return false;
        }
        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        // Status stays success only when the byte at index 5 is zero.
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;

        scheduler.receiptCallback.onInterruptResting(status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x82;
    }

}
