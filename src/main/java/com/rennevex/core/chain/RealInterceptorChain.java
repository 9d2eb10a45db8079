/*
 * A chain node that holds the interceptor list, the frame, the callback, the config and an index.
 * proceed builds a new node with index + 1 and the given frame, then runs the interceptor at the
 * current index with that node. So interceptor i sees a chain whose proceed reaches interceptor i
 * + 1. The value returned by the interceptor becomes the result of proceed.
 */
package com.rennevex.core.chain;

import com.rennevex.core.control.Config;
import com.rennevex.core.frame.RecycleFrame;

import java.util.List;

/**
 * 实际拦截链实现类
 *
 */

public class RealInterceptorChain implements Interceptor.Chain {

    private final List<Interceptor> interceptors;

    private final RecycleFrame frame;

    private final OnFrameResponse onFrameResponse;

    private final int index;

    private final Config config;


    public RealInterceptorChain(List<Interceptor> interceptors, RecycleFrame frame, int index, OnFrameResponse onFrameResponse) {
        // Uses a newly created default Config.
        this(interceptors, frame, index, onFrameResponse, new Config());
    }

    /**
     * 实现类，添加结构设计参数
     */
    public RealInterceptorChain(List<Interceptor> interceptors, RecycleFrame frame, int index, OnFrameResponse onFrameResponse, Config config) {
        this.interceptors = interceptors;
        this.frame = frame;
        this.index = index;
        this.onFrameResponse = onFrameResponse;
        this.config = config;
    }

    @Override
    public RecycleFrame originalFrame() {
        return frame;
    }

    @Override
    public Config config() {
        return config;
    }

    /**
     * All nodes share these constants: two-byte headers for instruction and ECG frames and a
     * one-byte footer.
     */
    private static final byte[] HEADER_INS_FRAME = {(byte) 0xAA, 0x55};
    private static final byte[] HEADER_ECG_FRAME = {(byte) 0xAA, 0x58};
    private static final byte FOOTER_FRAME = (byte) 0xCB;

    @Override
    public byte[] headerOfInsFrame() {
        return HEADER_INS_FRAME;
    }

    @Override
    public byte[] headerOfEcgFrame() {
        return HEADER_ECG_FRAME;
    }

    @Override
    public byte footerOfFrame() {
        return FOOTER_FRAME;
    }

    @Override
    public OnFrameResponse onFrameIntactResponse() {
        return onFrameResponse;
    }

    @Override
    public int proceed(RecycleFrame frame) {

        // Rejects an index past the list size. An index equal to the size fails at get below with
        // IndexOutOfBoundsException, so the last interceptor in the list must not call proceed.
        if (index > interceptors.size()) {
            throw new IllegalArgumentException();
        }
        //获取下一条链路
        RealInterceptorChain nextRealInterceptorChain =
                new RealInterceptorChain(interceptors, frame, index + 1, onFrameResponse, config);

        // For example, with index 0 this runs interceptor 0 with a chain of index 1.
        Interceptor interceptor = interceptors.get(index);

        return interceptor.intercept(nextRealInterceptorChain);
    }
}
