package com.fennolor.FingerOximeter;

/**
 * 一次测量会话的连接状态：最后一次收到数据的时间与是否已报告连接丢失。init() 在每次 Start/Stop 时清零。
 */
public class StatusMsg {
    /** No data for this long after data has flowed counts as a lost connection. */
    public static final long LOST_TIMEOUT_MS = 5000;
    public static volatile long lastReceived;
    public static volatile boolean lost;

    public static void init() {
        lastReceived = 0;
        lost = false;
    }
}
