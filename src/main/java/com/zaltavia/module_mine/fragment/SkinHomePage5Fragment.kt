/*
 * Builds a home screen whose background, twelve menu entries, pulsing finger hints and two
 * floating windows (a luck bag and a publish button) come from signed server requests. Becoming
 * visible reloads the skin config and luck-bag data. The config stores ruleStep and taskStep and
 * binds each menu entry to onMenuClick, which routes by jump id to award flows, task loaders, a
 * random recipe or ClickActions. Award flows first check eligibility, then show a reward video or
 * a native ad, and rewardAfterAd fetches a token, signs it and claims the coins. The two ad-dialog
 * fields and the native-ad object are shared across calls and are cleared by dismissDialogs.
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
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.core.manager.SdkConfig
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.module_common.data.CategoryData
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.yj.zbsdk.TaskApi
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
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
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
import com.zaltavia.frame.common.manager.ActivityManager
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
import com.zaltavia.module_mine.view.LuckBag5FloatWnd
import com.zaltavia.module_mine.view.PublishTask5FloatWnd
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
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_skin_home_page5.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are reached through the synthetic properties of fragment_skin_home_page5 (iv_bg, iv0 to
 * iv11, ll0 to ll2, tv0 to tv2, the finger images), not through the generic binding.
 */
class SkinHomePage5Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * The luck-bag request made here also runs on every visibility callback, so it can run more
     * than once each time the screen is shown.
     */
    override fun initView() {
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/files/pfphoto/sy5bjt.png", iv_bg)
        loadLuckBagHome()
    }

    fun getToolbarId(): Int {
        return 0
    }

    /**
     * The publish window is added only when is_skin is true and the navigation key equals exactly
     * 1. Missing keys fall back to 0 and false, which leaves the window out.
     */
    override fun initData() {

        // Every request in this file builds its body the same way: the params are turned into a
        // JSON string, and the signature is MD5Coder.encode of that string followed by its length.
        // For example, a 20-character content is signed as content + "20".
        val ruleStep1 = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin: Boolean = SPUtils.getInstance().get("is_skin", false)

        if (isSkin && ruleStep1 == 1) {
            PublishTask5FloatWnd.addToWindow(requireContext(), object : PublishTask5FloatWnd.ClickListener {
                override fun click() {
                    val content = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    RetrofitManager.getInstance().getCommonService()
                        .getUserBaseInfo(MD5Coder.encode(content + content.length), body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                            // Only the result of the user-info request decides the path taken. id,
                            // nickname, openid and headimgurl are captured here and reused in both
                            // branches below.
                            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                val data = t.data.busData
                                val id = data.id
                                val nickname = data.nickname
                                val openid = data.openid
                                val headimgurl = data.headimgurl
                                // Any auth value other than 1 shows the real-name dialog, and no
                                // login is attempted.
                                if (data.auth == 1) {
                                    val is_look_publish_note: Boolean =
                                        SPUtils.getInstance().get("is_look_publish_note", false)
                                    // Once the notice flag is true, the notice dialog is skipped.
                                    // Otherwise the dialog's complete callback runs the same
                                    // union_id branch, so both paths end in either WeChat
                                    // authorization or loginZb.
                                    if (is_look_publish_note) {
                                        // An empty union_id means the account has no WeChat bind
                                        // yet. Authorization goes first, and WechatAuthListener
                                        // calls loginZb after the bind succeeds.
                                        if (data.union_id.isEmpty()) {
                                            ShareHelper.authorize(
                                                requireActivity(),
                                                SHARE_MEDIA.WEIXIN,
                                                WechatAuthListener(id, nickname)
                                            )
                                        } else {
                                            // id is a String converted with toInt, so a
                                            // non-numeric id throws NumberFormatException. The
                                            // login result reaches ZbLoginObserver through
                                            // getLoginZbEvent.
                                            mViewModel.loginZb(
                                                id.toInt(),
                                                nickname,
                                                AppInfo.getAppId(),
                                                headimgurl,
                                                AndroidIdUtils.getAndroidId(context),
                                                DeviceIdUtils.getOaid(),
                                                UTDevice.getUtdid(context),
                                                MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()),
                                                openid
                                            )
                                        }
                                    } else {
                                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                                            override fun complete() {
                                                if (data.union_id.isEmpty()) {
                                                    ShareHelper.authorize(
                                                        requireActivity(),
                                                        SHARE_MEDIA.WEIXIN,
                                                        WechatAuthListener(id, nickname)
                                                    )
                                                } else {
                                                    mViewModel.loginZb(
                                                        id.toInt(),
                                                        nickname,
                                                        AppInfo.getAppId(),
                                                        headimgurl,
                                                        AndroidIdUtils.getAndroidId(context),
                                                        DeviceIdUtils.getOaid(),
                                                        UTDevice.getUtdid(context),
                                                        MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()),
                                                        openid
                                                    )
                                                }
                                            }
                                        })
                                    }
                                } else {
                                    RealNameTipsDialog.show(requireContext(), RealNameJumpListener())
                                }
                            }
                        })
                }
            })
        }
    }

    // Binds the WeChat account, then either restarts the login flow or logs in with the returned profile
    inner class WechatAuthListener(private val id: String, private val nickname: String) : UMAuthListener {
        /**
         * It is an inner class because onComplete needs the fragment's mViewModel, activity,
         * context and isAdded.
         */
        override fun onStart(p0: SHARE_MEDIA?) {}

        /**
         * Profile values are read from the map returned by authorization. Any missing key yields
         * null, which reaches BindWechatCodeReq unchanged.
         */
        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
            val openid = p2["openid"]
            val name = p2["name"]
            val headimgurl = p2["profile_image_url"]
            val sex = p2["gender"]
            val unionid = p2["unionid"]
            val mSex: Int
            // The gender value is compared with a fixed literal. A match maps to 1, and anything
            // else, null included, maps to 2.
            if (sex == "\u7537") {
                mSex = 1
            } else {
                mSex = 2
            }
            val content1 = RetrofitManager.getInstance()
                .getParams(BindWechatCodeReq(openid, name, headimgurl, mSex, unionid))
            val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content1)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .bindWxCode(MD5Coder.encode(content1 + content1.length), body1)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // When reload is true, the saved token is overwritten with an empty
                        // string, the app navigates to the route below and the host activity
                        // finishes, so no login happens here.
                        if (t.data.busData.reload) {
                            TokenManager.saveToken("")
                            ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                            activity?.finish()
                        } else if (isAdded) {
                            // loadUserInfo refreshes the stored profile through UserInfoObserver.
                            // loginZb takes id and nickname from the constructor but avatar and
                            // openid from the WeChat map, replacing null with an empty string.
                            mViewModel.loadUserInfo()
                            mViewModel.loginZb(
                                id.toInt(),
                                nickname,
                                AppInfo.getAppId(),
                                headimgurl ?: "",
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

        /**
         * Authorization errors and cancellation do nothing: the account stays unbound and no
         * message is shown.
         */
        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {}
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page5
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory result is force-unwrapped, so a null factory throws NullPointerException
        // when the view model is created.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Both observers are singleton objects tied to the fragment's lifecycle. They write only
        // to global stores, so they hold no reference to this fragment.
        mViewModel?.getUserInfoEvent()?.observe(this, UserInfoObserver)
        mViewModel?.getLoginZbEvent()?.observe(this, ZbLoginObserver)
    }

    /**
     * nickname and headimgurl are written even when busData is null, which stores null. union_id
     * and id are written only when present, and id also becomes the task SDK's user id.
     */
    object UserInfoObserver : Observer<UserBaseInfoRsp.BusData?> {
        override fun onChanged(busData: UserBaseInfoRsp.BusData?) {
            SPUtils.getInstance().put("nickname", busData?.nickname)
            SPUtils.getInstance().put("headimgurl", busData?.headimgurl)
            busData?.union_id?.let { SPUtils.getInstance().put("union_id", it) }
            busData?.id?.let { SdkConfig.getInstance().setUserId(it) }
        }
    }

    /**
     * The login's info.id is saved as a string. If any step in the chain is null, null is passed
     * to saveUserInfo.
     */
    object ZbLoginObserver : Observer<LoginZbData?> {
        override fun onChanged(loginZbData: LoginZbData?) {
            ApiDataHelper.getInstance(Utils.getAppContext())
                .saveUserInfo(loginZbData?.info?.id?.toString())
        }
    }

    /**
     * The response is asynchronous, so isAdded is checked before requireContext. The window is
     * added only when key_open_fudai is true, and it receives complete_all.
     */
    private fun loadLuckBagHome() {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getLuckBagHomeData(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    if (!isAdded) return
                    val is_open: Boolean = SPUtils.getInstance().get("key_open_fudai", false)
                    if (is_open) {
                        LuckBag5FloatWnd.addToWindow(requireContext(), t.data.busData.complete_all)
                    }
                }
            })
    }

    /**
     * It takes no action when an ad id is loaded; it is set only because AdManager expects a load
     * callback.
     */
    class AdIdLoadListener : AdManager.AdLoadCallback {
        override fun onLoad(adId: String?) {}
    }

    /**
     * Requests the skin config with a fixed id and rebuilds the menu from the response. It runs on
     * every visibility callback, on event 3008 and after an award dialog completes.
     */
    fun loadSkinConfig() {
        val content = RetrofitManager.getInstance().getParams(ZbIdReq("91"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        RetrofitManager.getInstance().getmRetrofit()
            .create(MineApi::class.java)
            .getSkinHomeConfig(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val result = t.data.busData
                    // ruleStep and taskStep are stored before the isAdded check, so onMenuClick
                    // sees the new taskStep even if the view is already gone. skin_current_step
                    // keeps a persisted copy.
                    ruleStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = t.data.busData.task_step
                    // Beyond this point only views are touched, and those need an attached
                    // fragment and a live view.
                    if (!isAdded || view == null) return
                    // A rule step of 3 shows both finger images and starts their pulse. Any other
                    // value hides them.
                    if (ruleStep == 3) {
                        iv_finger.visibility = View.VISIBLE
                        iv_finger1.visibility = View.VISIBLE
                        startFingerAnimation(iv_finger)
                        startFingerAnimation(iv_finger1)
                    } else {
                        iv_finger.visibility = View.GONE
                        iv_finger1.visibility = View.GONE
                    }
                    // indexes 0 to 11 of rule_menu are read directly, so the response must hold at
                    // least twelve entries. Only the first three also have a text label.
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[0].img, iv0)
                    tv0.setText(result.rule_menu[0].name)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[1].img, iv1)
                    tv1.setText(result.rule_menu[1].name)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[2].img, iv2)
                    tv2.setText(result.rule_menu[2].name)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[3].img, iv3)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[4].img, iv4)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[5].img, iv5)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[6].img, iv6)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[7].img, iv7)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[8].img, iv8)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[9].img, iv9)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[10].img, iv10)
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + result.rule_menu[11].img, iv11)

                    // The first three click targets are the container layouts, and the rest are
                    // the images themselves. Each reload replaces the listeners, and every
                    // listener captures this result, so a click uses the jump_id from the latest
                    // load.
                    ll0.setOnClickListener {
                        onMenuClick(result.rule_menu[0].jump_id)
                    }
                    ll1.setOnClickListener {
                        onMenuClick(result.rule_menu[1].jump_id)
                    }
                    ll2.setOnClickListener {
                        onMenuClick(result.rule_menu[2].jump_id)
                    }
                    iv3.setOnClickListener {
                        onMenuClick(result.rule_menu[3].jump_id)
                    }
                    iv4.setOnClickListener {
                        onMenuClick(result.rule_menu[4].jump_id)
                    }
                    iv5.setOnClickListener {
                        onMenuClick(result.rule_menu[5].jump_id)
                    }
                    iv6.setOnClickListener {
                        onMenuClick(result.rule_menu[6].jump_id)
                    }
                    iv7.setOnClickListener {
                        onMenuClick(result.rule_menu[7].jump_id)
                    }
                    iv8.setOnClickListener {
                        onMenuClick(result.rule_menu[8].jump_id)
                    }
                    iv9.setOnClickListener {
                        onMenuClick(result.rule_menu[9].jump_id)
                    }
                    iv10.setOnClickListener {
                        onMenuClick(result.rule_menu[10].jump_id)
                    }
                    iv11.setOnClickListener {
                        onMenuClick(result.rule_menu[11].jump_id)
                    }
                }
            })
    }

    fun lazyLoad() {
    }

    /**
     * isVisible is not checked, so every call reloads the config and luck bag and shows the
     * publish window, whatever value is passed.
     */
    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        loadSkinConfig()
        loadLuckBagHome()
        PublishTask5FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * The luck-bag window is destroyed here, and loadLuckBagHome adds it back on the next
     * visibility. The publish window is only hidden, because initData adds it once.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag5FloatWnd.destroy()
        PublishTask5FloatWnd.setVisible(View.GONE)
    }

    /**
     * Ids 39 and 59 both first check award eligibility: 39 leads to a reward video and 59 to a
     * native ad. Id 54 branches on taskStep, and a taskStep other than 0, 1 or 2 does nothing. Any
     * id not listed goes to ClickActions.jump.
     */
    fun onMenuClick(jump_id: Int) {
        when (jump_id) {
            39 -> {
                claimAward("ad", 10)
            }
            54 -> {
                when (taskStep) {
                    0 -> {
                        openVirtualTask("reward", 54)
                    }
                    1 -> {
                        loadCpaTasks()
                    }
                    2 -> {
                        loadZbTasks()
                    }
                }
            }
            58 -> {
                // onShowCoin shows the coin dialog and wires its ad slots to this fragment's
                // showNativeExpress. Its complete callback has an empty body. onRequestToken
                // fetches a token, but SkinAwardRequestObserver's onNext has an empty body.
                DialogHelper.request(0, object : DialogHelper.DialogListener {
                    override fun onShowCoin(coin: Int) {
                        AccountDialog3_2.show(requireContext(), 1, coin.toString(), object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {
                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                this@SkinHomePage5Fragment.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }
                        })
                    }

                    override fun onRequestToken() {
                        val content = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(MD5Coder.encode(content + content.length), body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(SkinAwardRequestObserver())
                    }
                })
            }
            47 -> {
                loadFoodCategory()
            }
            59 -> {
                claimCanAward("ad", 8)
            }
            else -> {
                ClickActions.jump(jump_id)
            }
        }
    }

    /**
     * can = 2 and can = 1 each show a toast and stop. Only 0 starts the reward video, and any
     * other value does nothing.
     */
    private fun claimAward(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when (t.data.busData.can) {
                        2 -> {
                            ToastUtil.showToast("\u4eca\u65e5\u5df2\u9886\u5b8c\uff0c\u8bf7\u660e\u65e5\u518d\u6765")
                        }
                        1 -> {
                            ToastUtil.showToast("\u8bf7\u7a0d\u540e\u518d\u6765")
                        }
                        0 -> {
                            // isReward is captured by the callbacks below and set only by
                            // onRewardVerify. Each close callback passes its current value to
                            // rewardAfterAd, which claims the award only when it is true.
                            var isReward = false
                            // The loading dialog stays up until the first or second ad shows, the
                            // third or fourth closes, or loading fails.
                            LoadingDialog.show(requireContext())
                            val adManager = AdManager(requireActivity())
                            adManager.setLoadCallback(AdIdLoadListener())
                            adManager.setRewardCallback(object : AdManager.RewardCallback {
                                override fun onFirstAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onSecondAdShow() {
                                    LoadingDialog.cancel()
                                }

                                // The closes of the first and second slots report their slot
                                // number with AdRewardReporter, as do the shows of the third and
                                // fourth. Every close, in any slot, calls rewardAfterAd.
                                override fun onFourthAdClose() {
                                    LoadingDialog.cancel()
                                    rewardAfterAd(isReward, type, id)
                                }

                                override fun onThirdAdClose() {
                                    LoadingDialog.cancel()
                                    rewardAfterAd(isReward, type, id)
                                }

                                override fun onSecondAdClose() {
                                    AdRewardReporter.report("2", 1)
                                    rewardAfterAd(isReward, type, id)
                                }

                                override fun onFourthAdShow() {
                                    AdRewardReporter.report("4", 1)
                                }

                                override fun onRewardVerify() {
                                    isReward = true
                                }

                                override fun onFirstAdClose() {
                                    AdRewardReporter.report("1", 1)
                                    rewardAfterAd(isReward, type, id)
                                }

                                override fun onThirdAdShow() {
                                    AdRewardReporter.report("3", 1)
                                }

                                // A failed load only cancels the loading dialog and shows a toast,
                                // so nothing is claimed.
                                override fun onAdFail() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                                }
                            })
                            // The load starts only after both callbacks are set, so every ad event
                            // reaches the listener above.
                            adManager.loadRewardVideo()
                        }
                    }
                }
            })
    }

    /**
     * The request carries null params. The task is opened only when its package_name is non-empty;
     * otherwise a toast is shown.
     */
    fun openVirtualTask(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getVirtualTask(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    if (t.data.busData.task.package_name.isNotEmpty()) {
                        TaskJumper.jump(requireContext(), t.data.busData.task)
                    } else {
                        ToastUtil.showToast("\u6ca1\u6709\u4efb\u52a1\u4e86\uff01")
                    }
                }
            })
    }

    /**
     * Only the first task of a non-empty list is opened, using the application context. A null or
     * empty list and any error do nothing.
     */
    class CpaTaskCallBack(private val taskList: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
        ApiDataCallBack<ClientSampleTaskDataList> {
        override fun success(code: Int, data: ClientSampleTaskDataList?) {
            taskList.element = data?.list
            val list = taskList.element
            if (list != null && list.isNotEmpty()) {
                MokuHelper.startMokuDetailActivity(Utils.getAppContext(), list[0].taskDataId)
            }
        }

        override fun error(code: Int, message: String?) {
        }
    }

    fun loadCpaTasks() {
        // The Ref holder is filled in by the callback. Nothing in this method reads it after
        // getTaskList returns.
        val taskList: Ref.ObjectRef<List<ClientSampleTaskData>?> = Ref.ObjectRef()
        taskList.element = null
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100,
            CpaTaskCallBack(taskList))
    }

    /**
     * Only the first task of a non-empty list is released, with type 0. A null or empty list does
     * nothing.
     */
    class TaskInfoObserver(private val taskList: Ref.ObjectRef<List<ZbASOTaskInfoData.Data>?>) :
        BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
        override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
            taskList.element = t.data.data
            val list = taskList.element
            if (list != null && list.isNotEmpty()) {
                ZbSdk.getInstance().releaseTaskWithType(list[0].id, 0)
            }
        }
    }

    /**
     * Uses the second Retrofit manager, which has its own params and media type but the same MD5
     * signature scheme and CommonService. The device info comes from TaskApi.
     */
    fun loadZbTasks() {
        val taskList: Ref.ObjectRef<List<ZbASOTaskInfoData.Data>?> = Ref.ObjectRef()
        taskList.element = null
        val content = RetrofitManagerZb.getInstance()
            .getParamsZb(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo()))
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), content)
        RetrofitManagerZb.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getZbASOTaskList(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(TaskInfoObserver(taskList))
    }

    /**
     * Uses the same eligibility request and toasts as claimAward, but can = 0 loads a native ad
     * instead of a reward video.
     */
    fun claimCanAward(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinCanGetAward(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when (t.data.busData.can) {
                        2 -> {
                            ToastUtil.showToast("\u4eca\u65e5\u5df2\u9886\u5b8c\uff0c\u8bf7\u660e\u65e5\u518d\u6765")
                        }
                        1 -> {
                            ToastUtil.showToast("\u8bf7\u7a0d\u540e\u518d\u6765")
                        }
                        0 -> {
                            loadNativeAd(type, id)
                        }
                    }
                }
            })
    }

    class RealNameJumpListener : RealNameTipsDialog.OnClick {
        override fun jump() {
            ArouterNavigator.navigate(ARouterConstant.ACTIVITY_REAL_NAME)
        }
    }

    /**
     * The manager is built with the activity currently tracked by ActivityManager, not this
     * fragment's activity. The listener and callback are set before loadNativeExpress fills the
     * four containers.
     */
    private fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val mCardADHelper = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        mCardADHelper.setExpressListener(EmptyAdLoadListener())
        mCardADHelper.setExpressCallback(EmptyNativeExpressListener())
        mCardADHelper.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    class EmptyAdLoadListener : DialogNativeExpressManager.ExpressListener {
        /**
         * Both methods return true.
         */
        fun loadNativeCard(): Boolean {
            return true
        }

        fun isRequestAd(): Boolean {
            return true
        }
    }

    class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressCallback {
        fun onCardADError(s: String?) {
        }

        fun getCardADResult(isSuccess: Boolean) {
        }

        fun onCardADClick() {
        }

        fun onCardADShow() {
        }

        fun onCardADClosed() {
        }
    }

    /**
     * When isReward is false, the method only shows a toast. Otherwise it chains two requests: a
     * token fetch, then an award claim signed with a hash of that token.
     */
    private fun rewardAfterAd(isReward: Boolean, type: String, id: Int) {
        if (isReward) {
            val content = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
            RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(MD5Coder.encode(content + content.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // Award signature: chars 10..50 of SHA-256 over chars 10..40 of SHA-256(token)
                        val hashStr =
                            MD5Coder.getSHA256StrJava(MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40))
                                .substring(10, 50)
                        // hashStr is 40 characters long, since 50 − 10 = 40, while the inner slice
                        // is 30 characters. It is sent with the same type and id that passed the
                        // eligibility check.
                        val content1 = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id, hashStr))
                        val body1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content1)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .skinGetAward(MD5Coder.encode(content1 + content1.length), body1)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(dto: RespDTO<SkinAwardData>) {
                                    // The dialog shows the awarded coin. Completing it reloads the
                                    // skin config, so the finger hints and menu reflect the new
                                    // step.
                                    AccountDialog3_2.show(requireContext(), 1, dto.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun complete() {
                                            loadSkinConfig()
                                        }

                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            this@SkinHomePage5Fragment.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                    })
                                }
                            })
                    }
                })
        } else {
            ToastUtil.showToast("\u5956\u52b1\u9886\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9886\u53d6")
        }
    }

    /**
     * At most one dialog of each kind is referenced at a time. dismissDialogs closes both and
     * clears the references.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null

    /**
     * A new native-ad object replaces this field on every loadNativeAd call.
     */
    private var adSuyiNativeAd: ADSuyiNativeAd? = null
    /**
     * Open dialogs are dismissed first. The ad width is the screen width minus 90dp, and the
     * height is 0. For example, a 1080px screen at density 3 gives 1080 − 270 = 810.
     */
    private fun loadNativeAd(type: String, id: Int) {
        dismissDialogs()
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val realAdWidth = width - DensityUtils.dp2px(90f)
        adSuyiNativeAd = ADSuyiNativeAd(this)
        val mADSuyiExtraParams: ADSuyiExtraParams = ADSuyiExtraParams.Builder()
            .adSize(ADSuyiAdSize(realAdWidth, 0))
            .build()
        adSuyiNativeAd?.setLocalExtraParams(mADSuyiExtraParams)
        adSuyiNativeAd?.setListener(object : ADSuyiNativeAdListener {
            override fun onAdExpose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: " + adSuyiNativeAdInfo.hashCode())
            }

            override fun onAdClick(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: " + adSuyiNativeAdInfo.hashCode())
                // A click closes the dialog and claims the award with isReward set to true. The
                // reward here depends on the click, not on a verify callback.
                dismissDialogs()
                rewardAfterAd(true, type, id)
            }

            override fun onAdClose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: " + adSuyiNativeAdInfo.hashCode())
                dismissDialogs()
            }

            override fun onRenderFailed(adSuyiNativeAdInfo: ADSuyiNativeAdInfo, adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onRenderFailed: " + adSuyiError)
            }

            override fun onAdFailed(adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: " + adSuyiError)
                dismissDialogs()
            }

            // Only the first received ad is shown. isNativeExpress selects the express dialog or
            // the feed dialog, and an empty list shows nothing.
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
        })
        // When the stored config is null or empty, loadAd is never called.
        val adConfigData1: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfigData1.isNullOrEmpty()) {
            var msgkf_Ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = AdConfigParser.parse(adConfigData1, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                // When several styles share the matching style_id, the last one wins. A null ads
                // list on the match throws NullPointerException.
                for (i in styles.indices) {
                    if (styles[i].style_id == "37") {
                        msgkf_Ads = styles[i].ads!!
                    }
                }
            }
            var code = ""
            if (msgkf_Ads != null) {
                // The code comes from the last ad whose ad_id matches. If nothing matches, code
                // stays empty and loadAd still runs.
                for (ads in msgkf_Ads) {
                    if (ads.ad_id == "8") {
                        code = ads.code!!
                    }
                }
            }
            adSuyiNativeAd?.loadAd(code)
        }
    }

    /**
     * References are nulled after dismissal so a later call cannot dismiss the same dialog twice.
     */
    private fun dismissDialogs() {
        feedAdDialog?.dismiss()
        feedAdDialog = null
        expressAdDialog?.dismiss()
        expressAdDialog = null
    }

    /**
     * Both start at 0 until the first config response arrives. A taskStep of 0 sends menu id 54 to
     * openVirtualTask.
     */
    var ruleStep = 0
    var taskStep = 0

    private fun startFingerAnimation(imageView: ImageView) {
        // This constructor scales both axes from 0.7 to 1.0 around the view's top-left corner.
        // With a 500ms duration, REVERSE and INFINITE repeat, the view grows and shrinks back once
        // per second.
        val scaleAnimation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        imageView.startAnimation(scaleAnimation)
    }

    /**
     * Requests recipes for a fixed category literal. RandomMenuObserver then opens one of them.
     */
    private fun loadFoodCategory() {
        val content = RetrofitManager.getInstance().getParams(CategoryReq("\u5bb6\u5e38\u83dc"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        RetrofitManager.getInstance().getmRetrofit()
            .create(MineApi::class.java)
            .getFoodDataByCategory(MD5Coder.encode(content + content.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(RandomMenuObserver())
    }

    class RandomMenuObserver : BaseObserver<RespDTO<CategoryData>>() {
        override fun onNext(t: RespDTO<CategoryData>) {
            val recipeList = t.data.busData
            if (recipeList.isNotEmpty()) {
                // The pick is uniform over the list. A list of 5, for example, gives an index from
                // 0 to 4, and an empty list opens nothing.
                val foodData = recipeList[Random().nextInt(recipeList.size)]
                ArouterNavigator.navigate("/moduleCaipu/MenuDetailsActivity", foodData.contentId)
            }
        }
    }

    class SkinAwardRequestObserver : BaseObserver<RespDTO<SkinTokenData>>() {
        override fun onNext(t: RespDTO<SkinTokenData>) {
        }
    }

    /**
     * The publish window is destroyed only here, since onInvisible merely hides it. The luck-bag
     * window and both ad dialogs are released as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialogs()
        LuckBag5FloatWnd.destroy()
        PublishTask5FloatWnd.destroy()
    }

    /**
     * Delivered on the main thread. Code 3008 reloads the skin config, and any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {
            3008 ->
                loadSkinConfig()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage5Fragment {
            return SkinHomePage5Fragment()
        }
    }
}
