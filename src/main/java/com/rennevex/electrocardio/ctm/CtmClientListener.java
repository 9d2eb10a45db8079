package com.rennevex.electrocardio.ctm;

/**
 * 固件升级-回调接口类
 */
public interface CtmClientListener {
    /**
     * 网络连接状态改变
     * @param state 状态
     */
    void onNetworkConnectionStateChanged(int state);
}
