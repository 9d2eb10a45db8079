/*
 * Node for command 0x14, sent only when the MCU's appStatus is exactly 2; execute reads patient
 * info through the dispatcher and returns the resolver's verdict on that frame.
 */
package com.rennevex.parse.instChain;

import com.rennevex.parse.MCU;
import com.rennevex.parse.resolver.inst.InstructResolver_0x14;
import com.rennevex.parse.schdule.Scheduler;

/**
 * 【commandID : 0x14】读取当前患者信息
 */
public class InstructNode_0x14 extends InstructionNode {

    public InstructNode_0x14(String name) {
        super(name, new InstructResolver_0x14());
    }

    @Override
    public boolean execute(Scheduler scheduler) {
        byte[] result = scheduler.dispatcher.readPatientInfo();
        return resolver.resolveFrame(result, scheduler);
    }

    @Override
    public boolean onPreCondition(MCU mcu) {
        return mcu.appStatus == 2;
    }
}
