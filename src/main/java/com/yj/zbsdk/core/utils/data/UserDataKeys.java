/*
 * Constants only: one string names a user data file, and the seven others are keys for a user's
 * id, name, head image, oaid, openid, token and aso submit hint.
 */
package com.yj.zbsdk.core.utils.data;

public class UserDataKeys {

    public static final String USER_DATA_FILE = "zb_user_data_file";

    public static final String ASO_SUBMIT_HINT_KEY = "key_aso_submit_hint";
    public static final String USER_ID_KEY = "key_user_id";
    public static final String USER_NAME_KEY = "key_user_name";
    public static final String USER_HEAD_IMG_KEY = "key_user_head_img";
    public static final String OAID_KEY = "key_oaid";
    public static final String OPENID_KEY = "key_openid";
    public static final String TOKEN_KEY = "key_token";
}
