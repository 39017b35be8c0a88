package com.zaltavia.frame.api.config;

/** Keys of the web pages the app opens by name. */
public class ConfigKey {
    /**
     * The string value is the page key itself. The constant's name can change, but the value
     * cannot.
     */
    public static final String APP_USER_AGREEMENT = "app_user_agreement";
    public static final String APP_PRIVACY_AGREEMENT = "app_privacy_agreement";
}
