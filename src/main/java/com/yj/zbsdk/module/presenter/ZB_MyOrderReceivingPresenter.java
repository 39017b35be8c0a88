/*
 * Submits an order action for a task by POSTing to the give-up-task URL with the SDK token as the
 * authorization header. A waiting dialog is shown before the request and cancelled in both the
 * success and failure callbacks. The caller's OrderSubmitCallback fires only when the response
 * passes ResponseChecker.isSuccess.
 */
package com.yj.zbsdk.module.presenter;

import android.content.Context;
import android.util.Log;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.dialog.WaitingDialog;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.core.net.request.HttpResponse;
import com.yj.zbsdk.core.net.request.JsonCallback;
import com.yj.zbsdk.core.utils.ResponseChecker;
import com.yj.zbsdk.core.utils.ToastHelper;

public class ZB_MyOrderReceivingPresenter {

    private Context context;

    public ZB_MyOrderReceivingPresenter(Context context) {
        this.context = context;
    }

    /**
     * The URL is the give-up-task base, then "/", then taskId, so a taskId of 42 posts to that
     * base followed by "/42".
     */
    public void submitOrder(String taskId, OrderSubmitCallback callback) {
        WaitingDialog waitingDialog = WaitingDialog.builder(context).setMessage("提交中，请稍候...");
        waitingDialog.show();
        ((HttpClient.Builder) HttpClient.post(ApiUrls.getGiveUpTaskUrl() + "/" + taskId).header("authorization", SdkConfig.getInstance().getToken())).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (ResponseChecker.isSuccess(response)) {
                    String body = response.getBody().toString();
                    Log.e("test1", ApiUrls.getResourceBaseUrl() + body);
                    callback.onSubmitted();
                    ToastHelper.getInstance().show("提交成功！");
                }
                // The dialog is cancelled even when the response fails the success check, so a
                // rejected submission closes it with no toast and no callback.
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastHelper.getInstance().show("失败，请重试");
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }
        });
    }

    /**
     * 订单提交回调接口
     */
    public interface OrderSubmitCallback {
        /**
         * 订单提交成功回调
         */
        void onSubmitted();
    }

}
