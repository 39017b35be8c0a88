package com.yj.zbsdk.image;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.TaskApi;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.RequestBody3;

import org.json.JSONObject;

/**
 * Releases ("gives up") the CPA task the user is locked into: an encrypted POST of its TaskId to
 * /api/cpa/task/boost, tagged with that URL so CpaBoostTask can cancel an earlier one. Blocks the
 * calling (task) thread; the answer is not needed, the lists are refreshed next.
 */
public final class BoostHelper {

    private BoostHelper() {
    }

    /**
     * Errors from building, encrypting or sending go up to the caller, and nothing is retried.
     */
    public static void handle(String taskId) throws Exception {
        JSONObject params = TaskApi.getInstance().buildBaseParams();
        JSONObject busParam = new JSONObject();
        busParam.put("TaskId", taskId);
        params.put("BusParam", busParam);
        // The body carries only the encrypted params, while appKey goes as a plain header.
        String body = TaskApi.getInstance().encryptRequest(params.toString());
        // The tag is the URL itself, so a cancel by that same URL reaches this request.
        HttpClient.post(ApiUrls.getCpaBoostUrl())
                .tag(ApiUrls.getCpaBoostUrl())
                .setBody(new RequestBody3(body))
                .addHeader("appKey", SdkConfig.getInstance().getAppId())
                .execute(String.class, String.class);
    }
}
