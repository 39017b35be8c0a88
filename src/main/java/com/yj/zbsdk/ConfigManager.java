/*
 * One eagerly created instance per process holds a single ZbConfig. getConfig gives null until
 * setConfig runs, and each call replaces the stored value.
 */
package com.yj.zbsdk;

/** Holds the ZbConfig given to ZbSdk.Builder. */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private ZbConfig config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(ZbConfig config) {
        this.config = config;
    }

    public ZbConfig getConfig() {
        return config;
    }
}
