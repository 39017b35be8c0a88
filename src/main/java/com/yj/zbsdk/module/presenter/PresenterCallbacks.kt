package com.yj.zbsdk.module.presenter

import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JsonUtils
import com.yj.zbsdk.core.utils.ResponseChecker
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import org.json.JSONObject

// The presenters' answer handlers. Those without a listener hand the answer's data on through
// EventBus, under the keys below, to the screen that shows it.

const val ZB_APPEAL_TASK_KEY = "ZB_APPEAL_TASK_KEY"
const val ZB_EVALUATION_LIST_KEY = "ZB_EVALUATION_LIST_KEY"
const val ZB_EVALUATION_SUBMIT_KEY = "ZB_EVALUATION_SUBMIT_KEY"

/**
 * Null when the answer is not a success or holds no "data" object. The body is parsed only after
 * the success check, so a successful body must be a JSON object.
 */
private fun dataOf(response: HttpResponse<String, String>): JSONObject? =
    if (ResponseChecker.isSuccess(response)) JSONObject(response.body).optJSONObject("data") else null

class VipInfoCallback(private val listener: ZB_VipPresenter.VipInfoListener) : JsonCallback<String>() {
    override fun onSuccess(response: HttpResponse<String, String>) {
        // A failed answer calls no listener method, so the screen hears nothing.
        val data = dataOf(response) ?: return
        listener.onVipInfo(JsonUtils.fromJson(data, Zb_VipData::class.java))
    }
}

class VipSendCallback(private val listener: ZB_VipPresenter.SendVipListener) : JsonCallback<String>() {
    override fun onSuccess(response: HttpResponse<String, String>) {
        val data = dataOf(response) ?: return
        listener.onSendVip(JsonUtils.fromJson(data, Zb_SendVipData::class.java))
    }
}

/** The appeal's details (/task/appeal_info/), posted as JSON text under ZB_APPEAL_TASK_KEY. */
class LoadTaskCallback : JsonCallback<String>() {
    override fun onSuccess(response: HttpResponse<String, String>) {
        val data = dataOf(response) ?: return
        // Posted as text: each subscriber parses the object again itself.
        EventBus.getInstance().post(ZB_APPEAL_TASK_KEY, data.toString())
    }
}

/** The appeal reason was taken (onAccepted) or refused (onRejected, with the server's message). */
class AppealDataCallback(private val listener: AppealPresenter.AppealListener) : JsonCallback<String>() {
    override fun onSuccess(response: HttpResponse<String, String>) {
        if (ResponseChecker.isSuccess(response)) {
            listener.onAccepted()
        } else {
            // Shows the server's "msg", or the fallback text when the body has none.
            ToastHelper.getInstance().show(JSONObject(response.body).optString("msg", "提交失败"))
            listener.onRejected()
        }
    }

    /**
     * A transport failure also ends in onRejected, but with no toast.
     */
    override fun onFailure(e: Exception) {
        listener.onRejected()
    }
}

/** A task's evaluations (/task/discuss_list/), posted as JSON text under ZB_EVALUATION_LIST_KEY. */
class EvaluationLoadCallback : JsonCallback<String>() {
    override fun onSuccess(response: HttpResponse<String, String>) {
        val data = dataOf(response) ?: return
        EventBus.getInstance().post(ZB_EVALUATION_LIST_KEY, data.toString())
    }
}

/** An evaluation was posted: a toast, and ZB_EVALUATION_SUBMIT_KEY for the screen. */
class EvaluationSubmitCallback : JsonCallback<String>() {
    override fun onSuccess(response: HttpResponse<String, String>) {
        if (!ResponseChecker.isSuccess(response)) {
            ToastHelper.getInstance().show(JSONObject(response.body).optString("msg", "评价失败"))
            return
        }
        ToastHelper.getInstance().show("评价成功！")
        // The payload is empty because subscribers only need the signal. ZB_TaskEvaluationActivity
        // clears its input and reloads the list on it.
        EventBus.getInstance().post(ZB_EVALUATION_SUBMIT_KEY, "")
    }
}
