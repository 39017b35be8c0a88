/*
 * Runs a home-page fragment that shows banner images, a nine-entry menu built from a server
 * config, and two floating windows, and turns menu taps into reward-video, native-ad, task-list
 * and coin-dialog flows. Every server call follows one pattern: a JSON string from getParams
 * becomes the request body, the MD5 of that string with its own length appended becomes the sign,
 * and the Rx chain gets the shared scheduler and exception transformers. loadSkinConfig fills
 * ruleStep and taskStep, which later decide what handleJumpId does for jump id 54. Reward flows
 * first check eligibility, then show an ad, then fetch a token, derive an award key from it, claim
 * the coins and show a coin dialog whose completion reloads the config. The ad dialog fields are
 * shared between loadNativeAd, its listener and dismissAdDialogs, which keeps at most one of them
 * referenced at a time.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.yj.zbsdk.TaskApi
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.BindWechatCodeData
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
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.manager.ActivityManager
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
import com.zaltavia.module_mine.view.LuckBag1FloatWnd
import com.zaltavia.module_mine.view.PublishTask1FloatWnd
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
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_skin_home_page1.*
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Extends the project's MVVM fragment base with MineViewModel; the base class calls the overridden
 * hooks below (view, listener, data and observer setup) and the visibility callbacks.
 */
class SkinHomePage1Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Rule step taken from the server's rule_step field in loadSkinConfig; a value of 3 shows the
     * extra banner with the pulsing finger, and every other value hides both. Stays 0 until the
     * first config response arrives.
     */
    private var ruleStep = 0
    fun setRuleStep(ruleStep: Int) {
        this.ruleStep = ruleStep
    }

    fun getRuleStep(): Int {
        return ruleStep
    }

    /**
     * Task step taken from the server's task_step field; handleJumpId reads it for jump id 54,
     * where 0 opens a virtual task, 1 loads the sample task list and 2 loads the Zb task list. Any
     * other value makes jump 54 do nothing.
     */
    private var taskStep = 0
    fun setTaskStep(taskStep: Int) {
        this.taskStep = taskStep
    }

    fun getTaskStep(): Int {
        return taskStep
    }

    override fun getViewModelClass() = MineViewModel::class.java

    /**
     * The factory's getInstance result is asserted non-null with !!, so a null there throws a
     * NullPointerException while the ViewModel is being created.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    /**
     * Builds the static part of the page: clears any ad dialog still referenced, loads the fixed
     * banner image, then requests the luck-bag data that decides whether its floating window
     * appears.
     */
    override fun initView() {

        // Clears dialog references left from an earlier view of this fragment instance; on a first
        // creation both fields are null and nothing happens.
        dismissAdDialogs()

        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/files/pfphoto/sy1banner1.png", iv_banner2)

        iv_banner2.setOnClickListener {
        }

        // onVisibleChanged also calls this, so the luck-bag request can run more than once while
        // the page is being shown.
        loadLuckBagHomeData()
    }

    /**
     * Adds the publish-task floating window only when two stored switches allow it; its click
     * starts a user-info check that may lead through a notice dialog and WeChat authorization to a
     * Zb login.
     */
    override fun initListener() {
        // The stored value must be exactly 1; a missing key yields the default 0, and any value
        // other than 1 returns here, so no floating window is added.
        if (SPUtils.getInstance().get("key_config_navigation_mine_publish", 0) as Int? != 1) return
        // Second gate: the window appears only when the stored is_skin flag is true.
        if (SPUtils.getInstance().get("is_skin", false)) {
            PublishTask1FloatWnd.addToWindow(requireContext(), object : PublishTask1FloatWnd.ClickListener {
                override fun click() {
                    // Signing example: if getParams(null) yields a 42-character JSON string, the
                    // MD5 input is that string followed by "42", and the same JSON string goes out
                    // as the body.
                    RetrofitManager.getInstance().getParams(null).let { pStr ->
                        RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                            MD5Coder.encode(pStr + pStr.length).let { sign ->
                                RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, pBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                                        // Decides the next step from the user's profile: auth must
                                        // be 1, otherwise a real-name prompt appears; then the
                                        // publish-note flag chooses between acting at once or
                                        // after a notice dialog; finally an empty union_id forces
                                        // WeChat authorization before login.
                                        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                            // Captures the profile fields here because the nested
                                            // callbacks run later and still need the id, nickname,
                                            // openid and avatar for loginZb.
                                            t.data.busData.let {
                                                val id = it.id
                                                val nickname = it.nickname
                                                val openId = it.openid
                                                val avatar = it.headimgurl
                                                // Only auth == 1 continues to the login flow; every
                                                // other value ends at the real-name dialog.
                                                if (it.auth == 1) {
                                                    // Once the user has seen the publish note, the flow
                                                    // proceeds without showing PublishNoticeDialog
                                                    // again.
                                                    if (SPUtils.getInstance().get("is_look_publish_note", false)) {
                                                        // An empty union_id means the account has no WeChat
                                                        // binding yet, so WeChat authorization and a bind
                                                        // request come before the Zb login; otherwise the
                                                        // stored profile values are used directly.
                                                        if (it.union_id.isEmpty()) {
                                                            // Only onComplete acts; cancel, error and start
                                                            // callbacks have empty bodies, so those outcomes end
                                                            // the flow with no message and no login.
                                                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                                // Reads openid, name, profile_image_url, gender and
                                                                // unionid from the returned map; each get may give
                                                                // null, and the let blocks pass nulls through.
                                                                // Gender "男" maps to 1, and any other value,
                                                                // including a missing one, maps to 2. These values
                                                                // form the BindWechatCodeReq, signed with the usual
                                                                // MD5-of-params-plus-length scheme.
                                                                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                                                                    data.get("openid").let { openid ->
                                                                        data.get("name").let { name ->
                                                                            data.get("profile_image_url").let { profileImageUrl ->
                                                                                when (data.get("gender")) {
                                                                                    "男" -> 1
                                                                                    else -> 2
                                                                                }.let { gender ->
                                                                                    data.get("unionid").let { unionid ->
                                                                                        RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, profileImageUrl, gender, unionid)).let { params ->
                                                                                            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), params).let { body ->
                                                                                                MD5Coder.encode(params + params.length).let { sign ->
                                                                                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body)
                                                                                                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                                                                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                                                            // When the server answers reload, the saved token is
                                                                                                            // replaced with an empty one, the app navigates to
                                                                                                            // LucencyActivity and the host activity finishes, so
                                                                                                            // no login happens here. Otherwise, if the fragment
                                                                                                            // is still attached, user info is refreshed and the
                                                                                                            // Zb login runs with the freshly authorized WeChat
                                                                                                            // data.
                                                                                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                                                                if (t.data.busData.reload) {
                                                                                                                    TokenManager.saveToken("")
                                                                                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                                                                    activity?.finish()
                                                                                                                } else if (isAdded) {
                                                                                                                    // The loginZb call below uses the WeChat avatar and
                                                                                                                    // openid just received, each replaced by an empty
                                                                                                                    // string when null, together with the stored id and
                                                                                                                    // nickname and the device identifiers.
                                                                                                                    viewModel.loadUserInfo()
                                                                                                                    // The sign argument comes from MD5Coder.loginSign
                                                                                                                    // over the numeric id, app id and app key; the id is
                                                                                                                    // converted with toInt both here and in that sign.
                                                                                                                    viewModel.loginZb(
                                                                                                                        id.toInt(),
                                                                                                                        nickname,
                                                                                                                        AppInfo.getAppId(),
                                                                                                                        profileImageUrl ?: "",
                                                                                                                        AndroidIdUtils.getAndroidId(context),
                                                                                                                        DeviceIdUtils.getOaid(),
                                                                                                                        UTDevice.getUtdid(context),
                                                                                                                        MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()),
                                                                                                                        openid ?: ""
                                                                                                                    )
                                                                                                                }
                                                                                                            }
                                                                                                        })
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                // Cancelling authorization leaves the account
                                                                // unbound and shows nothing.
                                                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                                }

                                                                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                                                }

                                                                override fun onStart(p0: SHARE_MEDIA?) {
                                                                }
                                                            })
                                                        } else {
                                                            // Already-bound path: logs in with the avatar and
                                                            // openid from the profile response and does not call
                                                            // loadUserInfo first, unlike the bind path.
                                                            viewModel.loginZb(
                                                                id.toInt(),
                                                                nickname,
                                                                AppInfo.getAppId(),
                                                                avatar,
                                                                AndroidIdUtils.getAndroidId(context),
                                                                DeviceIdUtils.getOaid(),
                                                                UTDevice.getUtdid(context),
                                                                MD5Coder.loginSign(
                                                                    id
                                                                        .toInt(), AppInfo.getAppId(), AppInfo.getAppKey()
                                                                ), openId
                                                            )
                                                        }
                                                    } else {
                                                        // Users who have not seen the publish note must
                                                        // finish this dialog first; its complete callback
                                                        // then runs the same bind-or-login decision as the
                                                        // branch above.
                                                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                                                            override fun complete() {
                                                                // `it` here is still the busData from the outer let,
                                                                // so union_id comes from the profile response
                                                                // captured before the dialog opened.
                                                                if (it.union_id.isEmpty()) {
                                                                    ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                                        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                                                                            data.get("openid").let { openid ->
                                                                                data.get("name").let { name ->
                                                                                    data.get("profile_image_url").let { profileImageUrl ->
                                                                                        when (data.get("gender")) {
                                                                                            "男" -> 1
                                                                                            else -> 2
                                                                                        }.let { gender ->
                                                                                            data.get("unionid").let { unionid ->
                                                                                                RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, profileImageUrl, gender, unionid)).let { params ->
                                                                                                    RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), params).let { body ->
                                                                                                        MD5Coder.encode(params + params.length).let { sign ->
                                                                                                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body)
                                                                                                                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                                                                                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                                                                    // Same reload-or-login handling as the first bind
                                                                                                                    // response handler; reload clears the token and
                                                                                                                    // restarts at LucencyActivity, and otherwise the
                                                                                                                    // login uses the WeChat avatar and openid.
                                                                                                                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                                                                        if (t.data.busData.reload) {
                                                                                                                            TokenManager.saveToken("")
                                                                                                                            ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                                                                            activity?.finish()
                                                                                                                        } else if (isAdded) {
                                                                                                                            viewModel.loadUserInfo()
                                                                                                                            viewModel.loginZb(
                                                                                                                                id.toInt(),
                                                                                                                                nickname,
                                                                                                                                AppInfo.getAppId(),
                                                                                                                                profileImageUrl ?: "",
                                                                                                                                AndroidIdUtils.getAndroidId(context),
                                                                                                                                DeviceIdUtils.getOaid(),
                                                                                                                                UTDevice.getUtdid(context),
                                                                                                                                MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()),
                                                                                                                                openid ?: ""
                                                                                                                            )
                                                                                                                        }
                                                                                                                    }
                                                                                                                })
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                                        }

                                                                        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                                                        }

                                                                        override fun onStart(p0: SHARE_MEDIA?) {
                                                                        }
                                                                    })
                                                                } else {
                                                                    // Bound users who confirmed the notice log in with
                                                                    // the stored avatar and openid, the same as the
                                                                    // direct branch.
                                                                    viewModel.loginZb(
                                                                        id.toInt(),
                                                                        nickname,
                                                                        AppInfo.getAppId(),
                                                                        avatar,
                                                                        AndroidIdUtils.getAndroidId(context),
                                                                        DeviceIdUtils.getOaid(),
                                                                        UTDevice.getUtdid(context),
                                                                        MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()),
                                                                        openId
                                                                    )
                                                                }
                                                            }
                                                        })
                                                    }
                                                } else {
                                                    // Shown when auth is not 1; its jump callback has an
                                                    // empty body, so closing the prompt ends the flow.
                                                    RealNameTipsDialog.show(requireContext(), object : RealNameTipsDialog.OnClick {
                                                        override fun jump() {
                                                        }
                                                    })
                                                }
                                            }
                                        }
                                    })
                            }
                        }
                    }
                }
            })
        }
    }

    override fun getLayoutId() = R.layout.fragment_skin_home_page1

    override fun initData() {
    }

    fun getTitleRes() = 0

    /**
     * Registers observers for the user-info and Zb-login events using the fragment itself as
     * lifecycle owner; both observer bodies are empty, so the results do not change this page.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.getUserInfoEvent()?.observe(this, Observer { })
        viewModel?.getLoginZbEvent()?.observe(this, Observer { })
    }

    /**
     * Requests luck-bag home data and, when the stored key_open_fudai flag is true, adds the
     * luck-bag floating window, passing it the server's complete_all value.
     */
    private fun loadLuckBagHomeData() {
        RetrofitManager.getInstance().getParams(null).let { pStr ->
            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                MD5Coder.encode(pStr + pStr.length).let { sign ->
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getLuckBagHomeData(sign, pBody)
                        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                                // The response arrives asynchronously; once the fragment is
                                // detached, requireContext would throw, so the handler stops here.
                                if (!isAdded) return
                                if (SPUtils.getInstance().get("key_open_fudai", false)) {
                                    LuckBag1FloatWnd.addToWindow(requireContext(), t.data.busData.complete_all)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Fetches the skin home config with the fixed id "87", stores the rule and task steps, then
     * fills the banner and the nine menu images, labels and click handlers. The completion of the
     * coin dialog and event code 3008 call this again to refresh the page.
     */
    fun loadSkinConfig() {
        RetrofitManager.getInstance().getParams(ZbIdReq("87")).let { pStr ->
            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                MD5Coder.encode(pStr + pStr.length).let { sign ->
                    RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java).getSkinHomeConfig(sign, pBody).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                            override fun onNext(t: RespDTO<SkinConfigData>) {
                                t.data.busData.let { busData ->
                                    setRuleStep(t.data.busData.rule_step)
                                    SPUtils.getInstance().put("skin_current_step", getRuleStep())
                                    setTaskStep(t.data.busData.task_step)
                                    // let is inline, so this return leaves onNext entirely;
                                    // without the check the synthetic view lookups and
                                    // requireContext would fail after the view is destroyed.
                                    if (!isAdded || view == null) return
                                    // ruleStep 3 reveals the second banner, whose tap is routed as
                                    // jump id 54, and starts the pulsing finger over it; any other
                                    // value hides both views.
                                    if (getRuleStep() == 3) {
                                        iv_banner1.visibility = View.VISIBLE
                                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/files/pfphoto/sy1banner2.png", iv_banner1)
                                        iv_banner1.setOnClickListener {
                                            handleJumpId(54)
                                        }
                                        iv_finger.visibility = View.VISIBLE
                                        startPulseAnimation(iv_finger)
                                    } else {
                                        iv_banner1.visibility = View.GONE
                                        iv_finger.visibility = View.GONE
                                    }
                                    // rule_menu must hold at least nine entries, since indexes 0
                                    // to 8 are read directly and a shorter list throws
                                    // IndexOutOfBoundsException. Each img is a relative path
                                    // appended to the fixed image host. Labels are set only for
                                    // entries 3 to 8.
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(0).img, iv0)
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(1).img, iv1)
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(2).img, iv2)
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(3).img, iv3)
                                    tv3.text = busData.rule_menu.get(3).name
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(4).img, iv4)
                                    tv4.text = busData.rule_menu.get(4).name
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(5).img, iv5)
                                    tv5.text = busData.rule_menu.get(5).name
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(6).img, iv6)
                                    tv6.text = busData.rule_menu.get(6).name
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(7).img, iv7)
                                    tv7.text = busData.rule_menu.get(7).name
                                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(8).img, iv8)
                                    tv8.text = busData.rule_menu.get(8).name
                                    // Each click handler captures busData from this response, so
                                    // taps use the jump_id values of the latest loaded config
                                    // until the next reload replaces the listeners.
                                    iv0.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(0).jump_id)
                                    }
                                    iv1.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(1).jump_id)
                                    }
                                    iv2.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(2).jump_id)
                                    }
                                    iv3.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(3).jump_id)
                                    }
                                    iv4.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(4).jump_id)
                                    }
                                    iv5.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(5).jump_id)
                                    }
                                    iv6.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(6).jump_id)
                                    }
                                    iv7.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(7).jump_id)
                                    }
                                    iv8.setOnClickListener {
                                        handleJumpId(busData.rule_menu.get(8).jump_id)
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Runs every time the base class reports a visibility change, whatever the value of b: reloads
     * the config and luck-bag data and shows the publish-task window again.
     */
    override fun onVisibleChanged(b: Boolean?) {
        super.onVisibleChanged(b)
        loadSkinConfig()
        loadLuckBagHomeData()

        // Only sets visibility, so the window must already have been added by initListener for
        // this to have an effect.
        PublishTask1FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * Destroys the luck-bag window, which the next loadLuckBagHomeData adds again, but only hides
     * the publish-task window, since initListener adds it just once.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag1FloatWnd.destroy()

        PublishTask1FloatWnd.setVisible(View.GONE)
    }

    /**
     * Routes a menu jump id: 39 claims a reward-video award with code 10, 47 loads a category, 54
     * depends on taskStep, 58 goes through DialogHelper, 59 checks a native-ad award with code 8,
     * and every other id goes to ClickActions.jump.
     */
    fun handleJumpId(jumpId: Int) {
        when (jumpId) {
            39 -> claimAward("ad", 10)
            47 -> loadCategoryMenu()
            54 -> {
                // taskStep values other than 0, 1 and 2 fall through with no action.
                when (taskStep) {
                    0 -> {
                        openVirtualTask("reward", 54)
                    }
                    1 -> {
                        loadTaskList()
                    }
                    2 -> {
                        loadZbTaskList()
                    }
                }
            }
            58 -> {
                // DialogHelper.request with 0 may call back to show a coin dialog or to request a
                // token; which callback fires is decided inside DialogHelper.
                DialogHelper.request(0, object : DialogHelper.DialogListener {
                    override fun onShowCoin(adScene: Int) {
                        // The ad scene number is passed to the coin dialog as a string in the same
                        // argument position where requestSkinAward passes the awarded coin value.
                        AccountDialog3_2.show(requireContext(), 1, adScene.toString(), object :
                             AccountDialog3_2.AccountDialog3_2Listener {
                            // The coin dialog hands over two pairs of frames, and
                            // loadNativeExpress fills them with an express ad.
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {
                            }
                        })
                    }

                    // Fetches a token with the usual signed empty-params request; the response
                    // handler does nothing with it.
                    override fun onRequestToken() {
                        RetrofitManager.getInstance().getParams(null).let { pStr ->
                            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                                MD5Coder.encode(pStr + pStr.length).let { sign ->
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, pBody).compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                            override fun onNext(t: RespDTO<SkinTokenData>) {
                                            }
                                        })
                                }
                            }
                        }
                    }
                })
            }
            59 -> {
                requestAward("ad", 8)
            }
            else -> {
                ClickActions.jump(jumpId)
            }
        }
    }
    /**
     * Asks the server whether this award can be claimed: can 0 loads a reward video, 1 and 2 show
     * their toasts, and any other value does nothing. The award itself is requested only after an
     * ad closes, through requestSkinAward.
     */
    private fun claimAward(ruleMenu: String, code: Int) {
        RetrofitManager.getInstance().getParams(SkinCanAwardReq(ruleMenu, code)).let { pStr ->
            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                MD5Coder.encode(pStr + pStr.length).let { sign ->
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, pBody).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                            override fun onNext(t: RespDTO<SkinCanAwardData>) {
                                when (t.data.busData.can) {
                                    0 -> {
                                        // Captured by the callbacks below and set only by
                                        // onRewardVerify; each close callback passes its current
                                        // value on, so a close before verification leads
                                        // requestSkinAward to show the failure toast instead of
                                        // claiming.
                                        var uploadResult: Boolean = false
                                        // The loading dialog stays up until an ad shows, the third
                                        // or fourth ad closes, or loading fails.
                                        LoadingDialog.show(requireContext())
                                        val adManager = AdManager(requireActivity())
                                        adManager.setLoadCallback(object : AdManager.AdLoadCallback { override fun onLoad(adId: String?) {} })
                                        adManager.setRewardCallback(object : AdManager.RewardCallback {
                                            override fun onRewardVerify() {
                                                uploadResult = true
                                            }

                                            // The first and second ads report their index when
                                            // they close and then request the award.
                                            override fun onFirstAdClose() {
                                                AdRewardReporter.report("1", 1)
                                                requestSkinAward(uploadResult, ruleMenu, code)
                                            }

                                            override fun onFirstAdShow() {
                                                LoadingDialog.cancel()
                                            }

                                            override fun onSecondAdClose() {
                                                AdRewardReporter.report("2", 1)
                                                requestSkinAward(uploadResult, ruleMenu, code)
                                            }

                                            override fun onSecondAdShow() {
                                                LoadingDialog.cancel()
                                            }

                                            // The third and fourth ads report their index when
                                            // shown rather than on close, and their close
                                            // callbacks cancel the loading dialog before
                                            // requesting the award.
                                            override fun onThirdAdShow() {
                                                AdRewardReporter.report("3", 1)
                                            }

                                            override fun onThirdAdClose() {
                                                LoadingDialog.cancel()
                                                requestSkinAward(uploadResult, ruleMenu, code)
                                            }

                                            override fun onFourthAdShow() {
                                                AdRewardReporter.report("4", 1)
                                            }

                                            override fun onFourthAdClose() {
                                                LoadingDialog.cancel()
                                                requestSkinAward(uploadResult, ruleMenu, code)
                                            }

                                            override fun onAdFail() {
                                                LoadingDialog.cancel()
                                                ToastUtil.showToast("视频加载失败，请稍后再试")
                                            }
                                        })
                                        // Loading starts only after both callbacks are set, so no
                                        // show, close or verify event can arrive before a handler
                                        // exists.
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
            }
        }
    }
    /**
     * Requests one virtual task with empty params; the type and code arguments are not part of the
     * request. A non-empty package_name opens the task through TaskJumper, and an empty one shows
     * the no-task toast.
     */
    fun openVirtualTask(type: String, code: Int) {
        RetrofitManager.getInstance().getParams(null).let { pStr ->
            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                MD5Coder.encode(pStr + pStr.length).let { sign ->
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(sign, pBody).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                            override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                                if (t.data.busData.task.package_name.length > 0) {
                                    TaskJumper.jump(requireContext(), t.data.busData.task)
                                } else {
                                    ToastUtil.showToast("没有任务了！")
                                }
                            }
                        })
                }
            }
        }
    }


    /**
     * Loads page 1 with up to 100 tasks from the sample task helper; a non-empty list goes to
     * CpaTaskCallback with a new ObjectRef, an empty or missing list does nothing, and an error
     * shows a toast.
     */
    fun loadTaskList() {
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
            override fun success(code: Int, data: ClientSampleTaskDataList?) {
                // data!! holds here because a non-empty list can only come from non-null data.
                if (!data?.list.isNullOrEmpty()) CpaTaskCallback(kotlin.jvm.internal.Ref.ObjectRef()).success(code, data!!)
            }

            override fun error(code: Int, message: String?) {
                ToastUtil.showToast("暂时无任务")
            }
        })
    }
    /**
     * Uses the separate Zb Retrofit manager, its own params builder and media type, and sends page
     * 1 with device info built by TaskApi; the response handler does nothing.
     */
    fun loadZbTaskList() {
        RetrofitManagerZb.getInstance().getParamsZb(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo())).let { pStr ->
            RequestBody.create(okhttp3.MediaType.get(RetrofitManagerZb.JsonMediaType), pStr).let { pBody ->
                MD5Coder.encode(pStr + pStr.length).let { sign ->
                    RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java).getZbASOTaskList(sign, pBody).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<Any>() {
                            override fun onNext(t: Any) {
                            }
                        })
                }
            }
        }
    }


    /**
     * Same eligibility check as claimAward, but can 0 loads a native ad instead of a reward video.
     */
    fun requestAward(type: String, code: Int) {
        RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, code)).let { pStr ->
            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                MD5Coder.encode(pStr + pStr.length).let { sign ->
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, pBody).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                            override fun onNext(t: RespDTO<SkinCanAwardData>) {
                                when (t.data.busData.can) {
                                    0 -> {
                                        loadNativeAd(type, code)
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
            }
        }
    }
    /**
     * Builds the express-ad manager on the current activity from ActivityManager rather than this
     * fragment's activity, attaches empty listener and callback objects, and loads into the two
     * frame pairs from the coin dialog.
     */
    private fun loadNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        val adManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        adManager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {})
        adManager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {})
        adManager.loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }

    /**
     * Claims an award in two requests: first a token, then skinGetAward with a key derived from
     * it. The coin dialog shown on success reloads the config when completed. When uploadResult is
     * false, no request is made.
     */
    private fun requestSkinAward(uploadResult: Boolean, ruleMenu: String, code: Int) {
        if (uploadResult) {
            RetrofitManager.getInstance().getParams(null).let { pStr ->
                RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                    MD5Coder.encode(pStr + pStr.length).let { sign ->
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, pBody).compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                    // Key derivation: the token is hashed with getSHA256StrJava,
                                    // characters 10 to 39 of that result are hashed again, and
                                    // characters 10 to 49 of the second result become the key.
                                    // With 64-character hash strings that means a 30-character
                                    // slice and then a 40-character key; shorter results would
                                    // throw StringIndexOutOfBoundsException.
                                    val token = MD5Coder.getSHA256StrJava(t.data.busData.token)
                                    RetrofitManager.getInstance().getParams(SkinCanAwardReq(ruleMenu, code, MD5Coder.getSHA256StrJava(token.substring(10, 40)).substring(10, 50))).let { pStr ->
                                        RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), pStr).let { pBody ->
                                            MD5Coder.encode(pStr + pStr.length).let { sign ->
                                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(sign, pBody).compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                                        // Clears the loading dialog and shows the coin
                                                        // dialog with the awarded coin value; its completion
                                                        // reloads the config so the steps and banners
                                                        // reflect the new state.
                                                        override fun onNext(t: RespDTO<SkinAwardData>) {
                                                            LoadingDialog.cancel()
                                                            AccountDialog3_2.show(requireContext(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                                }

                                                                override fun complete() {
                                                                    loadSkinConfig()
                                                                }

                                                            })
                                                        }

                                                        // Server-side error codes still cancel the loading
                                                        // dialog before the base observer handles the error.
                                                        override fun onCodeError(code: Int, message: String) {
                                                            LoadingDialog.cancel()
                                                            super.onCodeError(code, message)
                                                        }
                                                    })
                                            }
                                        }
                                    }
                                }

                                // Same cleanup when the token request itself returns an error
                                // code.
                                override fun onCodeError(code: Int, message: String) {
                                    LoadingDialog.cancel()
                                    super.onCodeError(code, message)
                                }
                            })
                    }
                }
            }
        } else {
            // Reached when the reward was never verified.
            ToastUtil.showToast("奖励领取失败，请重新领取")
        }
    }

    /**
     * Kept as a field so the ad object outlives loadNativeAd while its listener is pending; each
     * call replaces it.
     */
    private var nativeAd: ADSuyiNativeAd? = null
    /**
     * Only one of the two dialog fields is set per received ad, and dismissAdDialogs dismisses and
     * clears both.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null
    /**
     * Loads one native ad for the award flow: clears old dialogs, shows loading, sizes the ad,
     * registers a listener that shows the ad in a dialog, and reads the placement code from the
     * stored ad config. Clicking the ad claims the award.
     */
    private fun loadNativeAd(ruleMenu: String, code: Int) {
        dismissAdDialogs()
        LoadingDialog.show(requireContext())

        // Example: on a 1080-pixel-wide screen where dp2px(90f) gives 270, the ad width is 810
        // pixels; the height passed is 0.
        val width = (resources.displayMetrics.widthPixels - DensityUtils.dp2px(90f))
        nativeAd = ADSuyiNativeAd(this)
        val extraParams = ADSuyiExtraParams.Builder().adSize(ADSuyiAdSize(width, 0)).build()
        nativeAd?.setLocalExtraParams(extraParams)
        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            override fun onAdExpose(adSuyiAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: ${adSuyiAdInfo.hashCode()}")
            }

            // A load failure cancels loading and clears any dialog; no award is requested.
            override fun onAdFailed(adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: $adSuyiError")
                LoadingDialog.cancel()
                dismissAdDialogs()
            }

            // A render failure only cancels loading and leaves any dialog reference in place.
            override fun onRenderFailed(adSuyiNativeAdInfo: ADSuyiNativeAdInfo, adSuyiError: ADSuyiError) {
                LoadingDialog.cancel()
                Log.d("XXXXXXXXXX", "onRenderFailed: $adSuyiError")
            }

            // A click hides the ad dialog, shows loading again and claims the award with
            // uploadResult true, so the token and award requests always run on this path.
            override fun onAdClick(adSuyiAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: ${adSuyiAdInfo.hashCode()}")
                LoadingDialog.show(requireContext())
                dismissAdDialogs()
                requestSkinAward(true, ruleMenu, code)
            }

            // Only the first received ad is used; its isNativeExpress flag picks the express
            // dialog or the feed dialog. An empty list only cancels loading.
            override fun onAdReceive(adSuyiNativeAdInfos: List<ADSuyiNativeAdInfo>) {
                Log.d("XXXXXXXXXX", "onAdReceive: ${adSuyiNativeAdInfos.size}")
                LoadingDialog.cancel()
                if (adSuyiNativeAdInfos.isNotEmpty()) {
                    Log.d("XXXXXXXXXX", "${adSuyiNativeAdInfos.get(0).isNativeExpress}")
                    if (adSuyiNativeAdInfos.get(0).isNativeExpress) {
                        expressAdDialog = AdMobileDlExpressAdDialog(requireContext())
                        expressAdDialog!!.showAd(adSuyiNativeAdInfos.get(0))
                    } else {
                        feedAdDialog = AdMobileDlFeedAdDialog(requireContext())
                        feedAdDialog!!.showAd(adSuyiNativeAdInfos.get(0))
                    }
                }
            }

            // Closing the ad cancels loading and dismisses the dialog without claiming any award.
            override fun onAdClose(adSuyiAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: ${adSuyiAdInfo.hashCode()}")
                LoadingDialog.cancel()
                dismissAdDialogs()
            }
        })
        // The placement code comes from the stored ad_express_dialog_new JSON; when that is
        // missing or empty, no ad is loaded and only the loading dialog is cancelled.
        val mapJson = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!mapJson.isNullOrEmpty()) {
            var adMobileDl: ArrayList<AdConfig2Data.Ads>? = null
            AdConfigParser.parse(mapJson, AdConfig2Data.BusData::class.java).styles?.forEach {
                // Style "37" supplies the ads list; if several styles match, the last one wins,
                // and a matching style with a null ads list throws on !!.
                if (it.style_id == "37") {
                    adMobileDl = it.ads!!
                }
            }
            // This local shadows the code parameter; the listener above captured the parameter, so
            // the award still uses the caller's code while this variable holds the ad placement
            // code.
            var code = ""
            adMobileDl?.forEach {
                // The last ad with ad_id "8" supplies the code; if none matches, code keeps its
                // initial value and that is still passed to loadAd.
                if (it.ad_id == "8") {
                    code = it.code!!
                }
            }
            nativeAd?.loadAd(code)
        } else {
            LoadingDialog.cancel()
        }
    }

    /**
     * Dismisses and releases whichever ad dialog is referenced, so a later call or loadNativeAd
     * starts with no dialog attached.
     */
    private fun dismissAdDialogs() {
        if (feedAdDialog != null) {
            feedAdDialog!!.dismiss()
            feedAdDialog = null
        }
        if (expressAdDialog != null) {
            expressAdDialog!!.dismiss()
            expressAdDialog = null
        }
    }

    /**
     * Sends a signed request for a fixed food category; the response handler does nothing.
     */
    private fun loadCategoryMenu() {
        RetrofitManager.getInstance().getParams(CategoryReq("家常菜")).let { params ->
            RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), params).let { pBody ->
                MD5Coder.encode(params + params.length).let { sign ->
                    RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java).getFoodDataByCategory(sign, pBody).compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<Any>() {
                            override fun onNext(t: Any) {
                            }
                        })
                }
            }
        }
    }

    /**
     * Scales the view between 70% and 100% on both axes. The four-argument ScaleAnimation pivots
     * at the view's top-left corner. Each 500 ms pass reverses direction and repeats without end,
     * so one full pulse takes 1000 ms.
     */
    private fun startPulseAnimation(view: ImageView) {
        val pulseAnimation = ScaleAnimation(
            0.7f, 1.0f, 0.7f, 1.0f
        )
        pulseAnimation.duration = 500
        pulseAnimation.repeatMode = Animation.REVERSE
        pulseAnimation.repeatCount = Animation.INFINITE
        view.startAnimation(pulseAnimation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The floating windows are added through addToWindow rather than through this fragment's
     * layout, so they and any ad dialog are removed here when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        dismissAdDialogs()
        LuckBag1FloatWnd.destroy()
        PublishTask1FloatWnd.destroy()
    }

    /**
     * EventBus delivers this on the main thread, and only while this object is registered; code
     * 3008 reloads the skin config, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {
            3008 -> {
                loadSkinConfig()
            }
        }
    }

    /**
     * Factory with no arguments; the fragment reads all its state from the server and shared
     * preferences after creation.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage1Fragment {
            return SkinHomePage1Fragment()
        }
    }
}
