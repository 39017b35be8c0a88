/*
 * Collects an appeal reason and submits it through AppealPresenter as a JSON body holding
 * user_task_id and reason. When the presenter reports acceptance, the screen shows a toast, posts
 * ZB_LIST_REFRESH_KEY so a subscribed appeal list reloads, and closes.
 */
package com.yj.zbsdk.module.zb

import android.widget.EditText
import android.widget.TextView
import android.view.View
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.module.presenter.AppealPresenter
import org.json.JSONObject

/** Writes an appeal's reason (extra user_task_id) and sends it (/task/add_appeal_reson). */
class ZB_AddAppealReasonActivity : BaseActivity() {

    private val presenter by lazy { AppealPresenter(this) }

    override fun getLayoutId() = R.layout.zb_activity_simple

    override fun initViews() {
        title = "申诉理由"
        // The extra is read as a Serializable and turned into text, so a number or a string both
        // work; without the extra, an empty id is sent.
        val userTaskId = intent.getSerializableExtra("user_task_id")?.toString() ?: ""
        findViewById<TextView>(R.id.zb_simple_text).text = "请说明申诉理由"
        val input = findViewById<EditText>(R.id.zb_simple_input).apply { visibility = View.VISIBLE }
        findViewById<TextView>(R.id.zb_simple_button).apply {
            visibility = View.VISIBLE
            text = "提交申诉"
            setOnClickListener {
                // The text is trimmed, so input of only spaces counts as empty and is refused with
                // a toast before any request is made.
                val reason = input.text.toString().trim()
                if (reason.isEmpty()) {
                    ToastHelper.getInstance().show("请输入申诉理由")
                    return@setOnClickListener
                }
                val json = JSONObject().put("user_task_id", userTaskId).put("reason", reason)
                presenter.submitAppealData(json.toString(), object : AppealPresenter.AppealListener {
                    override fun onAccepted() {
                        ToastHelper.getInstance().show("申诉已提交")
                        // ZB_AppealActivity subscribes to this key and reloads its list when it is
                        // posted.
                        EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                        finish()
                    }

                    override fun onRejected() {
                    }
                })
            }
        }
    }
}
