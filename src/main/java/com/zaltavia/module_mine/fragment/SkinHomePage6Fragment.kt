/*
 * Runs a home-page fragment that builds a thirteen-entry menu from a server config, routes menu
 * taps to reward, task and dialog flows, and manages two floating windows. Every server call
 * follows one pattern: RetrofitManager (or RetrofitManagerZb) turns a request object into a params
 * string, that string becomes a JSON RequestBody, and a sign built from the params plus their
 * length goes with it, after which the RxAdapter transformers apply schedulers and error handling.
 * loadSkinConfig fills the menu and the shared fields ruleStep and taskStep, which handleJump
 * reads later to pick a branch. The reward flows first ask skinCanGetAward whether an award is
 * allowed, then show a video or native ad and call awardAfterAd, whose success dialog reloads the
 * config. Visibility callbacks reload data and show or hide the floats, and onDestroy tears down
 * the dialogs and floats.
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
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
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
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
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
import com.zaltavia.module_mine.view.LuckBag6FloatWnd
import com.zaltavia.module_mine.view.PublishTask6FloatWnd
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
 * viewModel is not declared in this class, so it comes from BaseMvvmFragment, built from
 * getViewModelFactory and getViewModelClass. All view access goes through
 * requireView().findViewById, so the ids used below must exist in the layout returned by
 * getLayoutId.
 */
class SkinHomePage6Fragment:BaseMvvmFragment<ViewDataBinding,MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): SkinHomePage6Fragment {
            return SkinHomePage6Fragment()
        }
    }

    override fun initView() {
        // The background image is loaded once per view creation. The luck bag request made here is
        // repeated on every onVisibleChanged.
        GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/files/pfphoto/sy6bjt.png",requireView().findViewById(R.id.iv_bg))
        loadLuckBagData()
    }

    override fun initData() {
        // publishSwitch defaults to 0 when the key is absent. The float is added only when is_skin
        // is true and the switch equals exactly 1: is_skin true with a switch of 2 adds nothing.
        val publishSwitch = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val isSkin = SPUtils.getInstance().get("is_skin", false) && publishSwitch==1

        if (isSkin){
            PublishTask6FloatWnd.addToWindow(requireContext(),object :PublishTask6FloatWnd.ClickListener{
                // Each tap fetches the user base info again, so server-side changes to auth or
                // union_id take effect on the next tap rather than being cached here.
                override fun click() {

                    val params = RetrofitManager.getInstance().getParams(null)
                    val baseBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    // The sign is computed over the params string with its length appended. For
                    // params "{}" of length 2, MD5Coder.encode receives "{}2". Every request in
                    // this file signs this way.
                    val baseSign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().commonService
                        .getUserBaseInfo(baseSign, baseBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                val info = t.data.busData
                                val userId = info.id
                                val nickname =info.nickname
                                val openid =info.openid
                                val headimgurl = info.headimgurl
                                val auth = info.auth
                                // Only auth equal to 1 continues to binding or login. Any other
                                // value shows RealNameTipsDialog, whose jump callback does
                                // nothing.
                                if (auth == 1) {
                                    // When the flag is false or missing, the user first sees
                                    // PublishNoticeDialog, and the same bind-or-login logic runs
                                    // only after its complete callback.
                                    val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)
                                    if (isLookPublishNote) {
                                        val unionId = info.union_id
                                        // An empty union_id means the account still needs
                                        // authorizing through ShareHelper on WEIXIN and binding
                                        // with the returned profile. A non-empty one goes straight
                                        // to loginZb with the openid and headimgurl from the base
                                        // info.
                                        if (unionId.isEmpty()) {
                                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                override fun onComplete(
                                                    p0: SHARE_MEDIA?,
                                                    p1: Int,
                                                    data: Map<String, String>
                                                ) {
                                                    val openid_weixin = data["openid"]
                                                    val name = data["name"]
                                                    // The gender value is compared with a fixed string:
                                                    // an exact match gives 1, and anything else,
                                                    // including a missing key, gives 2.
                                                    val sex =if(data["gender"]=="男") 1 else 2
                                                    val um_unionid = data["unionid"]
                                                    val headimgurl = data["profile_image_url"]

                                                    // Map lookups can yield null, and these values go
                                                    // into the bind request as they are. The loginZb
                                                    // call below replaces a null headimgurl or
                                                    // openid_weixin with an empty string.
                                                    val bindWechatCodeReq = BindWechatCodeReq(openid_weixin, name, headimgurl, sex, um_unionid)
                                                    val bindParams = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                                                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bindParams)
                                                    val signs =  MD5Coder.encode(bindParams + bindParams.length)
                                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(
                                                        signs, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                // reload true clears the saved token, navigates to
                                                                // the LucencyActivity route and finishes the host
                                                                // activity. Otherwise the login runs only while the
                                                                // fragment is still added, because it uses viewModel
                                                                // and context.
                                                                if (t.data.busData.reload) {
                                                                    //重新登录
                                                                    TokenManager.saveToken("")
                                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                    activity?.finish()
                                                                } else if (isAdded) {
                                                                    viewModel.loadUserInfo()
                                                                    val androidId: String = AndroidIdUtils.getAndroidId(context)
                                                                    val oaid: String = DeviceIdUtils.getOaid()
                                                                    val utDeviceId = UTDevice.getUtdid(context)
                                                                    // The login sign uses the numeric user id taken from
                                                                    // the base-info response captured by this closure,
                                                                    // not from the authorization data, together with the
                                                                    // app id and key.
                                                                    val sign = MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                                                    viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), headimgurl?:"", androidId, oaid, utDeviceId, sign, openid_weixin?:"")
                                                                }
                                                            }
                                                        })
                                                }

                                                // Cancel, error and start are left empty, so a
                                                // cancelled or failed authorization leaves the user
                                                // where they were with no message.
                                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                }

                                                override fun onError(
                                                    p0: SHARE_MEDIA?,
                                                    p1: Int,
                                                    p2: Throwable?
                                                ) {
                                                }

                                                override fun onStart(p0: SHARE_MEDIA?) {
                                                }
                                            })
                                        } else {
                                            // The union is already linked, so loginZb uses the
                                            // base-info openid and headimgurl directly, without
                                            // the null-to-empty substitution used in the
                                            // authorized branch.
                                            val androidId: String = AndroidIdUtils.getAndroidId(context)
                                            val oaid: String = DeviceIdUtils.getOaid()
                                            val utDeviceId = UTDevice.getUtdid(context)
                                            val sign = MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                            viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), headimgurl, androidId, oaid, utDeviceId, sign, openid)
                                        }
                                    } else {
                                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                                            // Repeats the logic of the branch above, run after the
                                            // notice dialog is confirmed. A change to either copy
                                            // has to be made in both.
                                            override fun complete() {
                                                val unionId = info.union_id
                                                if (unionId.isEmpty()) {
                                                    ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                        override fun onComplete(
                                                            p0: SHARE_MEDIA?,
                                                            p1: Int,
                                                            data: Map<String, String>
                                                        ) {
                                                            val openid_weixin = data["openid"]
                                                            val name = data["name"]
                                                            val sex =if(data["gender"]=="男") 1 else 2
                                                            val um_unionid = data["unionid"]
                                                            val headimgurl = data["profile_image_url"]
                                                            val bindWechatCodeReq = BindWechatCodeReq(openid_weixin, name, headimgurl, sex, um_unionid)
                                                            val bindParams = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                                                            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bindParams)
                                                            val signs = MD5Coder.encode(bindParams + bindParams.length)
                                                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(
                                                                signs, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                        if (t.data.busData.reload) {
                                                                            //重新登录
                                                                            TokenManager.saveToken("")
                                                                            ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                            activity?.finish()
                                                                        } else if (isAdded) {
                                                                            viewModel.loadUserInfo()
                                                                            val androidId: String = AndroidIdUtils.getAndroidId(context)
                                                                            val oaid: String = DeviceIdUtils.getOaid()
                                                                            val utDeviceId = UTDevice.getUtdid(context)
                                                                            val sign = MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                                                            viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), headimgurl?:"", androidId, oaid, utDeviceId, sign, openid_weixin?:"")
                                                                        }

                                                                    }
                                                                })
                                                        }

                                                        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                        }

                                                        override fun onError(
                                                            p0: SHARE_MEDIA?,
                                                            p1: Int,
                                                            p2: Throwable?
                                                        ) {
                                                        }

                                                        override fun onStart(p0: SHARE_MEDIA?) {
                                                        }
                                                    })
                                                } else {
                                                    val androidId: String = AndroidIdUtils.getAndroidId(context)
                                                    val oaid: String = DeviceIdUtils.getOaid()
                                                    val utDeviceId = UTDevice.getUtdid(context)
                                                    val sign = MD5Coder.loginSign(userId.toInt(), AppInfo.getAppId(), AppInfo.getAppKey())
                                                    viewModel.loginZb(userId.toInt(), nickname, AppInfo.getAppId(), headimgurl, androidId, oaid, utDeviceId, sign, openid)

                                                }
                                            }
                                        })
                                    }
                                } else {
                                    // Reached for any auth value other than 1.
                                    RealNameTipsDialog.show(requireContext(), object : RealNameTipsDialog.OnClick {
                                        override fun jump() {
                                        }
                                    })
                                }
                            }
                        })
                }
            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page6
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if MineModelFactory.getInstance returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Both observers use this fragment as lifecycle owner and ignore the values they receive.
        viewModel?.getUserInfoEvent()?.observe(this, Observer { })
        viewModel?.getLoginZbEvent()?.observe(this, Observer { })
    }

    /**
     * Called from initView and from every onVisibleChanged. onInvisible destroys the luck bag
     * float, so this call is what adds it back when the page becomes visible again.
     */
    private fun loadLuckBagData(){
        val params = RetrofitManager.getInstance().getParams(null)
        val baseBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val baseSign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(baseSign, baseBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // A response that arrives after the fragment is detached is dropped before
                    // requireContext could throw.
                    if (!isAdded) return
                    val isOpen = SPUtils.getInstance().get("key_open_fudai",false)
                    // The float is added only when key_open_fudai is true, and it receives
                    // complete_all from the response.
                    if (isOpen){
                        LuckBag6FloatWnd.addToWindow(requireContext(),t.data.busData.complete_all)
                    }
                }

            })
    }


    /**
     * Runs on every visibility change, after an award dialog completes, and on event 3008. Each
     * run rebinds all menu images, texts and click listeners from the fresh response.
     */
    fun loadSkinConfig(){
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("92"))
        val baseBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val baseSign = MD5Coder.encode(params + params.length)
        val mineApi = RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        mineApi.getSkinHomeConfig(baseSign, baseBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val configSkinRsp = t
                    val configRsp = configSkinRsp.data.busData
                    // ruleStep, the stored skin_current_step and taskStep are updated before the
                    // attachment check, so a later handleJump sees the new taskStep even if this
                    // response arrived while the view was gone.
                    ruleStep = configSkinRsp.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)

                    taskStep = configSkinRsp.data.busData.task_step
                    if (!isAdded || view == null) return
                    // Only rule_step 3 shows the pulsing finger. Any other value hides it.
                    if (ruleStep == 3){
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                        startFingerAnimation(requireView().findViewById(R.id.iv_finger))
                    }else{
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
                    }


                    // rule_menu must hold at least 13 entries, indices 0 to 12, or the indexing
                    // throws IndexOutOfBoundsException inside onNext. Each image URL is a fixed
                    // prefix plus the entry's img. Names are shown only for entries 1, 2, 3, 4, 6,
                    // 7 and 8. Entries 0, 5 and 9 to 12 are image-only.
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[0].img,requireView().findViewById(R.id.iv0))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[1].img,requireView().findViewById(R.id.iv1))
                    requireView().findViewById<TextView>(R.id.tv1).text = configRsp.rule_menu[1].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[2].img,requireView().findViewById(R.id.iv2))
                    requireView().findViewById<TextView>(R.id.tv2).text = configRsp.rule_menu[2].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[3].img,requireView().findViewById(R.id.iv3))
                    requireView().findViewById<TextView>(R.id.tv3).text = configRsp.rule_menu[3].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[4].img,requireView().findViewById(R.id.iv4))
                    requireView().findViewById<TextView>(R.id.tv4).text = configRsp.rule_menu[4].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[5].img,requireView().findViewById(R.id.iv5))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[6].img,requireView().findViewById(R.id.iv6))
                    requireView().findViewById<TextView>(R.id.tv6).text = configRsp.rule_menu[6].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[7].img,requireView().findViewById(R.id.iv7))
                    requireView().findViewById<TextView>(R.id.tv7).text = configRsp.rule_menu[7].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[8].img,requireView().findViewById(R.id.iv8))
                    requireView().findViewById<TextView>(R.id.tv8).text = configRsp.rule_menu[8].name
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[9].img,requireView().findViewById(R.id.iv9))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[10].img,requireView().findViewById(R.id.iv10))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[11].img,requireView().findViewById(R.id.iv11))
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://images.example/"+configRsp.rule_menu[12].img,requireView().findViewById(R.id.iv12))

                    // Image-only entries take clicks on their ImageView, and the others on their
                    // ll container. Each lambda captures configRsp from this response, so the
                    // jump_id used is the one from the latest load.
                    requireView().findViewById<View>(R.id.iv0).setOnClickListener {
                        handleJump(configRsp.rule_menu[0].jump_id)
                    }
                    requireView().findViewById<View>(R.id.ll1).setOnClickListener {
                        handleJump(configRsp.rule_menu[1].jump_id)
                    }
                    requireView().findViewById<View>(R.id.ll2).setOnClickListener {
                        handleJump(configRsp.rule_menu[2].jump_id)
                    }
                    requireView().findViewById<View>(R.id.ll3).setOnClickListener {
                        handleJump(configRsp.rule_menu[3].jump_id)
                    }
                    requireView().findViewById<View>(R.id.ll4).setOnClickListener {
                        handleJump(configRsp.rule_menu[4].jump_id)
                    }
                    requireView().findViewById<View>(R.id.iv5).setOnClickListener {
                        handleJump(configRsp.rule_menu[5].jump_id)
                    }
                    requireView().findViewById<View>(R.id.ll6).setOnClickListener {
                        handleJump(configRsp.rule_menu[6].jump_id)
                    }
                    requireView().findViewById<View>(R.id.ll7).setOnClickListener {
                        handleJump(configRsp.rule_menu[7].jump_id)
                    }
                    requireView().findViewById<View>(R.id.ll8).setOnClickListener {
                        handleJump(configRsp.rule_menu[8].jump_id)
                    }
                    requireView().findViewById<View>(R.id.iv9).setOnClickListener {
                        handleJump(configRsp.rule_menu[9].jump_id)
                    }
                    requireView().findViewById<View>(R.id.iv10).setOnClickListener {
                        handleJump(configRsp.rule_menu[10].jump_id)
                    }
                    requireView().findViewById<View>(R.id.iv11).setOnClickListener {
                        handleJump(configRsp.rule_menu[11].jump_id)
                    }
                    requireView().findViewById<View>(R.id.iv12).setOnClickListener {
                        handleJump(configRsp.rule_menu[12].jump_id)
                    }
                }
            })
    }


    /**
     * Runs whatever the value of visible is. It reloads the config and luck bag and sets the
     * publish float visible.
     */
    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        loadSkinConfig()
        loadLuckBagData()
        PublishTask6FloatWnd.setVisible(View.VISIBLE)
    }

    override fun onInvisible() {
        // The luck bag float is destroyed outright while the publish float is only hidden, which
        // is why onVisibleChanged reloads one but only re-shows the other.
        super.onInvisible()
        LuckBag6FloatWnd.destroy()
        PublishTask6FloatWnd.setVisible(View.GONE)
    }

    fun getPageType(): Int {
        return 0
    }

    override fun initListener() {
    }

    /**
     * Routes a menu jump_id. 39 plays a reward video with style 10, 47 loads a category, 54
     * branches on taskStep, 58 hands off to DialogHelper, 59 shows a native ad with style 8, and
     * any other id goes to ClickActions.jump. For example, jump_id 54 with taskStep 1 calls
     * loadTaskList, which itself falls back to loadZbTaskList when the list is empty.
     */
    fun handleJump(jumpId:Int){
        when(jumpId){
            39 -> requestSkinAward("ad",10)
            47 ->loadHomeCategory()
            54 -> {
                // taskStep values other than 0, 1 or 2 match no branch, and the tap does nothing.
                when (taskStep) {
                    0 -> {
                        loadVirtualTask("reward", 54)
                    }
                    1 -> {
                        loadTaskList()
                    }
                    2 -> {
                        loadZbTaskList()
                    }
                }
            }
            58 ->
                DialogHelper.request(0,object : DialogHelper.DialogListener{
                    // Shows the coin dialog with money converted to a string. Its ad slots are
                    // filled by showNativeExpress7, and its complete callback does nothing here.
                    override fun onShowCoin(money: Int) {
                        AccountDialog3_2.show(requireContext(),1,money.toString(),object : AccountDialog3_2.AccountDialog3_2Listener{
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                showNativeExpress7(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {
                            }

                        })
                    }
                    override fun onRequestToken() {
                        val params = RetrofitManager.getInstance().getParams(null)
                        val baseBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val baseSign =
                            MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getToken(baseSign, baseBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                }
                            })
                    }

                })
            59 -> requestAwardByType("ad",8)
            else -> ClickActions.jump(jumpId)
        }
    }


    /**
     * can 0 plays a reward video, 1 and 2 show wait or limit-reached toasts, and any other value
     * gives no feedback.
     */
    private fun requestSkinAward(adId:String,styleId:Int){
        val req =SkinCanAwardReq(adId,styleId)
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when(t.data.busData.can){
                        0 -> {
                            // This is a captured local, set only by onRewardVerify. Each close
                            // callback reads it at close time, so closing the ad before
                            // verification passes false to awardAfterAd, which then shows the
                            // failure toast.
                            var rewardFlag = false // 是否领取奖励
                            // The loading dialog shown here is cancelled on the first or second ad
                            // show, on the third or fourth ad close, or on failure.
                            LoadingDialog.show(requireContext())
                            val adManager = AdManager(requireActivity())
                            adManager.setLoadCallback(object : AdManager.AdLoadCallback {
                                override fun onLoad(adId: String?) {
                                }
                            })
                            adManager.setRewardCallback(object : AdManager.RewardCallback {
                                override fun onRewardVerify() {
                                    /* 获取奖励回调 */
                                    rewardFlag = true
                                }

                                // The first and second ads report their index on close and then
                                // request the award. The third and fourth report on show and
                                // request the award on close. For example, closing the first video
                                // after verification gives report("1", 1) and then
                                // awardAfterAd(true, adId, styleId).
                                override fun onFirstAdClose() {
                                    AdRewardReporter.report("1", 1)
                                    awardAfterAd(rewardFlag,adId,styleId)

                                }

                                override fun onFirstAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onSecondAdClose() {
                                    AdRewardReporter.report("2", 1)
                                    awardAfterAd(rewardFlag,adId,styleId)

                                }

                                override fun onSecondAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onThirdAdShow() {
                                    AdRewardReporter.report("3", 1)
                                }

                                override fun onThirdAdClose() {
                                    LoadingDialog.cancel()
                                    awardAfterAd(rewardFlag,adId,styleId)
                                }

                                override fun onFourthAdShow() {
                                    AdRewardReporter.report("4", 1)
                                }

                                override fun onFourthAdClose() {
                                    LoadingDialog.cancel()
                                    awardAfterAd(rewardFlag,adId,styleId)
                                }

                                override fun onAdFail() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }

                            })
                            adManager.loadRewardVideo()
                        }
                        1 -> ToastUtil.showToast("请稍后再来")
                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }
            })
    }

    /**
     * Stays 0 until loadSkinConfig sets it, so a jump 54 before the config arrives takes the
     * virtual-task branch.
     */
    var taskStep = 0
    /**
     * A task with a non-empty package_name is opened through TaskJumper. An empty one shows a
     * no-tasks toast.
     */
    fun loadVirtualTask(type:String,styleId:Int){
        val params = RetrofitManager.getInstance().getParams(null)
        val baseBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val baseSign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getVirtualTask(baseSign, baseBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    val cpaTaskBean = t
                    if (cpaTaskBean.data.busData.task.package_name.isNotEmpty()){
                        TaskJumper.jump(requireContext(),cpaTaskBean.data.busData.task)
                    }else{
                        ToastUtil.showToast("没有任务了！")
                    }
                }

            })
    }


    /**
     * A success with a null or empty list falls back to loadZbTaskList. Otherwise the data goes to
     * CpaTaskCallback, and data!! cannot throw there, because a non-empty data?.list implies data
     * is non-null. An error shows a toast and does not fall back.
     */
    fun loadTaskList() {
        var taskList: List<Any?>? = null
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(
                Utils.getAppContext(),
                1,
                100,
                object : ApiDataCallBack<ClientSampleTaskDataList> {
                    override fun success(code: Int, data: ClientSampleTaskDataList?) {
                        taskList = data?.list
                        // 没有任务时改为获取众帮任务
                        if (taskList.isNullOrEmpty()){
                            loadZbTaskList()
                        } else {
                            CpaTaskCallback(kotlin.jvm.internal.Ref.ObjectRef()).success(code, data!!)
                        }
                    }

                    override fun error(code: Int, message: String?) {
                        ToastUtil.showToast("暂时无任务")
                    }
                }
            )
    }



    /**
     * Uses the separate RetrofitManagerZb client and getParamsZb with the same length-appended
     * signing. Only the first returned entry is used: its id, app_name and title are placed into a
     * SkinCpaTaskData task whose other fields are fixed.
     */
    fun loadZbTaskList() {
        var taskList: List<Any?>? = null
        val req = ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo())
        val params = RetrofitManagerZb.getInstance().getParamsZb(req)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
            .getZbASOTaskList(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                    taskList = t.data.data
                    if (taskList.isNullOrEmpty()){
                        ToastUtil.showToast("没有任务了")
                    }else {
                        val model = t.data.data[0]
                        TaskJumper.jump(requireContext(), SkinCpaTaskData.BusData.Task("", model.id, 0, 2, model.app_name, model.title, 0))
                    }

                }

            })

    }


    /**
     * Mirrors rule_step, which is also stored under skin_current_step. Only the value 3 changes
     * the UI.
     */
    var ruleStep = 0

    /**
     * Uses the same skinCanGetAward check as requestSkinAward, but can 0 leads to a native ad
     * dialog instead of a reward video.
     */
    fun requestAwardByType(adId:String,styleId:Int) {
        val req = SkinCanAwardReq(adId,styleId)
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when(t.data.busData.can){
                        0 -> {
                            loadNativeAd(adId,styleId)
                        }
                        1 -> ToastUtil.showToast("请稍后再来")
                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }
            })
    }

    private fun showNativeExpress7(fl_layout:FrameLayout,fl_container:FrameLayout,
                                   fl_layout_csj:FrameLayout,fl_container_csj:FrameLayout) {
        // The express manager is built on the activity reported by ActivityManager2, not on
        // requireActivity. Its listener and fail callback are empty, so a failed load leaves the
        // dialog slots as they were.
        val adManager = DialogNativeExpressManager(ActivityManager2.getInstance().currentActivity())
        adManager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {
            override fun onLoad(adId: String?) {
            }
        })
        adManager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {
            override fun fail() {
            }
        })
        adManager.loadNativeExpress(fl_layout as ViewGroup,fl_container as ViewGroup, fl_layout_csj as ViewGroup, fl_container_csj as ViewGroup)
    }

    /**
     * Called with false, this shows the failure toast and sends nothing. Called with true, it
     * fetches a token, derives a check string, requests the award and shows the coin dialog, whose
     * completion reloads the config.
     */
    private fun awardAfterAd(z: Boolean,adId: String,styleId: Int){
        if (z) {
            val params = RetrofitManager.getInstance().getParams(null)
            val baseBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val baseSign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(baseSign, baseBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // 领奖校验串：token 两次 SHA-256 后截取
                        val token = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        // The first hash's characters 10 to 39 (30 characters) are hashed again,
                        // and characters 10 to 49 (40 characters) of that result are kept. The
                        // first hash must be at least 40 characters long and the second at least
                        // 50, or substring throws.
                        var subToken = MD5Coder.getSHA256StrJava(token.substring(10, 40))
                        subToken = subToken.substring(10, 50)
                        // Unlike the two-argument check request, the award request carries the
                        // derived string as a third value.
                        val req = SkinCanAwardReq(adId,styleId,subToken)
                        val awardParams = RetrofitManager.getInstance().getParams(req)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), awardParams)
                        val sign =
                            MD5Coder.encode(awardParams + awardParams.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(sign, body).compose(RxAdapter.schedulersTransformer()).compose(
                                RxAdapter.exceptionTransformer()
                            )
                            .subscribe(object :
                                BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    // The coin amount is shown exactly as the server returned it.
                                    AccountDialog3_2.show(requireContext(),1,t.data.busData.coin,object : AccountDialog3_2.AccountDialog3_2Listener{
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            showNativeExpress7(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                                        }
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
     * Holds the most recent native ad loader. Each loadNativeAd call replaces it.
     */
    private var nativeAd : ADSuyiNativeAd? =null

    /**
     * At most one feed and one express dialog are kept, and dismissDialogs closes and clears both.
     */
    private var feedAdDialog : AdMobileDlFeedAdDialog? =null
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null

    private fun loadNativeAd(adId: String, styleId: Int){

        // Dismissing first means a new ad never opens on top of one left from an earlier call.
        dismissDialogs() //显示弹窗前先关闭所有弹窗
        // 获取屏幕宽度
        val screenWidth: Int = resources.displayMetrics.widthPixels - DensityUtils.dp2px(90f)
        nativeAd = ADSuyiNativeAd(this)
        // 创建广告参数，设置广告尺寸
        val extraParams = ADSuyiExtraParams.Builder()
            .adSize(ADSuyiAdSize(screenWidth, 0))
            .build()
        nativeAd?.setLocalExtraParams(extraParams)
        // 设置广告加载广告回调
        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            override fun onAdReceive(list: List<ADSuyiNativeAdInfo>) {

                Log.d("XXXXXXXXXX", "onAdReceive: " + list.size)
                // Only the first received ad is used. isNativeExpress picks the express dialog
                // over the feed dialog. An empty list shows nothing.
                if (list.isNotEmpty()){
                    Log.d("XXXXXXXXXX", list[0].isNativeExpress.toString())
                    if (list[0].isNativeExpress ){
                        //模板渲染
                        expressAdDialog = AdMobileDlExpressAdDialog(requireContext())
                        expressAdDialog!!.showAd(list[0])
                    }else{
                        //信息流广告
                        feedAdDialog = AdMobileDlFeedAdDialog(requireContext())
                        feedAdDialog!!.showAd(list[0])
                    }
                }
            }

            // Failure and close only dismiss the dialogs. No award is requested.
            override fun onAdFailed(adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: " + adSuyiError)
                dismissDialogs()
            }

            override fun onRenderFailed(
                adSuyiNativeAdInfo: ADSuyiNativeAdInfo,
                adSuyiError: ADSuyiError
            ) {
                Log.d("XXXXXXXXXX", "onRenderFailed: " + adSuyiError)
                // 广告渲染失败
            }

            override fun onAdClose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: " + adSuyiNativeAdInfo.hashCode())
                dismissDialogs()
                // 广告关闭
            }

            // A click dismisses the dialog and requests the award with true directly, with no
            // verify flag as in the video flow.
            override fun onAdClick(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: " + adSuyiNativeAdInfo.hashCode())
                // 广告点击
                dismissDialogs()
                awardAfterAd(true,adId,styleId)
            }

            override fun onAdExpose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: " + adSuyiNativeAdInfo.hashCode())
            }
        })
        //加载广告
        val jsonAdConfig  = SPUtils.getInstance().get("ad_express_dialog_new","")
        // A missing or empty stored config means loadAd is never called, although the listener and
        // extra params are already set.
        if (!jsonAdConfig.isNullOrEmpty()){
            var list: ArrayList<AdConfig2Data.Ads>? = null
            val busData = AdConfigParser.parse(jsonAdConfig,AdConfig2Data.BusData::class.java)
            // The loops do not break, so the last style with style_id "37" and the last ad with
            // ad_id "8" win. With matching styles at indices 1 and 4, the ads from index 4 are
            // used. The !! throws if the matched style has null ads or the matched ad a null code.
            busData.styles?.let { styles ->
                for (i in styles.indices) {
                    if (styles[i].style_id == "37") {
                         list = styles[i].ads!!
                    }
                }
            }
            var adCode = ""
            list?.let {
                for (j in it.indices) {
                    if (it[j].ad_id == "8") {
                        adCode = it[j].code!!
                    }
                }
            }
            // When no ad entry matched, adCode is still "" and is passed to loadAd as it is.
            nativeAd?.loadAd(adCode)
        }
    }

    /**
     * Calling this with both dialogs null does nothing. It runs before each new native ad, on ad
     * failure, close and click, and in onDestroy.
     */
    private fun dismissDialogs() {
        if (null != feedAdDialog) {
            feedAdDialog!!.dismiss()
            feedAdDialog = null
        }
        if (null != expressAdDialog) {
            expressAdDialog!!.dismiss()
            expressAdDialog = null
        }

    }

    private fun startFingerAnimation(view: ImageView) {
        // The four-argument constructor scales both axes from 70% to 100% around the view's
        // top-left corner. With a 500 ms duration and REVERSE, each grow-and-shrink cycle takes
        // 1000 ms and repeats until the animation is replaced or cleared.
        val animation = ScaleAnimation(0.7f, 1f, 0.7f, 1f)
        animation.duration = 500
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        view.startAnimation(animation)
    }

    private fun loadHomeCategory(){
        // Sends a fixed category string through MineApi with the same length-appended signing. The
        // observer's onNext leaves the response untouched.
        val params = RetrofitManager.getInstance().getParams(CategoryReq("家常菜"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)


        val mineApi = RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        mineApi.getFoodDataByCategory(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both floats are controlled through static calls on their classes rather than through
        // this fragment's view, so they are destroyed here explicitly along with any open ad
        // dialog.
        dismissDialogs()
        LuckBag6FloatWnd.destroy()
        PublishTask6FloatWnd.destroy()
    }

    /**
     * Delivered on the main thread per ThreadMode.MAIN, so loadSkinConfig can touch views. Only
     * code 3008 reloads the config, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventMessage<Any?>) {
        when (messageEvent.code) {
            3008 -> loadSkinConfig()
            else -> {
            }
        }
    }
}
