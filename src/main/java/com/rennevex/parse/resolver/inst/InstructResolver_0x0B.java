/*
 * Parses the firmware upgrade receipt. A failed code check returns false without any callback.
 * Otherwise the status is logged and the upgrade callback receives success or invalid depending on
 * the status byte.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「固件升级」。
 */
public class InstructResolver_0x0B extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: " + bytesToHexString(frame));
        if (invalid(frame)) {
            return false;
        }

        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        // Invalid is chosen for any non-zero byte at index 5.
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;
        Log.e("junit", "resolveFrame: "+status );
        scheduler.receiptCallback.onMcuFirmwareUpgrade(status);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x8B;
    }

}
