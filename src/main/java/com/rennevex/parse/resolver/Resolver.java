/*
 * Contract for decoding one byte frame against a scheduler, returning a boolean.
 */
package com.rennevex.parse.resolver;

import com.rennevex.parse.schdule.Scheduler;

public interface Resolver {
    boolean resolveFrame(byte[] frame, Scheduler scheduler);
}
