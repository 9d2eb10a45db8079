package com.rennevex.parse.schdule;

import com.rennevex.parse.instChain.InstructionNode;

/**
 * 调度初始化
 */
public interface OnScheduler {

    /**
     * 初始化
     *
     * @param node 指令节点
     */
    void initial(InstructionNode node);

    /**
     * 销毁
     */
    void doDestroy();
}
