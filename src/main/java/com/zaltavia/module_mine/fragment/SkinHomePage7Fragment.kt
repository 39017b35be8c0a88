/*
 * Runs a home page screen that shows coin totals, fills a grid of fourteen server-configured menu
 * entries and manages floating windows, then routes each entry tap through handleJump to task
 * loaders, ad-gated award claims or a generic jump. Each visibility change reloads the skin
 * config, the user info and the luck bag; going invisible removes the luck-bag window and hides
 * the publish window, and onDestroy tears both down along with any ad dialogs. Every network call
 * follows one pattern: build params, wrap them as a JSON body, sign them with MD5 of the params
 * plus their length, then apply the scheduler and exception transformers before subscribing. Award
 * claiming has two phases: skinCanGetAward decides whether a reward video or a native ad runs, and
 * requestAward then fetches a token, derives a sign from it and calls skinGetAward. loadSkinConfig
 * writes ruleStep and taskStep into fields that handleJump reads later, so a tap on entry 54
 * before any config arrives sees taskStep 0.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams
import cn.zalretro.adsuyi.ad.error.ADSuyiError
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.dialog.AdMobileDlExpressAdDialog
import com.zaltavia.module_ad.dialog.AdMobileDlFeedAdDialog
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_common.init.AppInfo
import com.zaltavia.module_common.init.ClickActions
import com.zaltavia.module_common.init.DialogHelper
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.api.MineApi
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.skinsign.TaskJumper
import com.zaltavia.module_mine.view.LuckBag7FloatWnd
import com.zaltavia.module_mine.view.PublishTask7FloatWnd
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_share.utils.AndroidIdUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.yj.zbsdk.TaskApi

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVVM fragment bound to MineViewModel; getVariableId returns 0, and observeViewModel reads the
 * views directly with findViewById rather than through the binding.
 */
class SkinHomePage7Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the native ad loader most recently created by loadNativeAd; each call to loadNativeAd
     * assigns a new instance here.
     */
    private var nativeAd: ADSuyiNativeAd? = null
    /**
     * Dialog for a non-express native ad. At most one is held at a time, and clearAdDialogs
     * dismisses it and sets it back to null.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    /**
     * Dialog for an express native ad, managed the same way as feedAdDialog: created in
     * onAdReceive, then dismissed and nulled by clearAdDialogs.
     */
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page7
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException at view model creation instead
        // of passing null to ViewModelProvider.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Each user info result writes the total and today coin fields; the result is produced by
        // viewModel.loadUserInfo, which onVisibleChanged and the WeChat bind path both trigger.
        viewModel?.getUserInfoEvent()?.observe(this, Observer<UserBaseInfoRsp.BusData> { busData ->
            requireView().findViewById<TextView>(R.id.tv_total_coins).setText(busData.total_coin)
            requireView().findViewById<TextView>(R.id.tv_today_coin).setText(busData.today_coin)
        })
        // Login results are observed but not acted on here; loginZb is still called from the
        // publish window flow.
        viewModel?.getLoginZbEvent()?.observe(this, Observer<LoginZbData> { })
    }

    /**
     * Loads the luck bag once at setup; onVisibleChanged loads it again on every visibility
     * change.
     */
    override fun initData() {
        loadLuckBag()
    }

    /**
     * Requests the luck bag home data with empty params and, if the local flag allows, adds the
     * luck-bag floating window using the server's complete_all value.
     */
    private fun loadLuckBag() {
        val params = RetrofitManager.getInstance().getParams(null)
        val toRequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The request sign is MD5 over the params string followed by its decimal length; for
        // params "{}" of length 2 the hashed input is "{}2". The same scheme is repeated in every
        // request in this class.
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(encode, toRequestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The response can arrive after the fragment is detached, and requireContext
                    // below would then throw, so the result is dropped in that case.
                    if (!isAdded) return
                    // The window appears only when key_open_fudai is stored as true; a missing key
                    // reads as false, so nothing is added.
                    val isFudai = SPUtils.getInstance().get("key_open_fudai", false)
                    if (isFudai) {
                        LuckBag7FloatWnd.addToWindow(
                            requireContext(),
                            t.data.busData.complete_all
                        )
                    }
                }
            })
    }

    /**
     * Adds the publish floating window only when is_skin is true and
     * key_config_navigation_mine_publish equals 1; any other combination leaves the window out,
     * though onVisibleChanged and onInvisible still call setVisible on it.
     */
    override fun initView() {
        val statusNavigationInfo =
            SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        if (isSkin) {
            if (statusNavigationInfo == 1) {
                // A tap on the window fetches the user's base info and branches three ways: not
                // verified (auth not 1) shows the real-name tips dialog; verified with
                // is_look_publish_note set goes straight to the WeChat check; verified without it
                // first shows the publish notice dialog and runs the same check after it
                // completes.
                PublishTask7FloatWnd.addToWindow(requireContext(),
                    object : PublishTask7FloatWnd.ClickListener {
                        override fun click() {
                            val params = RetrofitManager.getInstance().getParams(null)
                            val toRequestBody = RequestBody.create(
                                MediaType.get(RetrofitManager.JsonMediaType), params
                            )
                            val encode = MD5Coder.encode(params + params.length)
                            // Uses the commonService property on RetrofitManager rather than
                            // creating CommonService from getmRetrofit as the other calls do; the
                            // request, sign and transformers are otherwise the same.
                            RetrofitManager.getInstance().commonService
                                .getUserBaseInfo(encode, toRequestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                                    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                        // These server-side values are captured now and reused by
                                        // the callbacks below, which can run long after this
                                        // response, for example after a WeChat authorization
                                        // returns.
                                        val busData = t.data.busData
                                        val id = busData.id
                                        val nickName = busData.nickname
                                        val openId = busData.openid
                                        val headImg = busData.headimgurl
                                        val auth = busData.auth
                                        // Only auth equal to 1 counts as verified here; any other
                                        // value ends at RealNameTipsDialog.
                                        if (auth == 1) {
                                            val isLookPublishNote =
                                                SPUtils.getInstance().get(
                                                    "is_look_publish_note",
                                                    false
                                                )
                                            if (isLookPublishNote) {
                                                // An empty union_id means no WeChat account is bound
                                                // yet, so WeChat authorization and binding must run
                                                // before loginZb; otherwise loginZb is called
                                                // directly with the stored openid and head image.
                                                if (busData.union_id.isEmpty()) {
                                                    ShareHelper.authorize(requireActivity(),
                                                        SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                            override fun onStart(platform: SHARE_MEDIA?) {

                                                            }

                                                            override fun onComplete(
                                                                platform: SHARE_MEDIA?,
                                                                action: Int,
                                                                data: Map<String, String>
                                                            ) {
                                                                // Reads the fields from the WeChat authorization
                                                                // result by key; any key the map lacks yields null,
                                                                // which is passed on into BindWechatCodeReq as it
                                                                // is.
                                                                val openId1 = data["openid"]
                                                                val nickName1 = data["name"]
                                                                val headImg1 =
                                                                    data["profile_image_url"]
                                                                // Maps gender to 1 only when it equals the literal
                                                                // shown; any other value, including a missing key,
                                                                // gives 2.
                                                                val sex =
                                                                    if (data["gender"] == "男") 1 else 2
                                                                val userId = data["unionid"]
                                                                // The bind request carries the WeChat fields, with
                                                                // unionid sent as userId, and is signed the same way
                                                                // as the other requests.
                                                                val params = RetrofitManager.getInstance()
                                                                    .getParams(
                                                                        BindWechatCodeReq(
                                                                            openId1,
                                                                            nickName1,
                                                                            headImg1,
                                                                            sex,
                                                                            userId
                                                                        )
                                                                    )
                                                                val toRequestBody =
                                                                    RequestBody.create(
                                                                        MediaType.get(RetrofitManager.JsonMediaType),
                                                                        params
                                                                    )
                                                                val encode =
                                                                    MD5Coder.encode(params + params.length)
                                                                RetrofitManager
                                                                    .getInstance()
                                                                    .getmRetrofit()
                                                                    .create(CommonService::class.java)
                                                                    .bindWxCode(encode, toRequestBody)
                                                                    .compose(RxAdapter.schedulersTransformer())
                                                                    .compose(RxAdapter.exceptionTransformer())
                                                                    .subscribe(object :
                                                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                            // When the server asks for a reload, the stored
                                                                            // token is overwritten with an empty value, the app
                                                                            // navigates to the LucencyActivity route, and this
                                                                            // activity is finished, so the loginZb branch is
                                                                            // skipped.
                                                                            if (t.data.busData.reload) {
                                                                                TokenManager.saveToken("")
                                                                                ArouterNavigator.navigate(
                                                                                    "/zaltavia/LucencyActivity"
                                                                                )
                                                                                requireActivity().finish()
                                                                            } else {
                                                                                // Without a reload, user info is refreshed and
                                                                                // loginZb runs with the server id and nickname but
                                                                                // the WeChat head image and openid, each defaulting
                                                                                // to an empty string when the auth map lacked it.
                                                                                viewModel.loadUserInfo()
                                                                                viewModel.loginZb(
                                                                                    id.toInt(),
                                                                                    nickName,
                                                                                    AppInfo.getAppId(),
                                                                                    headImg1 ?: "",
                                                                                    AndroidIdUtils.getAndroidId(context),
                                                                                    DeviceIdUtils.getOaid(),
                                                                                    UTDevice.getUtdid(
                                                                                        context
                                                                                    ),
                                                                                    MD5Coder.loginSign(
                                                                                        id.toInt(),
                                                                                        AppInfo.getAppId(),
                                                                                        AppInfo.getAppKey()
                                                                                    ),
                                                                                    openId1 ?: ""
                                                                                )
                                                                            }
                                                                        }
                                                                    })
                                                            }

                                                            // Authorization errors are ignored: no toast and no
                                                            // retry, so the user has to tap the window again.
                                                            override fun onError(
                                                                platform: SHARE_MEDIA?,
                                                                action: Int,
                                                                t: Throwable?
                                                            ) {

                                                            }

                                                            // Cancelling WeChat authorization likewise does
                                                            // nothing; the flow simply stops.
                                                            override fun onCancel(
                                                                platform: SHARE_MEDIA?,
                                                                action: Int
                                                            ) {

                                                            }

                                                        })
                                                } else {
                                                    // The account already has a union_id, so loginZb
                                                    // uses the head image and openid from the base info
                                                    // response instead of new WeChat data.
                                                    viewModel.loginZb(
                                                        id.toInt(),
                                                        nickName,
                                                        AppInfo.getAppId(),
                                                        headImg,
                                                        AndroidIdUtils.getAndroidId(context),
                                                        DeviceIdUtils.getOaid(),
                                                        UTDevice.getUtdid(context),
                                                        MD5Coder.loginSign(
                                                            id.toInt(),
                                                            AppInfo.getAppId(),
                                                            AppInfo.getAppKey()
                                                        ),
                                                        openId
                                                    )
                                                }
                                            } else {
                                                // Shown when is_look_publish_note is false; complete
                                                // repeats the union_id branch from the seen-note
                                                // path, including WeChat authorization, binding and
                                                // the reload check.
                                                PublishNoticeDialog.show(
                                                    requireContext(),
                                                    object : PublishNoticeDialog.CompleteListener {
                                                        override fun complete() {
                                                            // Same decision as the seen-note path: bind WeChat
                                                            // first when union_id is empty, otherwise log in
                                                            // with the stored values.
                                                            if (busData.union_id.isEmpty()) {
                                                                ShareHelper.authorize(requireActivity(),
                                                                    SHARE_MEDIA.WEIXIN,
                                                                    object : UMAuthListener {
                                                                        override fun onStart(
                                                                            platform: SHARE_MEDIA?
                                                                        ) {
                                                                        }

                                                                        override fun onComplete(
                                                                            platform: SHARE_MEDIA?,
                                                                            action: Int,
                                                                            data: Map<String, String>
                                                                        ) {
                                                                            // Same key lookups as in the seen-note path; missing
                                                                            // keys give null and flow into the bind request
                                                                            // unchanged.
                                                                            val openId1 =
                                                                                data["openid"]
                                                                            val nickName1 =
                                                                                data["name"]
                                                                            val headImg1 =
                                                                                data["profile_image_url"]
                                                                            // Gender maps to 1 only on an exact match with the
                                                                            // literal shown, otherwise to 2.
                                                                            val sex =
                                                                                if (data["gender"] == "男") 1 else 2
                                                                            val userId =
                                                                                data["unionid"]
                                                                            val params =
                                                                                RetrofitManager.getInstance()
                                                                                    .getParams(
                                                                                        BindWechatCodeReq(
                                                                                            openId1,
                                                                                            nickName1,
                                                                                            headImg1,
                                                                                            sex,
                                                                                            userId
                                                                                        )
                                                                                    )
                                                                            val toRequestBody =
                                                                                RequestBody.create(
                                                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                                                    params
                                                                                )
                                                                            val encode =
                                                                                MD5Coder.encode(
                                                                                    params + params.length
                                                                                )
                                                                            RetrofitManager
                                                                                .getInstance()
                                                                                .getmRetrofit()
                                                                                .create(
                                                                                    CommonService::class.java
                                                                                )
                                                                                .bindWxCode(
                                                                                    encode,
                                                                                    toRequestBody
                                                                                )
                                                                                .compose(RxAdapter.schedulersTransformer())
                                                                                .compose(RxAdapter.exceptionTransformer())
                                                                                .subscribe(object :
                                                                                    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                                    override fun onNext(
                                                                                        t: RespDTO<BusDataDTO<BindWechatCodeData>>
                                                                                    ) {
                                                                                        // On reload the token is cleared, the app navigates
                                                                                        // to the LucencyActivity route, and the current
                                                                                        // activity finishes, ending this fragment's flow.
                                                                                        if (t.data.busData.reload) {
                                                                                            TokenManager.saveToken(
                                                                                                ""
                                                                                            )
                                                                                            ArouterNavigator.navigate(
                                                                                                "/zaltavia/LucencyActivity"
                                                                                            )
                                                                                            requireActivity().finish()
                                                                                        } else {
                                                                                            // Without a reload, user info refreshes and loginZb
                                                                                            // runs with the WeChat head image and openid, each
                                                                                            // falling back to an empty string if null.
                                                                                            viewModel.loadUserInfo()
                                                                                            viewModel.loginZb(
                                                                                                id.toInt(),
                                                                                                nickName,
                                                                                                AppInfo.getAppId(),
                                                                                                headImg1
                                                                                                    ?: "",
                                                                                                AndroidIdUtils.getAndroidId(
                                                                                                    context
                                                                                                ),
                                                                                                DeviceIdUtils.getOaid(),
                                                                                                UTDevice.getUtdid(
                                                                                                    context
                                                                                                ),
                                                                                                MD5Coder.loginSign(
                                                                                                    id.toInt(),
                                                                                                    AppInfo.getAppId(),
                                                                                                    AppInfo.getAppKey()
                                                                                                ),
                                                                                                openId1
                                                                                                    ?: ""
                                                                                            )
                                                                                        }
                                                                                    }
                                                                                })
                                                                        }

                                                                        // Authorization errors in this path are ignored,
                                                                        // exactly as in the seen-note path.
                                                                        override fun onError(
                                                                            platform: SHARE_MEDIA?,
                                                                            action: Int,
                                                                            t: Throwable?
                                                                        ) {}

                                                                        // Cancelling authorization does nothing here either.
                                                                        override fun onCancel(
                                                                            platform: SHARE_MEDIA?,
                                                                            action: Int
                                                                        ) {}
                                                                    })
                                                            } else {
                                                                // union_id is already present, so login goes ahead
                                                                // with the values from the base info response.
                                                                viewModel.loginZb(
                                                                    id.toInt(),
                                                                    nickName,
                                                                    AppInfo.getAppId(),
                                                                    headImg,
                                                                    AndroidIdUtils.getAndroidId(context),
                                                                    DeviceIdUtils.getOaid(),
                                                                    UTDevice.getUtdid(context),
                                                                    MD5Coder.loginSign(
                                                                        id.toInt(),
                                                                        AppInfo.getAppId(),
                                                                        AppInfo.getAppKey()
                                                                    ),
                                                                    openId
                                                                )
                                                            }
                                                        }
                                                    })
                                            }
                                        } else {
                                            // The dialog's jump callback is empty, so the dialog
                                            // itself is the only outcome for unverified users.
                                            RealNameTipsDialog.show(
                                                requireContext(),
                                                object : RealNameTipsDialog.OnClick { override fun jump() {} }
                                            )
                                        }
                                    }
                                })
                        }
                    })
            }
        }
    }

    /**
     * Registers an empty click handler on iv_jb, so taps on it do nothing in this class.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_jb)
            .setOnClickListener { }
    }


    /**
     * Rule step from the last skin config response; 0 until loadSkinConfig succeeds. A value of 3
     * turns on the pulsing finger hints.
     */
    var ruleStep = 0
    /**
     * Task step from the last skin config response, read by handleJump for entry 54 to choose
     * among loadVirtualTask (0), loadTaskList (1) and loadAsoTaskList (2).
     */
    var taskStep = 0

    /**
     * Fetches the skin home config, stores the step values, then fills the fourteen menu slots
     * with images, names and click handlers. Called on each visibility change, after an award
     * dialog completes, and on event code 3008.
     */
    fun loadSkinConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("93"))
        val toRequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        val create: MineApi =
            RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        create.getSkinHomeConfig(encode, toRequestBody).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val busData = t.data.busData
                    // The steps are stored, and ruleStep is persisted as skin_current_step, before
                    // the view check, so they update even when the fragment has no view to draw
                    // into.
                    ruleStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = t.data.busData.task_step
                    // After this point every step touches views, and requireView or requireContext
                    // would throw on a detached fragment, so drawing stops here.
                    if (!isAdded || view == null) return
                    // Exactly ruleStep 3 shows and pulses both finger hints; every other value
                    // hides them, which also clears hints left from an earlier load.
                    if (ruleStep == 3) {
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility =
                            View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_finger1).visibility =
                            View.VISIBLE
                        startScaleAnimation(requireView().findViewById(R.id.iv_finger))
                        startScaleAnimation(requireView().findViewById(R.id.iv_finger1))
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility =
                            View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_finger1).visibility =
                            View.GONE
                    }

                    // Each slot's image URL is the fixed base joined with the entry's img path.
                    // The code reads rule_menu indices 0 through 13, so the response must carry at
                    // least fourteen entries.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[0].img,
                        requireView().findViewById<ImageView>(R.id.iv0)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[1].img,
                        requireView().findViewById<ImageView>(R.id.iv1)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[2].img,
                        requireView().findViewById<ImageView>(R.id.iv2)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[3].img,
                        requireView().findViewById<ImageView>(R.id.iv3)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[4].img,
                        requireView().findViewById<ImageView>(R.id.iv4)
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[5].img,
                        requireView().findViewById<ImageView>(R.id.iv5)
                    )
                    // Only slots 5 to 12 get a text name; slots 0 to 4 and 13 show an image alone.
                    requireView().findViewById<TextView>(R.id.tv5).text =
                        busData.rule_menu[5].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[6].img,
                        requireView().findViewById<ImageView>(R.id.iv6)
                    )
                    requireView().findViewById<TextView>(R.id.tv6).text =
                        busData.rule_menu[6].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[7].img,
                        requireView().findViewById<ImageView>(R.id.iv7)
                    )
                    requireView().findViewById<TextView>(R.id.tv7).text =
                        busData.rule_menu[7].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[8].img,
                        requireView().findViewById<ImageView>(R.id.iv8)
                    )
                    requireView().findViewById<TextView>(R.id.tv8).text =
                        busData.rule_menu[8].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[9].img,
                        requireView().findViewById<ImageView>(R.id.iv9)
                    )
                    requireView().findViewById<TextView>(R.id.tv9).text =
                        busData.rule_menu[9].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[10].img,
                        requireView().findViewById<ImageView>(R.id.iv10)
                    )
                    requireView().findViewById<TextView>(R.id.tv10).text =
                        busData.rule_menu[10].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[11].img,
                        requireView().findViewById<ImageView>(R.id.iv11)
                    )
                    requireView().findViewById<TextView>(R.id.tv11).text =
                        busData.rule_menu[11].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[12].img,
                        requireView().findViewById<ImageView>(R.id.iv12)
                    )
                    requireView().findViewById<TextView>(R.id.tv12).text =
                        busData.rule_menu[12].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://images.example/" + busData.rule_menu[13].img,
                        requireView().findViewById<ImageView>(R.id.iv13)
                    )

                    // Slots 0 to 4 and 13 take clicks on the image view, while slots 5 to 12 take
                    // them on their LinearLayout container. Every handler passes its entry's
                    // jump_id to handleJump, reading it from the busData of this response until a
                    // later load replaces the listeners.
                    requireView().findViewById<ImageView>(R.id.iv0)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[0].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv1)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[1].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv2)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[2].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv3)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[3].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv4)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[4].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll5)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[5].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll6)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[6].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll7)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[7].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll8)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[8].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll9)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[9].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll10)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[10].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll11)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[11].jump_id)
                            }
                        })
                    requireView().findViewById<LinearLayout>(R.id.ll12)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[12].jump_id)
                            }
                        })
                    requireView().findViewById<ImageView>(R.id.iv13)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleJump(busData.rule_menu[13].jump_id)
                            }
                        })
                }
            })
    }

    /**
     * Every visibility change reloads the config, user info and luck bag and shows the publish
     * window, whatever isFirst is.
     */
    override fun onVisibleChanged(isFirst: Boolean?) {
        super.onVisibleChanged(isFirst)
        loadSkinConfig()
        viewModel.loadUserInfo()
        loadLuckBag()
        // setVisible is called even when initView never added the publish window.
        PublishTask7FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * The luck-bag window is destroyed rather than hidden, so loadLuckBag must run again (as
     * onVisibleChanged does) to bring it back; the publish window is only hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag7FloatWnd.destroy()
        PublishTask7FloatWnd.setVisible(View.GONE)
    }

    /**
     * 0 is returned as the binding variable id.
     */
    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Dispatches a menu entry's jump_id. Ids 54, 47, 39, 59 and 58 are handled in this class; any
     * other id goes to ClickActions.jump.
     */
    fun handleJump(id: Int) {
        when (id) {
            // task entry, chosen by the configured task step
            54 -> {
                // With taskStep 1, for example, a tap loads the sampled task list; a taskStep
                // outside 0 to 2 matches no branch and the tap does nothing.
                when (taskStep) {
                    0 -> {
                        loadVirtualTask("reward", 54)
                    }
                    1 -> {
                        loadTaskList()
                    }
                    2 -> {
                        loadAsoTaskList()
                    }
                }
            }
            // Loads food data for a fixed category and hands the result to RandomMenuHandler.
            47 -> {
                loadCategory()
            }
            // Reward video path: checks eligibility, then plays a reward video before claiming
            // with type ad and task 10.
            39 -> {
                claimAwardAfterAd("ad", 10)
            }
            // Native ad path: checks eligibility for type ad and task 8, then shows a native ad
            // whose click triggers the claim.
            59 -> {
                claimAward("ad", 8)
            }
            // Hands control to DialogHelper with 0 and supplies two callbacks: one to fetch a
            // token, one to show the coin dialog.
            58 -> {
                DialogHelper.request(0, object : DialogHelper.DialogListener {
                    // Fetches a token when DialogHelper asks for one; the response is received but
                    // no field of it is read here.
                    override fun onRequestToken() {
                        val params = RetrofitManager.getInstance().getParams(null)
                        val toRequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val encode = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getToken(encode, toRequestBody).compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                }
                            })
                    }

                    // Shows the coin dialog with the count as text; its ad containers are filled
                    // through loadNativeExpress, and completion does nothing further.
                    override fun onShowCoin(finalCountInDetail: Int) {
                        AccountDialog3_2.show(
                            requireContext(),
                            1,
                            finalCountInDetail.toString(),
                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    loadNativeExpress(
                                        fl_layout,
                                        fl_container,
                                        fl_layout_csj,
                                        fl_container_csj
                                    )
                                }

                                override fun complete() {
                                }
                            })
                    }
                })
            }
            else -> {
                ClickActions.jump(id)
            }
        }
    }

    /**
     * Asks the server whether the award can be claimed. can 0 plays a reward video and then
     * claims, 1 and 2 show different toasts, and any other value does nothing.
     */
    private fun claimAwardAfterAd(type: String, taskId: Int) {
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, taskId))
        val toRequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(encode, toRequestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when (t.data.busData.can) {
                        0 -> {
                            // Starts false and becomes true only in onRewardVerify. The callbacks
                            // capture the variable itself, so each close callback passes whatever
                            // value it holds when that close fires: verify before the first close
                            // gives requestAward(true), otherwise false and the failure toast.
                            var awardState = false
                            // The loading dialog stays up until the first or second ad shows, a
                            // close that cancels it, or a load failure.
                            LoadingDialog.show(requireContext())
                            val adManager = AdManager(requireActivity())
                            // The load callback does nothing with the ad id it receives.
                            adManager.setLoadCallback(object : AdManager.AdLoadCallback { override fun onLoad(adId: String?) {} })
                            adManager.setRewardCallback(object : AdManager.RewardCallback {
                                // Each of the four close callbacks calls requestAward, so a
                                // sequence that closes several ads makes several claim attempts,
                                // each with the awardState current at that close.
                                override fun onFirstAdClose() {
                                    // Progress reports go out per stage: on close for the first
                                    // and second ads, on show for the third and fourth.
                                    AdRewardReporter.report("1", 1)
                                    requestAward(
                                        awardState,
                                        type, taskId
                                    )
                                }

                                override fun onSecondAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onThirdAdClose() {
                                    LoadingDialog.cancel()
                                    requestAward(
                                        awardState,
                                        type, taskId
                                    )
                                }

                                // On failure the loading dialog is removed and a toast shown; no
                                // claim is attempted.
                                override fun onAdFail() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }

                                override fun onSecondAdClose() {
                                    AdRewardReporter.report("2", 1)
                                    requestAward(
                                        awardState,
                                        type, taskId
                                    )
                                }

                                override fun onFirstAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onThirdAdShow() {
                                    AdRewardReporter.report("3", 1)
                                }

                                override fun onFourthAdClose() {
                                    LoadingDialog.cancel()
                                    requestAward(
                                        awardState,
                                        type, taskId
                                    )
                                }

                                override fun onFourthAdShow() {
                                    AdRewardReporter.report("4", 1)
                                }

                                // Only this callback sets the flag that requestAward needs in
                                // order to proceed with a claim.
                                override fun onRewardVerify() {
                                    awardState = true
                                }
                            })
                            // Loading starts only after both callbacks are set, so no ad event can
                            // fire before its handler exists.
                            adManager.loadRewardVideo()
                        }
                        1 -> {
                            ToastUtil.showToast("请稍后再来")
                        }
                        2 -> {
                            ToastUtil.showToast("今日已领完，请明日再来")
                        }
                    }
                }
            })
    }

    /**
     * Fetches one virtual task and opens it through TaskJumper when it names a package; an empty
     * package name shows a no-more-tasks toast.
     */
    fun loadVirtualTask(type: String, id: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        val toRequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(encode, toRequestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    if (t.data.busData.task.package_name.isNotEmpty()) {
                        TaskJumper.jump(
                            requireContext(),
                            t.data.busData.task
                        )
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }

    /**
     * Fetches page 1 of up to 100 sampled tasks; a null or empty list shows a toast, otherwise the
     * data goes to CpaTaskCallback.
     */
    fun loadTaskList() {
        var taskList: List<Any>? = null
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                // taskList is null when data is null, so the else branch runs only with a non-null
                // data, which is what makes data!! hold.
                override fun success(code: Int, data: ClientSampleTaskDataList?) {
                    taskList = data?.list
                    if (taskList.isNullOrEmpty()) {
                        ToastUtil.showToast("没有任务了！")
                    } else {
                        CpaTaskCallback(kotlin.jvm.internal.Ref.ObjectRef()).success(code, data!!)
                    }
                }

                // Any error code from the task source shows a single no-tasks toast, with the
                // message ignored.
                override fun error(code: Int, message: String?) {
                    ToastUtil.showToast("暂时无任务")
                }
            })
    }

    /**
     * Requests page 1 of tasks through RetrofitManagerZb, with its own params builder and JSON
     * media type, sending device info built by TaskApi.
     */
    fun loadAsoTaskList() {
        var taskList: List<Any>? = null
        val instance: RetrofitManagerZb = RetrofitManagerZb.getInstance()
        val params = instance.getParamsZb(
            ZbASOTaskListReq(
                1,
                TaskApi.getInstance().buildDeviceInfo()
            )
        )
        val toRequestBody =
            RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
            .getZbASOTaskList(encode, toRequestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                // Cancels any loading dialog, then shows a toast only when the task data is null
                // or empty; a non-empty list gets no further handling here.
                override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                    LoadingDialog.cancel()
                    taskList = t.data.data
                    if (taskList.isNullOrEmpty()) {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }

    /**
     * Same eligibility check as claimAwardAfterAd, but can 0 leads to a native ad rather than a
     * reward video; 1 and 2 toast, and other values do nothing.
     */
    fun claimAward(type: String, taskId: Int) {
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, taskId))
        val toRequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(encode, toRequestBody)
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when (t.data.busData.can) {
                        0 -> {
                            loadNativeAd(type, taskId)
                        }
                        1 -> {
                            ToastUtil.showToast("请稍后再来")
                        }
                        2 -> {
                            ToastUtil.showToast("今日已领完，请明日再来")
                        }
                    }
                }
            })
    }

    /**
     * Fills the coin dialog's four frames with native express ads. It uses the activity
     * ActivityManager reports as current rather than this fragment's, and both callbacks are
     * empty.
     */
    private fun loadNativeExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val adManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        adManager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {})
        adManager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {})
        adManager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * With b false, only the failure toast appears. With b true it fetches a token, derives a sign
     * from it, and claims the award, showing the coin dialog on success.
     */
    private fun requestAward(
        b: Boolean,
        type: String,
        taskId: Int
    ) {
        if (b) {
            val params = RetrofitManager.getInstance().getParams(null)
            val toRequestBody =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val encode = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(encode, toRequestBody)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // the award sign is cut out of a double SHA-256 of the server token
                        val sha256StrJava =
                            MD5Coder.getSHA256StrJava(t.data.busData.token)
                        // Takes characters 10 to 39 (30 characters) of the first hash; a hash
                        // string shorter than 40 characters would make substring throw.
                        val substring = sha256StrJava.substring(10, 40)
                        val sha256StrJava2 =
                            MD5Coder.getSHA256StrJava(substring)
                        // Takes characters 10 to 49 (40 characters) of the second hash as the sign
                        // sent with the claim, so this hash needs at least 50 characters.
                        val tokenEnd = sha256StrJava2.substring(10, 50)
                        // The claim carries the same type and taskId as the eligibility check,
                        // plus the derived sign.
                        val params = RetrofitManager.getInstance()
                            .getParams(
                                SkinCanAwardReq(
                                    type,
                                    taskId,
                                    tokenEnd
                                )
                            )
                        val toRequestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val encode = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(encode, toRequestBody)
                            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                // Shows the coin awarded by the server; the dialog's ad slots are
                                // filled through loadNativeExpress.
                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                    AccountDialog3_2.show(
                                        requireContext(),
                                        1,
                                        dto.data.busData.coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(
                                                fl_layout: FrameLayout,
                                                fl_container: FrameLayout,
                                                fl_layout_csj: FrameLayout,
                                                fl_container_csj: FrameLayout
                                            ) {
                                                loadNativeExpress(
                                                    fl_layout,
                                                    fl_container,
                                                    fl_layout_csj,
                                                    fl_container_csj
                                                )
                                            }

                                            // Once the coin dialog completes, the skin config
                                            // reloads so the step hints and menu reflect the new
                                            // state.
                                            override fun complete() {
                                                loadSkinConfig()
                                            }
                                        })
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast("奖励领取失败，请重新领取")
        }
    }

    /**
     * Creates a native ad sized to the screen width minus 90dp, shows the first ad received in an
     * express or feed dialog, and claims the award on click. The ad is loaded only when a stored
     * ad config exists.
     */
    private fun loadNativeAd(type: String, taskId: Int) {
        // Dismisses any dialog left from an earlier ad so that the new one is the only one held.
        clearAdDialogs()
        // For example, a 1080px-wide screen at density 3 gives 1080 − 270 = 810px of width; the
        // height is passed as 0.
        val adWidth =
            resources.displayMetrics.widthPixels - DensityUtils.dp2px(90f)
        nativeAd = ADSuyiNativeAd(this)
        val localExtraParams =
            ADSuyiExtraParams.Builder().adSize(ADSuyiAdSize(adWidth, 0)).build()
        nativeAd?.setLocalExtraParams(localExtraParams)

        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            // Only the first ad in the list is shown, and its isNativeExpress flag picks the
            // dialog type; an empty list shows nothing.
            override fun onAdReceive(adInfoList: List<ADSuyiNativeAdInfo>) {
                Log.d("XXXXXXXXXX", "onAdReceive: " + adInfoList.size)
                if (adInfoList.isNotEmpty()) {
                    Log.d("XXXXXXXXXX", adInfoList[0].isNativeExpress.toString())
                    if (adInfoList[0].isNativeExpress) {
                        expressAdDialog = AdMobileDlExpressAdDialog(requireContext())
                        expressAdDialog!!.showAd(adInfoList[0])
                    } else {
                        feedAdDialog = AdMobileDlFeedAdDialog(requireContext())
                        feedAdDialog!!.showAd(adInfoList[0])
                    }
                }
            }

            // Load failure dismisses any dialogs; no award is claimed.
            override fun onAdFailed(error: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: " + error)
                clearAdDialogs()
            }

            override fun onAdExpose(info: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: " + info.hashCode())
            }

            override fun onAdClick(info: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: " + info.hashCode())
                // a click on the ad earns the award
                clearAdDialogs()
                // Passes true directly, so the claim proceeds to the token fetch without the
                // verify flag used in the reward video path.
                requestAward(true, type, taskId)
            }

            // Closing the ad without a click only dismisses the dialogs, with no claim.
            override fun onAdClose(info: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: " + info.hashCode())
                clearAdDialogs()
            }

            // Render failures are only logged; any dialog already shown stays until close or
            // click.
            override fun onRenderFailed(info: ADSuyiNativeAdInfo, error: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onRenderFailed: " + error)
            }
        })
        // The ad config is read from local storage; when nothing is stored, loadAd is never
        // called, so no dialog appears and no claim can follow.
        val data = SPUtils.getInstance().get("ad_express_dialog_new", "")
        var list: List<AdConfig2Data.Ads>? = null
        if (!TextUtils.isEmpty(data)) {
            var config = AdConfigParser.parse(data, AdConfig2Data.BusData::class.java)
            var datas = config.styles
            if (datas != null && datas.isNotEmpty()) {
                for (d in datas) {
                    // Picks the ads list of the style with id 37; if several styles match, the
                    // last one wins, and a matching style with null ads throws at !!.
                    if (d.style_id == "37") {
                        list = d.ads!!
                    }
                }
            }
            var positionId = ""

            if (list != null && list!!.isNotEmpty()) {
                for (adsIdConfig2Data in list!!) {
                    // Takes the code of the entry with ad_id 8, with the last match winning; if
                    // none matches, positionId keeps its initial value.
                    if (adsIdConfig2Data.ad_id == "8") {
                        positionId = adsIdConfig2Data.code!!
                    }
                }
            }
            nativeAd?.loadAd(positionId)
        }
    }


    /**
     * Dismisses and forgets each dialog that is present; a second call finds both null and does
     * nothing.
     */
    private fun clearAdDialogs() {
        feedAdDialog?.apply {
            dismiss()
            feedAdDialog = null
        }
        expressAdDialog?.apply {
            dismiss()
            expressAdDialog = null
        }
    }

    /**
     * Pulses the hint between 70% and 100% scale; with the four-argument constructor the pivot is
     * the view's top-left corner.
     */
    private fun startScaleAnimation(ivFinger: ImageView) {
        val scaleAnimation = ScaleAnimation(
            0.7f, 1.0f,
            0.7f, 1.0f
        )
        scaleAnimation.apply {
            // Each 500ms pass runs in reverse on the next repeat and repeats without end, so one
            // grow-and-shrink cycle takes 1000ms until the view's animation is cleared or
            // replaced.
            duration = 500
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        ivFinger.startAnimation(scaleAnimation)
    }


    /**
     * Sends a fixed category name; the response goes to RandomMenuHandler, which handles both
     * result and errors.
     */
    private fun loadCategory() {
        val params = RetrofitManager.getInstance().getParams(CategoryReq("家常菜"))
        val toRequestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val encode = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
            .getFoodDataByCategory(encode, toRequestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomMenuHandler())
    }

    /**
     * Releases what this fragment created: ad dialogs and both floating windows, including the
     * publish window that onInvisible only hides.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearAdDialogs()
        LuckBag7FloatWnd.destroy()
        PublishTask7FloatWnd.destroy()
    }

    /**
     * Delivered on the main thread, so loadSkinConfig starts from there; only event code 3008 is
     * handled and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3008) {
            loadSkinConfig()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage7Fragment {
            return SkinHomePage7Fragment()
        }
    }
}
