package com.rennevex.parse.schdule;

import com.rennevex.parse.MCU;

/**
 * 调度执行前置条件
 */
public interface Condition {

    /**
     * 执行call方法前置条件
     *
     * @param tempo MCU信息
     * @return true表示满足条件，false不满足条件
     */
    boolean onPreCondition(MCU tempo);

}
