package com.rennevex.core.listener;

/**
 * 静息心电指令调度
 */
public interface RestingInstructionScheduler {
    //启动静息心电
    byte[] launch(byte samplingRate, int channel);

    //中止静息心电
    byte[] abolish();
}
