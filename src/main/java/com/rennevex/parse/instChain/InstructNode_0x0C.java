/*
 * Node for command 0x0C: execute reads the working status through the scheduler's dispatcher, logs
 * the raw bytes and returns the resolver's result for that frame. onPreCondition decides from the
 * device model, hardware version and app version whether the command is sent at all.
 */
package com.rennevex.parse.instChain;

import android.util.Log;

import com.rennevex.parse.MCU;
import com.rennevex.parse.remote.BCP858;
import com.rennevex.parse.remote.BCS818;
import com.rennevex.parse.remote.BEP186;
import com.rennevex.parse.remote.BES100;
import com.rennevex.parse.remote.CC1612;
import com.rennevex.parse.resolver.inst.InstructResolver_0x0C;
import com.rennevex.parse.schdule.Scheduler;

import java.util.Arrays;

/**
 * 【commandID : 0x0C】读取MCU工作状态
 */
public class InstructNode_0x0C extends InstructionNode {

    public InstructNode_0x0C(String name) {
        super(name, new InstructResolver_0x0C());
    }

    @Override
    public boolean execute(Scheduler scheduler) {
        byte[] result = scheduler.dispatcher.readMcuWorkingStatus();
        Log.d("junit", "InstructNode_0x0C execute: " + Arrays.toString(result));
        return resolver.resolveFrame(result, scheduler);
    }

    @Override
    public boolean onPreCondition(MCU mcu) {
        // The flag is set by InstructNode_0x16.execute when the 0x16 read returns null, so a
        // device that gave no 0x16 reply always gets 0x0C, whatever its model or version.
        if (mcu.isCompatBoot_0x16NoResp) {
            return true;
        }
        try {
            // This is computed before the model checks, so if it throws, the catch returns false
            // even for the four models in b1, which would otherwise always be sent.
            boolean below = MCU.isVersionBelow(mcu.appVersion, 2, 18);
            boolean b1 = mcu instanceof BCP858 | mcu instanceof BCS818 | mcu instanceof BEP186 | mcu instanceof BES100;
            // For example, "2.17" and "2.9" are below 2.18 and are sent; "2.100" is not below, so
            // it is skipped.
            boolean b2 = mcu instanceof CC1612 && !"3.0".equals(mcu.hardwareVersion) && below;
            return (b1 | b2);
        } catch (Exception ignore) {
            //   appVersion 无法解析时不发送
            return (false);
        }
    }

}
