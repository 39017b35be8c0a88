/*
 * Shows one task's details, fetched through ZbSdk by the intent's "id", and drives signing up for
 * the task and submitting it. initData attaches the step adapters, marquee and banner. initViews
 * loads the details and rebinds the prices, VIP views, status buttons and listeners. It runs again
 * after a successful apply, after a "change" tap, and on the ZB_TASK_DETAILS_REFRESH_KEY event. A
 * tap on the bottom button goes through onApplyClick, which either submits the validation steps
 * (status "1") or applies. Screenshots for validation steps travel through startActivityForResult,
 * keyed by step position, into listenForResults, which compresses and uploads them. countDownTimer
 * is shared by two countdowns and vipCountDownTimer is separate; onDestroy cancels both.
 */
package com.yj.zbsdk.module.zb

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.TaskStateDialog
import com.yj.zbsdk.core.dialog.TaskUnfinishedDialog
import com.yj.zbsdk.core.lifecycle.DataKey
import com.yj.zbsdk.core.lifecycle.DataListener
import com.yj.zbsdk.core.event.model.ActivityResultEvent
import com.yj.zbsdk.core.flow.RequestCanceller
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.manager.ActivityStack as ActivityStackManager
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.net.HttpClient
import com.yj.zbsdk.core.net.request.ResponseCallback
import com.yj.zbsdk.core.utils.ClipboardUtils
import com.yj.zbsdk.core.utils.DateUtils2
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.UriUtils as FileUtils
import com.yj.zbsdk.core.utils.ImageCompressor
import com.yj.zbsdk.core.utils.LogUtil as LogUtils2
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import com.yj.zbsdk.image.DensityUtils2
import com.yj.zbsdk.module.FeedbackActivity
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.module.presenter.CollectManager
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.source.ChatSource
import com.yj.zbsdk.view.UPMarqueeView
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

class ZB_TaskDetailsActivity : BaseActivity() {

    /**
     * Starts as the intent's "id" and is replaced by data.id after each successful load, so later
     * reloads and applyTaskNow use the id the server returned.
     */
    lateinit var taskId:String
    /**
     * Assigned only when the apply-status request returns a "data" object, and always just before
     * hasUnfinished turns true. The release call in onApplyClick runs only while hasUnfinished is
     * true, so this is set by the time it is read.
     */
    lateinit var oldTaskId:String
    /**
     * Appended to the edit URL when the employer's avatar is tapped.
     */
    lateinit var employer_id:String
    /**
     * Assigned on the first successful load. The validate-step listener and the click handlers
     * read it, and they only act on views filled after that load.
     */
    lateinit var mData: ZbTaskDetailsData
    /**
     * True while another task's countdown from the apply-status request is running, and cleared
     * when that countdown or the status-"1" deadline finishes. onApplyClick reads it to decide
     * whether to show TaskUnfinishedDialog before applying.
     */
    var hasUnfinished:Boolean = false
    var submitting:Boolean = false
    /**
     * Passed to loadZbTaskDetails on every reload. The "change" button sets it to true, and only a
     * successful apply resets it, so every reload in between also passes true.
     */
    var changeTask:Boolean = false
    /**
     * Shared by the status-"1" deadline in initViews and by startCountDown. Each start cancels the
     * previous timer, so at most one of the two runs and both write their texts through it.
     */
    var countDownTimer: CountDownTimer? = null

    //会员倒计时
    var vipCountDownTimer: CountDownTimer? = null

    /**
     * Defaults to 0 when the extra is missing. Only 0 takes the VIP pricing branch in initViews;
     * any other value shows the plain price and hides the VIP buttons.
     */
    val source : Int by lazy {intent.getIntExtra("source",0)}
    val commentAdapter: ZB_TaskDetailsCommentAdapter by lazy { ZB_TaskDetailsCommentAdapter(this, ArrayList()) }
    val stepAdapter: ZB_TaskStepAdapter by lazy { ZB_TaskStepAdapter(this, ArrayList()) }
    /**
     * A tap on a validation step opens the image picker, with the step's position as the request
     * code. While apply_task_status is "5" (not yet applied) it only shows a toast.
     */
    val validateAdapter: ZB_TaskValidateStepAdapter by lazy { ZB_TaskValidateStepAdapter(this, ArrayList()).apply {
        setOnStepClickListener(object : ZB_TaskValidateStepAdapter.OnStepClickListener {
            override fun <T> onStepClick(data: T, position: Int) {
                if(mData.apply_task_status =="5"){
                    ToastHelper.getInstance().show("请先报名！")
                }else{
                    openImagePicker(position)
                }
            }

        })
    }
    }
    val presenter: ZB_TaskDetailsPresenter by lazy { ZB_TaskDetailsPresenter(this) }
    val collectManager: CollectManager by lazy { CollectManager() }
    /**
     * The three header layouts are inflated against the marquee as parent but with attachToRoot
     * false, so they get its layout params and are attached only through setViews in initData.
     */
    private val informViews: List<View> by lazy {
        val view1 = layoutInflater.inflate(R.layout.zb_header_taskdetails_inform, findViewById(R.id.upMarqueeView), false)
        val view2 = layoutInflater.inflate(R.layout.zb_header_taskdetails_inform2, findViewById(R.id.upMarqueeView), false)
        val view3 = layoutInflater.inflate(R.layout.zb_header_taskdetails_inform3, findViewById(R.id.upMarqueeView), false)
        val views = ArrayList<View>()
        views.add(view1)
        views.add(view2)
        views.add(view3)
        views
    }

    /**
     * 1 gives the coin unit; any other value, including 0, gives the yuan unit.
     */
    fun getCoinUnit(isCoin:Int):String{
        return if(isCoin==1) "金币" else "元"
    }

    /**
     * Keeps only the decimal digits, in order; for example "a1b22c" gives "122", and a string
     * without digits gives "".
     */
    fun extractDigits(oldString: String): String {
        val newString = StringBuffer()
        val p = Pattern.compile("\\d")
        val m = p.matcher(oldString)
        while (m.find()) {
            newString.append(m.group())
        }
        return newString.toString()
    }

    /**
     * Collects the digits the same way as extractDigits, then removes that digit run from the
     * string as a single substring; for example "ab12cd" gives the run "12" and returns "abcd".
     */
    fun removeDigits(oldString: String): String {
        val newString = StringBuffer()
        val p = Pattern.compile("\\d")
        val m = p.matcher(oldString)
        while (m.find()) {
            newString.append(m.group())
        }
        return oldString.replace(newString.toString(), "")
    }

    /**
     * 在这里设置页面布局参数
     */
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_task_details
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun initData() {
        // The !! throws if the activity was started without an "id" extra.
        taskId = intent.getStringExtra("id")!!
        findViewById<CofferRecycleView>(R.id.mTaskRecyclerView).adapter = stepAdapter
        findViewById<CofferRecycleView>(R.id.mTaskValidateRecyclerView).adapter = validateAdapter
        findViewById<UPMarqueeView>(R.id.upMarqueeView).setViews(informViews)

        // The banner is shown only when the SDK has a cpaApi; otherwise the call is skipped.
        ZbSdk.getInstance().cpaApi?.showBanner(findViewById<FrameLayout>(R.id.fl_banner))
    }

    /**
     * 页面UI数据加载
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // The whole page is rebuilt from each response, so every call resets the visibilities,
        // texts, adapters and click listeners from the new data.
        ZbSdk.getInstance().loadZbTaskDetails(
            taskId,
            changeTask,
            source,
            object : ZbSdk.ZbTaskDetailsCallback {
                override fun onZbTaskDetailsLoaded(data: ZbTaskDetailsInfo?) {
                    // A null result means the task is no longer available: the home list is told
                    // to refresh and the page closes.
                    if(data==null){
                        ToastHelper.getInstance().show("该任务已失效！")
                        EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                        finish()
                        return
                    }
                    // When the inner data is null, nothing on the page changes and the bottom bar
                    // stays hidden.
                    data.zbTaskDetailsDataData?.let { data ->
                        bindClickListeners()
                        mData = data
                        // The collect icon is chosen from CollectManager's state for this task id,
                        // after CollectManager receives the new task data.
                        collectManager.setTaskData(mData)
                        val collected = collectManager.isCollected(mData.id)
                        findViewById<ImageView>(R.id.btnCollect).setImageResource(if (collected) R.mipmap.zb_icon_collect_on else R.mipmap.zb_icon_collect_def)
                        taskId = data.id
                        employer_id = data.employer_id
                        // The presenter keeps the user-task id, which onApplyClick sends as
                        // "user_task_id" when submitting.
                        presenter.taskId = data.user_task_id
                        findViewById<TextView>(R.id.tv_title).text = data.title
                        // INVISIBLE rather than GONE keeps the badge space reserved, so the title
                        // layout does not shift between VIP and non-VIP employers.
                        findViewById<RoundedImageView>(R.id.imgVip).visibility = if(data.employer_is_vip) View.VISIBLE else View.INVISIBLE
                        findViewById<ImageView>(R.id.imgVipTag).visibility = if(data.employer_is_vip) View.VISIBLE else View.INVISIBLE

                        // A VIP user sees only the VIP price row. Others see the normal price plus
                        // the "VIP earns more" row, which the source != 0 branch below may hide
                        // again.
                        if(data.is_vip){
                            findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_nomal_price).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_nomal_price).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.VISIBLE
                        }

                        findViewById<TextView>(R.id.itemPrice).text = data.price
                        findViewById<TextView>(R.id.tv_price).text = data.price
                        findViewById<TextView>(R.id.tv_unit).text = getCoinUnit(data?.is_coin!!)
                        findViewById<TextView>(R.id.tv_desc).text = "${data.task_type_info.name} | ${data.app_name} | 编号 ${data.task_no}"
                        ImageLoader.getInstance().display(data.head_img, findViewById<RoundedImageView>(R.id.img_head))
                        findViewById<TextView>(R.id.tv_residue_num).text = data.balance_count
                        findViewById<TextView>(R.id.tv_complet_num_unit).text = data.new_duration.first_commit
                        findViewById<TextView>(R.id.tv_work_time_unit).text = data.new_duration.avg_auth
                        findViewById<TextView>(R.id.tv_verification_time_unit).text = data.new_duration.pass_rate
                        findViewById<TextView>(R.id.tv_complaint_desc).text = "被申诉数: ${data.appeal_count}"
                        findViewById<TextView>(R.id.tv_support_device).text = "支持设备: : ${data.device_str}"
                        findViewById<TextView>(R.id.tv_task_tips).text = data.detail
                        commentAdapter.setData(data.discuss)
                        ZB_TaskStepAdapter.setApplyTaskStatus(data.apply_task_status)
                        ZB_TaskValidateStepAdapter.setApplyTaskStatus(data.apply_task_status)
                        stepAdapter.setData(data.task_steps)
                        validateAdapter.setData(data.validate_steps)


                        findViewById<TextView>(R.id.tvNormalPrice).text = data.no_vip_price + getCoinUnit(data.is_coin!!)

                        // The amount shown later as "submit to earn" for status "1". With source 0
                        // it is vip_price for a VIP user and no_vip_price otherwise; with any
                        // other source it is data.price.
                        val price: String
                        if (source == 0) {
                            findViewById<TextView>(R.id.tv_vip_more_price).text = data.vip_price  + getCoinUnit(data.is_coin!!)
                            findViewById<FrameLayout>(R.id.btnImgVip).visibility =
                                if (data.is_vip) View.GONE else View.VISIBLE
                            findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.VISIBLE
                            // VIP users get a single "grab now" button that applies directly, plus
                            // the membership countdown. Non-VIP users see both buttons, with the
                            // VIP button showing the VIP price and the extra amount they would
                            // earn.
                            if (data.is_vip) {
                                findViewById<LinearLayout>(R.id.btnApply).visibility = View.GONE
                                startVipCountDown(data.vip_expire_time)//会员倒计时
                                price = data.vip_price
                                findViewById<TextView>(R.id.tvVipPriceMore).visibility = View.GONE
                                "立即抢任务".also { findViewById<TextView>(R.id.tvVipPrice).text = it }
                            } else {
                                findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                                price = data.no_vip_price
                                findViewById<TextView>(R.id.tvVipPriceMore).visibility = View.VISIBLE
                                "会员多赚${data.more_price}${getCoinUnit(data.is_coin!!)}".also {
                                    findViewById<TextView>(
                                        R.id.tvVipPriceMore
                                    ).text = it
                                }
                                "${data.vip_price}${getCoinUnit(data.is_coin!!)}".also {
                                    findViewById<TextView>(
                                        R.id.tvVipPrice
                                    ).text = it
                                }
                            }
                            // The same button either applies at once (VIP) or opens the VIP
                            // purchase page. The choice is made from the data of the load that set
                            // the listener.
                            findViewById<LinearLayout>(R.id.btnVipApply).setOnClickListener {
                                if (data.is_vip) {
                                    applyTaskNow()
                                } else {
                                    ZB_VipAcceptActivity.launch(this@ZB_TaskDetailsActivity)
                                }
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                            price = data.price
                            findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.GONE
                            findViewById<FrameLayout>(R.id.btnImgVip).visibility = View.GONE
                        }

                        // Reset before the status switch, because only status "5" shows the change
                        // button and the other-task countdown again.
                        findViewById<TextView>(R.id.btnChange).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
                        // "1" means applied and waiting for submission before a deadline. "5"
                        // means not yet applied. Any other status shows status_str on a disabled
                        // button.
                        when (data.apply_task_status) {
                            "1"->{
                                findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                                //检查报名时间是否超时
                                if(data.count_down>0){
                                    val time = DateUtils2.format(data.count_down.toString(), DateUtils2.TimeFormat.HHmmss)
                                    findViewById<TextView>(R.id.tvNormalPrice).text = "提交赚${price}${getCoinUnit(data.is_coin!!)}"
                                    findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间${time}"
                                    findViewById<LinearLayout>(R.id.btnApply).isEnabled = true
                                    findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                                    countDownTimer?.cancel()
                                    countDownTimer = object : CountDownTimer(data.count_down.toLong() * 1000, 1000) {
                                        @SuppressLint("SetTextI18n")
                                        override fun onTick(millisUntilFinished: Long) {//天、时、分、秒
                                            // 86,400,000 ms is one day. From that point on the
                                            // text gains a day part, and below it only hours,
                                            // minutes and seconds are shown.
                                            val countDownText = if (millisUntilFinished / (1000 * 60 * 60 * 24) >= 1) {
                                                DateUtils2.format((millisUntilFinished / 1000).toString(), DateUtils2.TimeFormat.dd天HHmmss)
                                            } else {
                                                DateUtils2.format((millisUntilFinished / 1000).toString(), DateUtils2.TimeFormat.HHmmss)
                                            }
                                            findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间${countDownText}"
                                        }
                                        // When the deadline passes, the button turns grey and
                                        // disabled with the timed-out text, and hasUnfinished is
                                        // cleared.
                                        override fun onFinish() {
                                            findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                                            findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                                            findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                                            hasUnfinished = false
                                            findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
                                            findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
                                        }
                                    }
                                    countDownTimer?.start()
                                }else{
                                    // A count_down of 0 or less means the deadline has already
                                    // passed when the page loads, so the button is disabled at
                                    // once.
                                    findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                                    findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                                    findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                                    findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
                                }
                            }

                            "5"->{
                                // Asks whether the user has another unfinished task ("kind" 0).
                                // While it is pending, the button is already enabled below, so a
                                // quick tap can apply before hasUnfinished is set.
                                HttpClient.get(ApiUrls.getApplyStatusUrl())
                                    .param("kind", 0)
                                    .header("authorization", ConfigManager.getInstance().getUserToken())
                                    .execute(object : ResponseCallback {
                                        override fun onSuccess(response: String) {
                                            // 存在未完成的任务时显示其倒计时
                                            val unfinished = JSONObject(response).optJSONObject("data") ?: return
                                            oldTaskId = unfinished.optString("task_id")
                                            hasUnfinished = true
                                            findViewById<LinearLayout>(R.id.box_down_count).visibility = View.VISIBLE
                                            // The unfinished task's remaining seconds drive the
                                            // countdown box through startCountDown, which replaces
                                            // any running countDownTimer.
                                            startCountDown(unfinished.optInt("count_down"))
                                        }
                                    })
                                findViewById<TextView>(R.id.btnChange).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvNomalTips).text = "立即抢任务"
                                findViewById<LinearLayout>(R.id.btnApply).isEnabled = true
                                findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                            }
                            else->{
                                findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvNormalPrice).text = data.status_str
                                findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                                findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                            }
                        }
                        // The bottom bar is shown only after a successful bind, so the page never
                        // shows buttons without data.
                        findViewById<FrameLayout>(R.id.boxBottom).visibility = View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * 监听页面回调，标题栏随滚动渐变
     */
    override fun initListeners() {
        listenForResults()

        val boxTools: ConstraintLayout = findViewById(R.id.boxTools)
        // mutate() gives this view its own drawable state, so changing the alpha does not fade
        // other views that share the same background resource.
        val background = boxTools.background.mutate()
        // 初始背景不可见
        background.alpha = 0

        // The toolbar background fades in over the first 75dp of scroll. For example, at half that
        // distance progress is 0.5 and alpha is 127; past it, alpha stays 255.
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener{ _, _, scrollY, _, _ ->
            val maxDistance = DensityUtils2.dpToPx(75f)
            // 计算当前滚动的比例
            if (scrollY <= 0) {
                val boxTools: ConstraintLayout = findViewById(R.id.boxTools)
                val background = boxTools.background.mutate()
                // 初始背景不可见
                background.alpha = 0
            } else if (scrollY in 1..maxDistance) {
                val progress = (scrollY * 1.0f / maxDistance * 1.0f)
                val alpha = (255 * progress).toInt()
                val boxTools: ConstraintLayout = findViewById(R.id.boxTools)
                val background = boxTools.background.mutate()
                background.alpha = alpha
            } else {
                val boxTools: ConstraintLayout = findViewById(R.id.boxTools)
                val background = boxTools.background.mutate()
                // 滑到最大高度时，背景完全可见
                background.alpha = 255
            }
        })
    }

    ///倒计时，单位秒
    fun startCountDown(time: Int) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time.toLong()*1000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {//天、时、分、秒
                val countDownText = if (millisUntilFinished / (1000 * 60 * 60 * 24) >= 1) {
                    DateUtils2.format(
                        (millisUntilFinished / 1000).toString(),
                        DateUtils2.TimeFormat.dd天HHmmss
                    )
                } else {
                    DateUtils2.format(
                        (millisUntilFinished / 1000).toString(),
                        DateUtils2.TimeFormat.HHmmss
                    )
                }
                findViewById<TextView>(R.id.tv_down_count).text = countDownText
            }

            override fun onFinish() {
                hasUnfinished = false
                findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }

    //会员到期时间戳，单位秒
    fun startVipCountDown(time: Int) {
        findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.VISIBLE
        vipCountDownTimer?.cancel()
        vipCountDownTimer = object : CountDownTimer(time.toLong()*1000-System.currentTimeMillis(), 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {//天、时、分、秒
                val countDownText = DateUtils2.format(
                    (millisUntilFinished / 1000).toString(),
                    DateUtils2.TimeFormat.dd天HHmmss
                )
                findViewById<TextView>(R.id.tvVipPriceMouth).text = "会员剩余时长"+countDownText
            }

            // When membership runs out, both apply buttons are shown again without reloading the
            // page.
            override fun onFinish() {
                findViewById<TextView>(R.id.tvVipPriceMouth).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btnVipApply).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
            }
        }
        vipCountDownTimer?.start()
    }

    /**
     * Called on every successful load. setOnClickListener replaces the previous listener, so
     * repeated loads do not stack handlers. The handlers read mData and employer_id when tapped,
     * so they use the latest load.
     */
    fun bindClickListeners() {
        findViewById<FrameLayout>(R.id.btnImgVip).setOnClickListener {
            ActivityStackManager.startActivity(ZB_VipAcceptActivity::class.java)
        }
        findViewById<TextView>(R.id.btnCopy).setOnClickListener {
            ClipboardUtils.copy(mData.task_no)
            ToastHelper.getInstance().show("任务ID已经复制在您的粘贴板了！")
        }
        findViewById<ImageView>(R.id.btnCollect).setOnClickListener {
            collectManager.toggleCollect(
                mData,
                findViewById<ImageView>(R.id.btnCollect)
            )
        }
        // Reloads with changeTask true, and that flag is passed to loadZbTaskDetails.
        findViewById<TextView>(R.id.btnChange).setOnClickListener {
            changeTask=true
            initViews()
        }
        findViewById<TextView>(R.id.btn_new_orders_instructions).setOnClickListener {
            // The rules overlay is closed before the web page opens, so it is not still showing
            // when the user comes back.
            findViewById<FrameLayout>(R.id.layout_root_right).visibility=View.GONE
            WebViewActivity.start(this,"新人接单须知",ApiUrls.getApplyReadUrl())
        }
        findViewById<TextView>(R.id.btn_take_orders_rule).setOnClickListener {
            findViewById<FrameLayout>(R.id.layout_root_right).visibility=View.GONE
            WebViewActivity.start(this,"接单规则",ApiUrls.getApplyRuleUrl())
        }
        findViewById<TextView>(R.id.btn_statement).setOnClickListener {
            findViewById<FrameLayout>(R.id.layout_root_right).visibility=View.GONE
            WebViewActivity.start(this,"免责声明",ApiUrls.getUserAgreementUrl())
        }
        findViewById<TextView>(R.id.btn_feedback).setOnClickListener {
            findViewById<CardView>(R.id.box_rule).visibility=View.GONE
            ActivityStackManager.startActivity(FeedbackActivity::class.java)
        }
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<RoundedImageView>(R.id.img_head).setOnClickListener {
            // The employer id is appended straight to the edit URL; the web page gets an empty
            // title.
            WebViewActivity.start(this,"",ApiUrls.getEditUrl()+employer_id)
        }
        findViewById<TextView>(R.id.btn_rule).setOnClickListener {
            findViewById<FrameLayout>(R.id.layout_root_right).visibility=View.VISIBLE
        }
        // A tap anywhere on the overlay closes it, the same as picking one of its links.
        findViewById<FrameLayout>(R.id.layout_root_right).setOnClickListener {
            findViewById<FrameLayout>(R.id.layout_root_right).visibility=View.GONE
        }
        findViewById<LinearLayout>(R.id.btnApply).setOnClickListener {
            onApplyClick()
        }
    }

    /**
     * With status "1" it submits the validation steps. Otherwise it applies, first asking through
     * a dialog when another task is unfinished.
     */
    fun onApplyClick(){
        submitting = true
        if(mData.apply_task_status=="1"){
            val json = JSONObject()
            json.put("user_task_id", presenter.taskId)
            val array = JSONArray()
            // Steps are checked in adapter order. The first one with empty upContent stops the
            // whole submit with a toast naming its step number, and nothing is sent.
            for (step in validateAdapter.data) {
                if (TextUtils.isEmpty(step.upContent)) {
                    // The toast wording depends only on whether the step id equals uploadStepId.
                    if (step.id != ZB_TaskValidateStepAdapter.uploadStepId()) {
                        ToastHelper.getInstance().show("请完成步骤" + step.step + "手机截图!")
                    } else {
                        ToastHelper.getInstance().show("请完成步骤" + step.step + "输入" + step.content + "!")
                    }
                    return
                }
                val o = JSONObject()
                o.put("id", step.id!!)
                o.put("text", step.text)
                // For the uploadStepId step, the uploaded path goes in "desc" and the step's own
                // content in "content". Every other step sends the user's input as "content" and
                // keeps its own desc.
                if (step.id == ZB_TaskValidateStepAdapter.uploadStepId()) {
                    o.put("content", step.content)
                    o.put("desc", step.upContent)
                } else {
                    o.put("content", step.upContent)
                    o.put("desc", step.desc)
                }
                array.put(o)
            }
            json.put("content", array)
            LogUtils2.log("content",json.toString())
            // The callback text is parsed as a number and formatted as month, day and hour inside
            // a red font tag, for the dialog to render. The page closes only when that dialog is
            // dismissed.
            presenter.submitTask(json.toString(), object : ZB_TaskDetailsPresenter.ValidateTimeCallback {
                override fun onValidateTime(text: String) {
                    val msg = "广告主将在<font color='#FD3C27'>${DateUtils2.format(text.toLong(), DateUtils2.TimeFormat.MM月dd日HH点)}</font>内审核任务，\n通过后直接返奖到账户余额。"
                    TaskStateDialog.create(this@ZB_TaskDetailsActivity)
                        .setBannerAction(TaskStateDialog.BannerAction.SUBMIT)
                        .setTitle("提交成功")
                        .setDescription(msg)
                        .setDismissCallback(object : TaskStateDialog.DismissCallback {
                            // Both lists are told to refresh before the page finishes, so the
                            // submitted task's new state shows up when the user goes back.
                            override fun onDismissed() {
                                EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                                EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                                finish()
                            }
                        })
                        .show()
                }
            })
        }else{
            // Confirm applies to this task anyway. Cancel releases the unfinished task (oldTaskId)
            // with the ORDER source and does not apply here.
            if (hasUnfinished) {
                TaskUnfinishedDialog(this@ZB_TaskDetailsActivity)
                    .setConfirmCallback(object : TaskUnfinishedDialog.ConfirmCallback {
                        override fun onConfirm() {
                            applyTaskNow()
                        }
                    })
                    .setCancelCallback(object : TaskUnfinishedDialog.CancelCallback {
                        override fun onCancel() {
                            ZbSdk.getInstance().releaseTaskWithType(
                                oldTaskId,
                                ChatSource.ORDER.source
                            )
                        }
                    })
                    .show()
                return
            } else {
                applyTaskNow()
            }
        }
    }

    /**
     * Applies by taskId. On success it resets changeTask, refreshes the home list and reloads the
     * page, which then shows the new status.
     */
    fun applyTaskNow(){
        presenter.applyTask(
            false,
            taskId,
            object : ZB_TaskDetailsPresenter.ApplyCallback {
                override fun onApplied() {
                    changeTask=false
                    EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                    initViews()
                }
            }
        )
    }

    /**
     * Handles picker results: the request code is the step position given by openImagePicker, so
     * it indexes straight into validateAdapter.data. A result without an Intent is ignored.
     */
    private fun listenForResults() {
        addListener(DataKey.ACTIVITY_RESULT, object : DataListener<ActivityResultEvent> {
            override fun call(event: ActivityResultEvent) {
                val intent = event.getData() ?: return
                val stepPosition = event.requestCode
                if (event.resultCode == RESULT_OK && (intent.data != null)) {
                    // user_content takes the content URI at once, so the step can show the chosen
                    // image before the upload finishes.
                    validateAdapter.data[stepPosition].user_content = intent.data.toString()
                    validateAdapter.notifyDataSetChanged()

                    // The URI is resolved to a file path on the main thread; only compression runs
                    // on the worker thread.
                    val url = FileUtils.getPath(intent.data, this@ZB_TaskDetailsActivity)
                    Thread {
                        // The cache name depends only on the app id and user id, so each new
                        // screenshot overwrites the file from the previous one.
                        val cacheScreenshotPath = ActivityStackManager.getApplication().filesDir.path + "/" + ConfigManager.getInstance().getAppId() + "_" + ConfigManager.getInstance().getUserId() + "_audio_screenshot.jpg"
                        var realPath = url
                        val compressFlag = ImageCompressor.compress(realPath, 480, 800, 80, cacheScreenshotPath)
                        // If compression fails, the upload falls back to the original file path.
                        if (compressFlag) {
                            realPath = cacheScreenshotPath
                        } else {
                            ToastHelper.getInstance().showError("压缩失败")
                        }

                        // The upload is posted back to the main looper, so the presenter call and
                        // its callback start on the UI thread.
                        Handler(Looper.getMainLooper()).post {
                            val updPath = realPath
                            presenter.uploadFile(
                                updPath,
                                object : ZB_TaskDetailsPresenter.ApplyCallback {
                                    override fun onApplied() {
                                        // upContent is set only after the upload succeeds, and it
                                        // is the field onApplyClick checks. A step whose upload
                                        // fails stays incomplete even though its picture is shown.
                                        validateAdapter.data[stepPosition].upContent = presenter.uploadedPath
                                    }
                                }
                            )
                        }
                    }.start()
                }
            }
        })
        // Bound to this activity, so other pages can post ZB_TASK_DETAILS_REFRESH_KEY to reload it
        // while it exists.
        EventBus.getInstance().subscribe("ZB_TASK_DETAILS_REFRESH_KEY", "", object : EventBus.EventListener<String> {
                override fun onEvent(t: String) {
                    initViews()
                }
            }).bind(this)
    }

    /**
     * Tries ACTION_GET_CONTENT first. If starting it throws, for example when no app handles it,
     * it retries with ACTION_PICK under the same request code.
     */
    private fun openImagePicker(requestCode: Int) {
        try {
            Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                startActivityForResult(this, requestCode)
            }
        } catch (ignored: Exception) {
            Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
                startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * Cancelling both timers stops ticks from writing to views after destroy, and requests under
     * the "GET_ZB_TASK_DETAILS" tag are cancelled too.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        vipCountDownTimer?.cancel()
        RequestCanceller.cancel("GET_ZB_TASK_DETAILS")
    }
}
