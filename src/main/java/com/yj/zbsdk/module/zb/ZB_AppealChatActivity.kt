/*
 * Shows the appeal chat for one user task. On startup it fetches the appeal info with the user's
 * token and parses the data object into a detail model, its history entries and the chat users. It
 * hands the history, plus a flat list of full image URLs, to the adapter. The appeal id and chat
 * users stay in fields so later clicks can cancel the appeal or open the member list. The
 * remaining time starts a countdown, and the status decides which appeal buttons are visible.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_AppealChatAdapter
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.core.manager.SdkConfig
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.CancelAppealTipsDialog
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.DateUtils2
import com.yj.zbsdk.core.utils.JsonUtils
import com.yj.zbsdk.core.utils.ResponseChecker
import com.yj.zbsdk.data.zb_apply.ChatUsersDTO
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_apply.Zb_ApplyDetailsData
import com.yj.zbsdk.decoration.CommonItemDecoration
import com.yj.zbsdk.image.DensityUtils2
import com.yj.zbsdk.module.presenter.AppealPresenter
import com.yj.zbsdk.source.ChatSource
import kotlinx.android.synthetic.main.zb_activity_appeal_chat.*
import org.json.JSONObject

class ZB_AppealChatActivity : BaseActivity() {
    val adapter = ZB_AppealChatAdapter(this, ArrayList(), ArrayList())
    /**
     * Reads the "user_task_id" extra only on first access, so it can be null when the launching
     * intent lacks it.
     */
    private val taskIdLazy = lazy { intent.getStringExtra("user_task_id") }
    val userTaskId: String? by taskIdLazy

    /**
     * Built lazily from userTaskId; in this class it is first touched when the user confirms a
     * cancel.
     */
    private val presenterLazy = lazy { AppealPresenter(this, userTaskId) }
    val presenter: AppealPresenter by presenterLazy

    /**
     * Keeps its initial value until an info response succeeds, and cancelAppeal sends whatever
     * value it holds at that moment.
     */
    var appealId = ""
    /**
     * Replaced as a whole on each successful load; onClick reads at most its first three entries.
     */
    var chatUsers: MutableList<ChatUsersDTO> = ArrayList()
    /**
     * Kept in a field so a new countdown can cancel the one already running.
     */
    var countDownTimer: CountDownTimer? = null
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_appeal_chat
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    /**
     * The adapter starts with empty lists and is filled only when the info request in initViews
     * succeeds.
     */
    override fun initData() {
        mRecyclerView.addItemDecoration(CommonItemDecoration(DensityUtils2.dp2px(8f)))
        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = adapter
    }

    override fun initViews() {
        HttpClient.get(ApiUrls.getAppealInfoUrl() + userTaskId).addHeader(
            "authorization",
            SdkConfig.getInstance().getUserToken()
        ).execute(object : JsonCallback<String>() {
            override fun onSuccess(response: HttpResponse<String, String>) {
                // On a failed check the callback returns without touching any view, so buttons and
                // the countdown keep their layout defaults.
                if (!ResponseChecker.isSuccess(response)) {
                    return
                }
                val responseJsonString = response.body.toString()
                val jsonObject_ = JSONObject(responseJsonString)

                val zbApplyDetailsData: Zb_ApplyDetailsData = JsonUtils.parseObject(
                    jsonObject_.optJSONObject("data"),
                    Zb_ApplyDetailsData::class.java
                )
                appealId = zbApplyDetailsData.appeal_id

                chatUsers = JsonUtils.parseArray(
                    jsonObject_.optJSONObject("data")?.optJSONArray("chat_users"),
                    ChatUsersDTO::class.java
                )

                // History is parsed separately from the detail model, and each entry's img list is
                // then rebuilt from the raw JSON at the same index.
                zbApplyDetailsData.history = JsonUtils.parseArray(
                    jsonObject_.optJSONObject("data")?.optJSONArray("history"),
                    HistoryDTO::class.java
                )
                val imgs: MutableList<String> = java.util.ArrayList()

                // Each entry keeps its relative image paths, while imgs collects resource base URL
                // plus path in history order. For example, entries with 2, 0 and 1 images leave
                // imgs holding 3 URLs.
                for (j in zbApplyDetailsData.history.indices) {
                    val serviceImgTemp: MutableList<String> = java.util.ArrayList()
                    jsonObject_.optJSONObject("data")?.also {
                        val array =
                            it.optJSONArray("history")
                                ?.optJSONObject(j)
                                ?.optJSONArray("img")
                        array?.also {
                            if (it.length() > 0) {
                                for (i in 0 until it.length()) {
                                    val str = it.getString(i)
                                    serviceImgTemp.add(str)
                                    imgs.add(ApiUrls.getResourceBaseUrl() + str)
                                }
                            }
                        }
                    }
                    zbApplyDetailsData.history[j].img = serviceImgTemp
                    Log.e("onResponse--->", zbApplyDetailsData.history[j].img.size.toString() + "")
                }

                // Passes the layout's scroll view along with the data, so the adapter can move the
                // view after it replaces its lists.
                adapter.replaceDataAndScroll(zbApplyDetailsData.history,imgs,scroll)

                // last_time is a count of seconds, and only a positive value shows and starts the
                // countdown.
                if (zbApplyDetailsData.last_time > 0) {
                    tv_store_jz_countdown.visibility = View.VISIBLE
                    startCountDown(zbApplyDetailsData.last_time)
                } else {
                    tv_store_jz_countdown.visibility = View.GONE
                }

                // In these statuses the appeal can still be cancelled or its reason changed
                if (zbApplyDetailsData.status == "0" || zbApplyDetailsData.status == "2" || zbApplyDetailsData.status == "4"
                    || zbApplyDetailsData.status == "9" || zbApplyDetailsData.status == "10"
                ) {
                    tv_close_appeal.visibility = View.GONE
                    tv_cancel_appeal.visibility = View.VISIBLE
                    tv_change_appeal_reason.visibility = View.VISIBLE
                } else {
                    tv_close_appeal.visibility = View.VISIBLE
                    tv_cancel_appeal.visibility = View.GONE
                    tv_change_appeal_reason.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Tells the clicked view apart by comparing it with the layout's view references, so a view
     * not listed here does nothing.
     */
    public fun onClick(view : View){
        if (view == iv_back){
            finish()
        }else if (view == iv_member){
            // At least one user is needed. Missing second or third users become null extras; with
            // two users, head3, name3 and id3 are null.
            if (!chatUsers.isNullOrEmpty()){
                val bundle = Bundle()
                bundle.putSerializable("head1",chatUsers[0].head_img)
                bundle.putSerializable("head2",chatUsers.getOrNull(1)?.head_img)
                bundle.putSerializable("head3",chatUsers.getOrNull(2)?.head_img)
                bundle.putSerializable("name1",chatUsers[0].name)
                bundle.putSerializable("name2",chatUsers.getOrNull(1)?.name)
                bundle.putSerializable("name3",chatUsers.getOrNull(2)?.name)
                bundle.putSerializable("id1",chatUsers[0].id)
                bundle.putSerializable("id2",chatUsers.getOrNull(1)?.id)
                bundle.putSerializable("id3",chatUsers.getOrNull(2)?.id)
                ActivityStack.startActivity(ZB_AppealMemberListActivity::class.java,bundle)
            }
        }else if (view == ll_quest){
            // Hands the task back to the SDK, tagged with the my-order source.
            ZbSdk.getInstance().releaseTaskWithType(userTaskId, ChatSource.MYORDER.source)
        }else if (view == tv_cancel_appeal){
            // The appeal is cancelled only from the dialog's cancel callback, using the appealId
            // from the last successful load.
            CancelAppealTipsDialog.newInstance(this@ZB_AppealChatActivity).setCancelListener(object : CancelAppealTipsDialog.CancelListener{
                override fun onCancel() {
                    presenter.cancelAppeal(appealId)
                }
            }).show()

        }else if (view == tv_change_appeal_reason){
            // Finishes this screen after launching the reason screen with the same task id, so
            // going back from there does not return here.
            val bundle = Bundle()
            bundle.putSerializable("user_task_id",userTaskId)
            ActivityStack.startActivity(ZB_AddAppealReasonActivity::class.java,bundle)
            finish()
        }
    }

    /**
     * Cancelling first means repeated calls leave only one timer updating the label.
     */
    fun startCountDown(last_time:Int) {
        countDownTimer?.cancel()
        // Multiplying by 1000L makes the product a Long, so large second counts do not overflow
        // Int. For example, 90 seconds gives 90000 ms with a tick every 1000 ms.
        countDownTimer = object : CountDownTimer(last_time * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the partial second before the value is formatted as
                // hours, minutes and seconds.
                val tempTime = DateUtils2.formatTime(
                    (millisUntilFinished / 1000).toString(),
                    DateUtils2.TimeFormat.HHmmss
                )
                tv_store_jz_countdown.visibility = View.VISIBLE
                tv_store_jz_countdown.text = "商家举证倒计时 " + tempTime
            }

            // Hides the label once the time runs out, matching the no-time case in initViews.
            override fun onFinish() {
                tv_store_jz_countdown.visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }
}
