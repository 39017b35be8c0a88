/*
 * Registers the current user with the backend login endpoint and stores the returned token.
 * execute skips the request while SdkConfig's debug flag is set. Otherwise postDeviceInfo sends
 * the user profile fields, a signature and device info as form parameters, and on success hands
 * the token to an optional callback and saves it in SdkConfig. The outcome is written back into
 * the debug flag, so after one successful upload later runs return true without a request.
 * checkResult accepts only a true result from a task that is still alive.
 */
package com.yj.zbsdk.core.flow;

import android.util.Log;

import androidx.annotation.Nullable;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.TaskApi;
import com.yj.zbsdk.ZbSdk;
import com.yj.zbsdk.core.manager.AppSetting;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.request.HttpResponse;
import com.yj.zbsdk.core.utils.JsonParser;
import com.yj.zbsdk.core.utils.LogUtil;
import com.yj.zbsdk.core.utils.ToastHelper;
import com.yj.zbsdk.data.TaskResponseResult;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * 采集设备信息
 */
public class DeviceInfoTask extends BaseTask<Boolean, Boolean> {

    private ZbSdk.TokenCallback listener;

    public DeviceInfoTask() {
    }

    public DeviceInfoTask(String openId) {
        // Sets the open id in the shared AppSetting when the task is built, before it runs.
        AppSetting.INSTANCE.setOpenId(openId);
    }

    public DeviceInfoTask(@Nullable ZbSdk.TokenCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskRunner runner, ProgressReporter<Boolean, Boolean> reporter) throws Exception {
        if (SdkConfig.getInstance().isDebugMode()) {
            return true;
        }
        boolean completed = postDeviceInfo();
        // true makes the next execute return at once; false lets it post again.
        SdkConfig.getInstance().setDebugMode(completed);
        return completed;
    }


    private boolean postDeviceInfo() {
        try {
            String userId = SdkConfig.getInstance().getUserId();
            String appId = SdkConfig.getInstance().getAppId();
            String appKey = SdkConfig.getInstance().getAppKey();
            String username = SdkConfig.getInstance().getUserName();
            String head_img = SdkConfig.getInstance().getHeadImg();
            String oa_id = SdkConfig.getInstance().getOaId();
            String openId = SdkConfig.getInstance().getOpenId();
            // The signature is the MD5 hex of userId, appId, appId and appKey concatenated in that
            // order with no separator.
            String sign = md5(userId + appId + appId + appKey);

            Log.e("postDeviceInfo--->", TaskApi.getInstance().buildDeviceInfo());
            HttpResponse stringHttpResponse = HttpClient.post(ApiUrls.getLoginUrl())
                    .param("app_user_id", userId)
                    .param("name", username)
                    .param("app_id", appId)
                    .param("head_img", head_img)
                    .param("oa_id", oa_id)
                    .param("openid", openId)
                    .param("sign", sign)
                    .param("system_info", TaskApi.getInstance().buildDeviceInfo())
                    .tag(ApiUrls.getLoginUrl())
                    .execute(String.class, String.class);
            if (stringHttpResponse != null && stringHttpResponse.isSuccessful()) {// 信息已上传
                LogUtil.debug((String) stringHttpResponse.result());
                TaskResponseResult taskResponseResult = JsonParser.fromJson((String) stringHttpResponse.result(), TaskResponseResult.class);
                if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                    JSONObject jsonObjectMessage = new JSONObject((String) stringHttpResponse.result());
                    JSONObject data = jsonObjectMessage.optJSONObject("data");
                    assert data != null;
                    String token = data.optString("token");
                    if (listener != null) {
                        // The callback receives the token before it is stored in SdkConfig.
                        listener.onFinish(token);
                    }
                    SdkConfig.getInstance().setUserToken(token);
                    return true;
                } else {
                    ToastHelper.getInstance().showError("失败 : " + taskResponseResult.getMsg());
                }
            }
        } catch (Exception e) {
        }
        // Any exception, an unsuccessful HTTP response or a non-success status ends here with
        // false.
        return false;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // The string is encoded as GBK before hashing; if the digest or encoding fails, the
            // method returns an empty string.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("gbk"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Each byte becomes two lower-case hex digits: masking with 0xFF makes a negative byte
            // such as -1 read as 255, giving ff, and a value below 16 such as 10 gets a leading
            // zero, giving 0a.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    @Override
    protected boolean checkResult(Boolean aBoolean) {
        return super.checkResult(aBoolean) && aBoolean != null && aBoolean;
    }
}
