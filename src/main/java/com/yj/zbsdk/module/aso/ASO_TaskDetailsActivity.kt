/*
 * Shows one ASO task's details screen. initViews asks ZbSdk to load the task, and TaskInfoCallback
 * fills the views, stores the result in mData and binds click handlers, so every handler that
 * reads mData runs only after a load. The launch source, the user's VIP state and
 * apply_task_status decide which prices and buttons appear. The user applies through onApplyClick
 * and reloadAfterApply, then picks one screenshot per validate step; registerEvents compresses and
 * uploads each pick and records the uploaded path, which onApplyClick later gathers into the JSON
 * passed to submitTask. Two CountDownTimers and the floating window are shared state that reloads
 * restart and onDestroy releases.
 */
package com.yj.zbsdk.module.aso

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.TaskApi as DataManager
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.AsoTaskTipsDialog
import com.yj.zbsdk.core.dialog.TaskStateDialog
import com.yj.zbsdk.core.dialog.TaskUnfinishedDialog
import com.yj.zbsdk.core.lifecycle.DataKey
import com.yj.zbsdk.core.lifecycle.DataListener
import com.yj.zbsdk.core.event.model.ActivityResultEvent as ActivityResult
import com.yj.zbsdk.core.flow.RequestCanceller
import com.yj.zbsdk.core.floating.AsoFloatingWindow
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.manager.ActivityStack as ActivityStackManager
import com.yj.zbsdk.core.manager.AppSetting
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.HttpResponse
import com.yj.zbsdk.core.net.request.JsonCallback
import com.yj.zbsdk.core.utils.ClipboardUtils
import com.yj.zbsdk.core.utils.DateUtils2 as DateFormatUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.ImageCompressor
import com.yj.zbsdk.core.utils.JsonUtils
import com.yj.zbsdk.core.utils.LogUtil as LogUtils
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.core.utils.UriUtils
import com.yj.zbsdk.core.utils.data.CacheStore
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsInfo
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.image.DensityUtils2 as DensityUtils
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.module.presenter.CollectManager
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.module.zb.ZB_VipAcceptActivity
import com.yj.zbsdk.source.ChatSource
import com.yj.zbsdk.view.UPMarqueeView

import org.json.JSONArray
import org.json.JSONObject

class ASO_TaskDetailsActivity : BaseActivity() {

    /**
     * Set only by TaskInfoCallback, and before it binds any click handler or fills the validate
     * adapter, so handlers and step taps never read it uninitialized.
     */
    lateinit var mData: AsoTaskDetailsData
    /**
     * Starts as the required "id" intent extra and is replaced by the loaded task's id on every
     * load; initViews and reloadAfterApply both send it.
     */
    lateinit var taskId: String
    /**
     * Assigned only in the branch that also sets hasUnfinishedTask to true, so onApplyClick reads
     * it only when that flag says it holds a value.
     */
    lateinit var oldTaskId: String
    lateinit var employer_id: String
    /**
     * True while the apply-status check reports an earlier task with time left; cleared when that
     * check reports none or when startCountDown's timer finishes.
     */
    var hasUnfinishedTask = false
    var submitting = false
    /**
     * Passed to loadAsoTaskDetails and makes each following load rebuild the floating window; set
     * by btnChange and reset only after a successful apply.
     */
    var changeRequested = false
    /**
     * Keeps the floating window from being shown again on ordinary reloads.
     */
    var floatingShown = false
    /**
     * Shared by the status "1" countdown and startCountDown, so starting either one cancels
     * whichever was running.
     */
    var countDownTimer: CountDownTimer? = null
    var vipCountDownTimer: CountDownTimer? = null

    /**
     * Defaults to 0 when the extra is missing; 0 selects the VIP pricing layout in
     * TaskInfoCallback, any other value the plain price layout.
     */
    val sourceLazy by lazy { intent.getIntExtra("source", 0) }
    val commentAdapterLazy by lazy { ZB_TaskDetailsCommentAdapter(this, ArrayList()) }
    val stepAdapterLazy by lazy { ZB_TaskStepAdapter(this, ArrayList()) }
    val validateAdapterLazy by lazy {
        // Step taps are refused while the task is not yet applied (status "5") or while the
        // floating manager reports the task as not ended; otherwise the tapped position opens the
        // picker and later returns as the request code.
        ZB_TaskValidateStepAdapter(this, ArrayList()).apply {
            setOnItemClickListener(object : ZB_TaskValidateStepAdapter.OnItemClickListener {
                override fun <T : Any?> onItemClick(data: T, pos: Int) {
                    if (mData.apply_task_status == "5") {
                        ToastHelper.getInstance().show("请先报名！")
                        return
                    }
                    if (!floatingManager.isTaskEnded()) {
                        ToastHelper.getInstance().show("请先完成任务！")
                        return
                    }
                    openImagePicker(pos)
                }
            })
        }
    }
    val presenterLazy by lazy { ZB_TaskDetailsPresenter(this) }
    val collectPresenterLazy by lazy { CollectManager() }
    /**
     * Three notice views are inflated with the marquee as parent only for layout params, without
     * attaching them; initData hands them to UPMarqueeView.
     */
    private val informViewsLazy by lazy {
        val views: MutableList<View> = ArrayList()
        views.add(layoutInflater.inflate(R.layout.zb_header_taskdetails_inform, findViewById(R.id.upMarqueeView), false))
        views.add(layoutInflater.inflate(R.layout.zb_header_taskdetails_inform2, findViewById(R.id.upMarqueeView), false))
        views.add(layoutInflater.inflate(R.layout.zb_header_taskdetails_inform3, findViewById(R.id.upMarqueeView), false))
        views
    }

    /**
     * Applies one load result to the screen. initViews creates a new instance for each load, and
     * self is the activity passed to the floating window.
     */
    private inner class TaskInfoCallback(private val self: ASO_TaskDetailsActivity) : ZbSdk.AsoTaskDetailsCallback {
        override fun onAsoTaskDetailsLoaded(info: AsoTaskDetailsInfo?) {
            // A null result means the task no longer exists: a toast is shown, the home list is
            // told to refresh and the screen closes. A null payload instead returns quietly and
            // leaves the screen as it was.
            if (info == null) {
                ToastHelper.getInstance().show("该任务已失效！")
                EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                finish()
                return
            }
            val data = info.zbTaskDetailsDataData
            if (data == null) return
            // The VIP remaining-time labels start hidden on every load; startVipCountDown shows
            // them again only for VIP users.
            findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.GONE
            findViewById<TextView>(R.id.tvVipPriceMouth1).visibility = View.GONE
            mData = data
            // Handlers are rebound on each load, after mData is set, replacing the ones from the
            // previous load.
            bindClickListeners()
            // While a change is requested, every reload releases and re-creates the floating
            // window; otherwise it is shown once for the life of the activity.
            if (changeRequested) {
                floatingManager.release()
                floatingManager.show2(self, mData)
            } else if (!floatingShown) {
                floatingManager.show2(self, mData)
                floatingShown = true
            }
            // The task is recorded with the collect manager, and the favourite icon reflects
            // whether its id is already collected.
            collectPresenterLazy.record(mData)
            val found = collectPresenterLazy.isCollected(mData.id)
            findViewById<ImageView>(R.id.btnCollect).setImageResource(
                if (found) R.mipmap.zb_icon_collect_on else R.mipmap.zb_icon_collect_def)
            val htmlAppName = "<font color='#E4301E'>" + data.task_steps.market_info.name + "</font>"
            val htmlKeyword = "<font color='#E4301E'>" + data.task_steps.keywords + "</font>"
            val stepContent = "打开“" + htmlAppName + "”搜索“" + htmlKeyword + "”找到该图标软件并下载，请在<font color='#E4301E'>下载过程中</font>截图(状态必须为下载中)。"
            findViewById<TextView>(R.id.tvTaskDiscribe).text = Html.fromHtml(data.task_steps.step1)
            findViewById<TextView>(R.id.tvStep2).text = Html.fromHtml(data.task_steps.step2)
            ImageLoader.getInstance().displayImage(ApiUrls.getResourceBaseUrl() + data.task_steps.app_info.icon, findViewById(R.id.imgTaskIcon))
            findViewById<TextView>(R.id.tvApptype).text = data.task_steps.keywords
            findViewById<TextView>(R.id.tvTaskRank).text = "软件排在" + data.task_steps.rank + "位"
            findViewById<TextView>(R.id.tvtaskTis).text = Html.fromHtml("提示：商店限制导致部分机型搜索不到，请<font color='#E4301E'>勿用其他词搜索</font>！否则无奖励，请更换别的任务")
            // Overwrites the intent id; the user's task id stored on the presenter is what
            // onApplyClick sends as user_task_id.
            taskId = data.id
            employer_id = data.employer_id
            presenterLazy.taskId = data.user_task_id
            findViewById<TextView>(R.id.tv_title).text = data.title
            // VIP users see only the VIP price row; others see the normal price plus the row
            // showing what VIP would pay.
            if (data.is_vip) {
                findViewById<View>(R.id.ll_vip_price).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_nomal_price).visibility = View.GONE
                findViewById<View>(R.id.ll_vip_more_price).visibility = View.GONE
            } else {
                findViewById<View>(R.id.ll_vip_price).visibility = View.GONE
                findViewById<View>(R.id.ll_nomal_price).visibility = View.VISIBLE
                findViewById<View>(R.id.ll_vip_more_price).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.itemPrice).text = data.vip_price
            findViewById<TextView>(R.id.tv_price).text = data.price
            findViewById<TextView>(R.id.tv_unit).text = getCurrencyUnit(data.is_coin)
            findViewById<TextView>(R.id.tv_desc).text = data.task_type_info + " | 编号 " + data.task_no
            ImageLoader.getInstance().displayImage(ApiUrls.getResourceBaseUrl() + data.head_img, findViewById(R.id.img_head))
            // The tips box is hidden when detail is null or empty.
            findViewById<View>(R.id.box_task_tips).visibility = if (TextUtils.isEmpty(data.detail)) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_task_tips).text = data.detail
            commentAdapterLazy.setData(data.discuss)
            // The status is set on both step adapter classes rather than on instances, and before
            // the validate steps are bound, so the rows draw with the current status.
            ZB_TaskStepAdapter.setApplyTaskStatus(data.apply_task_status)
            ZB_TaskValidateStepAdapter.setApplyTaskStatus(data.apply_task_status)
            validateAdapterLazy.setData(data.validate_steps)
            findViewById<TextView>(R.id.tvNormalPrice).text = data.no_vip_price + getCurrencyUnit(data.is_coin)
            // Price used in the status "1" label: vip_price for VIP users and no_vip_price for
            // others when source is 0, and price for any other source.
            var currentPrice: String? = null
            if (sourceLazy == 0) {
                findViewById<TextView>(R.id.tv_vip_more_price).text = data.vip_price + getCurrencyUnit(data.is_coin)
                findViewById<View>(R.id.btnImgVip).visibility = if (data.is_vip) View.GONE else View.VISIBLE
                findViewById<View>(R.id.btnVipApply).visibility = View.VISIBLE
                if (data.is_vip) {
                    findViewById<View>(R.id.btnApply).visibility = View.GONE
                    startVipCountDown(data.vip_expire_time)
                    currentPrice = data.vip_price
                    findViewById<TextView>(R.id.tvVipPriceMore).visibility = View.GONE
                    findViewById<TextView>(R.id.tvVipPrice).text = "立即抢任务"
                } else {
                    findViewById<View>(R.id.btnApply).visibility = View.VISIBLE
                    currentPrice = data.no_vip_price
                    findViewById<TextView>(R.id.tvVipPriceMore).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvVipPriceMore).text = "会员多赚" + data.more_price + getCurrencyUnit(data.is_coin)
                    findViewById<TextView>(R.id.tvVipPrice).text = data.vip_price + getCurrencyUnit(data.is_coin)
                }
                // For VIP users this button applies directly; for everyone else it opens the VIP
                // purchase screen.
                findViewById<View>(R.id.btnVipApply).setOnClickListener {
                    if (data.is_vip) {
                        onApplyClick()
                    } else {
                        ActivityStackManager.startActivity(ZB_VipAcceptActivity::class.java)
                    }
                }
            } else {
                // A non-zero source hides every VIP element and always uses btnApply.
                findViewById<View>(R.id.btnVipApply).visibility = View.GONE
                findViewById<View>(R.id.btnApply).visibility = View.VISIBLE
                currentPrice = data.price
                findViewById<View>(R.id.ll_vip_more_price).visibility = View.GONE
                findViewById<View>(R.id.btnImgVip).visibility = View.GONE
            }
            // The change button and the earlier-task countdown box start hidden on each load; only
            // the status "5" branch may show the box again.
            findViewById<TextView>(R.id.btnChange).visibility = View.GONE
            findViewById<View>(R.id.box_down_count).visibility = View.GONE
            when (data.apply_task_status) {
                "1" -> {
                    // Status "1" means the task is in progress. With time left, count_down 90
                    // starts a 90000 ms timer ticking every second, and each tick shows leftTime /
                    // 1000 seconds in the HHmmss form; when it runs out, initViews reloads so the
                    // new server status is shown.
                    findViewById<View>(R.id.btnVipApply).visibility = View.GONE
                    findViewById<View>(R.id.btnApply).visibility = View.VISIBLE
                    if (data.count_down > 0) {
                        val remaining = DateFormatUtils.format(data.count_down.toString(), DateFormatUtils.TimeFormat.HHmmss)
                        // The continue entry appears only while the floating manager says the task
                        // has not ended.
                        if (!floatingManager.isTaskEnded()) {
                            findViewById<View>(R.id.boxDownProgress).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvDownProgress).text = "继续任务"
                        }
                        findViewById<TextView>(R.id.tvNormalPrice).text = "提交截图赚" + currentPrice + getCurrencyUnit(data.is_coin)
                        findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间" + remaining
                        findViewById<TextView>(R.id.tvNomalTips1).text = "任务剩余时间" + remaining
                        findViewById<View>(R.id.btnApply).isEnabled = true
                        findViewById<View>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                        // Cancelling first keeps a single timer writing these labels across
                        // repeated reloads.
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                        }
                        countDownTimer = object : CountDownTimer(data.count_down.toLong() * 1000, 1000L) {
                            override fun onTick(leftTime: Long) {
                                val left = DateFormatUtils.format((leftTime / 1000).toString(), DateFormatUtils.TimeFormat.HHmmss)
                                findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间" + left
                                findViewById<TextView>(R.id.tvNomalTips1).text = "任务剩余时间" + left
                            }

                            override fun onFinish() {
                                initViews()
                            }
                        }
                        countDownTimer!!.start()
                    } else {
                        // No time left: the price label shows the timeout text and apply is
                        // disabled with the audit background.
                        findViewById<View>(R.id.boxDownProgress).visibility = View.GONE
                        findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
                        findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                        findViewById<View>(R.id.btnApply).isEnabled = false
                        findViewById<View>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                    }
                }
                "5" -> {
                    // check whether an earlier task is still running
                    val builder = HttpClient.get(ApiUrls.getApplyStatusUrl())
                        .param("kind", 1) as HttpClient.Builder
                    (builder.header("authorization", ConfigManager.getInstance().getUserToken()) as HttpClient.Builder)
                        .execute(object : JsonCallback<String>() {
                            override fun onSuccess(response: HttpResponse<String, String>) {
                                // Status "5" means the user has not applied yet; apply stays
                                // enabled while this check runs. When the "data" object reports
                                // has with count_down above zero, the earlier task's countdown box
                                // appears and oldTaskId is kept for onApplyClick.
                                val body = response.getBody().toString()
                                val task: Zb_NewTaskData = JsonUtils.fromJson(JSONObject(body).getJSONObject("data"), Zb_NewTaskData::class.java)
                                if (task.has && task.count_down > 0) {
                                    hasUnfinishedTask = true
                                    oldTaskId = task.task_id
                                    findViewById<View>(R.id.box_down_count).visibility = View.VISIBLE
                                    startCountDown(task.count_down)
                                } else {
                                    hasUnfinishedTask = false
                                    findViewById<View>(R.id.box_down_count).visibility = View.GONE
                                }
                                // The listener is set in both outcomes, but the box is only
                                // visible when an unfinished task was found.
                                findViewById<View>(R.id.box_down_count).setOnClickListener {
                                    ZbSdk.getInstance().openAsoTaskDetails(task.task_id, ChatSource.ORDER.source)
                                }
                            }
                        })
                    findViewById<TextView>(R.id.tvNomalTips).text = "立即抢任务"
                    findViewById<View>(R.id.btnApply).isEnabled = true
                    findViewById<View>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                }
                else -> {
                    // Any other status shows the server's status text and disables apply.
                    findViewById<View>(R.id.btnVipApply).visibility = View.GONE
                    findViewById<View>(R.id.btnApply).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvNormalPrice).text = data.status_str
                    findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                    findViewById<View>(R.id.btnApply).isEnabled = false
                    findViewById<View>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                }
            }
            // The bottom bar appears only after a load has filled the screen.
            findViewById<View>(R.id.boxBottom).visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int = R.layout.zb_aso_activity_task_details

    /**
     * The "id" extra is required, since a missing one throws at the !!. The banner is shown only
     * when ZbSdk has a cpaApi.
     */
    override fun initData() {
        taskId = intent.getStringExtra("id")!!
        findViewById<CofferRecycleView>(R.id.mTaskValidateRecyclerView).setAdapter(validateAdapterLazy)
        findViewById<UPMarqueeView>(R.id.upMarqueeView).setViews(informViewsLazy)
        val cpaApi = ZbSdk.getInstance().cpaApi
        cpaApi?.showBanner(findViewById(R.id.fl_banner))
    }

    private fun registerEvents() {
        // the request code of the picked image is the position of its validate step
        addListener(DataKey.ACTIVITY_RESULT, object : DataListener<ActivityResult> {
            override fun call(result: ActivityResult) {
                // Results without data, with a code other than RESULT_OK, or without a URI are
                // ignored.
                val data = result.getData() ?: return
                val pos = result.getRequestCode()
                val resultCode = result.getResultCode()
                if (resultCode != RESULT_OK || data.data == null) return
                // The URI string is stored right away for display, but a step only counts as done
                // once the upload callback fills upContent, which is what onApplyClick checks.
                validateAdapterLazy.getData()[pos].user_content = data.data.toString()
                validateAdapterLazy.notifyDataSetChanged()
                val raw = UriUtils.getPath(data.data, this@ASO_TaskDetailsActivity)
                // Compression runs off the main thread into one file under filesDir named from app
                // id and user id, at 480 by 800 and quality 80. If it fails, the raw path is
                // uploaded instead. The upload itself is posted back to the main looper.
                Thread {
                    val ctx = ActivityStackManager.getApplication()
                    val savePath = ctx.filesDir.path + "/" + ConfigManager.getInstance().getAppId() + "_" + ConfigManager.getInstance().getUserId() + "_audio_screenshot.jpg"
                    var uploadPath: String
                    if (ImageCompressor.compress(raw, 480, 800, 80, savePath)) {
                        uploadPath = savePath
                    } else {
                        uploadPath = raw
                        ToastHelper.getInstance().showError("压缩失败")
                    }
                    Handler(Looper.getMainLooper()).post {
                        presenterLazy.uploadFile(uploadPath, object : ZB_TaskDetailsPresenter.ApplyCallback {
                            override fun onApplied() {
                                validateAdapterLazy.getData()[pos].upContent = presenterLazy.uploadedPath
                            }
                        })
                    }
                }.start()
            }
        })

        // Any post on ZB_TASK_DETAILS_REFRESH_KEY reloads the task; the subscription is bound to
        // this activity.
        EventBus.getInstance().subscribe("ZB_TASK_DETAILS_REFRESH_KEY", "", object : EventBus.EventListener<String> {
            override fun onEvent(event: String) {
                initViews()
            }
        }).bind(this)
    }

    /**
     * Tries GET_CONTENT for images and falls back to ACTION_PICK if starting it throws. Either way
     * the step position is the request code, which registerEvents uses as the list index.
     */
    private fun openImagePicker(position: Int) {
        try {
            val intent = Intent("android.intent.action.GET_CONTENT")
            intent.type = "image/*"
            startActivityForResult(intent, position)
        } catch (_: Exception) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, position)
        }
    }

    /**
     * Each call starts a new load with a fresh callback, passing the current taskId, change flag
     * and source.
     */
    override fun initViews() {
        ZbSdk.getInstance().loadAsoTaskDetails(taskId, changeRequested, sourceLazy, TaskInfoCallback(this))
    }

    override fun initListeners() {
        registerEvents()
        // mutate gives this view its own background state, so the alpha changes do not reach other
        // views drawn from the same resource.
        val boxToolsBg = findViewById<View>(R.id.boxTools).background.mutate()
        boxToolsBg.setAlpha(0)
        // the toolbar background fades in over the first 75dp of scrolling
        val floatMaxDis = DensityUtils.dp2px(75f)
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val alpha: Int
            // Example: with floatMaxDis at 150 px, scrollY 75 gives 255 * 0.5 = 127.5, truncated
            // to 127; from 150 px on, alpha stays 255.
            if (scrollY <= 0) {
                alpha = 0
            } else if (1 <= scrollY && floatMaxDis > scrollY) {
                alpha = (255 * (scrollY * 1f / floatMaxDis * 1f)).toInt()
            } else {
                alpha = 255
            }
            findViewById<View>(R.id.boxTools).background.mutate().setAlpha(alpha)
        })
    }

    /**
     * Handlers read mData and employer_id when tapped, so they always use the latest load.
     */
    fun bindClickListeners() {
        findViewById<View>(R.id.boxDownProgress).setOnClickListener {
            // The progress box disables itself, so later taps do nothing, before the floating
            // manager restarts the task.
            findViewById<View>(R.id.boxDownProgress).isEnabled = false
            floatingManager.restartTask()
        }
        findViewById<View>(R.id.btnImgVip).setOnClickListener({ ActivityStackManager.startActivity(ZB_VipAcceptActivity::class.java) })
        findViewById<View>(R.id.btnCopy).setOnClickListener {
            ClipboardUtils.copy(mData.task_no)
            ToastHelper.getInstance().show("任务ID已经复制在您的粘贴板了！")
        }
        findViewById<View>(R.id.btnCopyApp).setOnClickListener {
            ClipboardUtils.copy(mData.task_steps.keywords)
            ToastHelper.getInstance().show("任务类型已经复制在您的粘贴板了！")
        }
        findViewById<View>(R.id.btnCollect).setOnClickListener {
            collectPresenterLazy.toggle(mData, findViewById(R.id.btnCollect))
        }
        findViewById<View>(R.id.btnChange).setOnClickListener {
            changeRequested = true
            initViews()
        }
        findViewById<View>(R.id.btn_new_orders_instructions).setOnClickListener {
            WebViewActivity.start(this@ASO_TaskDetailsActivity, "新人接单须知", ApiUrls.getApplyReadUrl())
        }
        findViewById<View>(R.id.btn_take_orders_rule).setOnClickListener {
            WebViewActivity.start(this@ASO_TaskDetailsActivity, "接单规则", ApiUrls.getApplyRuleUrl())
        }
        findViewById<View>(R.id.btn_statement).setOnClickListener {
            WebViewActivity.start(this@ASO_TaskDetailsActivity, "免责声明", ApiUrls.getUserAgreementUrl())
        }
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<View>(R.id.img_head).setOnClickListener {
            WebViewActivity.start(this@ASO_TaskDetailsActivity, "", ApiUrls.getEditUrl() + employer_id)
        }
        findViewById<View>(R.id.btn_rule).setOnClickListener {
            findViewById<View>(R.id.layout_root_right).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.layout_root_right).setOnClickListener {
            findViewById<View>(R.id.layout_root_right).visibility = View.GONE
        }
        findViewById<View>(R.id.btnApply).setOnClickListener { this.onApplyClick() }
    }

    /**
     * Sends the JSON built by onApplyClick through the presenter. On the validate-time callback,
     * the cached install time for this task is set to -1, validateTime is parsed as a number and
     * shown in MM月dd日HH点 form as the review deadline, and closing the dialog refreshes the list
     * and home screens and finishes.
     */
    fun submitTask(submitStr: String) {
        try {
            presenterLazy.submitTask(submitStr, object : ZB_TaskDetailsPresenter.ValidateTimeCallback {
                override fun onValidateTime(validateTime: String) {
                    CacheStore.getInstance().put("aso_install_time_" + mData.id, -1L)
                    val message = "广告主将在<font color='#FD3C27'>" + DateFormatUtils.format(validateTime.toLong(), DateFormatUtils.TimeFormat.MM月dd日HH点) + "</font>内审核任务，\n通过后直接返奖到账户余额。"
                    TaskStateDialog.create(this@ASO_TaskDetailsActivity)
                        .setBannerAction(TaskStateDialog.BannerAction.SUBMIT)
                        .setTitle("提交成功")
                        .setDescription(message)
                        .setDismissCallback(object : TaskStateDialog.DismissCallback {
                            override fun onDismissed() {
                                EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                                EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                                finish()
                            }
                        })
                        .show()
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Takes one of three paths: submit the steps when status is "1", ask about an unfinished
     * earlier task, or apply directly.
     */
    fun onApplyClick() {
        submitting = true
        if (mData.apply_task_status == "1") {
            // validate the steps and submit them
            val submitData = JSONObject()
            submitData.put("user_task_id", presenterLazy.taskId)
            val deviceInfo = DataManager.getInstance().buildDeviceInfo()
            submitData.put("system_info", deviceInfo)
            val contentArray = JSONArray()
            for (item in validateAdapterLazy.getData()) {
                if (!TextUtils.isEmpty(item.upContent)) {
                    val contentObj = JSONObject()
                    contentObj.put("id", item.id)
                    contentObj.put("text", item.text)
                    // The text step, whose id equals getTextStepId, swaps the fields: its own
                    // content goes in "content" and the typed value in "desc". Other steps,
                    // including those with a null id, put the uploaded path in "content".
                    if (item.id == null || item.id != ZB_TaskValidateStepAdapter.getTextStepId()) {
                        contentObj.put("content", item.upContent)
                        contentObj.put("desc", item.desc)
                    } else {
                        contentObj.put("content", item.content)
                        contentObj.put("desc", item.upContent)
                    }
                    contentArray.put(contentObj)
                    continue
                }
                if (item.id == null || item.id != ZB_TaskValidateStepAdapter.getTextStepId()) {
                    ToastHelper.getInstance().show("请完成步骤" + item.step + "手机截图!")
                } else {
                    ToastHelper.getInstance().show("请完成步骤" + item.step + "输入" + item.content + "!")
                }
                return
            }
            submitData.put("content", contentArray)
            LogUtils.log("content", submitData.toString())
            // The tips dialog keeps appearing until the user confirms it once; after the flag is
            // stored, submission goes straight through.
            if (!AppSetting.isTipsConfirmed()) {
                AsoTaskTipsDialog.create(this)
                    .setConfirmCallback(object : AsoTaskTipsDialog.ConfirmCallback {
                        override fun onConfirm() {
                            AppSetting.setTipsConfirmed()
                            submitTask(submitData.toString())
                        }
                    })
                    .show()
            } else {
                submitTask(submitData.toString())
            }
        } else if (hasUnfinishedTask) {
            // With an earlier task still running, confirm resets that task's install time and
            // applies to this one, while cancel opens the earlier task and applies nothing.
            TaskUnfinishedDialog(this)
                .setConfirmCallback(object : TaskUnfinishedDialog.ConfirmCallback {
                    override fun onConfirm() {
                        floatingManager.resetInstallTime(oldTaskId)
                        reloadAfterApply()
                    }
                })
                .setCancelCallback(object : TaskUnfinishedDialog.CancelCallback {
                    override fun onCancel() {
                        ZbSdk.getInstance().openAsoTaskDetails(oldTaskId, ChatSource.ORDER.source)
                    }
                })
                .show()
        } else {
            reloadAfterApply()
        }
    }

    /**
     * Applies to taskId. On success it clears changeRequested, reloads, reveals the continue
     * entry, refreshes home, and restarts the floating task 500 ms later on the main looper.
     */
    fun reloadAfterApply() {
        presenterLazy.applyTask(true, taskId, object : ZB_TaskDetailsPresenter.ApplyCallback {
            override fun onApplied() {
                changeRequested = false
                initViews()
                findViewById<View>(R.id.boxDownProgress).visibility = View.VISIBLE
                EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                Handler(Looper.getMainLooper()).postDelayed({
                    floatingManager.restartTask()
                }, 500L)
            }
        })
    }

    /**
     * is_coin 1 gives the coin unit; any other value gives the yuan unit.
     */
    fun getCurrencyUnit(isCoin: Int): String {
        return if (isCoin == 1) "金币" else "元"
    }

    /**
     * Counts down the earlier task; for example, 600 seconds becomes 600000 ms. When it finishes
     * it clears hasUnfinishedTask and hides the box, so a later apply no longer prompts.
     */
    fun startCountDown(seconds: Int) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = object : CountDownTimer(seconds.toLong() * 1000, 1000L) {
            override fun onTick(leftTime: Long) {
                val remaining = DateFormatUtils.format(((leftTime / 1000).toString()), DateFormatUtils.TimeFormat.HHmmss)
                findViewById<TextView>(R.id.tv_down_count).text = remaining
            }

            override fun onFinish() {
                hasUnfinishedTask = false
                findViewById<View>(R.id.box_down_count).visibility = View.GONE
            }
        }
        countDownTimer!!.start()
    }

    /**
     * vipExpireTime is treated as seconds: an expiry 3600 s from now gives about 3,600,000 ms.
     * Ticks show dd天HHmmss. A past expiry gives a non-positive duration, and CountDownTimer.start
     * then calls onFinish at once, which hides the labels and shows both apply buttons.
     */
    fun startVipCountDown(vipExpireTime: Long) {
        findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvVipPriceMouth1).visibility = View.VISIBLE
        if (vipCountDownTimer != null) {
            vipCountDownTimer!!.cancel()
        }
        vipCountDownTimer = object : CountDownTimer(vipExpireTime * 1000 - System.currentTimeMillis(), 1000L) {
            override fun onTick(leftTime: Long) {
                val remaining = DateFormatUtils.format(((leftTime / 1000).toString()), DateFormatUtils.TimeFormat.dd天HHmmss)
                findViewById<TextView>(R.id.tvVipPriceMouth).text = "会员剩余时长$remaining"
                findViewById<TextView>(R.id.tvVipPriceMouth1).text = "会员剩余时长$remaining"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.GONE
                findViewById<TextView>(R.id.tvVipPriceMouth1).visibility = View.GONE
                findViewById<View>(R.id.btnVipApply).visibility = View.VISIBLE
                findViewById<View>(R.id.btnApply).visibility = View.VISIBLE
            }
        }
        vipCountDownTimer!!.start()
    }

    override fun isToolbarVisible(): Boolean = false

    override fun isStatusBarEnabled(): Boolean = false

    /**
     * Stopping both timers keeps their callbacks from touching this activity's views. The floating
     * window is released and requests under the GET_ASO_TASK_DETAILS tag are cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        if (vipCountDownTimer != null) {
            vipCountDownTimer!!.cancel()
        }
        floatingManager.release()
        RequestCanceller.cancel("GET_ASO_TASK_DETAILS")
    }

    /**
     * Created during construction like the other fields; the lazies and callbacks that use it all
     * run later, after it is set.
     */
    private val floatingManager = AsoFloatingWindow()
}
