/*
 * Parses the receipt for launching or querying resting ECG. After the code check, the action byte
 * at index 3 picks the branch. Action 1 reports success with the current sample rate and channel
 * count from the scheduler's MCU frame. Action 2 reads a work byte and a rate code, stores the
 * decoded sample rate on the MCU frame, and reports it. Any other action returns true with no
 * callback.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

/**
 * @file Instruct指令之「启动静息心电」。
 */
public class InstructResolver_0x01 extends InstructResolver  {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.d("Scheduler", "resolveFrame: " + bytesToHexString(frame));
        if (invalid(frame)) {
            // A failed code check reports a resolve error with -1 for rate, work and channel
            // count.
            scheduler.receiptCallback.onLaunchResting(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR, -1, -1, -1);
            return false;
        }

        // Index 3 follows the head and receipt code; here it holds the action.
        byte action = frame[frameHeadLength + frameAckCodeLength];

        if (action == 0x01) {
            // 启动静息心电
            scheduler.receiptCallback.onLaunchResting(InstructionReceiptCallback.RECEIPT_SUCCESS, scheduler.mcu.frame.sampleFreq , 0, scheduler.mcu.frame.channels);
        } else if (action == 0x02) {
            // 查询静息心电
            byte work = frame[5];
            int freq = 0;
            // Maps the rate code to hertz. For example, 0x02 gives 250, and an unknown code gives
            // 0, which is still stored.
            switch (frame[6]) {
                case 0x01:
                    freq = 500;
                    break;
                case 0x02:
                    freq = 250;
                    break;
                case 0x03:
                    freq = 1000;
                    break;
                default:
                    freq = 0;
            }
            // Written before the callback, so later launch receipts read the new rate from the MCU
            // frame.
            scheduler.mcu.frame.sampleFreq = freq;
            scheduler.receiptCallback.onLaunchResting(InstructionReceiptCallback.RECEIPT_SUCCESS, scheduler.mcu.frame.sampleFreq, work, scheduler.mcu.frame.channels);
        }

        return true;
    }


    @Override
    byte receiptInstructCode() {
        return (byte) 0x81;
    }

}
