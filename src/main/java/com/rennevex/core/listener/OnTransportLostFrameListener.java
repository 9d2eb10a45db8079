/*
 * Callbacks keyed by InstructCode values: one takes a single frame id, the other any number of
 * ids.
 */
package com.rennevex.core.listener;

import com.rennevex.core.repos.InstructionCodeRepos;

public interface OnTransportLostFrameListener {

    void onRetrievedLostECGFrame(@InstructionCodeRepos.InstructCode int frameId);

    void onECGFrameLost(@InstructionCodeRepos.InstructCode int... frameId);
}
