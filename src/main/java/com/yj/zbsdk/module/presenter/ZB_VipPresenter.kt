/*
 * Handles the HTTP calls for VIP purchases, and every request carries the user token. createOrder
 * sends vipId and amount, so the caller sets these fields first. Their empty defaults would be
 * sent as they are. The order and trial responses are read from the "data" object and passed to
 * the given listener. The VIP-info and send-VIP responses go to separate callback classes.
 */
package com.yj.zbsdk.module.presenter

import android.content.Context
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.listener.CreateOrderListener
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.JsonUtils
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import org.json.JSONObject

class ZB_VipPresenter(private val context: Context) {

    interface VipInfoListener {
        fun onVipInfo(data: Zb_VipData)
    }

    interface SendVipListener {
        fun onSendVip(data: Zb_SendVipData)
    }

    interface ExpireTimeCallback {
        fun onExpireTime(expireTime: Int)
    }

    /**
     * Read only when createOrder runs, so changes made after the call do not affect an order
     * already sent.
     */
    var vipId: String = ""
    var amount: String = ""

    fun createOrder(type: String, listener: CreateOrderListener) {
        HttpClient.post(ApiUrls.getCreateOrderUrl())
            .param("type", type)
            .param("vip_id", vipId)
            .param("amount", amount)
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(object : JsonCallback<String>(context, "加载中") {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val responseText = response.body().toString()
                    // getJSONObject throws if "data" is missing or is not an object, so the
                    // listener is then never called.
                    val vipdata = JsonUtils.fromJson(JSONObject(responseText).getJSONObject("data"), Zb_CreateOrderData::class.java)
                    listener.onfinish(vipdata)
                }
            })
    }

    fun fetchExpireTime(listener: ExpireTimeCallback) {
        HttpClient.post(ApiUrls.getReceiveTryVipUrl())
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(object : JsonCallback<String>(context, "领取中") {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val responseText = response.body().toString()
                    // optInt gives 0 when expire_time is missing or is not a number.
                    listener.onExpireTime(JSONObject(responseText).getJSONObject("data").optInt("expire_time"))
                }
            })
    }

    fun fetchVipInfo(listener: VipInfoListener) {
        HttpClient.get(ApiUrls.getVipBuyViewUrl())
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(VipInfoCallback(listener))
    }

    /**
     * Uses the employer's VIP view URL, and passes the response to VipSendCallback with the
     * listener.
     */
    fun fetchSendVip(listener: SendVipListener) {
        HttpClient.get(ApiUrls.getEmployerVipBuyViewUrl())
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .execute(VipSendCallback(listener))
    }
}
