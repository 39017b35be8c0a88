// A stand-in for UMeng Share's entry (com.umeng.socialize.UMShareAPI), not served: no real WeChat.
// Asking for a platform's account completes with the identity the setting umeng.wechat.openid
// (with umeng.wechat.name, umeng.wechat.unionid) names; with no such setting it reports a cancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {
    /** The action code UMeng reports for a platform-info request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The listener is called on the caller's thread before this returns, whereas UMeng answers
        // later, after WeChat.
        listener.onStart(platform);
        String openid = System.getProperty("umeng.wechat.openid");
        if (openid == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
            return;
        }
        Map<String, String> account = new HashMap<>();
        account.put("openid", openid);
        account.put("name", System.getProperty("umeng.wechat.name", openid));
        account.put("profile_image_url", "");
        account.put("gender", "");
        account.put("unionid", System.getProperty("umeng.wechat.unionid", openid));
        listener.onComplete(platform, ACTION_GET_PROFILE, account);
    }

    /** Results of the platform's own screens; this stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
