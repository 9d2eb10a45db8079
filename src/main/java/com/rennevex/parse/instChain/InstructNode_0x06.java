/*
 * Node for command 0x06, the only successor of the graph's head: its precondition always passes,
 * and execute reads version info through the scheduler's dispatcher and returns whatever its
 * resolver reports for that frame.
 */
package com.rennevex.parse.instChain;

import com.rennevex.parse.MCU;
import com.rennevex.parse.resolver.inst.InstructResolver_0x06;
import com.rennevex.parse.schdule.Scheduler;

/**
 * 【commandID : 0x06】获取mcu版本信息
 */
public class InstructNode_0x06 extends InstructionNode {

    public InstructNode_0x06(String name) {
        super(name, new InstructResolver_0x06());
    }

    @Override
    public boolean execute(Scheduler scheduler) {
        byte[] result = scheduler.dispatcher.readMcuVersionInfo();
        return resolver.resolveFrame(result, scheduler);
    }

    @Override
    public boolean onPreCondition(MCU mcu) {
        return true;
    }
}
