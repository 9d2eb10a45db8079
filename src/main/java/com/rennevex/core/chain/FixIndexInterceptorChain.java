/*
 * Finds the first position where two adjacent bytes match the instruction-frame header or the
 * ECG-frame header. It stores that position as the frame's start index and passes the frame on
 * through proceed. If no pair matches, it returns 0.
 */
package com.rennevex.core.chain;

import com.rennevex.core.frame.RecycleFrame;

/**
 * 修复指令帧与心电帧帧头定位
 */

public class FixIndexInterceptorChain implements Interceptor {

    @Override
    public int intercept(Chain chain) {

        RecycleFrame frame = chain.originalFrame();
        byte[] originVoBytes = frame.value();
        byte[] headerOfIns = chain.headerOfInsFrame();
        byte[] headerOfEcg = chain.headerOfEcgFrame();
        int length = originVoBytes.length;
        // The loop stops at length - 1 so that cur + 1 stays in bounds. An empty or one-byte
        // buffer skips the loop and returns 0.
        for (int i = 0; i < length - 1; i++) {
            int cur = i;
            byte curByte = originVoBytes[cur];
            byte nextByte = originVoBytes[cur + 1];
            //指令帧帧头正确或者心电帧帧头正确
            if ((curByte == headerOfIns[0] && nextByte == headerOfIns[1])
                    || (curByte == headerOfEcg[0] && nextByte == headerOfEcg[1])) {
                frame.setStartIndex(cur);
                return chain.proceed(frame);
            }
        }
        return 0;
    }
}
