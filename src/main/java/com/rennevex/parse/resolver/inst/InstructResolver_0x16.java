/*
 * Parses the Holter work-state receipt. After the code and status checks, it stores the app state,
 * the Holter duration in minutes and the launch status on the scheduler's MCU object. It then
 * reports them together with a 20-byte ASCII identifier. Failures report a resolve error with -1
 * values and an empty identifier.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * @file Instruct指令之「查询Holter工作状态」。
 */
public class InstructResolver_0x16 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: "+bytesToHexString(frame) );
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuWorkState(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,-1,-1,-1,"");
            return false;
        }
        if (!checkDataContentValidity(frame)) {
            scheduler.receiptCallback.onMcuWorkState(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,-1,-1,-1,"");
            return false;
        }

        byte appStatus = frame[6];

        // Uses the same app-state aliases as the set-current-app receipt; unknown codes keep the
        // old alias.
        switch (appStatus) {
            case 0:
                scheduler.mcu.appStatusAlias = "APP";
                break;
            case 1:
                scheduler.mcu.appStatusAlias = "Boot";
                break;
            case 2:
                scheduler.mcu.appStatusAlias = "Holter";
                break;
            case 3:
                scheduler.mcu.appStatusAlias = "18导暂存";
                break;
        }
        scheduler.mcu.appStatus = appStatus;

        // A big-endian 16-bit value with an unmasked high byte. For example, 0x01 0x2C gives 300,
        // but a high byte above 127 gives a negative result.
        int duration = (frame[7] << 8) + ((int) frame[8] & 0xFF);
        scheduler.mcu.holterDurationInMinutes = duration;

        byte holterStatus = frame[9];
        scheduler.mcu.holterLaunchStatus = holterStatus;

        // Bytes 10–29 are read as ASCII; a frame shorter than 30 bytes is zero-padded by
        // copyOfRange.
        byte[] bytes = Arrays.copyOfRange(frame, 10, 30);
        String uuid = new String(bytes, StandardCharsets.US_ASCII);

        scheduler.receiptCallback.onMcuWorkState(InstructionReceiptCallback.RECEIPT_SUCCESS, appStatus, duration, holterStatus, uuid);

        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x96;
    }

}
