/*
 * Base class that pairs a Node id with the resolver that decodes a command's reply. The
 * one-argument constructor, used by the head and tail sentinels, leaves resolver null.
 */
package com.rennevex.parse.instChain;

import com.rennevex.parse.resolver.inst.InstructResolver;
import com.rennevex.parse.schdule.Call;
import com.rennevex.parse.schdule.Condition;

public abstract class InstructionNode extends Node implements Call, Condition {

    protected InstructResolver resolver;

    public InstructionNode(String id) {
        super(id);
    }

    public InstructionNode(String id, InstructResolver resolver) {
        super(id);
        this.resolver = resolver;
    }
}
