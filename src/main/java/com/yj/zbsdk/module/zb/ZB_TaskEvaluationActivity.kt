/*
 * Shows a taken task's evaluations and lets the user post one, through ZB_EvaluationPresenter and
 * two EventBus keys. The answer to loadEvaluation arrives as JSON text under
 * ZB_EVALUATION_LIST_KEY and fills the lines. A successful submission posts
 * ZB_EVALUATION_SUBMIT_KEY, which clears the input and loads the list again. The first load runs
 * only after both subscriptions are in place, so its answer always has a listener.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TextListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.module.presenter.ZB_EVALUATION_LIST_KEY
import com.yj.zbsdk.module.presenter.ZB_EVALUATION_SUBMIT_KEY
import com.yj.zbsdk.module.presenter.ZB_EvaluationPresenter
import org.json.JSONObject

/** A taken task's evaluations (extra MOBILE_VALUE, the ZbMyTaskData) and the user's own. */
class ZB_TaskEvaluationActivity : BaseActivity() {

    private val presenter by lazy { ZB_EvaluationPresenter(this) }
    private val lines by lazy { ZB_TextListAdapter(this) }

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        title = "任务评价"
        // The extra must be a ZbMyTaskData. If it is missing or of another type, this cast throws
        // and the screen does not open.
        val task = intent.getSerializableExtra("MOBILE_VALUE") as ZbMyTaskData
        findViewById<TextView>(R.id.zb_simple_text).text = task.task?.title ?: ""
        findViewById<RecyclerView>(R.id.zb_simple_list).apply {
            layoutManager = LinearLayoutManager(this@ZB_TaskEvaluationActivity)
            adapter = lines
        }
        val input = findViewById<EditText>(R.id.zb_simple_input).apply { visibility = View.VISIBLE }
        findViewById<TextView>(R.id.zb_simple_button).apply {
            visibility = View.VISIBLE
            text = "发表评价"
            setOnClickListener {
                val text = input.text.toString().trim()
                if (text.isEmpty()) {
                    ToastHelper.getInstance().show("请输入评价内容")
                    return@setOnClickListener
                }
                // Sends task_id, user_task_id (the taken task's own id) and the trimmed text as
                // one JSON string.
                presenter.submitEvaluation(JSONObject().put("task_id", task.task_id)
                    .put("user_task_id", task.id).put("content", text).toString())
            }
        }
        EventBus.getInstance().subscribe(ZB_EVALUATION_LIST_KEY, "", object : EventBus.EventListener<String> {
            override fun onEvent(value: String) {
                // The posted text is the answer's data object, and its data array holds the rows.
                // Without that array, the list stays as it was.
                val rows = JSONObject(value).optJSONArray("data") ?: return
                // Each row becomes "name：content", with missing fields as empty text; {name: A,
                // content: good} gives "A：good".
                lines.setLines((0 until rows.length()).map {
                    val row = rows.optJSONObject(it)
                    "${row?.optString("name") ?: ""}：${row?.optString("content") ?: ""}"
                })
            }
        }).bind(this)
        EventBus.getInstance().subscribe(ZB_EVALUATION_SUBMIT_KEY, "", object : EventBus.EventListener<String> {
            override fun onEvent(value: String) {
                input.setText("")
                presenter.loadEvaluation(task.task_id)
            }
        }).bind(this)
        presenter.loadEvaluation(task.task_id)
    }
}
