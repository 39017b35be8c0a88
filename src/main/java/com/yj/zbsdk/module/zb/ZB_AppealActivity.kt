/*
 * Shows the user's appeals in a list by making an authorized GET of the appeal list URL; the rows
 * under data.data are parsed into HistoryDTO and handed to the adapter. The list loads once when
 * the views are set up, and again each time ZB_LIST_REFRESH_KEY is posted, as the appeal reason
 * screen does after a submission. The subscription is bound to this activity.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealDetailsAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.SdkConfig
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JsonUtils
import com.yj.zbsdk.core.utils.ResponseChecker
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import org.json.JSONObject

/** The user's appeals (/task/appeal_list), with their pictures. */
class ZB_AppealActivity : BaseActivity() {

    /**
     * The adapter starts empty. Each load hands it a full new list through replaceDatas.
     */
    private val adapter by lazy { ZB_AppealDetailsAdapter(this, ArrayList()) }

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        title = "我的申诉"
        findViewById<RecyclerView>(R.id.zb_simple_list).apply {
            layoutManager = LinearLayoutManager(this@ZB_AppealActivity)
            adapter = this@ZB_AppealActivity.adapter
        }
        EventBus.getInstance().subscribe("ZB_LIST_REFRESH_KEY", "", object : EventBus.EventListener<String> {
            override fun onEvent(t: String) {
                load()
            }
        }).bind(this)
        load()
    }

    private fun load() {
        HttpClient.get(ApiUrls.getAppealListUrl())
            .header("authorization", SdkConfig.getInstance().userToken)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    // When the checker calls a response unsuccessful, the list on screen stays as
                    // it was.
                    if (!ResponseChecker.isSuccess(response)) return
                    val rows = JSONObject(response.body).optJSONObject("data")?.optJSONArray("data")
                    adapter.replaceDatas(JsonUtils.parseArray(rows, HistoryDTO::class.java))
                }
            })
    }
}
