/*
 * Handles the HTTP calls for appeals, and every request carries the user token in the
 * authorization header. loadTask and submitAppealData pass their responses to separate callback
 * classes. cancelAppeal and submitAppeal check the response, show a toast, post the
 * "ZB_LIST_REFRESH_KEY" event so that lists reload, and may finish the context. For those two
 * calls the context must be an Activity, because it is cast for finish.
 */
package com.yj.zbsdk.module.presenter

import android.app.Activity
import android.content.Context
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.JsonRequestBody
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.ResponseChecker
import com.yj.zbsdk.core.utils.ToastHelper

/**
 * 申诉相关数据加载与提交 Presenter
 */
class AppealPresenter(private val context: Context, private val taskId: String? = "") {

    /**
     * Passed on to AppealDataCallback by submitAppealData.
     */
    interface AppealListener {
        fun onAccepted()
        fun onRejected()
    }

    interface AppealDoneCallback {
        fun onDone()
    }

    /** 加载申诉任务信息 */
    fun loadTask() {
        // taskId is appended directly to the info URL, so with the default empty taskId the
        // request goes to the bare URL.
        HttpClient.get(ApiUrls.getAppealInfoUrl() + taskId)
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(LoadTaskCallback())
    }

    /**
     * 撤销申诉
     */
    fun cancelAppeal(appealId: String) {
        HttpClient.post(ApiUrls.getCancelAppealUrl() + appealId)
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(object : JsonCallback<String>(context, "撤销中") {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    // A response that is not a success returns with no toast and no refresh, and
                    // the screen stays open.
                    if (!ResponseChecker.isSuccess(response)) return
                    val data = response.body().toString()
                    ToastHelper.getInstance().show("撤销成功！")
                    // The refresh event is posted before finish, so lists that listen for it
                    // reload while this screen closes.
                    EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                    (context as Activity).finish()
                }
            })
    }

    /**
     * 申诉申请任务
     */
    fun submitAppeal(appeal_id: String , finishOnSuccess: Boolean? = true) {
        HttpClient.post(ApiUrls.getApplyPlatformUrl() + appeal_id)
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(object : JsonCallback<String>(context, "申请中") {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    if (!ResponseChecker.isSuccess(response)) return
                    val data = response.body().toString()
                    ToastHelper.getInstance().show("申请成功！")
                    EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                    // finishOnSuccess may be null. Only true closes the screen, while null or
                    // false leaves it open.
                    if (finishOnSuccess == true) {
                        (context as Activity).finish()
                    }
                }
            })
    }

    /**
     * 提交申诉数据
     */
    fun submitAppealData(json: String, listener: AppealListener) {
        // The caller's JSON string is sent as the request body without change.
        HttpClient.post(ApiUrls.getAddAppealReasonUrl())
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .body(JsonRequestBody(json))
            .execute(AppealDataCallback(listener))
    }
}
