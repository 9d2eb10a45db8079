package com.rennevex.parse.listener;

public interface OnInteractListener {

    /**
     * 是否已连接
     */
    boolean isConnected();

    /**
     * 写入数据
     *
     * @param data 原始数据数组
     */
    void onWrite(byte[] data);

    /**
     * A separate nested interface, so receiving data can be implemented apart from writing.
     */
    interface OnReceiverListener {

        /**
         * 接收数据
         *
         * @param data 返回的数据byte数组
         */
        void onReceive(byte[] data);
    }
}
