/*
 * A process-wide holder for the app id, app key and channel, all set by init. It hands them out
 * together with device fields that are read afresh on each call, through the context held by
 * SdkCore.
 */
package zalverio.library.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import zalverio.library.core.SdkCore;

/**
 * The app's ad credentials and the device fields sent with every ad request.
 */
public class AdRequestParams {
    private static AdRequestParams instance;
    private String appId;
    private String appKey;
    /**
     * Starts empty, and init turns a null channel into empty too, so the "channel" parameter is
     * never null.
     */
    private String channel = "";

    public static synchronized AdRequestParams getInstance() {
        if (instance == null) {
            instance = new AdRequestParams();
        }
        return instance;
    }

    public void init(String appId, String appKey, String channel) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel == null ? "" : channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Key the request signature is made with (the app key). */
    public String getSignKey() {
        return appKey;
    }

    public String getSignSecret() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserAgent() {
        // Built from the OS release and the device model only; no app or SDK name is in it.
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public String getMachineId() {
        Context context = SdkCore.getInstance().getContext();
        // Gives an empty string when SdkCore has no context yet or the system gives no ANDROID_ID.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public Map<String, String> getCommonParams() {
        // A new HashMap is made on every call. The context may be null before SdkCore.init, and
        // then "pkg" is empty.
        Map<String, String> params = new HashMap<>();
        Context context = SdkCore.getInstance().getContext();
        params.put("machine", getMachineId());
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("pkg", context == null ? "" : context.getPackageName());
        params.put("channel", channel);
        return params;
    }

    public String getRequestParam(String key, String defaultValue) {
        // Builds the whole parameter map just to read one key. A key that is not in that map, such
        // as "appId", yields defaultValue.
        String value = getCommonParams().get(key);
        return value == null ? defaultValue : value;
    }

    /** A new, writable map each call: callers add their own fields to it. */
    public Map<String, String> getBaseParams() {
        return getCommonParams();
    }
}
