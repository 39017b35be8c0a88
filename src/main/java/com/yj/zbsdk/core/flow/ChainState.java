package com.yj.zbsdk.core.flow;

/** State of one FlowChain node. */
enum ChainState {
    IDLE, RUNNING, COMPLETED
}
