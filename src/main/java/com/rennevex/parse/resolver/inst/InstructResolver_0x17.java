/*
 * Parses the signal-control receipt and reports through the launch-Holter callback. A failed code
 * check gives a resolve error, a zero status gives the enquiry status, and any other status gives
 * invalid.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「信号控制」。
 */
public class InstructResolver_0x17 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.d("junit", "resolveFrame: " + bytesToHexString(frame));
        if (invalid(frame)) {
            scheduler.receiptCallback.onLaunchHolter(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR);
            return false;
        }
        // Same status mapping as the close-Holter receipt.
        int status = checkDataContentValidity(frame) ? InstructionReceiptCallback.RECEIPT_HOLTER_ENQUIRY : InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;
        scheduler.receiptCallback.onLaunchHolter(status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x97;
    }

}
