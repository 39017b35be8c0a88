/*
 * Static accessors that store each login value under its own key in one SPUtils preferences file
 * and read it back on demand. Nothing is cached in fields, so every getter sees the latest save.
 * getToken and getZBToken supply the tokens that RetrofitManager.getParams and
 * RetrofitManagerZb.getParamsZb put into each request body. The string getters ask for an empty
 * default, and getUseID for 0, when no value was saved.
 */
package com.zaltavia.frame.api.http;

import com.zaltavia.utils.sp.SPUtils;

/** The signed-in user's tokens and profile, kept in the preferences file that logging out clears. */
public class TokenManager {
    private static final String FILE = "login_data_file";
    private static final String TOKEN = "token";
    private static final String ZB_TOKEN = "zb_token";
    private static final String USER_ID = "user_id";
    private static final String ZB_USER_ID = "zb_user_id";
    /**
     * Written only through saveAppId. The app_id sent in request bodies comes from
     * ConfigManager.getAppId, not from this key.
     */
    private static final String APP_ID = "app_id";
    private static final String ALIAS = "alias";
    private static final String NICKNAME = "nickname";
    private static final String HEADIMGURL = "headimgurl";
    private static final String OPENID = "openid";

    public static void saveToken(String token) {
        SPUtils.getInstance(FILE).put(TOKEN, token);
    }

    /**
     * Read at each call rather than once at startup, so a token saved after a RetrofitManager was
     * built still reaches the next request.
     */
    public static String getToken() {
        return SPUtils.getInstance(FILE).get(TOKEN, "");
    }

    public static void saveZBToken(String token) {
        SPUtils.getInstance(FILE).put(ZB_TOKEN, token);
    }

    public static String getZBToken() {
        return SPUtils.getInstance(FILE).get(ZB_TOKEN, "");
    }

    public static void saveUserID(int id) {
        SPUtils.getInstance(FILE).put(USER_ID, id);
    }

    /**
     * Reads the key as an int with default 0, matching the int that saveUserID writes.
     */
    public static int getUseID() {
        return SPUtils.getInstance(FILE).get(USER_ID, 0);
    }

    public static void saveZBUserID(int id) {
        SPUtils.getInstance(FILE).put(ZB_USER_ID, id);
    }

    public static void saveAppId(String appId) {
        SPUtils.getInstance(FILE).put(APP_ID, appId);
    }

    public static void setAlias(String alias) {
        SPUtils.getInstance(FILE).put(ALIAS, alias);
    }

    public static String getAlias() {
        return SPUtils.getInstance(FILE).get(ALIAS, "");
    }

    public static void setNickname(String nickname) {
        SPUtils.getInstance(FILE).put(NICKNAME, nickname);
    }

    public static String getNickname() {
        return SPUtils.getInstance(FILE).get(NICKNAME, "");
    }

    public static void setHeadimgurl(String url) {
        SPUtils.getInstance(FILE).put(HEADIMGURL, url);
    }

    public static String getHeadimgurl() {
        return SPUtils.getInstance(FILE).get(HEADIMGURL, "");
    }

    public static String getOpenid() {
        return SPUtils.getInstance(FILE).get(OPENID, "");
    }
}
