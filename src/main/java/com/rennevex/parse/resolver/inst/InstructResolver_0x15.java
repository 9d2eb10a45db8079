/*
 * Parses the close-Holter receipt and reports through the launch-Holter callback. A failed code
 * check gives a resolve error, a zero status gives the enquiry status, and any other status gives
 * invalid.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「关闭Holter」。
 */
public class InstructResolver_0x15 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        if (invalid(frame)) {
            scheduler.receiptCallback.onLaunchHolter(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR);
            return false;
        }

        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        if (checkDataContentValidity(frame)) {
            // Success is reported as the enquiry status, never as plain success.
            status = InstructionReceiptCallback.RECEIPT_HOLTER_ENQUIRY;
        } else {
            status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;
        }

        scheduler.receiptCallback.onLaunchHolter(status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x95;
    }

}
