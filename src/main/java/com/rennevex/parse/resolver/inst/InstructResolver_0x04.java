/*
 * Parses the MCU shutdown receipt and reports it through the receipt callback. A failed code check
 * gives a resolve error; otherwise the result is success or invalid depending on the status byte.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「关闭MCU」。
 */
public class InstructResolver_0x04 extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuShutdown(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR);
            return false;
        }
        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        // Only a zero byte at index 5 keeps the success status.
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;

        scheduler.receiptCallback.onMcuShutdown(status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x84;
    }

}
