/*
 * Checks that a whole frame is present at the frame's start index and picks a parser from the two
 * header bytes and the Config version flags: instruction V2, or ECG V1, V2 or V3. Each parser
 * reads the length fields and adds the field widths from Interceptor to find where the footer byte
 * must be. On a matching footer it records the frame bounds on the RecycleFrame and calls proceed.
 * Otherwise it returns a position: 0 or start when too few bytes are buffered, start + 2 to skip a
 * bad header, or start + 5 for the six-byte exception pattern.
 */
package com.rennevex.core.chain;

import com.rennevex.core.control.Config;
import com.rennevex.core.frame.RecycleFrame;

import java.util.Arrays;

/**
 * 根据长度，帧头帧尾调整起始坐标
 */

public class IntactInterceptorChain implements Interceptor {

    private static final String TAG = "IntactInterceptorChain";
    /**
     * Compared with the first six bytes of an ECG frame whose footer byte does not match. A match
     * is reported as code 257 and moves the position by five bytes instead of two.
     */
    private static final byte[] EXCEPTION_MCU = {(byte) 0xAA, (byte) 0x58, 0X00, 0x00, 0x00, (byte) 0xCB};

    /**
     * Sets how many short-buffer passes the instruction V2, ECG V1 and ECG V2 parsers accept
     * before they skip the header. The count is kept on the frame as retryIfNotSkip.
     */
    private static final int MAX_RETRY_TIMES = 10;

    @Override
    public int intercept(Chain chain) {

        RecycleFrame frame = chain.originalFrame();

        byte[] originVoBytes = frame.value();

        int length = originVoBytes.length;

        int start = frame.startIndex();

        OnFrameResponse onFrameResponse = chain.onFrameIntactResponse();

        // Taken only when start lies beyond the buffer end. The frame is reported as mutilated and
        // the position stays at start.
        if (length < start) {
            onFrameResponse.onFrameMutilated();
            return start;
        }

        Config config = chain.config();

        byte[] headerOfIns = chain.headerOfInsFrame();
        //指令帧
        if (originVoBytes[start] == headerOfIns[0] && originVoBytes[start + 1] == headerOfIns[1]) {

            // With a non-V2 config, an instruction header falls through to the ECG test. With the
            // headers from RealInterceptorChain (second byte 0x55 against 0x58) that test fails,
            // so the frame is reported as mutilated.
            if (config.isInsVersionV2()) {
                return dealInsFrameWithV2(chain);
            }
        }

        byte[] headerOfEcg = chain.headerOfEcgFrame();
        if (originVoBytes[start] == headerOfEcg[0] && originVoBytes[start + 1] == headerOfEcg[1]) {
            //心电帧
            if (config.isEcgVersionV1()) {
                return dealEcgFrameWithV1(chain);
            }
            //V2
            if (config.isEcgVersionV2()) {
                return dealEcgFrameWithV2(chain);
            }
            //V3
            if (config.isEcgVersionV3()) {
                return dealEcgFrameWithV3(chain);
            }

        }
        // Also reached when the ECG header matches but none of the three ECG version flags is set.
        onFrameResponse.onFrameMutilated();
        return start;
    }

    /**
     * 指令响应帧长度检测，帧尾等
     */
    private int dealInsFrameWithV2(Chain chain) {

        RecycleFrame frame = chain.originalFrame();

        byte[] originVoBytes = frame.value();

        int length = originVoBytes.length;

        int start = frame.startIndex();

        OnFrameResponse onFrameResponse = chain.onFrameIntactResponse();

        // Needs the header, code and size byte, that is start + 4 bytes. Without them the frame is
        // reported as mutilated and 0 is returned, and the retry count does not change.
        if (length < start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_INS_CODE + Interceptor.LENGTH_INS_DATA_SIZE) {
            onFrameResponse.onFrameMutilated();
            return 0;
        }

        // The size byte sits at start + 3. The mask below reads it unsigned, giving 0 to 255.
        byte dataSize = originVoBytes[start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_INS_CODE];

        // Example: a size byte of 0x03 gives 2+1+1+1+3+1+1 = 10. With start 5, end is 15, the
        // footer must be at index 14, and the buffer needs at least 15 bytes.
        int frameSize = Interceptor.LENGTH_HEADER + Interceptor.LENGTH_INS_CODE + Interceptor.LENGTH_INS_DATA_SIZE + 1 + (dataSize & 0xff) + Interceptor.LENGTH_INS_CHECKBIT + Interceptor.LENGTH_FOOTER;

        int end = start + frameSize;
        //不足一帧进行标记
        if (length < end) {

            // Each short pass adds one. Passes 1 to 9 return 0 without skipping anything.
            frame.retryIfNotSkip++;
            //等于不跳过
            if (frame.retryIfNotSkip < MAX_RETRY_TIMES) {
                return 0;
            } else {
                // On the tenth short pass the counter is cleared, the frame is reported as
                // mutilated, and the two header bytes are skipped.
                frame.retryIfNotSkip = 0;
                onFrameResponse.onFrameMutilated();
                return start + Interceptor.LENGTH_HEADER;
            }
        }

        int footerIndex = end - Interceptor.LENGTH_FOOTER;

        byte footer = chain.footerOfFrame();
        // Checked before the footer byte is read from the buffer.
        if (footerIndex < 0 || footerIndex >= length) {
            return start + Interceptor.LENGTH_HEADER;
        }
        if (originVoBytes[footerIndex] == footer) {
            // Records the data size and footer position, then hands the frame to the next
            // interceptor, whose result is returned.
            frame.setInsFrame(dataSize, footerIndex);
            return chain.proceed(frame);
        } else {
            //标记帧并继续向接下来的数组缓存数据进行拼接
            onFrameResponse.onFrameMutilated();
            // A wrong footer byte means the bytes at start are not a whole frame, so only the
            // header is skipped and scanning resumes right after it.
            return start + Interceptor.LENGTH_HEADER;
        }

    }

    /**
     * V1心电帧长度检测，帧尾等
     */
    private int dealEcgFrameWithV1(Chain chain) {

        RecycleFrame frame = chain.originalFrame();

        byte[] originVoBytes = frame.value();

        int length = originVoBytes.length;

        int start = frame.startIndex();

        OnFrameResponse onFrameResponse = chain.onFrameIntactResponse();

        // Too few bytes to reach the ECG size field. Returns 0 without counting a retry.
        if (length < start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS) {
            return 0;
        }

        int ecgSizeIndex = start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS;

        if (length < ecgSizeIndex + Interceptor.LENGTH_ECG_SIZE) {
            return 0;
        }

        //ecg数据长度
        short ecgSize = (short) ((originVoBytes[ecgSizeIndex] << 8) + (originVoBytes[ecgSizeIndex + 1] & 0xff));

        // The size is read big-endian from start + 3 and start + 4. It is negative whenever the
        // top bit is set, for example 0x80 0x00 gives -32768, and such a size skips the header.
        if (ecgSize < 0) {
            return start + Interceptor.LENGTH_HEADER;
        }

        // This works out to 10 + ecgSize. For example, 0x01 0x00 gives 266, so end is start + 266
        // and the footer must be at start + 265.
        int frameSize = Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS + Interceptor.LENGTH_LEAD_STATUS_V1 + Interceptor.LENGTH_SEQUENCE_V1 + Interceptor.LENGTH_ECG_SIZE + ecgSize + Interceptor.LENGTH_DATA_CHECKBIT + Interceptor.LENGTH_FOOTER + 1;

        int end = start + frameSize;

        //不足一帧进行标记
        if (length < end) {
            // Counts short passes like the instruction parser. When it gives up on the tenth pass,
            // however, it clears the counter and skips the header without calling
            // onFrameMutilated.
            frame.retryIfNotSkip++;
            //等于不跳过
            if (frame.retryIfNotSkip < MAX_RETRY_TIMES) {
                return 0;
            } else {
                frame.retryIfNotSkip = 0;
            }
            return start + Interceptor.LENGTH_HEADER;
        }

        // The footer is the last byte of the computed frame. Because length is at least end here,
        // the index lies inside the buffer.
        int footerIndex = end - Interceptor.LENGTH_FOOTER;

        byte footer = chain.footerOfFrame();
        if (footerIndex < 0 || footerIndex >= length) {
            return start + Interceptor.LENGTH_HEADER;
        }
        if (originVoBytes[footerIndex] == footer) {
            frame.setEcgFrame(ecgSize, footerIndex);
            return chain.proceed(frame);
        } else {
            // The six bytes always exist here, because a frame that reaches this point spans at
            // least ten bytes.
            byte[] header = Arrays.copyOfRange(originVoBytes, start, start + 6);
            if (Arrays.equals(EXCEPTION_MCU, header)) {
                //异常MCU，重新以StartIndex来计算
                onFrameResponse.onException(257);
                // start + 5 is the position of the last of the six matched bytes.
                return start + 5;
            } else {
                //标记帧并继续向接下来的数组缓存数据进行拼接
                return start + Interceptor.LENGTH_HEADER;
            }
        }
    }

    /**
     * V2心电帧长度检测，帧尾等
     */
    private int dealEcgFrameWithV2(Chain chain) {

        RecycleFrame frame = chain.originalFrame();

        byte[] originVoBytes = frame.value();

        int length = originVoBytes.length;

        int start = frame.startIndex();

        OnFrameResponse onFrameResponse = chain.onFrameIntactResponse();

        // Needs start + 6 bytes: the header, battery byte, two lead-status bytes and one more byte
        // before the pace size.
        if (length < start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS + Interceptor.LENGTH_LEAD_STATUS_V2 + 1) {
            return 0;
        }
        //pace index
        int paceIndex = start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS + Interceptor.LENGTH_LEAD_STATUS_V2 + 1;

        // The pace size occupies start + 6 and start + 7, and the ECG size occupies start + 8 and
        // start + 9.
        if (length < paceIndex + Interceptor.LENGTH_PACE_SIZE) {
            return 0;
        }

        //pace长度
        short paceSize = (short) ((originVoBytes[paceIndex] << 8) + (originVoBytes[paceIndex + 1] & 0xff));
        // A pace size with its top bit set reads as negative and makes the parser skip the header.
        if (paceSize < 0) {
            return start + Interceptor.LENGTH_HEADER;
        }

        //获取ECG size index
        int ecgSizeIndex = paceIndex + Interceptor.LENGTH_PACE_SIZE;

        if (length < ecgSizeIndex + Interceptor.LENGTH_ECG_SIZE) {
            return 0;
        }
        //ecg包长
        short ecgSize = (short) ((originVoBytes[ecgSizeIndex] << 8) + (originVoBytes[ecgSizeIndex + 1] & 0xff));

        if (ecgSize < 0) {
            return start + Interceptor.LENGTH_HEADER;
        }

        // This works out to 19 + paceSize + ecgSize. With pace 0x0004 and ECG 0x0100 it is 279, so
        // the footer must be at start + 278.
        int frameSize = Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS + Interceptor.LENGTH_LEAD_STATUS_V2 + Interceptor.LENGTH_PACE_SIZE + paceSize + Interceptor.LENGTH_ECG_SIZE + ecgSize + Interceptor.LENGTH_SEQUENCE_V2 + Interceptor.LENGTH_SAMPLE_SEQUENCE + Interceptor.LENGTH_DATA_CHECKBIT + Interceptor.LENGTH_FOOTER;

        int end = start + frameSize;

        //不足一帧进行标记
        if (length < end) {
            frame.retryIfNotSkip++;
            //等于不跳过
            if (frame.retryIfNotSkip < MAX_RETRY_TIMES) {
                return 0;
            } else {
                frame.retryIfNotSkip = 0;
            }
            return start + Interceptor.LENGTH_HEADER;
        }

        int footerIndex = end - Interceptor.LENGTH_FOOTER;

        // The footer index is checked before the byte is read.
        if (footerIndex < 0 || footerIndex >= length) {
            return start + Interceptor.LENGTH_HEADER;
        }

        byte footer = chain.footerOfFrame();

        if (originVoBytes[footerIndex] == footer) {

            // This is the two size fields plus both payloads. In the example above it is 2 + 4 + 2
            // + 256 = 264.
            int validLength = Interceptor.LENGTH_PACE_SIZE + paceSize + Interceptor.LENGTH_ECG_SIZE + ecgSize;

            frame.setEcgFrame(validLength, footerIndex);
            return chain.proceed(frame);
        } else {
            // Uses the same six-byte pattern test as the V1 parser.
            byte[] header = Arrays.copyOfRange(originVoBytes, start, start + 6);
            if (Arrays.equals(EXCEPTION_MCU, header)) {
                //异常MCU，重新以StartIndex来计算
                onFrameResponse.onException(257);
                return start + 5;
            } else {
                //标记帧并继续向接下来的数组缓存数据进行拼接
                return start + Interceptor.LENGTH_HEADER;
            }

        }

    }

    /**
     * PaceSize还是2个字节，CRC改为了2字节
     */
    private int dealEcgFrameWithV3(Chain chain) {

        RecycleFrame frame = chain.originalFrame();

        byte[] originVoBytes = frame.value();

        int length = originVoBytes.length;

        int start = frame.startIndex();

        OnFrameResponse onFrameResponse = chain.onFrameIntactResponse();

        // Unlike the V1 and V2 parsers, a short buffer returns start instead of 0 and does not
        // touch the retry counter.
        if (length < start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS + Interceptor.LENGTH_LEAD_STATUS_V2 + 1) {
            return start;
        }
        //pace index
        int paceIndex = start + Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS + Interceptor.LENGTH_LEAD_STATUS_V2 + 1;

        if (length < paceIndex + Interceptor.LENGTH_PACE_SIZE) {
            return start;
        }

        //pace长度
        short paceSize = (short) ((originVoBytes[paceIndex] << 8) + (originVoBytes[paceIndex + 1] & 0xff));
        // A negative pace size skips the header, as in the V2 parser.
        if (paceSize < 0) {
            return start + Interceptor.LENGTH_HEADER;
        }

        // Makes sure both ECG size bytes are present before they are read below.
        if (length < paceIndex + Interceptor.LENGTH_PACE_SIZE + Interceptor.LENGTH_ECG_SIZE) {
            return start;
        }

        //获取ECG size index
        int ecgSizeIndex = paceIndex + Interceptor.LENGTH_PACE_SIZE;

        //ecg包长
        short ecgSize = (short) ((originVoBytes[ecgSizeIndex] << 8) + (originVoBytes[ecgSizeIndex + 1] & 0xff));

        if (ecgSize < 0) {
            return start + Interceptor.LENGTH_HEADER;
        }

        //校验位为2字节
        int frameSize = Interceptor.LENGTH_HEADER + Interceptor.LENGTH_BATTERY_STATUS + Interceptor.LENGTH_LEAD_STATUS_V2 + Interceptor.LENGTH_PACE_SIZE + paceSize + Interceptor.LENGTH_ECG_SIZE + ecgSize + Interceptor.LENGTH_SEQUENCE_V2 + Interceptor.LENGTH_SAMPLE_SEQUENCE + 2 + Interceptor.LENGTH_FOOTER;

        // The frame size is 20 + paceSize + ecgSize, one byte more than V2 for the two-byte
        // checksum. Pace 4 and ECG 256 give 280, so the footer must be at start + 279.
        int end = start + frameSize;

        //不足一帧进行标记
        if (length < end) {
            // A short buffer returns start on every pass, with no retry limit.
            return start;
        }

        int footerIndex = end - Interceptor.LENGTH_FOOTER;

        byte footer = chain.footerOfFrame();

        if (originVoBytes[footerIndex] == footer) {
            // One more than the V2 value. In the example above it is 2 + 4 + 2 + 256 + 1 = 265.
            int validLength = Interceptor.LENGTH_PACE_SIZE + paceSize + Interceptor.LENGTH_ECG_SIZE + ecgSize + 1;
            frame.setEcgFrame(validLength, footerIndex);
            return chain.proceed(frame);
        } else {
            // A footer mismatch is handled as in the V1 and V2 parsers: the exception pattern
            // skips five bytes, anything else skips the header.
            byte[] header = Arrays.copyOfRange(originVoBytes, start, start + 6);
            if (Arrays.equals(EXCEPTION_MCU, header)) {
                //异常MCU，重新以StartIndex来计算
                onFrameResponse.onException(257);
                return start + 5;
            } else {
                //标记帧并继续向接下来的数组缓存数据进行拼接
                return start + Interceptor.LENGTH_HEADER;
            }

        }

    }
}
