/*
 * A scheduled step that runs against a Scheduler and returns success.
 */
package com.rennevex.parse.schdule;

/**
 * 调度调用
 */
public interface Call {

    boolean execute(Scheduler scheduler);

}
