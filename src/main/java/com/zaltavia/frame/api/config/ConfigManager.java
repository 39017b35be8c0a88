package com.zaltavia.frame.api.config;

import com.zaltavia.frame.api.enum_.SystemEnum;

/** Which app this build is, and the configuration the backend hands out after login. */
public class ConfigManager {
    /**
     * Mutable and static. The default is CAIPU's id, ordinal 0 + 1, which is "1".
     */
    public static String appId = SystemEnum.CAIPU.id;
    /**
     * Empty until the backend's configuration is stored here.
     */
    public static String config_navigation = "";
    public static String wechat_account = "";
    public static String wechat_qr_code = "";

    public static String getAppId() {
        return appId;
    }

    public static String getConfig_navigation() {
        return config_navigation;
    }
}
