package com.yj.zbsdk.core.imageloader.cache.memory.impl;

/** The memory cache limit in bytes (kept in the configuration; Glide sizes its own memory cache). */
public class UsingFreqLimitedMemoryCache {

    /**
     * Stored and returned as given. No range is checked.
     */
    private final int sizeLimit;

    public UsingFreqLimitedMemoryCache(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }
}
