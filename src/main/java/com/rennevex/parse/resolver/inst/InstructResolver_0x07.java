/*
 * Parses the Holter creation receipt and reports it through the launch-Holter callback. A failed
 * code check gives a resolve error; otherwise the result is success or invalid depending on the
 * status byte at index 5.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「创建Holter」。
 */
public class InstructResolver_0x07 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        if (invalid(frame)) {
            scheduler.receiptCallback.onLaunchHolter(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR);
            return false;
        }

        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        // Invalid is chosen for any non-zero status byte.
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;

        scheduler.receiptCallback.onLaunchHolter(status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x87;
    }

}
