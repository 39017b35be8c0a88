/*
 * Shows why a task submission was rejected. It fetches the record for the task id carried by the
 * launching intent, then fills the header fields, a status badge and three lists: audit history,
 * image entries and text entries. initData attaches layout managers and the three adapters to
 * their RecyclerViews. The response callback in initViews later replaces the adapters' contents
 * and assigns the shared data field. The click handler depends on that field. It routes to
 * resubmission, the appeal chat, an appeal-reason screen or the task view in the SDK.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_RejectAuditImgAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditRecordAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditTextAdapter
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.core.manager.SdkConfig
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.LaunchAppealTipsDialog
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.JsonUtils as JSONObjectInUtils
import com.yj.zbsdk.core.utils.ResponseChecker
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.data.zb_reject_details.Zb_RejectDetailsData
import com.yj.zbsdk.source.ChatSource
import org.json.JSONObject

class ZB_RejectDetailsActivity : BaseActivity() {


    /**
     * The extra is read from the intent only on first access, so the intent is not touched while
     * the activity is being constructed. The result is cached after that, including a null result
     * when the extra is absent.
     */
    private val userTaskIdLazy:Lazy<String?> = lazy(TaskIdLoader())
    /**
     * Implements the function type expected by lazy, so an instance can be passed directly as the
     * initializer.
     */
    private inner class TaskIdLoader :()->String?{
        override fun invoke():String? {
          return readTaskId()
        }

        fun readTaskId():String? {
            return intent.getStringExtra(USER_TASK_ID_KEY)
        }
    }
    /**
     * This can be null when the extra is missing. Kotlin string concatenation then appends the
     * text "null" to the request URL.
     */
    val userTaskId:String? get() = userTaskIdLazy.value

    companion object {
        /**
         * The same key reads the incoming id and passes an id on to the resubmit, appeal-chat and
         * appeal-reason screens.
         */
        const val USER_TASK_ID_KEY = "user_task_id"
    }
    /**
     * Assigned only inside the response callback, so click handlers that read it do nothing
     * until a successful response has arrived.
     */
    lateinit var data: Zb_RejectDetailsData
    /**
     * The adapters start with empty lists so the RecyclerViews can be wired before any response
     * arrives. The callback swaps in the real data later.
     */
    val recordAdapter = ZB_RejectAuditRecordAdapter(this, ArrayList())
    val imgAdapter = ZB_RejectAuditImgAdapter(this, ArrayList())
    val textAdapter = ZB_RejectAuditTextAdapter(this, ArrayList())
    override fun getLayoutId(): Int = R.layout.zb_activity_reject_details

    protected override fun initViews() {


        // The raw task id is appended to the fail-reason URL. The user token from the SDK config
        // goes in the authorization header.
        HttpClient.get(ApiUrls.getFailReasonUrl() + userTaskId)
            .addHeader("authorization", SdkConfig.getInstance().userToken)
            .execute(object : JsonCallback<String?>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    // When the checker rejects the response, nothing is assigned. The click guard
                    // then ignores every button except btnOfferReward.
                    if (ResponseChecker.checkResponse(response)) {
                        response.body().toString()
                        val json = JSONObject(response.body())
                        val `object` = json.optJSONObject("data")
                        // The "data" object becomes the model. Its two nested arrays are then
                        // parsed on their own into typed lists, overwriting whatever fields the
                        // object parse produced.
                        data = JSONObjectInUtils.parseObject(`object`, Zb_RejectDetailsData::class.java)
                        data.history = JSONObjectInUtils.parseArray(`object`.optJSONArray("history"), ZbHistoryDTO::class.java)
                        data.user_commit_content = JSONObjectInUtils.parseArray(`object`.optJSONArray("user_commit_content"), ZbUserCommitContentDTO::class.java)
                        // Status picks the layout. 3 or 5 shows btnComplaint2 and the bottom bar
                        // and hides the badge and ll1. 7, 10, and 12/13/16 each show a different
                        // badge image and hide the bottom bar, leaving ll1 and btnComplaint2 at
                        // their layout defaults. Any other value shows the bottom bar and ll1 and
                        // hides the badge and btnComplaint2.
                        when (data.status) {
                            3, 5 -> {
                                findViewById<View>(R.id.btnComplaint2).visibility = View.VISIBLE
                                findViewById<View>(R.id.iv_status).visibility = View.GONE
                                findViewById<View>(R.id.ll_bottom).visibility = View.VISIBLE
                                findViewById<View>(R.id.ll1).visibility = View.GONE
                            }
                            7 -> {
                                findViewById<View>(R.id.iv_status).visibility = View.VISIBLE
                                (findViewById<View>(R.id.iv_status) as ImageView).setImageResource(R.mipmap.zb_baisu_icon)
                                findViewById<View>(R.id.ll_bottom).visibility = View.GONE
                            }
                            10 -> {
                                findViewById<View>(R.id.iv_status).visibility = View.VISIBLE
                                (findViewById<View>(R.id.iv_status) as ImageView).setImageResource(R.mipmap.zb_chexiao_icon)
                                findViewById<View>(R.id.ll_bottom).visibility = View.GONE
                            }
                            12, 13, 16 -> {
                                findViewById<View>(R.id.iv_status).visibility = View.VISIBLE
                                (findViewById<View>(R.id.iv_status) as ImageView).setImageResource(R.mipmap.zb_shengsu_icon)
                                findViewById<View>(R.id.ll_bottom).visibility = View.GONE
                            }
                            else -> {
                                findViewById<View>(R.id.iv_status).visibility = View.GONE
                                findViewById<View>(R.id.ll_bottom).visibility = View.VISIBLE
                                findViewById<View>(R.id.ll1).visibility = View.VISIBLE
                                findViewById<View>(R.id.btnComplaint2).visibility = View.GONE
                            }
                        }
                        ImageLoader.getInstance().displayImage(data.user_head_img, findViewById<RoundedImageView>(R.id.img_head))
                        (findViewById<View>(R.id.tv_titlte) as TextView).text = data.user_name
                        (findViewById<View>(R.id.tv_commit_time) as TextView).text = data.last_commit_time
                        ImageLoader.getInstance().displayImage(data.employ_head_img, findViewById<RoundedImageView>(R.id.img_task))
                        (findViewById<View>(R.id.tv_task_title) as TextView).text = data.task_title
                        (findViewById<View>(R.id.tv_price) as TextView).text = data.user_amount
                        (findViewById<View>(R.id.tv_price_unit) as TextView).text = if ( data.is_coin==1) "金币" else "元"
                        (findViewById<View>(R.id.item_type_name) as TextView).text = data.task_type_name
                        (findViewById<View>(R.id.item_app_name) as TextView).text = data.task_app_name
                        (findViewById<View>(R.id.tv_no) as TextView).text = "编号" + data.task_id
                        recordAdapter.replaceData(data.history)
                        // Entries are split by id: id 1 goes to the image list and id 2 to the
                        // text list. For ids [1, 2, 1, 3], two entries go to images, one to text,
                        // and the entry with id 3 is shown nowhere.
                        val list1 = data.user_commit_content.filter{ it.id==1 }
                        val list2 = data.user_commit_content.filter{ it.id==2 }
                        // Each section and its divider view are hidden together when that
                        // section's list is empty, so no empty block or stray divider remains.
                        if (list1.isNotEmpty()) {
                            (findViewById<LinearLayout>(R.id.ll_img)).visibility = View.VISIBLE
                            (findViewById<View>(R.id.view1)).visibility = View.VISIBLE
                        } else {
                            (findViewById<LinearLayout>(R.id.ll_img)).visibility = View.GONE
                            (findViewById<View>(R.id.view1)).visibility = View.GONE
                        }
                        if (list2.isNotEmpty()) {
                            (findViewById<LinearLayout>(R.id.ll_txt)).visibility = View.VISIBLE
                            (findViewById<View>(R.id.view2)).visibility = View.VISIBLE
                        } else {
                            (findViewById<LinearLayout>(R.id.ll_txt)).visibility = View.GONE
                            (findViewById<View>(R.id.view2)).visibility = View.GONE
                        }
                        // The filtered results are converted to mutable lists before being handed
                        // to the adapters.
                        imgAdapter.replaceData( list1.toMutableList())
                        textAdapter.replaceData(list2.toMutableList())
                    }
                }
            })
    }


    /**
     * The image strip scrolls horizontally, while the audit record and text lists scroll
     * vertically.
     */
    override fun initData() {
        (findViewById<View>(R.id.mRvAuditRecord) as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (findViewById<View>(R.id.mRvAuditRecord) as RecyclerView).adapter = recordAdapter
        (findViewById<View>(R.id.mImgRv) as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<View>(R.id.mImgRv) as RecyclerView).adapter = imgAdapter
        (findViewById<View>(R.id.mTvRv) as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (findViewById<View>(R.id.mTvRv) as RecyclerView).adapter = textAdapter
    }

    fun onClick(view: View) {
        // Every branch except btnOfferReward reads data. Returning here before a successful
        // response avoids Kotlin's uninitialized-property exception on an unassigned lateinit
        // field.
        if (view.id != R.id.btnOfferReward && !::data.isInitialized) return
        when (view.id) {
            R.id.btnOfferReward -> {
                ToastHelper.getInstance().show( "该功能正在开发中，敬请期待！")
            }
            R.id.myTaskDetails -> {
                // Uses the task id from the response, with the source value marking the call as
                // coming from the user's order list.
                ZbSdk.getInstance().releaseTaskWithType(data.user_task_id, ChatSource.MYORDER.source)
            }
            R.id.btnReSubmit -> {
                // A commit_count of 3 or more blocks resubmission with a prompt to appeal instead;
                // a count of 2 still opens the resubmit screen.
                if (data.commit_count > 2) {
                    ToastHelper.getInstance().show( "您已经多次提交失败，无法再次提交，如对任务有疑问，请发起申诉")
                    return
                }
                val bundle = Bundle()
                // This branch forwards the id returned by the server, not the one read from the
                // intent.
                bundle.putSerializable(USER_TASK_ID_KEY, data.user_task_id)
                ActivityStack.startActivity(ZB_ReCommitActivity::class.java, bundle)
            }
            R.id.btnComplaint, R.id.btnComplaint2 -> {
                // When doing is true, the user goes straight to the appeal chat. Otherwise the
                // tips dialog appears first, and the appeal-reason screen opens only after the
                // user confirms.
                val doing = data.doing
                if (doing) {   // 去申诉聊天页
                    val bundle1 = Bundle()
                    // Unlike the resubmit path, this forwards the id read from the intent, which
                    // may be null.
                    bundle1.putSerializable(USER_TASK_ID_KEY,userTaskId)
                    ActivityStack.startActivity(ZB_AppealChatActivity::class.java, bundle1)
                    return
                }


                // 弹出提示，确认后去填写申诉理由页
                val dialog = LaunchAppealTipsDialog.create(this)
                dialog.setOnConfirmListener(object : LaunchAppealTipsDialog.AppealTipsListener {
                    override fun onConfirm() {
                        val bundle = Bundle()
                        // This literal key has the same value as USER_TASK_ID_KEY, so the
                        // receiving screen reads it under the same name.
                        bundle.putSerializable("user_task_id", userTaskId)
                        ActivityStack.startActivity(ZB_AddAppealReasonActivity::class.java, bundle)
                    }
                }).show()
            }
        }
    }
}
