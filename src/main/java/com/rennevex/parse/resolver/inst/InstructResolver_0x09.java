/*
 * Parses the Holter start-time receipt. After the code and status checks, it reads six date-time
 * bytes from index 6 and reports them as a Date. An error or invalid status is reported with a
 * null date.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

import java.util.Calendar;

/**
 * @file Instruct指令之「发送Holter开始时间」。
 */
public class InstructResolver_0x09 extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: " + bytesToHexString(frame));
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuHolterLaunchTime(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,null);
            return false;
        }

        // A non-zero status is reported as invalid, unlike a failed code check.
        if (!checkDataContentValidity(frame)) {
            scheduler.receiptCallback.onMcuHolterLaunchTime(InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID,null);
            return false;
        }

        byte year = frame[6];
        byte month = frame[7];
        byte day = frame[8];
        byte hour = frame[9];
        byte minute = frame[10];
        byte second = frame[11];
        Calendar now = Calendar.getInstance();
        // The year byte is an unsigned offset from 1980, so 0x80 adds 128 rather than subtracting.
        // The month is 1-based and is converted to Calendar's 0-based month. Milliseconds are
        // never set, so they keep the current time's value.
        now.set((year & 0xFF) + 1980, month - 1, day, hour, minute, second);
        scheduler.receiptCallback.onMcuHolterLaunchTime(InstructionReceiptCallback.RECEIPT_SUCCESS, now.getTime());

        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x89;
    }

}
