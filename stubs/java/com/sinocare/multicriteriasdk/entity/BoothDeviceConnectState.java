// Stand-in for the Sinocare SDK's connection state: a state number and its text.
package com.sinocare.multicriteriasdk.entity;

public class BoothDeviceConnectState {
    public static final int DISCONNECTED = 0;
    public static final int DROP_BLOOD = 2;
    public static final int MEASURING = 4;
    public static final int SHUT_DOWN = 5;
    public static final int DROP_BLOOD_AGAIN = 6;
    public static final int CONNECTED = 7;

    private final int mState;

    public BoothDeviceConnectState(int state) {
        this.mState = state;
    }

    public int getmState() {
        return mState;
    }

    public String getDesc() {
        switch (mState) {
            case DISCONNECTED:
                return "连接断开";
            case DROP_BLOOD:
            case DROP_BLOOD_AGAIN:
                return "请滴血";
            case MEASURING:
                return "正在测量";
            case SHUT_DOWN:
                return "设备关机";
            case CONNECTED:
                return "连接成功";
            default:
                return "状态" + mState;
        }
    }
}
