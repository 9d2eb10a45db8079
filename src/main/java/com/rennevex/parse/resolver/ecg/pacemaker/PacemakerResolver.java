/*
 * Accepts a pacemaker-signal data frame without reading it or notifying anyone, and always reports
 * it as handled.
 */
package com.rennevex.parse.resolver.ecg.pacemaker;

import com.rennevex.parse.resolver.Resolver;
import com.rennevex.parse.schdule.Scheduler;

/**
 * <p>数据帧」解析器之「起搏信号」解析器。
 *
 * @see <p>未实现功能
 */
public class PacemakerResolver implements Resolver {

    @Override
    public boolean resolveFrame(byte[] frame, Scheduler scheduler) {
        return true;
    }

}
