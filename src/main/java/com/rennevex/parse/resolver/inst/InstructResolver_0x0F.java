/*
 * Handles the patient-information receipt. A failed code check returns false. Otherwise the status
 * is computed and logged but passed to no callback, and the method returns true.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「录入病人信息」。
 */
public class InstructResolver_0x0F extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: " + bytesToHexString(frame));
        if (invalid(frame)) {
            return false;
        }

        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        // The status reaches only the log.
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;
        Log.e("junit", "resolveFrame: " + status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x8F;
    }

}
