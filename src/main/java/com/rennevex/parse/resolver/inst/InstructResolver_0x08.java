/*
 * Parses the Holter playback receipt after logging its hex dump. A failed code check reports a
 * resolve error and returns false. Otherwise the playback callback receives success or invalid
 * depending on the status byte.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「Holter回放」。
 */
public class InstructResolver_0x08 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: "+bytesToHexString(frame) );

        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuHolterPlayback(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR);
            return false;
        }

        int status = InstructionReceiptCallback.RECEIPT_SUCCESS;
        // Only a zero byte at index 5 keeps success.
        if (!checkDataContentValidity(frame)) status = InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID;

        scheduler. receiptCallback.onMcuHolterPlayback(status);

        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x88;
    }

}
