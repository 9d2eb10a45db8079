package com.rennevex.parse.listener;

/**
 * 使用场景：
 * 静息使用这个接口
 */
public interface OnRestingSupportListener {

    /**
     * 启动静息
     */
    void launch(byte leadMode, int data);

    /**
     * 中断静息
     */
    void abolish();
}
