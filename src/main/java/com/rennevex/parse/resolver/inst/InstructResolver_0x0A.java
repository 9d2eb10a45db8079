/*
 * Parses the Holter events receipt into 32-bit event values, each built big-endian from four bytes
 * starting at index 6, and reports the count and the array. Code, status and length failures each
 * report -1 with an empty array and return false.
 */
package com.rennevex.parse.resolver.inst;

import android.util.Log;

import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

import java.util.Arrays;

/**
 * @file Instruct指令之「获取Holter事件」。
 */
public class InstructResolver_0x0A extends InstructResolver {

    /**
     * Width of one packed event; it sets both the event count and the loop stride.
     */
    private static final int SIZE_EACH_EVENT = 4; // 每个事件4个字节

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        Log.e("junit", "resolveFrame: "+bytesToHexString(frame));
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuHolterEvents(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,-1,new int[0]);
            return false;
        }
        if (!checkDataContentValidity(frame)) {
            scheduler.receiptCallback.onMcuHolterEvents(InstructionReceiptCallback.RECEIPT_RESOLVE_INVALID,-1,new int[0]);
            return false;
        }
        int dataOffset = 6;
        // Byte 3 gives the data length, of which one byte is excluded from the event bytes copied
        // from index 6.
        int dataSize = (int) frame[3] & 0xFF;
        // Rejects a zero length, or one whose event range would run past the frame's end.
        if (dataSize < 1 || dataOffset + dataSize - 1 > frame.length) {
            scheduler.receiptCallback.onMcuHolterEvents(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,-1,new int[0]);
            return false;
        }
        // Leftover bytes short of a full event are dropped. For example, a length of 10 gives 9
        // event bytes and 2 events.
        int count = (dataSize - 1) / SIZE_EACH_EVENT;

        int[] array = new int[count];
        byte[] dst = Arrays.copyOfRange(frame, dataOffset, dataOffset + dataSize - 1);

        for (int i = 0; i + SIZE_EACH_EVENT <= dst.length; i += SIZE_EACH_EVENT) {
            // The top byte is not masked, so its sign lands in bit 31; the lower three bytes are
            // masked to stay unsigned. For example, 00 00 01 2C gives 300.
            array[i / SIZE_EACH_EVENT] =  ((int) dst[i] << 3 * 8) + (((int) dst[i + 1] & 0xFF) << 2 * 8) + (((int) dst[i + 2] & 0xFF) << 8) + ((int) dst[i + 3] & 0xFF);
        }
        scheduler.receiptCallback.onMcuHolterEvents(InstructionReceiptCallback.RECEIPT_SUCCESS,count,array);
        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x8A;
    }

}
