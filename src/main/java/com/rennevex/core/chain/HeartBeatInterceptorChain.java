/*
 * Ends the chain for a frame without calling proceed. It returns the position just past the
 * frame's end index.
 */
package com.rennevex.core.chain;

import com.rennevex.core.frame.RecycleFrame;

/**
 * 每四秒心跳包应答
 *
 */

public class HeartBeatInterceptorChain implements Interceptor {

    private final byte[] mHeartBeatAckBytes = {(byte) 0xAA, (byte) 0x58, 0x00, 0x00, 0x00, (byte) 0xCB};

    private int mReceiveFrameCount = 0;

    private static final int COUNT_4S = 4 * 24;


    @Override
    public int intercept(Chain chain) {

        RecycleFrame frame = chain.originalFrame();

        int endIndex = frame.endIndex();

        chain.onFrameIntactResponse();

        int startIndex = frame.startIndex();

        // For example, a frame whose endIndex is 41 yields 42.
        return endIndex + 1;
    }

}
