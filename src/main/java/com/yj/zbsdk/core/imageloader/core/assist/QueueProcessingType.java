package com.yj.zbsdk.core.imageloader.core.assist;

/** Order in which waiting image loads run. */
public enum QueueProcessingType {
    /**
     * FIFO runs the oldest load first and LIFO the newest. The configuration builder accepts it
     * without storing it.
     */
    FIFO, LIFO
}
