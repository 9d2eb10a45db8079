/*
 * Node that reads the MCU function-support frame through the dispatcher and hands it to its
 * resolver; its precondition combines a model whitelist with a check on appStatus.
 */
package com.rennevex.parse.instChain;

import android.util.Log;

import com.rennevex.parse.MCU;
import com.rennevex.parse.remote.CC1612;
import com.rennevex.parse.remote.DB500;
import com.rennevex.parse.remote.DB510;
import com.rennevex.parse.remote.DH200;
import com.rennevex.parse.remote.DH210;
import com.rennevex.parse.remote.SH100;
import com.rennevex.parse.remote.SH600;
import com.rennevex.parse.resolver.inst.InstructResolver_0x18;
import com.rennevex.parse.schdule.Scheduler;

/**
 * 读取MCU功能支持
 * 只在 MCU 工作状态 appStatus 为 0 或 2 时发送
 */
public class InstructNode_0x18 extends InstructionNode {

    public InstructNode_0x18(String name) {
        super(name, new InstructResolver_0x18());
    }

    @Override
    public boolean execute(Scheduler scheduler) {
        byte[] result = scheduler.dispatcher.readMcuFunctionSupport();
        return resolver.resolveFrame(result, scheduler);
    }

    @Override
    public boolean onPreCondition(MCU mcu) {
        Log.d("junit", "onPreCondition: " + (mcu instanceof DH210) + "," + (mcu.appStatus == 0 || mcu.appStatus == 2));
        // Because | binds tighter than &&, the whole chain of model checks, the CC1612 case
        // included, is ANDed with the appStatus test. For example, a DH200 with appStatus 1 is not
        // sent. The log line above prints the DH210 test and that status test.
        return mcu instanceof DH200 | mcu instanceof DB500 | mcu instanceof DB510 | mcu instanceof DH210 | mcu instanceof SH100 | mcu instanceof SH600
                //  CC1612 仅限硬件版本 3.0；appStatus 为 0 或 2 时才发送 0x18
                | (mcu instanceof CC1612 && "3.0".equals(mcu.hardwareVersion)) && (mcu.appStatus == 0 || mcu.appStatus == 2);
    }
}
