/*
 * Drives a screen built from a server-supplied grid of ten menu entries, two floating windows and
 * several coin-reward flows. When the fragment becomes visible it fetches the skin configuration.
 * That response fills the grid, stores ruleStep and taskStep, and wires each entry to
 * handleJumpClick. handleJumpClick routes the entry's jump id to a reward flow, a task list, a
 * category request or ClickActions.jump. Reward flows first ask skinCanGetAward whether the award
 * is open, then show a rewarded video or a native ad, and end in claimAward, which fetches a
 * token, derives a key from it, posts skinGetAward and shows the coin dialog. The ad dialogs and
 * floating windows are shared state that dismissAdDialogs, onInvisible and onDestroy tear down.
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
import androidx.lifecycle.ViewModelProvider

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams
import cn.zalretro.adsuyi.ad.error.ADSuyiError
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener

import com.fendasz.moku.planet.helper.ApiDataHelper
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
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.AdRewardReporter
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
import com.zaltavia.module_mine.view.LuckBag9FloatWnd
import com.zaltavia.module_mine.view.PublishTask9FloatWnd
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

import kotlinx.android.synthetic.main.fragment_market_main2.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainMarket2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the native ad created by showNativeAd. Each call replaces it with a new instance, and
     * the listener attached there is what opens the ad dialogs and claims the award.
     */
    private var nativeAd: ADSuyiNativeAd? = null
    /**
     * At most one of these two dialogs is created per received ad, chosen by whether the first ad
     * is native-express. dismissAdDialogs dismisses both and sets both back to null.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null

    /**
     * Copied from rule_step on every skin configuration response and also saved to SPUtils as
     * skin_current_step. A value of 3 shows the animated finger hint.
     */
    var ruleStep = 0
    /**
     * Copied from task_step on every skin configuration response and read by handleJumpClick for
     * jump id 54: 0 loads a virtual task, 1 calls loadTaskList, 2 calls loadZbTaskList, and any
     * other value does nothing. It stays 0 until the first response arrives, so an early tap takes
     * the virtual-task path.
     */
    var taskStep = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_main2
    }

    /**
     * requireActivity throws if the fragment is not attached, and the !! turns a null factory into
     * a NullPointerException when the view model is created.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(
                requireActivity()
                    .application
            )!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Both observers are bound to this fragment's lifecycle. They receive the results of the
        // loadUserInfo and loginZb calls made from the publish flow in initListener.
        mViewModel?.getUserInfoEvent()?.observe(this, UserInfoObserver())
        mViewModel?.getLoginZbEvent()?.observe(this, LoginZbObserver)
    }

    /**
     * Only the lucky-bag data is loaded here. The skin configuration is loaded from
     * onVisibleChanged, on event 3008 and after an award dialog completes.
     */
    override fun initData() {
        loadLuckBagData()
    }

    override fun initView() {}

    override fun initListener() {
        // The publish floating window is added only when both preferences match: is_skin must be
        // true and key_config_navigation_mine_publish must equal 1.
        val isSkin =
            SPUtils.getInstance().get("is_skin", false)
        val open2 = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        if (isSkin && open2 == 1) {
            // Each click on the window starts a new chain. It fetches the base user info and
            // requires auth 1. It shows the publish notice when is_look_publish_note is false. It
            // binds the WEIXIN account if union_id is empty, and then logs in through loginZb.
            PublishTask9FloatWnd.addToWindow(requireContext(), object : PublishTask9FloatWnd.ClickListener {
                override fun click() {
                    val params = RetrofitManager.getInstance().getParams(null)
                    val requestBody =
                        RequestBody.create(
                            MediaType.get(
                                RetrofitManager.JsonMediaType
                            ), params
                        )
                    // This signing rule is used for every request in this file: the parameter
                    // string, with its decimal length appended, is passed to MD5Coder.encode. For
                    // a 25-character params string, the encoded input is that string followed by
                    // "25".
                    val sign = MD5Coder.encode(params + params.length)
                    // The busData of this response supplies id, nickname, openid, headimgurl, auth
                    // and union_id for every later step of the click.
                    RetrofitManager.getInstance().commonService.getUserBaseInfo(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                val busData = t.data.busData
                                val user_id = busData.id
                                val nickname = busData.nickname
                                val openid = busData.openid
                                val headimgurl = busData.headimgurl
                                val auth = busData.auth
                                // auth must equal 1 for the chain to go on. Any other value only
                                // shows RealNameTipsDialog.
                                if (auth == 1) {
                                    val look =
                                        SPUtils.getInstance()
                                            .get("is_look_publish_note", false)
                                    // When is_look_publish_note is false, PublishNoticeDialog is
                                    // shown first, and the same bind-or-login steps run only from
                                    // its complete callback.
                                    if (look) {
                                        //判断是否已绑定微信
                                        if (busData.union_id.isEmpty()) {
                                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                override fun onStart(p0: SHARE_MEDIA?) {

                                                }

                                                override fun onComplete(platform: SHARE_MEDIA?, i: Int, data: MutableMap<String, String>) {
                                                    // openid and headimgurl here shadow the outer values
                                                    // from busData. The later loginZb call therefore
                                                    // sends the authorized account's openid and avatar,
                                                    // while user_id and nickname still come from
                                                    // busData.
                                                    val openid = data["openid"]
                                                    val wxNickname = data["name"]
                                                    val headimgurl = data["profile_image_url"]
                                                    val sex_ = data["gender"]
                                                    // Gender maps to 1 only for the exact string "男".
                                                    // Any other value, including a missing key, maps to
                                                    // 2.
                                                    val sex = if (sex_ == "男") {
                                                        1
                                                    } else {
                                                        2
                                                    }
                                                    // unionid from the authorization map is sent to
                                                    // bindWxCode together with the openid, name, avatar
                                                    // and mapped gender.
                                                    val unionId = data["unionid"]
                                                    val params1 = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, wxNickname, headimgurl, sex, unionId))
                                                    val requestBody =
                                                        RequestBody.create(
                                                            MediaType.get(
                                                                RetrofitManager.JsonMediaType
                                                            ), params1
                                                        )
                                                    val sign = MD5Coder.encode(params1 + params1.length)
                                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, requestBody)
                                                        .compose(RxAdapter.schedulersTransformer())
                                                        .compose(RxAdapter.exceptionTransformer())
                                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                // When reload is true, the stored token is cleared,
                                                                // LucencyActivity is opened and the host activity is
                                                                // finished. The view model is not used on this path.
                                                                if (t.data.busData.reload) {
                                                                    TokenManager.saveToken("")
                                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                    activity?.finish()
                                                                } else if (isAdded) {
                                                                    mViewModel.loadUserInfo()
                                                                    // openid and headimgurl may be null in the
                                                                    // authorization map, so they fall back to empty
                                                                    // strings. The login sign is derived from the user
                                                                    // id, app id and app key.
                                                                    mViewModel.loginZb(user_id.toInt(), nickname, AppInfo.getAppId(), headimgurl ?: "", AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(
                                                                            user_id.toInt(),
                                                                            AppInfo.getAppId(),
                                                                            AppInfo.getAppKey()
                                                                        ), openid ?: "")
                                                                }
                                                            }

                                                        })
                                                }

                                                // Cancel and error are ignored here, so the click
                                                // ends without binding or logging in.
                                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                                                }

                                                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                                                }

                                            })
                                        } else {
                                            // The account is already bound, so login uses the
                                            // openid and headimgurl from busData exactly as
                                            // getUserBaseInfo returned them.
                                            mViewModel.loginZb(user_id.toInt(), nickname, AppInfo.getAppId(), headimgurl, AndroidIdUtils.getAndroidId(
                                                    context
                                                ),
                                                DeviceIdUtils.getOaid(),
                                                UTDevice.getUtdid(context),
                                                MD5Coder.loginSign(
                                                    user_id.toInt(),
                                                    AppInfo.getAppId(), AppInfo.getAppKey()
                                                ), openid
                                            )
                                        }
                                    } else {
                                        //提示发布须知
                                        PublishNoticeDialog.show(
                                            requireContext(),
                                            object : PublishNoticeDialog.CompleteListener {
                                                override fun complete() {
                                                    // This is the same bind-or-login branch as the one
                                                    // above, run only after the notice dialog completes.
                                                    // It reads busData, user_id, nickname, openid and
                                                    // headimgurl from the enclosing response.
                                                    if (busData.union_id.isEmpty()) {
                                                        ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                            override fun onStart(p0: SHARE_MEDIA?) {

                                                            }

                                                            override fun onComplete(platform: SHARE_MEDIA?, i: Int, data: MutableMap<String, String>) {
                                                                val openid = data["openid"]
                                                                val wxNickname = data["name"]
                                                                val headimgurl = data["profile_image_url"]
                                                                val sex_ = data["gender"]
                                                                val sex = if (sex_ == "男") {
                                                                    1
                                                                } else {
                                                                    2
                                                                }
                                                                val unionId = data["unionid"]
                                                                val params1 = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, wxNickname, headimgurl, sex, unionId))
                                                                val requestBody =
                                                                    RequestBody.create(
                                                                        MediaType.get(
                                                                            RetrofitManager.JsonMediaType
                                                                        ), params1
                                                                    )
                                                                val sign = MD5Coder.encode(params1 + params1.length)
                                                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, requestBody)
                                                                    .compose(RxAdapter.schedulersTransformer())
                                                                    .compose(RxAdapter.exceptionTransformer())
                                                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                            // The reload handling matches the first binding
                                                                            // path: clear the token, open LucencyActivity and
                                                                            // finish the activity.
                                                                            if (t.data.busData.reload) {
                                                                                TokenManager.saveToken("")
                                                                                ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                                activity?.finish()
                                                                            } else if (isAdded) {
                                                                                mViewModel.loadUserInfo()
                                                                                mViewModel.loginZb(user_id.toInt(), nickname, AppInfo.getAppId(), headimgurl ?: "", AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(
                                                                                        user_id.toInt(),
                                                                                        AppInfo.getAppId(),
                                                                                        AppInfo.getAppKey()
                                                                                    ), openid ?: "")
                                                                            }
                                                                        }

                                                                    })
                                                            }

                                                            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                                                            }

                                                            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                                                            }

                                                        })
                                                    } else {
                                                        // Same direct login as in the already-bound branch
                                                        // above, using the values from busData.
                                                        mViewModel.loginZb(
                                                                user_id.toInt(),
                                                                nickname,
                                                                AppInfo.getAppId(),
                                                                headimgurl,
                                                                AndroidIdUtils.getAndroidId(context),
                                                                DeviceIdUtils.getOaid(),
                                                                UTDevice.getUtdid(context),
                                                                MD5Coder.loginSign(
                                                                        user_id.toInt(),
                                                                        AppInfo.getAppId(),
                                                                        AppInfo.getAppKey()
                                                                ),
                                                                openid
                                                        )
                                                    }
                                                }
                                            })
                                    }
                                } else {
                                    //未完成实名认证
                                    RealNameTipsDialog.show(
                                        requireContext(),
                                        RealNameJumpListener()
                                    )
                                }
                            }
                        })
                }
            })
        }
    }

    /**
     * Runs on the main thread. Only event code 3008 is handled, and it reloads the skin
     * configuration, which redraws the grid and updates ruleStep and taskStep.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3008) {
            loadSkinConfig()
        }
    }

    /**
     * 幸运大礼包数据
     */
    private fun loadLuckBagData() {
        // Sends an empty parameter set. The response is used only when key_open_fudai is true, in
        // which case LuckBag9FloatWnd is added with complete_all from the response.
        val params1 = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), params1
            )
        val sign1 = MD5Coder.encode(params1 + params1.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(sign1, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The response may arrive after the fragment is detached. requireContext would
                    // then throw, so the method returns first.
                    if (!isAdded) return
                    // This method also runs on each visible change, after onInvisible has
                    // destroyed the previous lucky-bag window.
                    val show_lucky_bag = SPUtils.getInstance().get("key_open_fudai", false)
                    if (show_lucky_bag) {
                        LuckBag9FloatWnd.addToWindow(requireContext(), t.data.busData.complete_all)
                    }
                }
            })
    }

    /**
     * 获取皮肤配置
     */
    fun loadSkinConfig() {
        // ZbIdReq carries the fixed id "79". The response holds rule_menu, rule_step and
        // task_step.
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("79"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)

        val api = RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        api.getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val busData = t.data.busData
                    // The step fields and the skin_current_step preference are updated before the
                    // isAdded check. They stay current even when the view is gone and nothing is
                    // drawn.
                    ruleStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = t.data.busData.task_step
                    // Synthetic view accessors need a live view. Returning here keeps the code
                    // from touching views while the fragment is detached or its view is destroyed.
                    if (!isAdded || view == null) return

                    // rule_step 3 shows the finger hint with a looping scale animation. Any other
                    // value sets it to GONE.
                    if (ruleStep == 3) {
                        iv_finger.visibility = View.VISIBLE
                        startFingerAnimation(iv_finger)
                    } else {
                        iv_finger.visibility = View.GONE
                    }

                    // rule_menu must hold at least ten entries. Indexes 0 to 9 map to iv0..iv9,
                    // and from index 1 on they also map to tv1..tv9. A shorter list throws
                    // IndexOutOfBoundsException. Entry 0 gets an image only, no name. Each image
                    // address is a fixed host prefix followed by the entry's img value.
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(0).img, iv0)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(1).img, iv1)
                    tv1.text = busData.rule_menu.get(1).name
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(2).img, iv2)
                    tv2.text = busData.rule_menu.get(2).name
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
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://img.example/" + busData.rule_menu.get(9).img, iv9)
                    tv9.text = busData.rule_menu.get(9).name
                    // Entry 0 takes clicks on its image and entries 1 to 9 take them on ll1..ll9.
                    // Each load replaces these listeners, and the lambdas capture that response's
                    // busData, so a tap uses the jump_id from the most recently loaded
                    // configuration.
                    iv0.setOnClickListener { handleJumpClick(busData.rule_menu.get(0).jump_id) }
                    ll1.setOnClickListener { handleJumpClick(busData.rule_menu.get(1).jump_id) }
                    ll2.setOnClickListener { handleJumpClick(busData.rule_menu.get(2).jump_id) }
                    ll3.setOnClickListener { handleJumpClick(busData.rule_menu.get(3).jump_id) }
                    ll4.setOnClickListener { handleJumpClick(busData.rule_menu.get(4).jump_id) }
                    ll5.setOnClickListener { handleJumpClick(busData.rule_menu.get(5).jump_id) }
                    ll6.setOnClickListener { handleJumpClick(busData.rule_menu.get(6).jump_id) }
                    ll7.setOnClickListener { handleJumpClick(busData.rule_menu.get(7).jump_id) }
                    ll8.setOnClickListener { handleJumpClick(busData.rule_menu.get(8).jump_id) }
                    ll9.setOnClickListener { handleJumpClick(busData.rule_menu.get(9).jump_id) }
                }
            })
    }

    /**
     * Each time the fragment becomes visible, both the skin configuration and the lucky-bag data
     * are requested again and the publish window is shown. onInvisible reverses the window
     * changes.
     */
    override fun onVisibleChanged(isFirstVisible: Boolean?) {
        super.onVisibleChanged(isFirstVisible)
        loadSkinConfig()
        loadLuckBagData()
        PublishTask9FloatWnd.setVisible(View.VISIBLE)
    }

    override fun onInvisible() {
        super.onInvisible()
        // The lucky-bag window is destroyed rather than hidden, and loadLuckBagData adds it again
        // on the next visible change. The publish window is only hidden.
        LuckBag9FloatWnd.destroy()
        PublishTask9FloatWnd.setVisible(View.GONE)
    }

    //点击
    fun handleJumpClick(jumpId: Int) {
        // Jump id 47 calls loadHomeCategory and 54 branches on taskStep. 58 runs through
        // DialogHelper, 59 requests a native-ad award and 39 a rewarded-video award. Every other
        // id is passed to ClickActions.jump.
        when (jumpId) {
            47 -> loadHomeCategory()
            54 -> {
                // taskStep comes from the last skin configuration. Values other than 0, 1 and 2
                // leave the tap without effect.
                when (taskStep) {
                    0 -> loadVirtualTask("reward", 54)
                    1 -> loadTaskList()
                    2 -> loadZbTaskList()
                }
            }
            58 -> {
                // DialogHelper drives this case through two callbacks. onShowCoin shows the coin
                // dialog with the given amount. onRequestToken runs the token-derived claim for
                // SkinCanAwardReq with "ad" and 8.
                DialogHelper.request(0, object : DialogHelper.DialogListener {
                    override fun onShowCoin(amount: Int) {
                        AccountDialog3_2.show(requireContext(), 1, amount.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayout2: FrameLayout, flContainer2: FrameLayout) {
                                // The coin dialog hands back two layout/container pairs.
                                // showNativeExpress4 loads a native express ad into them.
                                showNativeExpress4(flLayout, flContainer, flLayout2, flContainer2)
                            }

                            // Closing this coin dialog does not reload the skin configuration,
                            // unlike the award path in onRequestToken.
                            override fun complete() {

                            }

                        })

                    }

                    override fun onRequestToken() {
                        val params = RetrofitManager.getInstance().getParams(null)
                        val requestBody =
                            RequestBody.create(
                                MediaType.get(
                                    RetrofitManager.JsonMediaType
                                ), params
                            )
                        val sign = MD5Coder.encode(params + params.length)
                        // A new token is requested on each run, so the derived key is based on the
                        // current server token.
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                    // The key is derived in the same way as in claimAward.
                                    // Characters 10 to 39 (30 characters) of the token's SHA-256
                                    // text are hashed again, and characters 10 to 49 (40
                                    // characters) of that second hash form the key. The hash
                                    // strings must be at least 40 and 50 characters long, or
                                    // substring throws.
                                    val str = MD5Coder.getSHA256StrJava(t.data.busData.token)
                                    val sub = str.substring(10, 40)
                                    val str2 = MD5Coder.getSHA256StrJava(sub)
                                    val sub2 = str2.substring(10, 50)
                                    // The derived 40-character key is sent with "ad" and 8, the
                                    // same values jump id 59 passes to requestSkinAward.
                                    val params1 = RetrofitManager.getInstance().getParams(SkinCanAwardReq("ad", 8, sub2))
                                    val requestBody =
                                        RequestBody.create(
                                            MediaType.get(
                                                RetrofitManager.JsonMediaType
                                            ), params1
                                        )
                                    val sign = MD5Coder.encode(params1 + params1.length)
                                    // skinGetAward returns the coin amount shown in
                                    // AccountDialog3_2. Completing that dialog reloads the skin
                                    // configuration, which refreshes ruleStep, taskStep and the
                                    // grid.
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(sign, requestBody)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                            override fun onNext(t: RespDTO<SkinAwardData>) {
                                                AccountDialog3_2.show(requireContext(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayout2: FrameLayout, flContainer2: FrameLayout) {
                                                        showNativeExpress4(flLayout, flContainer, flLayout2, flContainer2)
                                                    }

                                                    override fun complete() {
                                                        //刷新配置
                                                        loadSkinConfig()
                                                    }

                                                })
                                            }

                                        })
                                }

                            })
                    }

                })
            }
            59 -> {
                // Checks availability first. When the award is open, it is claimed by clicking a
                // native ad shown in a dialog.
                requestSkinAward("ad", 8)
            }
            39 -> {
                // Checks availability first. When the award is open, a rewarded video must be
                // verified before claimAward grants anything.
                claimSkinAward("ad", 10)
            }
            else -> ClickActions.jump(jumpId)
        }
    }

    /**
     * Asks skinCanGetAward whether the award can be taken. can 0 starts a rewarded video, 1 and 2
     * show a toast, and other values do nothing.
     */
    private fun claimSkinAward(videoType: String, awardType: Int) {
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(videoType, awardType))
        val requestBody =
            RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), params
            )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when (t.data.busData.can) {
                        0 -> {
                            // ref becomes true once onRewardVerify fires. The callbacks share this
                            // variable, so every later close reads its latest value.
                            var ref = false
                            // The loading dialog stays up until onFirstAdShow, onSecondAdShow, a
                            // third or fourth close, or onAdFail cancels it.
                            LoadingDialog.show(requireContext())
                            // A new AdManager is created for each claim. AdLoadListener receives
                            // its load events and the object below receives its reward events.
                            AdManager(requireActivity()).let { it ->
                                it.setLoadCallback(AdLoadListener())
                                it.setRewardCallback(object : AdManager.RewardCallback {
                                    override fun onRewardVerify() {
                                        ref = true
                                    }

                                    // Each of the four close callbacks calls claimAward with the
                                    // current ref, so a close before verification ends in
                                    // claimAward's failure toast. Along the way, AdRewardReporter
                                    // receives the position strings "1" to "4", each with the
                                    // value 1.
                                    override fun onFirstAdClose() {
                                        AdRewardReporter.report("1", 1)
                                        //领取奖励
                                        claimAward(ref, videoType, awardType)
                                    }

                                    override fun onFirstAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onSecondAdClose() {
                                        AdRewardReporter.report("2", 1)
                                        //领取奖励
                                        claimAward(ref, videoType, awardType)
                                    }

                                    override fun onSecondAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onThirdAdShow() {
                                        AdRewardReporter.report("3", 1)
                                    }

                                    override fun onThirdAdClose() {
                                        LoadingDialog.cancel()
                                        claimAward(ref, videoType, awardType)
                                    }

                                    override fun onFourthAdShow() {
                                        AdRewardReporter.report("4", 1)
                                    }

                                    override fun onFourthAdClose() {
                                        LoadingDialog.cancel()
                                        //领取奖励
                                        claimAward(ref, videoType, awardType)
                                    }

                                    // On failure the loading dialog is removed and no claim is
                                    // made.
                                    override fun onAdFail() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }
                                })
                                // Loading starts only after both callbacks are set, so load and
                                // reward events reach them.
                                it.loadRewardVideo()
                            }
                        }
                        1 -> ToastUtil.showToast("请稍后再来")
                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }

            })
    }

    /**
     * Requests one virtual task with empty parameters. A non-empty package_name means a task
     * exists and TaskJumper opens it; otherwise a no-more-tasks toast is shown.
     */
    fun loadVirtualTask(type: String, awardType: Int) {
        val parms = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), parms
            )
        val sign = MD5Coder.encode(parms + parms.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getVirtualTask(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    if (t.data.busData.task.package_name.isNotEmpty()) {
                        TaskJumper.jump(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }

            })
    }

    /**
     * Uses the application context rather than the fragment's, so the call does not need the
     * fragment to stay attached. 1 and 100 are passed straight to getTaskList.
     */
    fun loadTaskList() {
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(Utils.getAppContext(), 1, 100, CpaTaskCallback(kotlin.jvm.internal.Ref.ObjectRef()))
    }

    /**
     * Uses RetrofitManagerZb and getParamsZb instead of RetrofitManager, together with device info
     * built by TaskApi. The sign and body follow the same params-plus-length rule, with
     * RetrofitManagerZb's media type.
     */
    fun loadZbTaskList() {
        RetrofitManagerZb
            .getInstance()
            .getParamsZb(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo())).let { params ->
                RetrofitManagerZb
                    .getInstance()
                    .getmRetrofit()
                    .create(CommonService::class.java)
                    .getZbASOTaskList(
                        MD5Coder.encode(params + params.length),
                        RequestBody.create(
                            MediaType.get(
                                RetrofitManagerZb.JsonMediaType
                            ), params
                        )
                    )
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(ZbTaskInfoObserver(kotlin.jvm.internal.Ref.ObjectRef()))
            }
    }

    /**
     * 查询是否可领取奖励
     */
    fun requestSkinAward(type: String, awardType: Int) {
        // This is the same availability check as in claimSkinAward, but can 0 leads to
        // showNativeAd instead of a rewarded video. 1 and 2 show a toast.
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, awardType))
        val requestBody =
            RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), params
            )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when (t.data.busData.can) {
                        0 -> {
                            showNativeAd(type, awardType)
                        }
                        1 -> ToastUtil.showToast("请稍后再来")
                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }

            })
    }

    private fun showNativeExpress4(flLayout: FrameLayout, flContainer: FrameLayout, flLayout2: FrameLayout, flContainer2: FrameLayout) {
        // The manager is built on the current activity from ActivityManager2, not on this
        // fragment, so it follows whichever activity hosts the coin dialog.
        DialogNativeExpressManager(ActivityManager2.getInstance().currentActivity()).let {
            it.setExpressListener(DialogAdListener())
            it.setExpressCallback(DialogAdAdapter())
            it.loadNativeExpress(
                flLayout, flContainer, flLayout2, flContainer2
            )
        }
    }

    /**
     * Claims the award only when ref is true. It fetches a new token, derives the key as in
     * handleJumpClick and posts skinGetAward with the same videoType and awardType. It then shows
     * the returned coin amount and reloads the skin configuration when the dialog completes. ref
     * false only shows a failure toast.
     */
    private fun claimAward(ref: Boolean, videoType: String, awardType: Int) {
        //领取当前页面奖励
        if (ref) {
            val params1 = RetrofitManager.getInstance().getParams(null)
            val requestBody1 =
                RequestBody.create(
                    MediaType.get(
                        RetrofitManager.JsonMediaType
                    ), params1
                )
            val sign1 = MD5Coder.encode(params1 + params1.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign1, requestBody1)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // If getSHA256StrJava returns 64-character hex text, sub is characters
                        // 10..39 (30 characters). Its hash then yields sub2 as characters 10..49
                        // (40 characters), the key sent to skinGetAward.
                        val str = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        val sub = str.substring(10, 40)
                        val str2 = MD5Coder.getSHA256StrJava(sub)
                        val sub2 = str2.substring(10, 50)
                        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(videoType, awardType, sub2))
                        val requestBody =
                            RequestBody.create(
                                MediaType.get(
                                    RetrofitManager.JsonMediaType
                                ), params
                            )
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // requireContext throws if the fragment has been detached by
                                    // the time the award response arrives.
                                    AccountDialog3_2.show(requireContext(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayout2: FrameLayout, flContainer2: FrameLayout) {
                                            showNativeExpress4(flLayout, flContainer, flLayout2, flContainer2)
                                        }

                                        override fun complete() {
                                            //刷新配置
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
     * 信息流广告弹窗，点击广告后领取奖励
     */
    private fun showNativeAd(videoType: String, awardType: Int) {
        // Any dialog still open from an earlier ad is dismissed first, so at most one ad dialog is
        // referenced at a time.
        dismissAdDialogs()
        // Ad width is the screen width minus 90dp. On a 1080px screen at density 3, that is 1080 −
        // 270 = 810px. The height 0 is passed as given.
        val adWidth = resources.displayMetrics.widthPixels - DensityUtils.dp2px(90f)
        // The ad is created for this fragment, and the listener is attached before loadAd so no
        // callback is missed.
        nativeAd = ADSuyiNativeAd(this)
        val extraParams = ADSuyiExtraParams.Builder().adSize(ADSuyiAdSize(adWidth, 0)).build()
        nativeAd?.setLocalExtraParams(extraParams)
        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            override fun onRenderFailed(adSuyiNativeAdInfo: ADSuyiNativeAdInfo, adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onRenderFailed: $adSuyiError")
            }

            // Only the first received ad is shown. isNativeExpress picks the express dialog;
            // otherwise the feed dialog is used. An empty list shows nothing.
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

            override fun onAdExpose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: " + adSuyiNativeAdInfo.hashCode())
            }

            // Clicking the ad counts as earning the award: the dialog is closed and claimAward
            // runs with ref forced to true.
            override fun onAdClick(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: " + adSuyiNativeAdInfo.hashCode())
                dismissAdDialogs()
                claimAward(true, videoType, awardType)
            }

            // Close only dismisses the dialogs, and so does onAdFailed below. No award is claimed
            // on either path.
            override fun onAdClose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: " + adSuyiNativeAdInfo.hashCode())
                dismissAdDialogs()
            }

            override fun onAdFailed(adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: $adSuyiError")
                dismissAdDialogs()
            }
        })
        // The ad code comes from the ad_express_dialog_new preference. When that value is null or
        // empty, loadAd is not called and no listener callback follows.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // Searches styles for style_id "37", then that style's ads for ad_id "8". The loops do
            // not break, so if several entries match, the last one wins. A matching entry with
            // null ads or null code throws on !!.
            val styles = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "37") {
                        val style = styles[i]
                        ads = styles[i].ads!!
                    }
                }
            }
            var codeId = ""
            if (ads != null) {
                for (ad in ads) {
                    if (ad.ad_id == "8") {
                        codeId = ad.code!!
                    }
                }
            }
            nativeAd?.loadAd(codeId)
        }
    }

    /**
     * Dismisses both ad dialogs and destroys both floating windows. The windows were added through
     * addToWindow rather than the fragment's layout, so they are removed here explicitly.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissAdDialogs()
        LuckBag9FloatWnd.destroy()
        PublishTask9FloatWnd.destroy()
    }

    /**
     * 关闭广告弹窗
     */
    private fun dismissAdDialogs() {
        // Each dialog is dismissed and its field cleared, so calling this again, as showNativeAd
        // and the ad callbacks do, dismisses nothing twice.
        feedAdDialog?.dismiss()
        feedAdDialog = null
        expressAdDialog?.dismiss()
        expressAdDialog = null
    }

    private fun startFingerAnimation(view: ImageView) {
        // Scales both axes from 0.7 to 1.0 around the view's top-left corner, the default pivot
        // for this constructor, over 500 ms and then back, repeating forever. One full
        // grow-and-shrink cycle takes 1000 ms.
        val animation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        animation.duration = 500L
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        view.startAnimation(animation)
    }

    private fun loadHomeCategory() {
        // Requests data for one fixed category name. RandomMenuObserver handles the result.
        val params = RetrofitManager.getInstance()
            .getParams(CategoryReq("家常菜"))
        val requestBody =
            RequestBody.create(
                MediaType.get(
                    RetrofitManager.JsonMediaType
                ), params
            )
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(MineApi::class.java)
            .getFoodDataByCategory(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomMenuObserver())
    }

    override fun getVariableId(): Int {
        return 0
    }

    companion object {
        /**
         * Creates the fragment with no arguments. All of its state comes from requests and
         * preferences at runtime.
         */
        @JvmStatic
        fun newInstance() = MainMarket2Fragment()
    }

}
