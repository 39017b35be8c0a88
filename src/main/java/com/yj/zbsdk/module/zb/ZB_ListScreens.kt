/*
 * Builds the user's simple list screens on one base, ZB_LinesActivity, which attaches a text-line
 * adapter and forwards taps by index to onLine. Followed employers and fans fetch names from the
 * server through loadNames. Collected tasks and browsing history read local records from
 * CollectManager on each resume and open the tapped task. Subclasses call super.initViews() first,
 * so the list is attached before they set titles or start loads.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_TextListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.SdkConfig
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.ResponseChecker
import com.yj.zbsdk.module.presenter.CollectManager
import com.yj.zbsdk.source.ChatSource
import org.json.JSONObject

// The user's plain lists: followed employers, fans, collected tasks, browsing history.

/** A list screen: a title and lines; tapping a line calls onLine with its index. */
abstract class ZB_LinesActivity : BaseActivity() {

    /**
     * The adapter is lazy, so it is built on first use with this activity as its context. Its tap
     * lambda calls whichever onLine the subclass overrides.
     */
    protected val lines by lazy { ZB_TextListAdapter(this) { onLine(it) } }

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        findViewById<RecyclerView>(R.id.zb_simple_list).apply {
            layoutManager = LinearLayoutManager(this@ZB_LinesActivity)
            adapter = lines
        }
    }

    protected open fun onLine(index: Int) {}

    /** GETs a page of the list ({data:{data:[…]}}) and shows each row's nickname. */
    protected fun loadNames(url: String) {
        HttpClient.get(url)
            .header("authorization", SdkConfig.getInstance().userToken)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    if (!ResponseChecker.isSuccess(response)) return
                    val rows = JSONObject(response.body).optJSONObject("data")?.optJSONArray("data") ?: return
                    // The new lines replace the old ones. A row that is not an object becomes an
                    // empty line, which keeps line indexes equal to row indexes.
                    lines.setLines((0 until rows.length()).map {
                        val row = rows.optJSONObject(it)
                        // A row's name is preferred, with nickname as the fallback: a row
                        // {"nickname":"A"} shows "A".
                        row?.optString("name", row.optString("nickname")) ?: ""
                    })
                }
            })
    }
}

class ZB_MyAttentionActivity : ZB_LinesActivity() {
    override fun initViews() {
        super.initViews()
        title = "我的关注"
        loadNames(ApiUrls.getFocusListUrl())
    }
}

class ZB_MyFansActivity : ZB_LinesActivity() {
    override fun initViews() {
        super.initViews()
        title = "我的粉丝"
        loadNames(ApiUrls.getFansUrl())
    }
}

/** Collected tasks or browsing history (kept by CollectManager); a tap opens the task. */
abstract class ZB_LocalTasksActivity : ZB_LinesActivity() {
    private val collect by lazy { CollectManager() }
    /**
     * These records are kept beside the shown titles, so a tap's index maps back to the same
     * record.
     */
    private var items = emptyList<JSONObject>()

    abstract fun load(collect: CollectManager): List<JSONObject>

    /**
     * The list reloads on every resume, so returning from a task shows collections or history that
     * changed meanwhile.
     */
    override fun onResume() {
        super.onResume()
        items = load(collect)
        lines.setLines(items.map { it.optString("title") })
    }

    override fun onLine(index: Int) {
        val item = items.getOrNull(index) ?: return
        // A kind of 2 opens the ASO task details. Any other kind, including a missing one (optInt
        // gives 0), goes through releaseTaskWithType. Both calls pass ORDER, the public-info
        // source.
        if (item.optInt("kind") == 2) {
            ZbSdk.getInstance().openAsoTaskDetails(item.optString("id"), ChatSource.ORDER.source)
        } else {
            ZbSdk.getInstance().releaseTaskWithType(item.optString("id"), ChatSource.ORDER.source)
        }
    }
}

class ZB_MyCollectActivity : ZB_LocalTasksActivity() {
    override fun initViews() {
        super.initViews()
        title = "我的收藏"
    }

    override fun load(collect: CollectManager) = collect.collected()
}

class ZB_BrowsingHistoryActivity : ZB_LocalTasksActivity() {
    override fun initViews() {
        super.initViews()
        title = "浏览记录"
    }

    override fun load(collect: CollectManager) = collect.history()
}
