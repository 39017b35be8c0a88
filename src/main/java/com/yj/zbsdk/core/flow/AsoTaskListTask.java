/*
 * Fetches the task list from the remote list endpoint and turns each element of the response's
 * BusParam array into a task info object. onStart cancels any earlier request with the same tag
 * before execute posts a fresh encrypted one. Errors are shown as toasts rather than thrown, and
 * execute returns a list even when something fails.
 */
package com.yj.zbsdk.core.flow;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.TaskApi;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.RequestBody3;
import com.yj.zbsdk.core.net.request.HttpResponse;
import com.yj.zbsdk.core.utils.JsonParser;
import com.yj.zbsdk.core.utils.ToastHelper;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.aso_home.AsoTaskInfo;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取广告列表任务
 */
public class AsoTaskListTask extends BaseTask<Boolean, ArrayList<AsoTaskInfo>> {

    @Override
    protected void onStart(TaskRunner runner, Boolean start, ArrayList<AsoTaskInfo> end, ProgressInfo state) {
        super.onStart(runner, start, end, state);
        // The request in execute is tagged with this same URL, which is what lets this call cancel
        // an earlier one still in flight.
        HttpClient.cancel(ApiUrls.getAsoUpListUrl());
    }

    @Override
    protected ArrayList<AsoTaskInfo> execute(Boolean start, ArrayList<AsoTaskInfo> end, TaskRunner runner, ProgressReporter<Boolean, ArrayList<AsoTaskInfo>> reporter) throws Exception {

        ArrayList<AsoTaskInfo> result = new ArrayList<AsoTaskInfo>();
        JSONObject object= TaskApi.getInstance().buildBaseParams();
        // The whole parameter object is serialized and encrypted into one string that becomes the
        // request body.
        String encrypt =TaskApi.getInstance().encryptRequest(object.toString());
        try {
            HttpResponse stringHttpResponse =
                    HttpClient.post(ApiUrls.getAsoUpListUrl())
                            .tag(ApiUrls.getAsoUpListUrl())
                            .body(new RequestBody3(encrypt))
                            .header("appKey", String.valueOf(SdkConfig.getInstance().getAppId()))
                            .execute(String.class, String.class);
            if (!stringHttpResponse.isSuccessful()) {
                ToastHelper.getInstance().showError("失败1:" + ApiUrls.getAsoUpListUrl());
            } else {
                try {
                    TaskResponseResult taskResponseResult = JsonParser.fromJson((String) stringHttpResponse.result(), TaskResponseResult.class);
                    // The body is parsed twice: first into a result object to check the business
                    // status, then as raw JSON to reach the BusParam array.
                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                        JSONObject jsonObjectMessage = new JSONObject((String) stringHttpResponse.result());
                        JSONArray jsonArray = jsonObjectMessage.optJSONArray("BusParam");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            result.add(new AsoTaskInfoImpl(jsonArray.optJSONObject(i)));
                        }
                    } else {
                        ToastHelper.getInstance().showError("失败 : " + taskResponseResult.getMsg());
                    }
                } catch (Exception E) {
                    ToastHelper.getInstance().showError("失败2:" + ApiUrls.getAsoUpListUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get an empty list, not null, when the HTTP call fails, the status is not
        // successful or parsing throws; since checkResult returns true, an empty list still counts
        // as a valid result.
        return result;
    }

    @Override
    protected boolean checkResult(ArrayList<AsoTaskInfo> asoTaskInfos) {
        return true;
    }
}
