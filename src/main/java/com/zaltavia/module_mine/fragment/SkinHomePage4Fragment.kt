/*
 * Shows a skin-mode home page: a background image, a grid of menu tiles built from server config,
 * an animated guide finger and two floating windows, and it sends tile clicks into award, task and
 * dialog flows. Every network call here is built the same way: RetrofitManager turns a request
 * object into a JSON string, the string becomes the request body, and an MD5 of the string plus
 * its own length is sent as the signature. Becoming visible reloads the config and luck-bag data;
 * requestConfig then stores ruleStep and taskStep, fills the tiles, and binds each one to
 * handleJump with that tile's jump_id. There are two award paths, and both end in
 * fetchTokenAndAward: requestCanAward plays a rewarded video, while requestAward goes through
 * loadNativeAd and grants the award when the ad is clicked. The nativeAd, feedAdDialog and
 * expressAdDialog fields are shared by loadNativeAd, dismissAds and onDestroy.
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
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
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
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.manager.ActivityManager2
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
import com.zaltavia.module_mine.view.LuckBag4FloatWnd
import com.zaltavia.module_mine.view.PublishTask4FloatWnd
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
import kotlinx.android.synthetic.main.fragment_skin_home_page4.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 皮肤4
 */
class SkinHomePage4Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Factory that returns a new fragment with no arguments; no state is passed in at creation.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage4Fragment {
            return SkinHomePage4Fragment()
        }
    }

    /**
     * Native ad loader from the most recent loadNativeAd call; each call replaces it with a new
     * instance bound to this fragment.
     */
    private var nativeAd: ADSuyiNativeAd? = null
    /**
     * Dialog for a self-rendered native ad; it is set when the first received ad is not an express
     * ad, and dismissAds clears it.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    /**
     * Dialog for an express (template) native ad; it is set when the first received ad is an
     * express ad, and dismissAds clears it.
     */
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null
    //引导规则用到的参数
    var ruleStep = 0
    /**
     * Chooses the task source for jump id 54: 0 asks for a virtual task, 1 asks ApiDataHelper for
     * a task list, and 2 asks the Zb service for a task list. requestConfig sets it from
     * task_step, and any other value makes that tile do nothing.
     */
    var taskStep = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page4
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, and the !! throws if the
        // factory's getInstance returns null.
        return MineModelFactory.getInstance(this.requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    fun initVariableId(): Int {
        return 0
    }

    /**
     * Adds the floating publish button only when the stored publish style is exactly 1 and the
     * skin-mode flag is true; if either is not met, nothing is added and the rest of the flow
     * never starts.
     */
    override fun initData() {
        // Read as nullable Int with a default of 0, so an unset key leaves the publish button off.
        val skinStyle: Int? = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        //且必须当前是皮肤模式
        val current: Boolean = SPUtils.getInstance().get("is_skin", false)
        if (current) {
            if (skinStyle == 1) {
                // Each tap on the floating button first fetches the user's base info, then goes
                // through real-name, notice and WeChat-binding checks before loginZb is called.
                PublishTask4FloatWnd.addToWindow(requireContext(), object : PublishTask4FloatWnd.ClickListener {
                    override fun click() {
                            // Signing pattern repeated throughout: with no request object the
                            // params string is encoded, and the signature is MD5 of that string
                            // with its length appended, e.g. a params string "{}" is signed as MD5
                            // of "{}2".
                            val params = RetrofitManager.getInstance().getParams(null)
                            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            val sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().commonService
                                    .getUserBaseInfo(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                                        override fun onNext(userBaseInfoRspRespDTO: RespDTO<UserBaseInfoRsp>) {
                                            // These four values are captured here so the nested
                                            // auth and bind callbacks can pass them to loginZb
                                            // later.
                                            val userId = userBaseInfoRspRespDTO.data.busData.id
                                            val name = userBaseInfoRspRespDTO.data.busData.nickname
                                            val id = userBaseInfoRspRespDTO.data.busData.openid
                                            val headUrl = userBaseInfoRspRespDTO.data.busData.headimgurl
                                            // Only auth == 1 continues; any other value shows the
                                            // real-name tips dialog, whose jump handler does
                                            // nothing.
                                            if (userBaseInfoRspRespDTO.data.busData.auth == 1) {
                                                // If the publish notice has been seen, the binding
                                                // and login steps run at once; if not, the notice
                                                // dialog is shown first and its complete callback
                                                // runs the same steps. This code reads the flag but
                                                // never writes it.
                                                val lookedNote: Boolean = SPUtils.getInstance().get("is_look_publish_note", false)
                                                if (lookedNote) {
                                                    //查看过提示了，就绑定微信
                                                    if (userBaseInfoRspRespDTO.data.busData.union_id.isEmpty()) {
                                                        //绑定微信关键token
                                                        ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                            override fun onStart(platform: SHARE_MEDIA?) {}
                                                            // Maps the WeChat auth result into a bind request;
                                                            // any missing key arrives as null and is passed into
                                                            // BindWechatCodeReq unchanged.
                                                            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                                                                val id = data["openid"]
                                                                val userName = data["name"]
                                                                val thumbUrl = data["profile_image_url"]
                                                                // Gender is 1 only when the value equals "男"
                                                                // exactly; a missing or different value gives 2.
                                                                val gender = if ("男" == data["gender"]) 1 else 2
                                                                val union = data["unionid"]
                                                                val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(id, userName, thumbUrl, gender, union))
                                                                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                                val sign = MD5Coder.encode(params + params.length)
                                                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                                                        .bindWxCode(sign, requestBody)
                                                                        .compose(RxAdapter.schedulersTransformer())
                                                                        .compose(RxAdapter.exceptionTransformer())
                                                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                            override fun onNext(bindWechatCodeBean: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                                // When reload is true the stored token is replaced
                                                                                // with an empty string, the LucencyActivity route is
                                                                                // opened and the host activity is finished, so no
                                                                                // login happens on this path.
                                                                                if (bindWechatCodeBean.data.busData.reload) {
                                                                                    TokenManager.saveToken("")
                                                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                                    activity?.finish()
                                                                                } else if (isAdded) {
                                                                                    viewModel.loadUserInfo()
                                                                                    // On this path the login uses the openid and avatar
                                                                                    // from the WeChat auth result, falling back to empty
                                                                                    // strings, not the values held by the account.
                                                                                    viewModel.loginZb(userId.toInt(), name
                                                                                            , AppInfo.getAppId()
                                                                                            , thumbUrl ?: ""
                                                                                            , AndroidIdUtils.getAndroidId(context)
                                                                                            , DeviceIdUtils.getOaid()
                                                                                            , UTDevice.getUtdid(context)
                                                                                            , MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                                                                            , id ?: "")
                                                                                }
                                                                            }
                                                                        })
                                                            }

                                                            // Auth errors and cancellations are ignored, so the
                                                            // user stays unbound and no login takes place.
                                                            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                                                            }

                                                            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                                                            }
                                                        })
                                                    } else
                                                        viewModel.loginZb(userId.toInt(), name
                                                                , AppInfo.getAppId()
                                                                , headUrl, AndroidIdUtils.getAndroidId(context)
                                                                , DeviceIdUtils.getOaid()
                                                                , UTDevice.getUtdid(context)
                                                                , MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                                                , id)
                                                } else
                                                    PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                                                        override fun complete() {
                                                            // The check uses the user info fetched before the
                                                            // dialog opened, not data fetched again.
                                                            if (userBaseInfoRspRespDTO.data.busData.union_id.isEmpty()) {
                                                                //绑定微信关键token
                                                                ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                                    override fun onStart(platform: SHARE_MEDIA?) {}
                                                                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                                                                        val id = data["openid"]
                                                                        val userName = data["name"]
                                                                        val thumbUrl = data["profile_image_url"]
                                                                        val gender = if ("男" == data["gender"]) 1 else 2
                                                                        val union = data["unionid"]
                                                                        val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(id, userName, thumbUrl, gender, union))
                                                                        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                                        val sign = MD5Coder.encode(params + params.length)
                                                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                                                                .bindWxCode(sign, requestBody)
                                                                                .compose(RxAdapter.schedulersTransformer())
                                                                                .compose(RxAdapter.exceptionTransformer())
                                                                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                                    override fun onNext(bindWechatCodeBean: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                                        // Same reload handling as the bind callback in the
                                                                                        // branch above: clear the token, navigate, finish
                                                                                        // the activity.
                                                                                        if (bindWechatCodeBean.data.busData.reload) {
                                                                                            TokenManager.saveToken("")
                                                                                            ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                                            activity?.finish()
                                                                                        } else if (isAdded) {
                                                                                            viewModel.loadUserInfo()
                                                                                            // Same login arguments as the branch above, taken
                                                                                            // from the auth result with empty-string fallbacks.
                                                                                            viewModel.loginZb(userId.toInt(), name
                                                                                                    , AppInfo.getAppId()
                                                                                                    , thumbUrl ?: ""
                                                                                                    , AndroidIdUtils.getAndroidId(context)
                                                                                                    , DeviceIdUtils.getOaid()
                                                                                                    , UTDevice.getUtdid(context)
                                                                                                    , MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                                                                                    , id ?: "")
                                                                                        }
                                                                                    }
                                                                                })
                                                                    }

                                                                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                                                                    }

                                                                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                                                                    }
                                                                })
                                                            } else
                                                                viewModel.loginZb(userId.toInt(), name
                                                                        , AppInfo.getAppId()
                                                                        , headUrl, AndroidIdUtils.getAndroidId(context)
                                                                        , DeviceIdUtils.getOaid()
                                                                        , UTDevice.getUtdid(context)
                                                                        , MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                                                        , id)
                                                        }

                                                    })
                                            } else
                                                RealNameTipsDialog.show(requireContext(), object : RealNameTipsDialog.OnClick {
                                                    override fun jump() {
                                                    }
                                                })

                                        }

                                    })
                    }

                })
            }
        }
    }

    override fun initView() {
        // Loads the fixed background image into iv_bg once, when the view is set up.
        GlideEngine.createGlideEngine().loadImage(
            requireContext(), "http://upload.example/files/pfphoto/sy4bjt.png",
            iv_bg
        )
        // First luck-bag request; onVisibleChanged repeats it, so the floating window can be added
        // again after onInvisible destroyed it.
        requestLuckBagData()
    }

    override fun initListener() {
        // Setting even an empty listener makes iv_lxkf clickable, so taps on it are consumed
        // without any action.
        iv_lxkf.setOnClickListener { }
    }


    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Both observers use the fragment as lifecycle owner and leave their bodies empty, so
        // results of loadUserInfo and loginZb do not change this screen.
        viewModel?.getUserInfoEvent()?.observe(this, Observer<UserBaseInfoRsp.BusData> { })
        viewModel?.getLoginZbEvent()?.observe(this, Observer<LoginZbData> { })
    }

    /**
     * Fetches the luck-bag home data and adds the luck-bag floating window, passing complete_all,
     * but only if the stored key_open_fudai flag is true.
     */
    private fun requestLuckBagData() {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).getLuckBagHomeData(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(userBaseInfo: RespDTO<BusDataDTO<LuckBagData>>) {
                    // Without this check requireContext would throw when the response arrives
                    // after the fragment has been detached.
                    if (!isAdded) return
                    val open: Boolean = SPUtils.getInstance().get("key_open_fudai", false)
                    if (open)
                        LuckBag4FloatWnd.addToWindow(requireContext(), userBaseInfo.data.busData.complete_all)
                }
            })
    }

    /**
     * Called on every visibility change, on event code 3008, and when the award dialog completes,
     * so the tiles and steps are refreshed after each award.
     */
    fun requestConfig() {
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("90"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
            .getSkinHomeConfig(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(userBaseInfo: RespDTO<SkinConfigData>) {
                    val data = userBaseInfo.data.busData
                    // ruleStep, the stored skin_current_step and taskStep are all updated before
                    // the attachment check, so they change even if the view is gone and no UI is
                    // touched.
                    ruleStep = userBaseInfo.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = userBaseInfo.data.busData.task_step
                    if (!isAdded || view == null) return
                    // The pulsing finger is shown only when rule_step is 3; any other step hides
                    // it.
                    if (ruleStep == 3) {
                        iv_finger.visibility = View.VISIBLE
                        animateFinger(iv_finger)
                    } else
                        iv_finger.visibility = View.GONE
                    // Requires rule_menu to hold at least 14 entries, since indexes 0 through 13
                    // are read directly; each image URL is the fixed host prefix plus the entry's
                    // img path.
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[0].img,
                        iv0
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(), "http://upload.example/" + data.rule_menu[1].img,
                        iv1
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(), "http://upload.example/" + data.rule_menu[2].img,
                        iv2
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(), "http://upload.example/" + data.rule_menu[3].img,
                        iv3
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[4].img,
                        iv4
                    )
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[5].img,
                        iv5
                    )
                    // From index 5 onward each tile also shows its name in the matching tv view;
                    // tiles 0 to 4 show only the image.
                    tv5.text =
                        data.rule_menu[5].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[6].img,
                        iv6
                    )
                    tv6.text =
                        data.rule_menu[6].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[7].img,
                        iv7
                    )
                    tv7.text =
                        data.rule_menu[7].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[8].img,
                        iv8
                    )
                    tv8.text =
                        data.rule_menu[8].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[9].img,
                        iv9
                    )
                    tv9.text =
                        data.rule_menu[9].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[10].img,
                        iv10
                    )
                    tv10.text =
                        data.rule_menu[10].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[11].img,
                        iv11
                    )
                    tv11.text =
                        data.rule_menu[11].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[12].img,
                        iv12
                    )
                    tv12.text =
                        data.rule_menu[12].name
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        "http://upload.example/" + data.rule_menu[13].img,
                        iv13
                    )
                    tv13.text =
                        data.rule_menu[13].name

                    //init click
                    iv0.setOnClickListener { v: View? -> handleJump(data.rule_menu[0].jump_id) }
                    // Each lambda captures data from this response, so a tap always uses the
                    // jump_id from the most recent config that bound the listener.
                    iv1.setOnClickListener { v: View? -> handleJump(data.rule_menu[1].jump_id) }
                    iv2.setOnClickListener { v: View? -> handleJump(data.rule_menu[2].jump_id) }
                    iv3.setOnClickListener { v: View? -> handleJump(data.rule_menu[3].jump_id) }
                    iv4.setOnClickListener { v: View? -> handleJump(data.rule_menu[4].jump_id) }
                    // From index 5 onward the listener is set on the ll view instead of the iv
                    // image, unlike tiles 0 to 4.
                    ll5.setOnClickListener { v: View? -> handleJump(data.rule_menu[5].jump_id) }
                    ll6.setOnClickListener { v: View? -> handleJump(data.rule_menu[6].jump_id) }
                    ll7.setOnClickListener { v: View? -> handleJump(data.rule_menu[7].jump_id) }
                    ll8.setOnClickListener { v: View? -> handleJump(data.rule_menu[8].jump_id) }
                    ll9.setOnClickListener { v: View? -> handleJump(data.rule_menu[9].jump_id) }
                    ll10.setOnClickListener { v: View? -> handleJump(data.rule_menu[10].jump_id) }
                    ll11.setOnClickListener { v: View? -> handleJump(data.rule_menu[11].jump_id) }
                    ll12.setOnClickListener { v: View? -> handleJump(data.rule_menu[12].jump_id) }
                    ll13.setOnClickListener { v: View? -> handleJump(data.rule_menu[13].jump_id) }
                }
            })
    }

    /**
     * Runs on every call whatever the visible value: it reloads config and luck-bag data and shows
     * the publish window if one exists.
     */
    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        requestConfig()
        requestLuckBagData()
        PublishTask4FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * The luck-bag window is destroyed, not hidden, and requestLuckBagData adds it again on the
     * next visibility change; the publish window is only hidden so it can be shown again.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag4FloatWnd.destroy()
        PublishTask4FloatWnd.setVisible(View.GONE)
    }

    /**
     * Routes a tile's jump_id: a few ids get their own flows here, and every id not listed is
     * passed to ClickActions.jump.
     */
    fun handleJump(eventId: Int) {
        when (eventId) {
            // Rewarded-video award path: checks eligibility for type "ad" with id 10, then plays a
            // video before the award request.
            39 -> requestCanAward("ad", 10)

            47 -> {
                requestCategory()
            }
            // The task source depends on taskStep from the last config response; before any config
            // arrives it is 0, so the virtual-task request is used.
            54 -> {
                //按任务步骤选择任务来源
                when (taskStep) {
                    0 -> requestVirtualTask("reward", 54)
                    1 -> requestTaskList()
                    2 -> requestZbTaskList()
                }
            }
            // DialogHelper decides what to show: onShowCoin opens the coin dialog with the guide
            // tag as its text, and onRequestToken fetches a token.
            58 -> DialogHelper.request(0, object : DialogHelper.DialogListener {
                override fun onShowCoin(guideShowTag: Int) {
                    AccountDialog3_2.show(requireContext(), 1, guideShowTag.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        // The coin dialog hands over four containers, and loadNativeExpress fills
                        // them with express ads.
                        override fun showNativeExpress(layout1: FrameLayout, layout2: FrameLayout, layout3: FrameLayout, layout4: FrameLayout) {
                            loadNativeExpress(layout1, layout2, layout3, layout4)
                        }

                        override fun complete() {
                        }
                    })
                }

                // Fetches a token with the standard signing pattern; the response handler is
                // empty, so nothing uses the token here.
                override fun onRequestToken() {
                    val params = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .getToken(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                            override fun onNext(tokenData: RespDTO<SkinTokenData>) {
                            }
                        })
                }
            })
            59 -> {
                // Native-ad award path: checks eligibility for type "ad" with id 8, and
                // loadNativeAd grants the award only when the ad is clicked.
                requestAward("ad", 8)
            }
            else -> ClickActions.jump(eventId)
        }
    }

    /**
     * Asks the server whether the award can be taken: can 0 starts a rewarded video, 1 and 2 show
     * wait or sold-out toasts, and any other value does nothing.
     */
    private fun requestCanAward(type: String, id: Int) {
        val params = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq(type, id))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .skinCanGetAward(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(canAwardBaseInfo: RespDTO<SkinCanAwardData>) {
                    when (canAwardBaseInfo.data.busData.can) {
                        0 -> {
                            // Shared by the callbacks below: only onRewardVerify sets it to true,
                            // and every close callback passes its current value, so closing before
                            // verification leads to the failure toast in fetchTokenAndAward.
                            var result = false
                            // The loading dialog stays up while the video loads; it is cancelled
                            // when the first or second ad shows, when the third or fourth ad
                            // closes, or when loading fails.
                            LoadingDialog.show(requireContext())
                            val manager = AdManager(requireActivity())
                            manager.setLoadCallback(object : AdManager.AdLoadCallback {
                                override fun onLoad(adId: String?) {
                                }
                            })
                            manager.setRewardCallback(object : AdManager.RewardCallback {
                                override fun onRewardVerify() {
                                    result = true
                                }

                                override fun onThirdAdShow() {
                                    // For the third and fourth ads the report is sent when the ad
                                    // shows; for the first and second it is sent when the ad
                                    // closes.
                                    AdRewardReporter.report("3", 1)
                                }

                                override fun onFourthAdShow() {
                                    AdRewardReporter.report("4", 1)
                                }

                                override fun onThirdAdClose() {
                                    LoadingDialog.cancel()
                                    fetchTokenAndAward(result, type, id)
                                }

                                override fun onFourthAdClose() {
                                    LoadingDialog.cancel()
                                    fetchTokenAndAward(result, type, id)
                                }

                                // Close of the first ad reports and then tries to claim the award
                                // with the result gathered so far.
                                override fun onFirstAdClose() {
                                    AdRewardReporter.report("1", 1)
                                    fetchTokenAndAward(result, type, id)
                                }

                                override fun onFirstAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onSecondAdClose() {
                                    AdRewardReporter.report("2", 1)
                                    fetchTokenAndAward(result, type, id)
                                }

                                override fun onSecondAdShow() {
                                    LoadingDialog.cancel()
                                }

                                // On a load failure no award is attempted; the loading dialog is
                                // removed and a retry toast is shown.
                                override fun onAdFail() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }
                            })
                            // Loading starts only after every callback is registered, so no event
                            // is missed.
                            manager.loadRewardVideo()
                        }
                        1 -> ToastUtil.showToast("请稍后再来")
                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }
            })
    }

    /**
     * Asks the server for one virtual task and opens it through TaskJumper; an empty package_name
     * means there is no task, and a toast says so.
     */
    fun requestVirtualTask(type: String, mId: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(userBaseInfo: RespDTO<SkinCpaTaskData>) {
                    if (userBaseInfo.data.busData.task.package_name.isNotEmpty()) {
                        TaskJumper.jump(requireContext(), userBaseInfo.data.busData.task)
                    } else
                        ToastUtil.showToast("没有任务了！")
                }
            })
    }


    /**
     * Asks ApiDataHelper for a task list with the arguments 1 and 100; a null or empty list shows
     * the no-task toast, other results are not shown here, and errors are ignored.
     */
    fun requestTaskList() {
        var taskInfoList: List<ClientSampleTaskData>? = null
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                override fun error(code: Int, message: String?) {
                }

                override fun success(code: Int, taskList: ClientSampleTaskDataList?) {
                    taskInfoList = taskList?.list
                    if (taskInfoList.isNullOrEmpty()) {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }


    /**
     * Fetches the Zb task list through RetrofitManagerZb, sending the device info built by
     * TaskApi; signing follows the same MD5 of params plus length pattern.
     */
    fun requestZbTaskList() {
        var zbTaskList: List<ZbASOTaskInfoData.Data>? = null
        val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo()))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), paramsZb)
        val sign = MD5Coder.encode(paramsZb + paramsZb.length)
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
            .getZbASOTaskList(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                override fun onNext(mTaskListDataBean: RespDTO<ZbASOTaskInfoData>) {
                    zbTaskList = mTaskListDataBean.data.data
                    // A null or empty data list shows the no-task toast; a non-empty list is not
                    // shown by this method.
                    if (zbTaskList.isNullOrEmpty()) {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }

    /**
     * Uses the same eligibility endpoint as requestCanAward, but when can is 0 it shows a native
     * ad instead of a rewarded video; other unlisted values do nothing.
     */
    fun requestAward(type: String, id: Int) {
        val params = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq(type, id))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(canAwardBaseInfo: RespDTO<SkinCanAwardData>) {
                    when (canAwardBaseInfo.data.busData.can) {
                        0 -> loadNativeAd(type, id)
                        1 -> ToastUtil.showToast("请稍后再来")
                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }
            })
    }

    /**
     * The manager is built from ActivityManager2's current activity, not this fragment's activity,
     * and fills the four dialog containers; load and failure callbacks are empty.
     */
    private fun loadNativeExpress(layout1: FrameLayout, layout2: FrameLayout, layout3: FrameLayout, layout4: FrameLayout) {
        val manager = DialogNativeExpressManager(ActivityManager2.getInstance().currentActivity())
        manager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {
            override fun onLoad(adId: String?) {
            }
        })
        manager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {
            override fun fail() {
            }
        })
        manager.loadNativeExpress(layout1, layout2, layout3, layout4)
    }

    /**
     * Claims an award in three chained requests: fetch a token, derive a credential from it, then
     * call the award endpoint and show the coin dialog. If result is false, only the failure toast
     * is shown.
     */
    private fun fetchTokenAndAward(result: Boolean, type: String, id: Int) {
        if (result) {
            val paramsToken = RetrofitManager.getInstance().getParams(null)
            val requestBodyToken = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsToken)
            val signToken = MD5Coder.encode(paramsToken + paramsToken.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(signToken, requestBodyToken)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(tokenData: RespDTO<SkinTokenData>) {
                        //由token两次SHA256截取得到领奖凭证
                        val encodeToken = MD5Coder.getSHA256StrJava(tokenData.data.busData.token).substring(10, 40)
                        val encodeToken4Token = MD5Coder.getSHA256StrJava(encodeToken).substring(10, 50)
                        //执行领奖
                        val params =
                            RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id, encodeToken4Token))
                        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(canAwardBaseInfo: RespDTO<SkinAwardData>) {
                                    // Shows the coin amount from the award response; the dialog's
                                    // containers are filled by loadNativeExpress.
                                    AccountDialog3_2.show(
                                        requireContext(),
                                        1,
                                        canAwardBaseInfo.data.busData.coin,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(layout1: FrameLayout, layout2: FrameLayout, layout3: FrameLayout, layout4: FrameLayout) {
                                                loadNativeExpress(layout1, layout2, layout3, layout4)
                                            }

                                            override fun complete() {
                                                // Closing the coin dialog reloads the config so
                                                // ruleStep, taskStep and the tiles match the state
                                                // after the award.
                                                requestConfig()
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
     * Shows one native ad in a dialog and turns a click on it into an award claim; the ad unit id
     * is looked up in the stored ad config before loading.
     */
    private fun loadNativeAd(type: String, id: Int) {
        //先关闭已显示的广告弹窗
        dismissAds()
        // Ad width is the screen width less 90 dp, with height 0 passed to the ad size; e.g. on a
        // 1080 px wide screen where 90 dp is 270 px the width is 810.
        val width = resources.displayMetrics.widthPixels -
                DensityUtils.dp2px(90f)
        // A new loader is created each time, and the field no longer points to any earlier one.
        nativeAd = ADSuyiNativeAd(this)
        val extraParams = ADSuyiExtraParams.Builder()
            .adSize(ADSuyiAdSize(width, 0))
            .build()
        nativeAd?.setLocalExtraParams(extraParams)
        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            // Only the first ad in the list is shown; its isNativeExpress flag picks the express
            // dialog or the self-rendered dialog, and an empty list shows nothing.
            override fun onAdReceive(adSuyiAdInfoList: List<ADSuyiNativeAdInfo>) {
                Log.d("XXXXXXXXXX", "onAdReceive: " + adSuyiAdInfoList.size)
                if (adSuyiAdInfoList.isNotEmpty()) {
                    //渲染广告，按isNativeExpress()区分模板广告和自渲染广告
                    Log.d("XXXXXXXXXX", adSuyiAdInfoList[0].isNativeExpress.toString())
                    if (adSuyiAdInfoList[0].isNativeExpress) {
                        expressAdDialog = AdMobileDlExpressAdDialog(requireContext())
                        expressAdDialog!!.showAd(adSuyiAdInfoList[0])
                    } else {
                        feedAdDialog = AdMobileDlFeedAdDialog(requireContext())
                        feedAdDialog!!.showAd(adSuyiAdInfoList[0])
                    }
                }
            }

            override fun onRenderFailed(adSuyiNativeAdInfo: ADSuyiNativeAdInfo, adSuyiError: ADSuyiError) {
                //渲染失败回调
                Log.d("XXXXXXXXXX", "onRenderFailed: $adSuyiError")
            }

            override fun onAdExpose(adInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: " + adInfo.hashCode())
            }

            // A click closes the ad dialogs and claims the award with result true, so on this path
            // the click is the only thing that grants the award.
            override fun onAdClick(adInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: " + adInfo.hashCode())
                dismissAds()
                fetchTokenAndAward(true, type, id)
            }

            // Closing or failing only removes the dialogs; no award is claimed on either path.
            override fun onAdClose(adInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: " + adInfo.hashCode())
                dismissAds()
            }

            override fun onAdFailed(adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: $adSuyiError")
                dismissAds()
            }

        })
        // If the stored config is null or empty, loadAd is never called, so no ad appears and the
        // award cannot be reached from this path.
        val adConfig: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var configAds: ArrayList<AdConfig2Data.Ads>? = null
            // Scans every style and keeps the ads of the last one whose style_id is "37"; the !!
            // throws if that style's ads list is null.
            val styles = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java).styles
            styles?.let {
                for (i in styles.indices) {
                    if (styles[i].style_id == "37") {
                        val style = styles[i]
                        configAds = styles[i].ads!!
                    }
                }
            }
            // Stays empty if no matching style or ad is found, and loadAd is then called with an
            // empty id.
            var rightTopAppId = ""
            configAds?.let {
                for (ads in it) {
                    // The last ad whose ad_id is "8" wins, and the !! throws if its code is null.
                    if (ads.ad_id == "8") {
                        rightTopAppId = ads.code!!
                    }
                }
            }
            nativeAd?.loadAd(rightTopAppId)
        }
    }

    /**
     * Dismisses whichever native ad dialogs exist and clears both fields, so a later call does
     * nothing; loadNativeAd, the click, close and failure callbacks, and onDestroy all call it.
     */
    private fun dismissAds() {
        feedAdDialog?.let {
            feedAdDialog?.dismiss()
            feedAdDialog = null
        }
        expressAdDialog?.let {
            expressAdDialog?.dismiss()
            expressAdDialog = null
        }
    }

    /**
     * The four-argument ScaleAnimation scales both axes from 0.7 to 1.0 around the view's top-left
     * corner, since its pivot defaults to (0, 0).
     */
    private fun animateFinger(v: ImageView) {
        //开始动画
        val animation: Animation = ScaleAnimation(
            0.7f, 1.0f, 0.7f, 1.0f
        )
        //设置动画执行的时间
        animation.duration = 500
        //设置重复的模式
        animation.repeatMode = Animation.REVERSE
        //设置无限动画
        animation.repeatCount = Animation.INFINITE
        //开启动画
        v.startAnimation(animation)
    }

    /**
     * Posts a category request with a fixed category string through MineApi; the response handler
     * is empty, so tile id 47 shows nothing here.
     */
    private fun requestCategory() {
        val params = RetrofitManager.getInstance()
            .getParams(CategoryReq("家常菜"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
            .getFoodDataByCategory(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(bean: Any) {
                }
            })
    }

    /**
     * Destroys both floating windows and any open ad dialog; unlike onInvisible, the publish
     * window is destroyed here, not just hidden.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissAds()
        LuckBag4FloatWnd.destroy()
        PublishTask4FloatWnd.destroy()
    }

    /**
     * Handled on the main thread; only code 3008 does anything, reloading the skin config, and
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any?>) {
        when (message.code) {
            //刷新皮肤配置
            3008 -> requestConfig()
        }
    }
}
