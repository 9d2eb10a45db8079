/*
 * Parses the Holter interrupt receipt and reports it through the interrupt-Holter callback. A
 * failed code check gives a resolve error; otherwise the result is success or invalid depending on
 * the status byte.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「中断Holter」。
 */
public class InstructResolver_0x10 extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        if (invalid(frame)) {
            scheduler.receiptCallback.onInterruptHolter(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR);
            return false;
        }

        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        // Only a zero byte at index 5 keeps success.
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;

        scheduler.receiptCallback.onInterruptHolter(status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x90;
    }

}
