/*
 * Frame-decoding contract that also takes a length flag and lead-status bytes.
 */
package com.rennevex.parse.resolver;

import com.rennevex.parse.schdule.Scheduler;

public interface Resolver2 {
    boolean resolveFrame(int frameLengthFlag, byte[] frame, byte[] ecgFrameLeadStatus, Scheduler scheduler);
}
