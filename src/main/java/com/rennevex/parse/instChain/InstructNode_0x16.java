/*
 * Node for command 0x16, the second working-status read. On CC1612 devices its precondition picks
 * the opposite case from the one for 0x0C. A null reply is not treated as a failure: it switches
 * the MCU into a compatibility mode that makes 0x0C eligible.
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
import com.rennevex.parse.resolver.inst.InstructResolver_0x16;
import com.rennevex.parse.schdule.Scheduler;

import java.util.Arrays;

/**
 * 【commandID : 0x16】读取MCU工作状态2
 */
public class InstructNode_0x16 extends InstructionNode {

    public InstructNode_0x16(String name) {
        super(name, new InstructResolver_0x16());
    }

    @Override
    public boolean execute(Scheduler scheduler) {
        byte[] result = scheduler.dispatcher.readMcuWorkingStatus2();
        Log.d("junit", "execute: " + Arrays.toString(result));
        // A null reply sets the compat flag and reports success without calling the resolver.
        // Logging before this check is fine because Arrays.toString(null) yields "null".
        if (result == null) {
            //   0x16 无响应时按兼容模式处理
            scheduler.mcu.isCompatBoot_0x16NoResp = true;
            return true;
        }
        return resolver.resolveFrame(result, scheduler);
    }

    @Override
    public boolean onPreCondition(MCU mcu) {
        try {
            boolean below = MCU.isVersionBelow(mcu.appVersion, 2, 18);
            boolean b1 = mcu instanceof DH200 | mcu instanceof DB500 | mcu instanceof DB510 | mcu instanceof DH210 | mcu instanceof SH100 | mcu instanceof SH600;
            // For a CC1612, hardware "3.0" or a version not below 2.18 gets 0x16. For example,
            // hardware "2.0" with "2.17" fails b2 and b3 here but passes b2 in InstructNode_0x0C,
            // so exactly one of the two reads is sent.
            boolean b2 = mcu instanceof CC1612 && !below;
            boolean b3 = mcu instanceof CC1612 && "3.0".equals(mcu.hardwareVersion);
            return b1 | b2 | b3;
        } catch (Exception ignore) {
            //   appVersion 无法解析时不发送
            return false;
        }
    }

}
