package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「Holter回放」。
 */
public class InstructResolver_0x08 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: "+bytesToHexString(frame) );

        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuHolterPlayback(2);
            return false;
        }

        // 0 for a zero status byte, 0x101 otherwise; an invalid reply reports 2 before this point.
        int status = 0;
        if (!checkDataContentValidity(frame)) status = 0x101;

        scheduler. receiptCallback.onMcuHolterPlayback(status);

        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x88;
    }

}
