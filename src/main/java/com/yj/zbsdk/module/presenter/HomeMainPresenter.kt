/*
 * Fetches the counts behind the red dot on the home page and pushes them into two optional views.
 * The caller assigns redDotView and floatLayout before calling loadRedDot. If either is still null
 * when the response comes back, it is skipped.
 */
package com.yj.zbsdk.module.presenter

import android.content.Context
import android.view.View
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.TaskApi as DataManager
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.JsonUtils
import com.yj.zbsdk.data.zb_tabs.ZbTabsData
import com.yj.zbsdk.data.zb_tabs.ZbTaskRedDotData
import com.yj.zbsdk.view.FloatFrameLayout1
import org.json.JSONObject

/**
 * Home 主页面数据加载 Presenter
 */
class HomeMainPresenter(private val context: Context) {

    interface TabsListener {
        fun onTabsLoaded(data: ZbTabsData)
    }

    /**
     * Shown when the response says unpass is true, and gone otherwise.
     */
    var redDotView: View? = null
    var floatLayout: FloatFrameLayout1? = null

    /** 加载小红点（未通过任务 + 申诉消息数） */
    fun loadRedDot() {
        HttpClient.get(ApiUrls.getRemindUserUrl())
            .header("authorization", ConfigManager.getInstance().getUserToken())
            .param("system_info", DataManager.getInstance().buildDeviceInfo())
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    val data = response.body()
                    val json = JSONObject(data.toString())
                    // Only the "data" object of the response is mapped into ZbTaskRedDotData.
                    val mData = JsonUtils.fromJson(json.optJSONObject("data"), ZbTaskRedDotData::class.java)
                    redDotView?.visibility = if (mData.unpass) View.VISIBLE else View.GONE
                    // The appeal message count is passed to the floating layout to display.
                    floatLayout?.setNum(mData.appeal)
                }
            })
    }

}
