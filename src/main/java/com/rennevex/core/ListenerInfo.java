package com.rennevex.core;

import com.rennevex.core.listener.OnTransportLostFrameListener;

/**
 * Only groups callback interfaces; it holds no state.
 */
public class ListenerInfo {
    /**
     * Asked on every send; anything but true stops that send.
     */
    public interface OnEventListener{
        /**
         * 查看连接的可用性
         * <p>
         *     在发送时会回调调用，只有上层回复true 才继续进行
         * </p>
         * @return true 继续
         */
        boolean isConnectionAvailable();
    }

    /**
     * Implementers must also supply the callbacks of OnTransportLostFrameListener.
     */
    public interface OnTransportListener extends OnTransportLostFrameListener {

        /**
         * MCU 心跳检测 --> 检测到心跳，请及时响应
         */
        void onHeartbeat();

        /**
         * Raised when an ECG frame fails verification; checkValue is passed through from that
         * check.
         */
        void onECGFrameVerifyError(int checkValue);

        /**
         * Raised for an instruction frame that arrived incomplete.
         */
        void onInsFrameMutilated();

        void onMcuExceptionInterrupt();

        /**
         * Counterpart of onECGFrameVerifyError for instruction frames.
         */
        void onInsFrameVerifyError(int checkValue);
    }

    /**
     * MCU 响应回调（也就是指令数据帧已收到的通知），不要在此回调内执行耗时等待任务
     */
    public interface OnAckMcuListener {
        /**
         * 下位机在接收到数据帧时会响应请求 --> 这个是硬件指令，不要随意改动，
         * 当收到下位机的回复时会回调这个方法 --> 如果你还没发出指令或者没有在等待下位机的回复此时就收到了下位机的回复，那就是你的上位机漏掉了下位机的指定帧，请注意处理。
         * 指定部分指令不需要等待下位机的回复也可以直接发送，这种指令较短，这种指令比较短，下位机会在回复前采集一帧数据，所以有可能会有额外的符合时序的心电数据，这部分主要是在做
         * 测试掉线用的。
         *
         * @param data 下位机的具体返回值的帧符合数据，具体的解析请翻相关协议文档
         */
        void onAckMcu(byte[] data);
    }

    /**
     * 数据帧通知。<br>
     * <p>
     *     下位机在根据指令要求响应数据时就会回调这个接口，这个接口回调的心电数据倒回调后载荷 DATE 区的
     *     原始心电 Bytes，
     *     在回调前会先验证数据，如果验证通过还是会回调的，只是会在你的接口里将是否成功帧这个标志设为 false
     *     <p>
     *         仔细阅读通讯协议！！！
     * </p>
     * </p>
     * 这个回调被回调有两种情况：
     * <ul>
     * <li>固定帧号时：下位机会将指令产生的心电数据（原始并未处理）通过 BLE 中的数据帧（也就是这里回调的方法的 data 参数）进行响应
     * <li>长响应：当你选择了长响应的模式时：下位机会不停地与上位机同步数据在被拆包后通过 BLE 中的数据帧（也就是这里回调的方法的 data 参数）进行响应
     * </ul>
     *
     * <p>
     * 数据的获取：直接传递 data 的副本即可，没必要使用多线程进行数据的拷贝，下位机比较稳定的话直接拷贝，很快就会被使用完的，业务逻辑可以单独开个线程！
     * </p>
     */
    public interface OnNotifyChangeListener {
        /**
         * MCU 每次都需要将 ECG 和 设备的 ID 以及序号（用于丢包后弥补用的序号） 和 已经收到指令和数据后的回复，这个数据就是标准的的 MCU 回复的 frame 的 BLE 数据帧内容
         * 里面已经有丢帧的标准序号了，具体内容看通讯文档
         *
         * @param data         数据
         */
        void onInstructionPackageChanged(byte[] data);

        /**
         * 主动同步到消息，转发
         *
         * @param dataByteSize 数据 Size
         * @param data         数据
         */
        void onEcgDataPackageChanged(int dataByteSize, byte[] data);
    }

    /**
     * All three callbacks fire on the same supervision tick; intervalTime is in milliseconds.
     */
    public interface OnTransportSpeedsSupervisory {
        /**
         * 当以设定的时间触发速度监控时间片时这里可以获取一段时间内传输的全部字节,<br>
         * 注意此方法只会被 ECG 接收器使用
         *
         * @param intervalTime      监控时间间隔/ms
         */
        void onSuperviseUnit(long intervalTime);

        /**
         * 当以设定的时间触发速度监控时间片时这里可以获取一段时间内传输的全部字节,<br>
         * 注意！此方法只会被 ECG 接收器使用
         *
         * @param sumTransportBytes 累加的字节数
         * @param intervalTime      监控时间间隔/ms
         */
        void onSuperviseAmount(long sumTransportBytes, long intervalTime);

        /**
         * 当以设定的时间触发速度监控时间片时这里可以获取一段时间内传输完整的心电标准单位包(252byte)的总数量,<br>
         * 注意！此方法只会被 ECG 接收器使用
         *
         * @param sumTransportPacketUnit 累加的素个数
         */
        void onSupervisePacketUnit(long sumTransportPacketUnit);
    }
}
