/*
 * Defines the interceptor contract and the byte width of each frame field. The parsers add these
 * widths together to find where a frame's footer must lie. Each interceptor gets a Chain, reads
 * the shared frame, and returns a buffer position. Calling proceed hands the frame to the next
 * interceptor and returns that interceptor's position.
 */
package com.rennevex.core.chain;

import com.rennevex.core.control.Config;
import com.rennevex.core.frame.RecycleFrame;

/**
 * 责任链拦截器
 *
 */

public interface Interceptor {


    /**
     * Skipping LENGTH_HEADER after a bad frame moves the position past both header bytes.
     */
    int LENGTH_HEADER = 2;
    int LENGTH_FOOTER = 1;


    //心电帧->电池电量的长度
    int LENGTH_BATTERY_STATUS = 1;

    //V1->电极导联状态的长度-1字节
    int LENGTH_LEAD_STATUS_V1 = 1;
    //V2->电极导联状态的长度-2字节
    int LENGTH_LEAD_STATUS_V2 = 2;

    //心电帧->包序号的长度
    int LENGTH_SEQUENCE_V1 = 1;

    //新包序号的长度
    int LENGTH_SEQUENCE_V2 = 4;

    //心电帧->ECG数据包长的长度
    int LENGTH_ECG_SIZE = 2;

    //心电帧->Pace数据包长的长度
    int LENGTH_PACE_SIZE = 2;

    //心电帧->数据校验和的长度
    int LENGTH_DATA_CHECKBIT = 1;

    //新采样序号
    int LENGTH_SAMPLE_SEQUENCE = 4;

    //******** 指令帧结构
    //指令码
    int LENGTH_INS_CODE = 1;
    //应答数据包长
    int LENGTH_INS_DATA_SIZE = 1;
    //校验和
    int LENGTH_INS_CHECKBIT = 1;

    /**
     * 一次拦截
     *
     * @param chain 拦截链接口
     * @return 数组指针的位置
     */
    int intercept(Chain chain);


    /**
     * Gives each interceptor the frame, config, header and footer constants, and the callback. In
     * RealInterceptorChain these carry over unchanged to the next chain, except the frame, which
     * is the one passed to proceed.
     */
    interface Chain {
        /**
         * 原始的
         */
        RecycleFrame originalFrame();


        /**
         * 接口参数
         */
        Config config();

        /**
         * 下一个拦截器
         */
        int proceed(RecycleFrame frame);

        /**
         * 指令帧帧头
         */
        byte[] headerOfInsFrame();

        /**
         * 心电帧帧头
         */
        byte[] headerOfEcgFrame();

        /**
         * 帧尾
         */
        byte footerOfFrame();


        /**
         * 心电帧结构完整的回掉接口
         */
        OnFrameResponse onFrameIntactResponse();
    }

}
