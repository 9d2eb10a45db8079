package com.rennevex.core.chain;

public interface OnFrameResponse {

    /**
     * 结构完整的心电帧
     *
     * @param value
     */
    void onECGFrameIntact(int frameSequence, byte[] value);

    /**
     * 推送（幂等）
     */
    void onContinuityECGFrame(int frameSequence, byte[] value);

    /**
     * 抓取的丢失帧
     */
    void onRetrievedLostECGFrame(int frameSequence, byte[] value);

    /**
     * 返回我所丢失的数据
     *
     * @param value
     */
    void onECGFrameLost(byte[] value, int... frames);

    /**
     * 结构完整的指令应答帧
     *
     * @param value
     */
    void onInstructFrameIntact(int code, byte[] value);

    void onHeartBeatFrame(byte[] value);

    /**
     * ecg data errCode
     *
     * @param errCode
     */
    void onECGFrameError(int errCode);

    /**
     * 指令应答错误帧
     *
     * @param errCode
     */
    void onInstructFrameError(int errCode);

    /**
     * 数据包异常
     *
     * @param errCode
     */
    void onException(int errCode);

    /**
     * 粘包异常
     */
    void onFrameMutilated();
}
