package com.fennolor.base;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 血氧仪驱动的共享数据：接收线程放入的原始数据块（由解析线程取出）、设备版本是否已读到、波形点。
 */
public class BaseDate {
    /** Set by the parser when a version frame has arrived (QueryDeviceVer resends until then). */
    public static volatile boolean isReadVer = false;

    /** Raw chunks as read from the device, in order. */
    public static final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    /** 波形点：data 为波形幅值(0-127)，flag 为 1 时此点是一次脉搏。 */
    public static class Wave {
        public int data;
        public int flag;

        public Wave(int data, int flag) {
            this.data = data;
            this.flag = flag;
        }
    }
}
