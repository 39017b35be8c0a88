/*
 * Shows a coin summary and a grid of server-configured menu entries, and turns taps on them into
 * reward flows: reward videos, native ads, task lists and a signed award claim. Each time the
 * fragment becomes visible, onVisibleChanged reloads the skin config, user info and lucky-bag
 * data. loadSkinConfig stores ruleStep and taskStep and binds every menu tile to jumpToTarget,
 * which dispatches on the tile's jump id. ruleStep and taskStep are shared between that loader and
 * the dispatcher. An award claim must fetch a token first, then derive a sign from it, and only
 * then call the award endpoint.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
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
import com.zaltavia.module_mine.view.LuckBag8FloatWnd
import com.zaltavia.module_mine.view.PublishTask8FloatWnd
import com.zaltavia.module_mine.view.TriangleView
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
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The base class supplies the lifecycle hooks overridden here. The view model is built through
 * getViewModelFactory and getViewModelClass.
 */
class MainMarketFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the most recent native ad loader. loadNativeAd replaces it on every call, and no other
     * member reads it.
     */
    private var nativeAd: ADSuyiNativeAd? = null
    /**
     * At most one of this field and expressAdDialog is set by a single ad delivery. Both are
     * dismissed and nulled together by clearAdDialogs.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null

    /**
     * Copied from rule_step on every skin-config response and persisted under "skin_current_step".
     * A value of 3 switches the banner to its second frame and shows the pulsing finger.
     */
    private var ruleStep = 0
    /**
     * Copied from task_step on every skin-config response. Jump id 54 reads it to pick a task
     * source: 0, 1 and 2 each map to a loader, and any other value makes that tap do nothing.
     */
    private var taskStep = 0

    /**
     * Attaches the three top tiles to listener objects defined elsewhere. This runs once during
     * view setup, not on each visibility change.
     */
    override fun initListener() {
        requireView().findViewById<FrameLayout>(R.id.fl_1).setOnClickListener(InvitationClickListener)
        requireView().findViewById<TriangleView>(R.id.fl_2).setOnClickListener(LuckyBagClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_3).setOnClickListener(EarnHealthClickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_main1
    }

    /**
     * Runs once at setup. onVisibleChanged calls the same loader again, so the lucky-bag request
     * is also repeated each time the fragment becomes visible.
     */
    override fun initData() {

        loadLuckBagHomeData()
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory's getInstance returns null, so the view model cannot be
        // created without it.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.getUserInfoEvent()?.let {
            it.observe(this, Observer { data ->
                val tvSumCoins = requireView().findViewById<TextView>(R.id.tv_sum_coins)
                val tvTodayCoins = requireView().findViewById<TextView>(R.id.tv_today_coins)
                // total_coin and today_coin are written to the labels as given, with no
                // formatting.
                tvSumCoins.text = data.total_coin
                tvTodayCoins.text = data.today_coin
            })
        }

        viewModel?.getLoginZbEvent()?.let {
            // Login results from either loginZb call in showPublishFloatWindow arrive here and go
            // to one shared observer instance.
            it.observe(this, ZbLoginObserver.instance)
        }
    }

    /**
     * Every request in this class follows the same pattern. The parameter object is serialised by
     * getParams, wrapped in a JSON request body, and sent with an MD5 of the content followed by
     * its own length. The schedulers and exception transformers are then applied before
     * subscribing.
     */
    private fun loadLuckBagHomeData() {
        val content = RetrofitManager.getInstance().getParams(null)
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // Worked example: if content is a 25-character string, the hashed input is content
        // followed by "25". The server therefore gets a value tied to both the body and its
        // length.
        val encode = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getLuckBagHomeData(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {

                    override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                        // The response arrives asynchronously. requireContext below would throw if
                        // the fragment had been detached meanwhile.
                        if (!isAdded) return
                        // The float window is added only when "key_open_fudai" is stored as true;
                        // it defaults to false. complete_all from the response is passed to the
                        // window.
                        if (SPUtils.getInstance().get("key_open_fudai", false)) {

                            LuckBag8FloatWnd.addToWindow(requireContext(), t.data.busData.complete_all)
                        }
                    }
                })
    }

    /**
     * Fetches the menu configuration and then updates the step fields, the banner and all menu
     * tiles from one response. It is public and is also triggered by visibility, by event 3008 and
     * after a successful award claim.
     */
    fun loadSkinConfig() {
        val content = RetrofitManager.getInstance().getParams(ZbIdReq("77"))
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val encode = MD5Coder.encode(content + content.length)
        val api = RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        api.getSkinHomeConfig(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {

                    override fun onNext(t: RespDTO<SkinConfigData>) {
                        // busData is captured by every click lambda below. Each tile therefore
                        // jumps with the ids of the response that last bound it.
                        val busData = t.data.busData
                        ruleStep = t.data.busData.rule_step
                        // Both step fields and the persisted step are updated before the
                        // attachment check. A response that arrives while detached still changes
                        // state.
                        SPUtils.getInstance().put("skin_current_step", ruleStep)
                        taskStep = t.data.busData.task_step
                        // Stops before any view work when detached or when the view is destroyed.
                        // Without this check, requireView would throw.
                        if (!isAdded || view == null) return
                        // When ruleStep is 3, the first frame is hidden and the second is shown
                        // with its image, button and pulsing finger. Any other value only hides
                        // the finger, so fl_iv1 and fl_iv2 keep whatever visibility they had
                        // before.
                        if (getRuleStep() == 3) {
                            val layout1 = requireView().findViewById<FrameLayout>(R.id.fl_iv1)
                            layout1.visibility = View.GONE
                            val layout2 = requireView().findViewById<FrameLayout>(R.id.fl_iv2)
                            layout2.visibility = View.VISIBLE
                            GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/files/pfphoto/sy8mkbjt.png", requireView().findViewById(R.id.iv2_bg))

                            requireView().findViewById<TextView>(R.id.tv_go).setOnClickListener {

                                // The button uses rule_menu[9], so this branch needs at least 10
                                // menu entries or the index throws.
                                jumpToTarget(busData.rule_menu[9].jump_id)
                            }

                            val view = requireView().findViewById<ImageView>(R.id.iv_finger)
                            view.visibility = View.VISIBLE
                            startScaleAnimation(requireView().findViewById(R.id.iv_finger))
                        } else {
                            val view = requireView().findViewById<ImageView>(R.id.iv_finger)
                            view.visibility = View.GONE
                        }
                        // Entries 0 to 8 are always read, so rule_menu needs at least 9 items in
                        // every response. Each img is appended to a fixed host prefix.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[0].img, requireView().findViewById(R.id.iv0))
                        val view0 = requireView().findViewById<TextView>(R.id.tv0)
                        view0.text = busData.rule_menu[0].name

                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[1].img, requireView().findViewById(R.id.iv1))
                        val view1 = requireView().findViewById<TextView>(R.id.tv1)
                        view1.text = busData.rule_menu[1].name

                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[2].img, requireView().findViewById(R.id.iv2))
                        val view2 = requireView().findViewById<TextView>(R.id.tv2)
                        view2.text = busData.rule_menu[2].name

                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[3].img, requireView().findViewById(R.id.iv3))
                        val view3 = requireView().findViewById<TextView>(R.id.tv3)
                        view3.text = busData.rule_menu[3].name

                        // Entries 4 to 8 only get an image; unlike entries 0 to 3, no name label
                        // is set for them.
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[4].img, requireView().findViewById(R.id.iv4))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[5].img, requireView().findViewById(R.id.iv5))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[6].img, requireView().findViewById(R.id.iv6))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[7].img, requireView().findViewById(R.id.iv7))
                        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + busData.rule_menu[8].img, requireView().findViewById(R.id.iv8))
                        // Entries 0 to 3 are clickable through their LinearLayout rows. Entries 4
                        // to 8 are clickable on the ImageView itself.
                        requireView().findViewById<LinearLayout>(R.id.ll0).setOnClickListener { jumpToTarget(busData.rule_menu[0].jump_id) }
                        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener { jumpToTarget(busData.rule_menu[1].jump_id) }
                        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener { jumpToTarget(busData.rule_menu[2].jump_id) }
                        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener { jumpToTarget(busData.rule_menu[3].jump_id) }
                        requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener { jumpToTarget(busData.rule_menu[4].jump_id) }
                        requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener { jumpToTarget(busData.rule_menu[5].jump_id) }
                        requireView().findViewById<ImageView>(R.id.iv6).setOnClickListener { jumpToTarget(busData.rule_menu[6].jump_id) }
                        requireView().findViewById<ImageView>(R.id.iv7).setOnClickListener { jumpToTarget(busData.rule_menu[7].jump_id) }
                        requireView().findViewById<ImageView>(R.id.iv8).setOnClickListener { jumpToTarget(busData.rule_menu[8].jump_id) }
                    }
                })
    }

    /**
     * Runs all three reloads and shows the publish window whatever value b carries. A visibility
     * change in either direction therefore repeats the network calls.
     */
    override fun onVisibleChanged(b: Boolean?) {
        super.onVisibleChanged(b)
        loadSkinConfig()
        viewModel.loadUserInfo()
        // When the key_open_fudai flag is set, this recreates the lucky-bag window that
        // onInvisible destroys.
        loadLuckBagHomeData()
        PublishTask8FloatWnd.setVisible(View.VISIBLE)
    }

    override fun onInvisible() {
        super.onInvisible()
        // The lucky-bag window is destroyed, but the publish window is only hidden.
        // showPublishFloatWindow and onDestroy own the publish window's creation and removal.
        LuckBag8FloatWnd.destroy()
        PublishTask8FloatWnd.setVisible(View.GONE)
    }

    /**
     * Adds the publish float window only when "is_skin" is true and
     * "key_config_navigation_mine_publish" equals 1. A click then loads the user's base info and
     * leads to a Zb login, as traced below.
     */
    override fun showPublishFloatWindow() {
        val integer: Int? = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin: Boolean = SPUtils.getInstance().get("is_skin", false)
        // The explicit null check covers the Int? type returned by the preference read.
        if (isSkin && integer != null && integer == 1) {
            PublishTask8FloatWnd.addToWindow(requireContext(), object : PublishTask8FloatWnd.ClickListener {
                override fun click() {
                    val content = RetrofitManager.getInstance().getParams(null)
                    val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val encode = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().commonService
                            .getUserBaseInfo(encode, dataDTO)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                    val busData = t.data.busData
                                    // These five values are captured once from the base-info
                                    // response. The later login calls reuse them even after an
                                    // authorization step.
                                    val userId = busData.id
                                    val nickname = busData.nickname
                                    val userOpenId = busData.openid
                                    val headImg = busData.headimgurl
                                    val auth = busData.auth
                                    // Only auth equal to 1 continues to login. Any other value
                                    // opens the real-name tips dialog instead.
                                    if (auth == 1) {

                                        // Once "is_look_publish_note" is true, the notice dialog
                                        // is skipped and the login branch runs immediately. This
                                        // code does not set that flag.
                                        val lookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)
                                        if (lookPublishNote) {

                                            // An empty union_id sends the user through WEIXIN
                                            // authorization and a bind request before login. A
                                            // non-empty one logs in directly with the stored
                                            // profile.
                                            if (busData.union_id.isEmpty()) {
                                                ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                    override fun onStart(p0: SHARE_MEDIA?) {
                                                    }

                                                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                                                        val openid = data["openid"]
                                                        val name = data["name"]
                                                        val headimgurl = data["profile_image_url"]
                                                        // The gender value "男" maps to 1. Any other value,
                                                        // including a missing key, maps to 2.
                                                        val sex = if (data["gender"] == "男") 1 else 2
                                                        val unionid = data["unionid"]
                                                        // openid, name, headimgurl and unionid come from the
                                                        // authorization map and may be null when passed to
                                                        // the bind request.
                                                        val content1 = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, headimgurl, sex, unionid))
                                                        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content1)
                                                        val encode = MD5Coder.encode(content1 + content1.length)
                                                        RetrofitManager.getInstance().getmRetrofit()
                                                                .create(CommonService::class.java)
                                                                .bindWxCode(encode, dataDTO)
                                                                .compose(RxAdapter.schedulersTransformer())
                                                                .compose(RxAdapter.exceptionTransformer())
                                                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                        // When the bind response asks for a reload, the
                                                                        // stored token is reset, the route is opened and the
                                                                        // host activity is finished. None of this checks
                                                                        // isAdded.
                                                                        if (t.data.busData.reload) {
                                                                            TokenManager.saveToken("")
                                                                            ArouterNavigator.navigate("/zaltavia/LucencyActivity");
                                                                            activity?.finish()
                                                                        } else if (isAdded) {
                                                                            viewModel.loadUserInfo()
                                                                            // When no reload is needed, user info is refreshed
                                                                            // and loginZb is called with the authorised profile.
                                                                            // A null head image URL or openid is sent as an
                                                                            // empty string, and the result reaches
                                                                            // ZbLoginObserver.
                                                                            viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), if (headimgurl != null) headimgurl else "", AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()), if (openid == null) "" else openid)
                                                                        }
                                                                    }
                                                                })
                                                    }

                                                    // Authorization errors and cancellations are
                                                    // ignored, so the flow simply ends with no message.
                                                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                                    }

                                                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                    }

                                                })
                                            } else {
                                                // This uses the openid and head image from the
                                                // base-info response rather than from a fresh
                                                // authorization.
                                                viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), headImg, AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()), userOpenId)
                                            }
                                        } else {

                                            // On first use, the notice dialog must be completed
                                            // before the same union_id branch as above runs.
                                            PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {

                                                override fun complete() {
                                                    if (busData.union_id.isEmpty()) {
                                                        // Same authorization, bind and login sequence as the
                                                        // branch that skips the notice dialog.
                                                        ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                            override fun onStart(p0: SHARE_MEDIA?) {
                                                            }

                                                            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                                                                val openid = data["openid"]
                                                                val name = data["name"]
                                                                val headimgurl = data["profile_image_url"]
                                                                val sex = if (data["gender"] == "男") 1 else 2
                                                                val unionid = data["unionid"]
                                                                val content1 = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, headimgurl, sex, unionid))
                                                                val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content1)
                                                                val encode = MD5Coder.encode(content1 + content1.length)
                                                                RetrofitManager.getInstance().getmRetrofit()
                                                                        .create(CommonService::class.java)
                                                                        .bindWxCode(encode, dataDTO)
                                                                        .compose(RxAdapter.schedulersTransformer())
                                                                        .compose(RxAdapter.exceptionTransformer())
                                                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                                if (t.data.busData.reload) {
                                                                                    TokenManager.saveToken("")
                                                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity");
                                                                                    activity?.finish()
                                                                                } else if (isAdded) {
                                                                                    viewModel.loadUserInfo()
                                                                                    viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), if (headimgurl != null) headimgurl else "", AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()), if (openid == null) "" else openid)
                                                                                }
                                                                            }
                                                                        })
                                                            }

                                                            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                                            }

                                                            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                            }

                                                        })
                                                    } else {
                                                        // Same direct login as when the notice has already
                                                        // been seen.
                                                        viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), headImg, AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()), userOpenId)
                                                    }
                                                }
                                            })
                                        }
                                    } else {
                                        // The dialog's listener class is defined elsewhere; this
                                        // path never reaches login.
                                        RealNameTipsDialog.show(requireContext(), RealNameJumpListener())

                                    }
                                }
                            })
                }
            })
        }
    }

    /**
     * Dispatches a tile's jump id. Ids 39 and 59 start award flows, 47 loads category data, 54
     * picks a task source by taskStep, and 58 opens the DialogHelper flow. Every other id is
     * passed to ClickActions.jump. Example: id 54 with taskStep 2 calls loadZbAsoTaskList.
     */
    fun jumpToTarget(jumpId: Int) {
        when (jumpId) {
            // Id 39 goes through the reward-video path with type "ad" and id 10.
            39 -> requestSkinAward("ad", 10)
            47 -> loadCategoryData()
            // Id 59 goes through the native-ad path with type "ad" and id 8.
            59 -> claimTaskAward("ad", 8)
            // A taskStep outside 0 to 2 matches no branch, so the tap has no effect.
            54 -> when (taskStep) {
                0 -> loadVirtualTask("reward", jumpId)
                1 -> loadTaskList()
                2 -> loadZbAsoTaskList()
            }

            // DialogHelper drives this flow with request code 0. onRequestToken fetches a token
            // and hands it to SkinAwardRequester. onShowCoin shows the coin dialog.
            58 -> DialogHelper.request(0, object : DialogHelper.DialogListener {
                override fun onRequestToken() {

                    val content = RetrofitManager.getInstance().getParams(null)
                    val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                    val encode = MD5Coder.encode(content + content.length)
                    RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .getToken(encode, dataDTO)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(SkinAwardRequester())
                }

                override fun onShowCoin(i: Int) {
                    // The coin amount is shown as a string. The dialog's ad slots are filled by
                    // showNativeExpressAds, and completing it does nothing here; claimSkinAward's
                    // version reloads the config instead.
                    AccountDialog3_2.show(requireContext(), 1, i.toString(), object : AccountDialog3_2.AccountDialog3_2Listener {
                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                            showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }

                        override fun complete() {
                        }
                    })
                }
            })

            else -> {
                ClickActions.jump(jumpId)
            }
        }
    }

    /**
     * Asks the server whether the award can be claimed. A can value of 0 loads a reward video, 1
     * shows a "try later" toast and 2 a "daily limit reached" toast. Any other value does nothing.
     */
    private fun requestSkinAward(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id))
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val encode = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .skinCanGetAward(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                    override fun onNext(t: RespDTO<SkinCanAwardData>) {
                        when (t.data.busData.can) {
                            0 -> {
                                // Captured by every callback below. onRewardVerify sets it to
                                // true, and each close callback passes its current value to
                                // claimSkinAward, which refuses the claim while it is false.
                                var isComplete = false
                                // The loading dialog stays up until an ad shows, the third or
                                // fourth ad closes, or loading fails.
                                LoadingDialog.show(requireContext())
                                val adManager = AdManager(requireActivity())
                                // The load callback is registered on the same manager before
                                // loading starts.
                                adManager.setLoadCallback(AdLoadListener())
                                adManager.setRewardCallback(object : AdManager.RewardCallback {
                                    override fun onRewardVerify() {
                                        isComplete = true
                                    }

                                    override fun onFirstAdClose() {
                                        // The first and second ads are reported on close. The
                                        // third and fourth, further below, are reported on show
                                        // instead.
                                        AdRewardReporter.report("1", 1)
                                        // 领取奖励
                                        claimSkinAward(isComplete, type, id)
                                    }

                                    override fun onFirstAdShow() {
                                        // 取消loading 弹窗
                                        LoadingDialog.cancel()
                                    }

                                    override fun onSecondAdClose() {
                                        AdRewardReporter.report("2", 1)
                                        // 领取奖励
                                        claimSkinAward(isComplete, type, id)
                                    }

                                    override fun onSecondAdShow() {
                                        // 取消loading 弹窗
                                        LoadingDialog.cancel()
                                    }

                                    override fun onThirdAdShow() {
                                        AdRewardReporter.report("3", 1)
                                    }

                                    override fun onThirdAdClose() {
                                        //取消 L oading 弹窗
                                        LoadingDialog.cancel()
                                        // 领取奖励
                                        claimSkinAward(isComplete, type, id)

                                    }

                                    override fun onFourthAdShow() {
                                        AdRewardReporter.report("4", 1)
                                    }

                                    override fun onFourthAdClose() {
                                        // 取消loading 弹窗
                                        LoadingDialog.cancel()
                                        // 领取奖励
                                        claimSkinAward(isComplete, type, id)

                                    }

                                    override fun onAdFail() {
                                        //取消loading 弹窗
                                        LoadingDialog.cancel()
                                        // 提示
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }

                                })
                                // Loading starts only after both callbacks are registered.
                                adManager.loadRewardVideo()
                            }
                            1 -> ToastUtil.showToast("请稍后再来")
                            2 -> ToastUtil.showToast("今日已领完，请明日再来")
                        }
                    }
                })
    }

    /**
     * A task with a non-empty package_name is opened through TaskJumper. Otherwise a "no more
     * tasks" toast is shown.
     */
    fun loadVirtualTask(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(null)
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val encode = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getVirtualTask(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                    override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                        if (t.data.busData.task.package_name.length > 0) {
                            TaskJumper.jump(requireContext(), t.data.busData.task)
                        } else {
                            ToastUtil.showToast("没有任务了！")
                        }
                    }
                })
    }

    fun loadTaskList() {
        // The application context is passed twice, with the values 1 and 100. Results go to
        // CpaTaskCallback, created with an empty Ref.ObjectRef holder.
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, CpaTaskCallback(kotlin.jvm.internal.Ref.ObjectRef()))
    }

    fun loadZbAsoTaskList() {
        // Uses the separate Zb Retrofit manager and its own getParamsZb. The request carries
        // device info built by TaskApi, and the MD5 step matches the main requests.
        val content = RetrofitManagerZb.getInstance().getParamsZb(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo()))
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), content)
        val encode = MD5Coder.encode(content + content.length)
        RetrofitManagerZb.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getZbASOTaskList(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(ZbTaskInfoObserver(kotlin.jvm.internal.Ref.ObjectRef()))
    }

    /**
     * Runs the same eligibility check and the same toasts as requestSkinAward, but a can value of
     * 0 opens a native ad instead of a reward video.
     */
    fun claimTaskAward(type: String, id: Int) {
        val content = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id))
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val encode = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .skinCanGetAward(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                    override fun onNext(t: RespDTO<SkinCanAwardData>) {
                        when (t.data.busData.can) {
                            0 -> loadNativeAd(type, id)
                            1 -> ToastUtil.showToast("请稍后再来")
                            2 -> ToastUtil.showToast("今日已领完，请明日再来")
                        }
                    }
                })
    }

    /**
     * The express manager is built on the current foreground activity from ActivityManager, not on
     * this fragment. Each cast to ViewGroup throws if the corresponding container is null.
     */
    private fun showNativeExpressAds(fl_layout: FrameLayout?, fl_container: FrameLayout?, fl_layout_csj: FrameLayout?, fl_container_csj: FrameLayout?) {
        val adManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        adManager.setExpressListener(DialogAdListener())
        adManager.setExpressCallback(DialogAdAdapter())
        adManager.loadNativeExpress(fl_layout as ViewGroup, fl_container as ViewGroup, fl_layout_csj as ViewGroup, fl_container_csj as ViewGroup)
    }

    /**
     * The claim happens in three steps: fetch a token, derive a sign from it, then request the
     * award. A successful award shows the coin dialog, and closing that dialog reloads the skin
     * config.
     */
    private fun claimSkinAward(isComplete: Boolean, type: String, id: Int) {

        // A claim without a verified reward only shows the "reward claim failed" toast and sends
        // no request.
        if (!isComplete) {
            ToastUtil.showToast("奖励领取失败，请重新领取")
            return
        }

        val content = RetrofitManager.getInstance().getParams(null)
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val encode = MD5Coder.encode(content + content.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getToken(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {

                        // 由 token 两次 SHA-256 后截取得到领奖签名
                        val token = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        // substring(10, 40) takes the 30 characters at indices 10 to 39 of the
                        // first hash. substring(10, 50) then takes 40 characters of the second
                        // hash. Each hash string must be at least that long, or the call throws.
                        val signReq = MD5Coder.getSHA256StrJava(token.substring(10, 40))
                        val sign = signReq.substring(10, 50)

                        // Same type and id as the eligibility check, now with the derived sign as
                        // a third argument.
                        val content = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, id, sign))
                        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
                        val encode = MD5Coder.encode(content + content.length)
                        RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .skinGetAward(encode, dataDTO)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                    override fun onNext(t: RespDTO<SkinAwardData>) {
                                        AccountDialog3_2.show(requireContext(), 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                showNativeExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {
                                                // Reloading after the dialog completes refreshes the
                                                // steps and tiles that the award may have changed.
                                                loadSkinConfig()
                                            }
                                        })
                                    }
                                })
                    }
                })
    }

    /**
     * Dismisses any earlier ad dialog, then builds a new native ad request. The ad code is looked
     * up from the stored ad configuration; clicking the delivered ad claims the award.
     */
    private fun loadNativeAd(type: String, id: Int) {
        clearAdDialogs()

        val screenWidth = resources.displayMetrics.widthPixels
        // The ad width is the screen width minus 90dp, and the height is passed as 0. For example,
        // a 1080px-wide screen where 90dp converts to 270px gives an ad 810px wide.
        val adSuyiAdSize = ADSuyiAdSize(screenWidth - DensityUtils.dp2px(90f), 0)
        nativeAd = ADSuyiNativeAd(this@MainMarketFragment)
        nativeAd?.setLocalExtraParams(ADSuyiExtraParams.Builder().adSize(adSuyiAdSize).build());
        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            // Only the first delivered ad is used. isNativeExpress decides whether the express
            // dialog or the feed dialog shows it, and an empty list shows nothing.
            override fun onAdReceive(list: List<ADSuyiNativeAdInfo>) {
                Log.d("XXXXXXXXXX", "onAdReceive: ${list.size}")
                if (list.isNotEmpty()) {
                    Log.d("XXXXXXXXXX", list[0].isNativeExpress.toString())
                    if (list[0].isNativeExpress) {
                        expressAdDialog = AdMobileDlExpressAdDialog(requireContext())
                        expressAdDialog!!.showAd(list[0])
                    } else {
                        feedAdDialog = AdMobileDlFeedAdDialog(requireContext())
                        feedAdDialog!!.showAd(list[0])
                    }
                }
            }

            override fun onAdExpose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: ${adSuyiNativeAdInfo.hashCode()}")
            }

            // A click closes the dialog and calls claimSkinAward with isComplete true, so the
            // click itself counts as completion.
            override fun onAdClick(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: ${adSuyiNativeAdInfo.hashCode()}")
                clearAdDialogs()
                claimSkinAward(true, type, id)
            }

            // Closing without a click only dismisses the dialog; no award is requested.
            override fun onAdClose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: ${adSuyiNativeAdInfo.hashCode()}")
                clearAdDialogs()
            }

            // A render failure is only logged, and any dialog already created stays on screen.
            override fun onRenderFailed(p0: ADSuyiNativeAdInfo, p1: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onRenderFailed: $p1")
            }

            override fun onAdFailed(p0: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: $p0")
                clearAdDialogs()
            }
        })

        // No ad is loaded when "ad_express_dialog_new" is empty or null.
        val sign = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!sign.isNullOrEmpty()) {
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = AdConfigParser.parse(sign, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                // Scans every style without breaking early, so if more than one style has style_id
                // "37", the last one wins. The !! throws if the matching style's ads is null.
                for (i in 0 until styles.size) {
                    if (styles[i].style_id.equals("37")) {
                        ads = styles[i].ads!!
                    }
                }
            }
            var code = ""
            if (ads != null) {

                // Same last-match rule among that style's ads for ad_id "8". If nothing matches,
                // code keeps its initial value and loadAd is still called.
                for (i in ads) {
                    if (i.ad_id.equals("8")) {
                        code = i.code!!
                    }
                }
            }
            nativeAd?.loadAd(code)
        }
    }

    /**
     * Safe to call repeatedly: each dialog is dismissed only if present and then cleared, so later
     * deliveries start from a clean state.
     */
    private fun clearAdDialogs() {
        feedAdDialog?.dismiss()
        feedAdDialog = null

        expressAdDialog?.dismiss()
        expressAdDialog = null
    }

    /**
     * Only delegates. The float windows and ad dialogs are released in onDestroy instead.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startScaleAnimation(view: ImageView) {
        // The four-argument constructor scales about the view's top-left corner, from 70% to full
        // size.
        val scaleAnimation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnimation.setDuration(500)
        // With REVERSE and INFINITE, the view grows over 500ms and shrinks back over 500ms, a
        // one-second pulse that repeats until the animation is cleared.
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        view.startAnimation(scaleAnimation)
    }

    private fun loadCategoryData() {

        // Requests food data for the fixed category "家常菜" (home-style dishes). The response is
        // handled by RandomMenuHandler.
        val content = RetrofitManager.getInstance().getParams(CategoryReq("家常菜"))
        val dataDTO = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val encode = MD5Coder.encode(content + content.length)
        val api = RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        api.getFoodDataByCategory(encode, dataDTO)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(RandomMenuHandler())

    }

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Dismisses any open ad dialog and destroys both float windows. Until now the publish window
     * had only been hidden.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearAdDialogs()
        LuckBag8FloatWnd.destroy()
        PublishTask8FloatWnd.destroy()
    }

    fun getRuleStep(): Int {
        return ruleStep
    }

    /**
     * Any value set here lasts only until the next skin-config response overwrites the field.
     */
    fun setRuleStep(ruleStep: Int) {
        this.ruleStep = ruleStep
    }

    fun getTaskStep(): Int {
        return taskStep
    }

    /**
     * Like setRuleStep, this value is replaced by the next skin-config response.
     */
    fun setTaskStep(taskStep: Int) {
        this.taskStep = taskStep
    }

    /**
     * Delivered on the main thread. Code 3008 reloads the skin config, and every other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        when (eventMessage.code) {
            3008 -> loadSkinConfig()
            else -> {
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use MainMarketFragment.newInstance(). The fragment is created without
         * arguments.
         */
        @JvmStatic
        fun newInstance(): MainMarketFragment = MainMarketFragment()
    }
}
