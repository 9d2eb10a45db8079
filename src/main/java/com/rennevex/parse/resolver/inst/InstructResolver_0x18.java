/*
 * Parses the reply to the function-support query into scheduler.mcu and reports it through
 * scheduler.receiptCallback.onMcuSupport. A frame that fails either validity check is reported as
 * RECEIPT_RESOLVE_ERROR, with -1 for every number and an empty version string. Otherwise a new
 * ECGFrame_V2 replaces scheduler.mcu.frame and is filled from one of two byte layouts, chosen by
 * frame[3]. The second layout starts with two extra version bytes, so each later field sits two
 * bytes further on.
 */
package com.rennevex.parse.resolver.inst;

import com.rennevex.parse.frame.ECGFrame_V2;
import com.rennevex.parse.schdule.InstructionReceiptCallback;
import com.rennevex.parse.schdule.Scheduler;

import java.nio.charset.Charset;

/**
 * 获取系统是否支持
 */
public class InstructResolver_0x18 extends InstructResolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        if (invalid(frame)) {
            scheduler.receiptCallback.onMcuSupport(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,
                    "",
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1);
            return false;
        }
        if (!checkDataContentValidity(frame)) {
            scheduler.receiptCallback.onMcuSupport(InstructionReceiptCallback.RECEIPT_RESOLVE_ERROR,
                    "",
                    -1,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1);

            return false;
        }


        // The frame is replaced before the layout check, so a frame that matches neither layout
        // still leaves a new, unfilled frame in mcu. Scheduler forwards ECG packages only once
        // mcu.frame is non-null.
        scheduler.mcu.frame = new ECGFrame_V2();

        if (frame[3] == (byte) 0x24) {
            // This is a big-endian 16-bit value: the high byte is sign-extended and the low byte
            // is masked, so 0x00,0x08 gives 8 channels.
            scheduler.mcu.frame.channels = ((frame[6] << 8) + (frame[7] & 0xff));
            scheduler.mcu.frame.sequenceNumberDigits = frame[8] & 0xff;
            scheduler.mcu.frame.dataDigits = frame[9] & 0xff;
            scheduler.mcu.frame.realDataDigits = frame[10] & 0xff;
            float sensor = (float) ((frame[11] << 8) + (frame[12] & 0xff));
            // This is an unsigned 24-bit big-endian value. With sensor bytes 0x00,0x0A (10) and
            // these bytes 0x00,0x01,0xF4 (500), amplitude becomes 50.0. The division is done in
            // float, so a zero sensor gives Infinity or NaN instead of an exception.
            float voltage2 = (float) (((frame[13] & 0xff) << 16) + ((frame[14] & 0xff) << 8) + (frame[15] & 0xff));
            scheduler.mcu.frame.amplitude = voltage2 / sensor;

            byte[] compress = new byte[20];
            System.arraycopy(frame, 16, compress, 0, compress.length);
            // All 20 bytes are decoded with the platform default charset, so any padding bytes
            // stay part of the string.
            scheduler.mcu.frame.compressType = new String(compress, 0, compress.length, Charset.defaultCharset());

            scheduler.mcu.frame.sampleFreq = ((frame[38] << 8) + (frame[39] & 0xff));
        } else if (frame[3] == (byte) 0x26) {
            // Only this layout sets the version, as major.minor from two unsigned bytes, so 1 and
            // 2 give "1.2". After the other layout, the callback reports whatever
            // mcu.ecgFrameVersion already held.
            scheduler.mcu.ecgFrameVersion = (frame[6] & 0xff) + "." + (frame[7] & 0xff);
            scheduler.mcu.frame.channels = ((frame[8] << 8) + (frame[9] & 0xff));
            scheduler.mcu.frame.sequenceNumberDigits = frame[10] & 0xff;
            scheduler.mcu.frame.dataDigits = frame[11] & 0xff;
            scheduler.mcu.frame.realDataDigits = frame[12] & 0xff;
            float sensor = (float) ((frame[13] << 8) + (frame[14] & 0xff));
            float voltage2 = (float) (((frame[15] & 0xff) << 16) + ((frame[16] & 0xff) << 8) + (frame[17] & 0xff));
            scheduler.mcu.frame.amplitude = voltage2 / sensor;

            byte[] compress = new byte[20];
            System.arraycopy(frame, 18, compress, 0, compress.length);
            scheduler.mcu.frame.compressType = new String(compress, 0, compress.length, Charset.defaultCharset());

            scheduler.mcu.frame.sampleFreq = ((frame[40] << 8) + (frame[41] & 0xff));
        }

        // 由原始数据的有效位数计算上下限
        int maxLimit = (2 << (scheduler.mcu.frame.realDataDigits - 2)) - 1;
        // For n real data bits, maxLimit above is 2^(n-1) - 1 and this is -2^(n-1), so n = 16
        // gives 32767 and -32768.
        int minLimit = -(2 << (scheduler.mcu.frame.realDataDigits - 2));

        // On success the last argument is always 1.
        scheduler.receiptCallback.onMcuSupport(InstructionReceiptCallback.RECEIPT_SUCCESS,
                scheduler.mcu.ecgFrameVersion,
                scheduler.mcu.frame.channels,
                maxLimit,
                minLimit,
                scheduler.mcu.frame.amplitude,
                scheduler.mcu.frame.sampleFreq,
                1);

        return true;
    }

    @Override
    byte receiptInstructCode() {
        return (byte) 0x98;
    }

}
