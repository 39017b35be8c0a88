/*
 * Builds a configurable "skin" home page that fetches a menu config from the server, binds eleven
 * image and text slots to jump ids, and sends taps to reward flows, task lists or generic
 * navigation. Every server call follows one pattern: build a JSON parameter string with getParams,
 * wrap it in a RequestBody, sign it with MD5 of the string plus its length, and run it through the
 * scheduler and exception transformers before a BaseObserver. Visibility callbacks drive reloads:
 * becoming visible refreshes the config, user info and luck bag, while hiding and destruction tear
 * down the two floating windows. Claiming a reward takes three steps: an availability check, an ad
 * (reward video or native ad), then a token fetch whose hashed digest goes with the claim. The
 * fields ruleStep and taskStep are set by each config response and steer the finger hint and the
 * task source used for jump id 54.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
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
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams
import cn.zalretro.adsuyi.ad.error.ADSuyiError
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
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
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager2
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
import com.zaltavia.module_mine.view.LuckBag3FloatWnd
import com.zaltavia.module_mine.view.PublishTask3FloatWnd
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
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Uses the fragment_skin_home_page3 layout with a MineViewModel; every view id looked up below
 * (iv_bg, iv_finger, iv_banner1, iv1 to iv10, tv4 to tv10, ll4 to ll7, tv_go8 to tv_go10) must
 * exist in that layout, because requireView().findViewById results are used directly and a missing
 * view ends in a NullPointerException.
 */
class SkinHomePage3Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Kept as a field so the native ad request outlives loadNativeAd; each call to loadNativeAd
     * replaces it with a new instance bound to this fragment.
     */
    private var nativeAd: ADSuyiNativeAd? = null
    /**
     * At most one feed dialog and one express dialog are tracked; dismissAdDialogs closes and
     * nulls both, and loadNativeAd calls it before each new request so an older dialog is closed
     * first.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null

    /**
     * Copied from the config's rule_step on every loadSkinConfig response and mirrored to the
     * skin_current_step preference; the value 3 shows the pulsing finger hint and any other value
     * hides it.
     */
    var ruleStep = 0 //规则
    /**
     * Copied from task_step; jumpTo(54) picks the task source by it, with 0 the virtual task, 1
     * the ApiDataHelper list and 2 the Zb ASO list, while any other value makes jump 54 do
     * nothing.
     */
    var taskStep = 0 // 任务

    /**
     * Creates the fragment with no arguments, so callers pass no bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = SkinHomePage3Fragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page3
    }

    /**
     * Uses the application-scoped MineModelFactory; the non-null assertion makes a missing factory
     * fail here, when the view model is built, rather than on first use.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(
            requireActivity().application
        )!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * requireView() throws unless the fragment's view already exists when this runs; the luck bag
     * request made here is repeated by onVisibleChanged.
     */
    override fun initView() {
        // Closes any ad dialog still referenced by this fragment instance before the page is set
        // up again.
        dismissAdDialogs()

        // The background uses a fixed full image address, unlike the menu images, which are
        // relative paths prefixed in loadSkinConfig.
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/files/pfphoto/sy3bjt1.png", requireView().findViewById(R.id.iv_bg))

        loadLuckBag()
    }

    /**
     * Adds the publish-task floating window only when the skin flag is on and the mine-publish
     * navigation setting equals 1; a tap on it starts a chain that fetches user info, requires
     * real-name auth, shows the publish notice if it has not been seen, binds WeChat when no union
     * id exists, and finally logs in to the Zb service through the view model.
     */
    override fun initData() {
        // 添加发布任务浮窗
        val publishTaskValue =  SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        // Both preferences are read once here, so later changes to them do not add or remove the
        // window until initData runs again.
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        if (isSkin && publishTaskValue == 1) {
            PublishTask3FloatWnd.addToWindow(requireContext(), object: PublishTask3FloatWnd.ClickListener {
                override fun click() {
                    // A null parameter object still produces a parameter string, which is then
                    // signed and posted the same way as every other request here.
                    val mParams = RetrofitManager.getInstance().getParams(null)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams)
                    // The signature is the MD5 of the parameter string followed by its decimal
                    // length; for example, a 120-character string is hashed as that string with
                    // "120" appended.
                    val sign = MD5Coder.encode(mParams + mParams.length)
                    // This call uses RetrofitManager's commonService instance directly, while the
                    // other calls create a CommonService from getmRetrofit().
                    RetrofitManager.getInstance().commonService
                        .getUserBaseInfo(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                // busData is read without null checks, and every user field below
                                // comes from it.
                                val userData = t.data.busData

                                // Captured here so that both the direct login and the login after
                                // WeChat binding can use the same id and nickname.
                                val user_id = userData.id
                                val nickname = userData.nickname
                                // The stored openid is held under the name app_name and is passed
                                // as the last loginZb argument when no binding is needed.
                                val app_name = userData.openid
                                val head_img = userData.headimgurl

                                val auth = userData.auth
                                // Only auth == 1 opens the publishing flow; any other value shows
                                // the real-name tips dialog and stops there.
                                if (auth == 1) {
                                    val is_look_publish_note =
                                        SPUtils.getInstance().get("is_look_publish_note", false)
                                    // Once the publish notice has been seen, the flow continues
                                    // straight away; otherwise PublishNoticeDialog is shown first
                                    // and its completion runs the same binding or login logic.
                                    if (is_look_publish_note) {
                                        // An empty union_id means the account has no WeChat
                                        // binding yet, so the user goes through WeChat
                                        // authorization before the Zb login.
                                        if (userData.union_id.isEmpty()) {
                                            // Only onComplete acts; onStart, onError and onCancel
                                            // have empty bodies, so a failed or cancelled
                                            // authorization ends the flow with no message.
                                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                    override fun onStart(share_media: SHARE_MEDIA?) {
                                                    }

                                                    override fun onComplete(
                                                        share_media: SHARE_MEDIA?,
                                                        i: Int,
                                                        map: MutableMap<String, String>
                                                    ) {
                                                        // Values are read from the authorization result map
                                                        // by key; a missing key yields null and is passed to
                                                        // BindWechatCodeReq as is.
                                                        val wx_id = map["openid"]
                                                        val wx_name = map["name"]
                                                        val wx_image = map["profile_image_url"]
                                                        // Gender maps to 1 only when the value equals 男
                                                        // exactly; any other value, including a missing one,
                                                        // becomes 2.
                                                        val wx_sex = if ("男" == map["gender"]) 1 else 2
                                                        val wx_union = map["unionid"]
                                                        val bindWechatCodeReq = BindWechatCodeReq(
                                                            wx_id,
                                                            wx_name,
                                                            wx_image,
                                                            wx_sex,
                                                            wx_union
                                                        )
                                                        // The binding request is serialized and signed like
                                                        // every other request: MD5 of the body string with
                                                        // its length appended.
                                                        val body = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                                                        val requestBody = RequestBody.create(
                                                            MediaType.get(RetrofitManager.JsonMediaType),
                                                            body
                                                        )
                                                        val sign = MD5Coder.encode(body + body.length)
                                                        RetrofitManager.getInstance().getmRetrofit().create(
                                                            CommonService::class.java
                                                        )
                                                            .bindWxCode(sign, requestBody)
                                                            .compose(RxAdapter.schedulersTransformer())
                                                            .compose(RxAdapter.exceptionTransformer())
                                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                    override fun onNext(
                                                                        t: RespDTO<BusDataDTO<BindWechatCodeData>>
                                                                    ) {
                                                                        // reload == true clears the saved token, opens
                                                                        // LucencyActivity and finishes the host activity, so
                                                                        // the user re-enters with a fresh session instead of
                                                                        // logging in here.
                                                                        if (t.data.busData.reload) {
                                                                            TokenManager.saveToken("")
                                                                            ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                            activity?.finish()
                                                                        } else if (isAdded) {
                                                                            viewModel.loadUserInfo()
                                                                            // After binding, the login uses the avatar and
                                                                            // openid from the WeChat authorization instead of
                                                                            // the stored head image and openid; null values
                                                                            // become empty strings.
                                                                            viewModel.loginZb(
                                                                                user_id.toInt(),
                                                                                nickname,
                                                                                AppInfo.getAppId(),
                                                                                wx_image ?: "",
                                                                                AndroidIdUtils.getAndroidId(
                                                                                    context
                                                                                ),
                                                                                DeviceIdUtils.getOaid(),
                                                                                UTDevice.getUtdid(
                                                                                    context
                                                                                ),
                                                                                MD5Coder.loginSign(
                                                                                    user_id.toInt(),
                                                                                    AppInfo.getAppId(),
                                                                                    AppInfo.getAppKey()
                                                                                ),
                                                                                wx_id ?: ""
                                                                            )
                                                                        }
                                                                    }
                                                                })
                                                    }

                                                    override fun onError(
                                                        share_media: SHARE_MEDIA?,
                                                        i: Int,
                                                        throwable: Throwable?
                                                    ) {
                                                    }

                                                    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                                                    }
                                                })
                                        } else {
                                            // Already bound: logs in right away with the stored
                                            // head image and the stored openid.
                                            viewModel.loginZb(
                                                user_id.toInt(),
                                                nickname,
                                                AppInfo.getAppId(),
                                                head_img,
                                                AndroidIdUtils.getAndroidId(context),
                                                DeviceIdUtils.getOaid(),
                                                UTDevice.getUtdid(context),
                                                MD5Coder.loginSign(
                                                    user_id.toInt(),
                                                    AppInfo.getAppId(),
                                                    AppInfo.getAppKey()
                                                ),
                                                app_name
                                            )
                                        }
                                    } else {
                                        // First-time path: no binding or login happens until the
                                        // notice dialog reports completion.
                                        PublishNoticeDialog.show(
                                            requireContext(),
                                            object : PublishNoticeDialog.CompleteListener {
                                                override fun complete() {
                                                    // Repeats the binding and login logic of the
                                                    // seen-notice branch above, run after the notice
                                                    // completes.
                                                    if (userData.union_id.isEmpty()) {
                                                        ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                                                override fun onStart(share_media: SHARE_MEDIA?) {
                                                                }

                                                                override fun onComplete(
                                                                    share_media: SHARE_MEDIA?,
                                                                    i: Int,
                                                                    map: MutableMap<String, String>
                                                                ) {
                                                                    val wx_id = map["openid"]
                                                                    val wx_name = map["name"]
                                                                    val wx_image = map["profile_image_url"]
                                                                    val wx_sex =
                                                                        if ("男" == map["gender"]) 1 else 2
                                                                    val wx_union = map["unionid"]
                                                                    val bindWechatCodeReq = BindWechatCodeReq(
                                                                        wx_id,
                                                                        wx_name,
                                                                        wx_image,
                                                                        wx_sex,
                                                                        wx_union
                                                                    )
                                                                    val body =
                                                                        RetrofitManager.getInstance()
                                                                            .getParams(bindWechatCodeReq)
                                                                    val requestBody = RequestBody.create(
                                                                        MediaType.get(RetrofitManager.JsonMediaType),
                                                                        body
                                                                    )
                                                                    val sign =
                                                                        MD5Coder.encode(body + body.length)
                                                                    RetrofitManager.getInstance().getmRetrofit().create(
                                                                        CommonService::class.java
                                                                    )
                                                                        .bindWxCode(sign, requestBody)
                                                                        .compose(RxAdapter.schedulersTransformer())
                                                                        .compose(RxAdapter.exceptionTransformer())
                                                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                                override fun onNext(
                                                                                    t: RespDTO<BusDataDTO<BindWechatCodeData>>
                                                                                ) {
                                                                                    // Same reload handling as the other branch: clear
                                                                                    // the token, open LucencyActivity, finish the
                                                                                    // activity.
                                                                                    if (t.data.busData.reload) {
                                                                                        TokenManager.saveToken(
                                                                                            ""
                                                                                        )
                                                                                        ArouterNavigator.navigate(
                                                                                            "/zaltavia/LucencyActivity"
                                                                                        )
                                                                                        // requireActivity() throws if the fragment is
                                                                                        // already detached when this response arrives,
                                                                                        // whereas the other branch uses activity?.finish().
                                                                                        requireActivity().finish()
                                                                                    } else {
                                                                                        // This branch refreshes user info and logs in
                                                                                        // without the isAdded check used in the seen-notice
                                                                                        // branch.
                                                                                        viewModel.loadUserInfo()
                                                                                        viewModel.loginZb(
                                                                                            user_id.toInt(),
                                                                                            nickname,
                                                                                            AppInfo.getAppId(),
                                                                                            wx_image ?: "",
                                                                                            AndroidIdUtils.getAndroidId(
                                                                                                context
                                                                                            ),
                                                                                            DeviceIdUtils.getOaid(),
                                                                                            UTDevice.getUtdid(
                                                                                                context
                                                                                            ),
                                                                                            MD5Coder.loginSign(
                                                                                                user_id.toInt(),
                                                                                                AppInfo.getAppId(),
                                                                                                AppInfo.getAppKey()
                                                                                            ),
                                                                                            wx_id ?: ""
                                                                                        )
                                                                                    }
                                                                                }
                                                                            })
                                                                }

                                                                override fun onError(
                                                                    share_media: SHARE_MEDIA?,
                                                                    i: Int,
                                                                    throwable: Throwable?
                                                                ) {
                                                                }

                                                                override fun onCancel(
                                                                    share_media: SHARE_MEDIA?,
                                                                    i: Int
                                                                ) {
                                                                }
                                                            })
                                                    } else {
                                                        viewModel.loginZb(
                                                            user_id.toInt(),
                                                            nickname,
                                                            AppInfo.getAppId(),
                                                            head_img,
                                                            AndroidIdUtils.getAndroidId(context),
                                                            DeviceIdUtils.getOaid(),
                                                            UTDevice.getUtdid(context),
                                                            MD5Coder.loginSign(
                                                                user_id.toInt(),
                                                                AppInfo.getAppId(),
                                                                AppInfo.getAppKey()
                                                            ),
                                                            app_name
                                                        )
                                                    }
                                                }
                                            })
                                    }
                                } else {
                                    // jump has an empty body, so the dialog only informs the user
                                    // and the flow stops.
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

    /**
     * Both observers have empty bodies; loadUserInfo and loginZb are called elsewhere in this
     * class, and their LiveData results are only observed here with the fragment as lifecycle
     * owner.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.getUserInfoEvent()?.observe(this, Observer<UserBaseInfoRsp.BusData> { })
        viewModel?.getLoginZbEvent()?.observe(this, Observer<LoginZbData> { })
    }

    /**
     * Fetches the luck bag summary and passes complete_all to the floating window only if the
     * fragment is still added and the key_open_fudai preference is true.
     */
    private fun loadLuckBag() {
        val mParams2 = RetrofitManager.getInstance().getParams(null)
        val body2 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams2)
        val sign2 = MD5Coder.encode(mParams2 + mParams2.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(sign2, body2)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The response arrives asynchronously; without this check requireContext()
                    // would throw once the fragment has been detached.
                    if (!isAdded) return
                    val isOpenFudai =
                        SPUtils.getInstance().get("key_open_fudai", false)
                    if (isOpenFudai) {
                        LuckBag3FloatWnd.addToWindow(requireContext(), t.data.busData.complete_all)
                    }
                }
            })
    }

    /**
     * Requests the home config with ZbIdReq("89"), updates ruleStep and taskStep, then binds
     * rule_menu entries 0 to 10 to fixed views: 0 is the banner, 1 to 3 are images only, 4 to 7
     * are an image and a name with the whole row clickable, and 8 to 10 are an image and a name
     * clickable through a separate go button. rule_menu must hold at least 11 entries, or indexing
     * throws.
     */
    fun loadSkinConfig() {
        val mParams = RetrofitManager.getInstance().getParams(ZbIdReq("89"))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams)
        val sign = MD5Coder.encode(mParams + mParams.length)
        val mineApi =
            RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        mineApi.getSkinHomeConfig(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object: BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val data = t.data.busData

                    // The step fields and the stored skin_current_step are updated before the view
                    // check, so they change even when the view is already gone.
                    ruleStep = t.data.busData.rule_step
                    SPUtils.getInstance().put("skin_current_step", ruleStep)
                    taskStep = t.data.busData.task_step
                    // view is null after the fragment's view has been destroyed; returning here
                    // stops the requireView() calls below from throwing.
                    if (view == null) return

                    // Example: rule_step 3 makes iv_finger visible and starts an endless pulse,
                    // while rule_step 2 hides it; hiding does not stop the animation already
                    // started.
                    if (ruleStep == 3) {
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.VISIBLE
                        startScaleAnimation(requireView().findViewById(R.id.iv_finger))
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_finger).visibility = View.GONE
                    }

                    // Image paths from the config are relative, so the fixed image host is put in
                    // front of each one.
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[0].img, requireView().findViewById(R.id.iv_banner1))

                    // Entries 1 to 3 show only their images; their names are not displayed.
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[1].img, requireView().findViewById(R.id.iv1))
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[2].img, requireView().findViewById(R.id.iv2))
                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[3].img, requireView().findViewById(R.id.iv3))

                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[4].img, requireView().findViewById(R.id.iv4))
                    // From entry 4 on, the entry's name is shown in the matching text view next to
                    // its image.
                    requireView().findViewById<TextView>(R.id.tv4).text = data.rule_menu[4].name

                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[5].img, requireView().findViewById(R.id.iv5))
                    requireView().findViewById<TextView>(R.id.tv5).text = data.rule_menu[5].name

                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[6].img, requireView().findViewById(R.id.iv6))
                    requireView().findViewById<TextView>(R.id.tv6).text = data.rule_menu[6].name

                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[7].img, requireView().findViewById(R.id.iv7))
                    requireView().findViewById<TextView>(R.id.tv7).text = data.rule_menu[7].name

                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[8].img, requireView().findViewById(R.id.iv8))
                    requireView().findViewById<TextView>(R.id.tv8).text = data.rule_menu[8].name

                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[9].img, requireView().findViewById(R.id.iv9))
                    requireView().findViewById<TextView>(R.id.tv9).text = data.rule_menu[9].name

                    GlideEngine.createGlideEngine().loadImage(requireContext(), "http://images.example/" + data.rule_menu[10].img, requireView().findViewById(R.id.iv10))
                    requireView().findViewById<TextView>(R.id.tv10).text = data.rule_menu[10].name

                    // Each listener captures this response's data, so a later config load replaces
                    // every listener with one bound to the new jump ids.
                    requireView().findViewById<ImageView>(R.id.iv_banner1).setOnClickListener { jumpTo(data.rule_menu[0].jump_id) }

                    requireView().findViewById<ImageView>(R.id.iv1).setOnClickListener { jumpTo(data.rule_menu[1].jump_id) }
                    requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener { jumpTo(data.rule_menu[2].jump_id) }
                    requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener { jumpTo(data.rule_menu[3].jump_id) }
                    // Entries 4 to 7 use the whole row container as the click target, so the image
                    // and the name both respond.
                    requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener { jumpTo(data.rule_menu[4].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener { jumpTo(data.rule_menu[5].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener { jumpTo(data.rule_menu[6].jump_id) }
                    requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener { jumpTo(data.rule_menu[7].jump_id) }
                    // Entries 8 to 10 respond only to their go text; their images and names are
                    // not clickable.
                    requireView().findViewById<TextView>(R.id.tv_go8).setOnClickListener { jumpTo(data.rule_menu[8].jump_id) }
                    requireView().findViewById<TextView>(R.id.tv_go9).setOnClickListener { jumpTo(data.rule_menu[9].jump_id) }
                    requireView().findViewById<TextView>(R.id.tv_go10).setOnClickListener { jumpTo(data.rule_menu[10].jump_id) }
                }
            })
    }

    /**
     * Runs the reloads and shows the publish window on every visibility change the base class
     * reports, without checking the b1 value.
     */
    override fun onVisibleChanged(b1: Boolean?) {
        super.onVisibleChanged(b1)
        loadSkinConfig()
        viewModel.loadUserInfo()
        loadLuckBag()

        // Paired with onInvisible, which hides the same window again.
        PublishTask3FloatWnd.setVisible(View.VISIBLE)
    }

    /**
     * The luck bag window is destroyed rather than hidden, so showing it again relies on
     * loadLuckBag adding it anew in onVisibleChanged; the publish window is only hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        LuckBag3FloatWnd.destroy()

        PublishTask3FloatWnd.setVisible(View.GONE)
    }

    /**
     * Routes a rule_menu jump id: ids 54, 47, 58, 39 and 59 are handled here, and every other id
     * goes to ClickActions.jump. Example: 54 with taskStep 1 loads the ApiDataHelper task list,
     * while 54 with taskStep 3 matches no branch and does nothing.
     */
    fun jumpTo(jumpId: Int) {
        when(jumpId) {
            54 -> {
                when (taskStep) {
                    0 -> loadVirtualTask("reward", 54)
                    1 -> loadTaskList()
                    2 -> loadZbTaskList()
                }
            }

            // Jump 47 posts a fixed category request; its response handler has an empty body.
            47 -> loadHomeCookTasks()

            // Jump 58 calls DialogHelper.request with 0; onShowCoin shows the account dialog with
            // the offered coin amount and its ad slots, and onRequestToken fetches a token whose
            // response is not used in this handler.
            58 -> {
                DialogHelper.request(0, object: DialogHelper.DialogListener {
                    override fun onShowCoin(possible_coin: Int) {
                        // complete has an empty body, so closing this dialog does not reload the
                        // config, unlike the claim dialog in claimSkinAward.
                        AccountDialog3_2.show(requireContext(), 1, possible_coin.toString(), object: AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {
                            }
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                showNativeExpressAds(fl_layout,
                                    fl_container,
                                    fl_layout_csj,
                                    fl_container_csj
                                )
                            }
                        })
                    }

                    override fun onRequestToken() {
                        val mParams = RetrofitManager.getInstance().getParams(null)
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams)
                        val sign = MD5Coder.encode(mParams + mParams.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                }
                            })
                    }
                })
            }

            // Jumps 39 and 59 both claim a skin award of type ad: 39 through reward videos with
            // code 10, and 59 through a native ad with code 8.
            39 -> requestCanGetAward("ad", 10)

            59 -> requestSkinAward("ad", 8)

            else -> ClickActions.jump(jumpId)
        }
    }

    /**
     * Asks the server whether award (type, code) can be claimed; the comment below gives the
     * meaning of can: 0 plays reward videos through AdManager and claims after they close, 1 and 2
     * show toasts, and any other value does nothing.
     */
    private fun requestCanGetAward(type: String, code: Int) {
        val body = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, code))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val sign = MD5Coder.encode(body + body.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when(t.data.busData.can) {
                        // 0=可以领奖,1=正在冷却中,2=已领完
                        0 -> {
                            // ref becomes true on reward verification; each close callback passes
                            // its current value to claimSkinAward, so a close that comes before
                            // verification shows the failure toast instead of claiming.
                            var ref = false

                            // The loading dialog stays up until it is cancelled by the first or
                            // second ad showing, the third or fourth ad closing, or a load
                            // failure.
                            LoadingDialog.show(requireContext())

                            val adManager = AdManager(requireActivity())
                            adManager.setLoadCallback(object : AdManager.AdLoadCallback {
                                override fun onLoad(adId: String?) {
                                }
                            })
                            // Ads 1 and 2 are reported when they close, while ads 3 and 4 are
                            // reported when they show; every close callback calls claimSkinAward
                            // with the current ref.
                            adManager.setRewardCallback(object : AdManager.RewardCallback {
                                override fun onRewardVerify() {
                                    ref = true
                                }

                                override fun onFirstAdClose() {
                                    AdRewardReporter.report("1", 1)
                                    claimSkinAward(ref, type, code)
                                }

                                override fun onFirstAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onSecondAdClose() {
                                    AdRewardReporter.report("2", 1)
                                    claimSkinAward(ref, type, code)
                                }

                                override fun onSecondAdShow() {
                                    LoadingDialog.cancel()
                                }

                                override fun onThirdAdShow() {
                                    AdRewardReporter.report("3", 1)
                                }

                                override fun onThirdAdClose() {
                                    LoadingDialog.cancel()
                                    claimSkinAward(ref, type, code)
                                }

                                override fun onFourthAdShow() {
                                    AdRewardReporter.report("4", 1)
                                }

                                override fun onFourthAdClose() {
                                    LoadingDialog.cancel()
                                    claimSkinAward(ref, type, code)
                                }

                                override fun onAdFail() {
                                    LoadingDialog.cancel()
                                    ToastUtil.showToast("视频加载失败，请稍后再试")
                                }
                            })
                            // Loading starts only after both callbacks are registered; every
                            // outcome of the video arrives through those callbacks.
                            adManager.loadRewardVideo()
                        }

                        1 -> ToastUtil.showToast("请稍后再来")

                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }
            })
    }

    /**
     * With result false, only the failure toast is shown. Otherwise it fetches a fresh token,
     * derives a proof from it and posts the claim, then shows the coin dialog, whose completion
     * reloads the config so that ruleStep, taskStep and the menu bindings update.
     */
    private fun claimSkinAward(result: Boolean, type: String, code: Int) {
        if (result) {
            val mParams2 = RetrofitManager.getInstance().getParams(null)
            val body2 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams2)
            val sign2 = MD5Coder.encode(mParams2 + mParams2.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(sign2, body2)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object: BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // Proof derivation: hash the token, hash characters 10 to 39 of that
                        // digest, then keep characters 10 to 49 of the second digest. If
                        // getSHA256StrJava returns a 64-character hex string, the middle slice is
                        // 30 characters and the proof is 40; any digest shorter than 50 characters
                        // would make substring throw.
                        val token1 = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        val token2 = MD5Coder.getSHA256StrJava(token1.substring(10, 40))
                        val token3 = token2.substring(10, 50)
                        // The three-argument SkinCanAwardReq carries the proof, while the
                        // two-argument form is used for the availability check.
                        val mParams = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, code, token3))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams)
                        val sign = MD5Coder.encode(mParams + mParams.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .skinGetAward(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object: BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(t: RespDTO<SkinAwardData>) {
                                    val coin = t.data.busData.coin

                                    // 奖励领取成功
                                    AccountDialog3_2.show(requireContext(), 1, coin, object: AccountDialog3_2.AccountDialog3_2Listener {
                                        // Reloading after the dialog closes refreshes the step
                                        // fields, the finger hint and every menu click target.
                                        override fun complete() {
                                            loadSkinConfig()
                                        }

                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            showNativeExpressAds(fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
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
     * Fetches a single task and passes it to TaskJumper, unless its package_name is empty, which
     * is taken to mean no task is left.
     */
    fun loadVirtualTask(type: String, code: Int) {
        val mParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), mParams)
        val sign = MD5Coder.encode(mParams + mParams.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getVirtualTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object: BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    if (t.data.busData.task.package_name.isEmpty()) {
                        ToastUtil.showToast("没有任务了！")
                    } else {
                        TaskJumper.jump(requireContext(), t.data.busData.task)
                    }
                }
            })
    }

    /**
     * Queries ApiDataHelper with arguments 1 and 100; a null or empty list shows the all-done
     * toast, a non-empty list is handed to CpaTaskCallback, and any error shows the no-task toast.
     */
    fun loadTaskList() {
        var targetTaskList : List<*>? = null
        ApiDataHelper.getInstance(Utils.getAppContext())
            .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                override fun success(code: Int, data: ClientSampleTaskDataList?) {
                    targetTaskList = data?.list
                    if (targetTaskList.isNullOrEmpty()) {
                        ToastUtil.showToast("今日所有ASO&CPA任务已完成，请明日再来哟~")
                    } else {
                        // data!! cannot fail here, because a non-empty list can only come from
                        // non-null data.
                        CpaTaskCallback(kotlin.jvm.internal.Ref.ObjectRef()).success(code, data!!)
                    }
                }

                override fun error(code: Int, message: String?) {
                    ToastUtil.showToast("暂时无任务")
                }
            })
    }

    /**
     * Uses the separate RetrofitManagerZb client and its getParamsZb, with device info built by
     * TaskApi; the body is signed the same way, MD5 of the string with its length appended, and a
     * null or empty list shows the all-done toast.
     */
    fun loadZbTaskList() {
        var targetTaskList : List<*>? = null

        val mParams1 = RetrofitManagerZb.getInstance().getParamsZb(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo()))
        val body1 = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), mParams1)
        val sign1 = MD5Coder.encode(mParams1 + mParams1.length)

        //获取asoTask列表
        val loginDTOObservable =
            RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java).getZbASOTaskList(sign1, body1)
        loginDTOObservable.compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object: BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                    targetTaskList = t.data.data
                    if (targetTaskList.isNullOrEmpty()) {
                        ToastUtil.showToast("今日所有ASO&CPA任务已完成，请明日再来哟~")
                    }
                }
            })
    }

    /**
     * Same availability check as requestCanGetAward, but can == 0 shows a native ad instead of
     * reward videos; the claim itself happens in loadNativeAd's click handler.
     */
    fun requestSkinAward(type: String, code: Int) {
        val body = RetrofitManager.getInstance().getParams(SkinCanAwardReq(type, code))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val sign = MD5Coder.encode(body + body.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when(t.data.busData.can) {
                        // 0=可以领奖,1=正在冷却中,2=已领完
                        0 -> loadNativeAd(type, code)

                        1 -> ToastUtil.showToast("请稍后再来")

                        2 -> ToastUtil.showToast("今日已领完，请明日再来")
                    }
                }
            })
    }

    /**
     * Loads express ads into the four frame layouts supplied by AccountDialog3_2, using the
     * current activity from ActivityManager2 instead of this fragment's host; the load and failure
     * callbacks have empty bodies.
     */
    private fun showNativeExpressAds(
        layout: FrameLayout,
        container: FrameLayout,
        layoutCsj: FrameLayout,
        containerCsj: FrameLayout
    ) {
        val manager = DialogNativeExpressManager(ActivityManager2.getInstance().currentActivity())
        manager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {
            override fun onLoad(adId: String?) {
            }
        })
        manager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {
            override fun fail() {
            }
        })
        manager.loadNativeExpress(layout, container, layoutCsj, containerCsj)
    }

    /**
     * Closes old dialogs, then builds an ADSuyiNativeAd sized to the screen width minus 90dp with
     * height 0, and loads the ad unit code found in the stored ad_express_dialog_new config. A
     * click on the shown ad dismisses it and claims with result true; a close only dismisses; if
     * no config is stored, nothing is loaded.
     */
    private fun loadNativeAd(type: String, code: Int) {
        dismissAdDialogs()

        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        // Example: a 1080px-wide screen at density 3 gives 1080 - 270 = 810px for the ad width.
        val width = resources.displayMetrics.widthPixels - DensityUtils.dp2px(90f)

        nativeAd = ADSuyiNativeAd(this)
        val params: ADSuyiExtraParams = ADSuyiExtraParams.Builder()
            .adSize(ADSuyiAdSize(width, 0))
            .build()
        nativeAd?.setLocalExtraParams(params)
        // The listener is set before loadAd is called at the end, so every callback for this
        // request goes to it.
        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            override fun onAdExpose(adSuyiAdInfo: ADSuyiNativeAdInfo?) {
                val adInfo = adSuyiAdInfo as ADSuyiNativeAdInfo?
                onExposeLog(adInfo!!)
            }

            override fun onRenderFailed(
                adSuyiNativeAdInfo: ADSuyiNativeAdInfo?,
                adSuyiError: ADSuyiError?
            ) {
                Log.d("XXXXXXXXXX", "onRenderFailed: $adSuyiError")
            }

            /**
             * 广告点击的回调
             */
            override fun onAdClick(adSuyiAdInfo: ADSuyiNativeAdInfo?) {
                val adInfo = adSuyiAdInfo as ADSuyiNativeAdInfo
                onClickLog(adInfo)
            }

            /**
             * 关闭回调
             */
            override fun onAdClose(adSuyiAdInfo: ADSuyiNativeAdInfo?) {
                val adInfo = adSuyiAdInfo as ADSuyiNativeAdInfo
                onCloseLog(adInfo)
            }

            /**
             * 广告请求成功，展示adInfoList里的第一个广告
             *
             * @param adInfoList 非空，下发广告素材
             */
            override fun onAdReceive(adInfoList: List<ADSuyiNativeAdInfo?>) {
                Log.d("XXXXXXXXXX", "onAdReceive: " + adInfoList.size)
                // Only the first received ad is shown; its isNativeExpress flag decides between
                // the express dialog and the feed dialog.
                if (adInfoList.isNotEmpty()) {
                    Log.d("XXXXXXXXXX", adInfoList[0]!!.isNativeExpress.toString() + "")
                    if (adInfoList[0]!!.isNativeExpress) {
                        expressAdDialog = AdMobileDlExpressAdDialog(requireContext())
                        expressAdDialog!!.showAd(adInfoList[0]!!)
                    } else {
                        feedAdDialog = AdMobileDlFeedAdDialog(requireContext())
                        feedAdDialog!!.showAd(adInfoList[0]!!)
                    }
                }
            }

            override fun onAdFailed(adSuyiError: ADSuyiError?) {
                Log.d("XXXXXXXXXX", "onAdFailed: $adSuyiError")
                // A failed load closes any dialog this fragment still holds.
                dismissAdDialogs()
            }

            fun onExposeLog(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdExpose: " + adSuyiNativeAdInfo.hashCode())
            }

            fun onClickLog(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: " + adSuyiNativeAdInfo.hashCode())
                dismissAdDialogs()
                // A click counts as completion: the claim is sent with result true, with no
                // separate reward verification step.
                claimSkinAward(true, type, code)
            }

            fun onCloseLog(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: " + adSuyiNativeAdInfo.hashCode())
                dismissAdDialogs()
            }
        })
        // With no stored config, the ad is never loaded and no dialog appears.
        if (!config.isNullOrEmpty()) {
            val beanData = AdConfigParser.parse(config, AdConfig2Data.BusData::class.java)
            var ads : ArrayList<AdConfig2Data.Ads>? = null
            if (beanData.styles != null) {
                // Scans every style and keeps the ads of the last one whose style_id is 37; if
                // none match, ads stays null.
                for (i in beanData.styles!!.indices) {
                    if ("37" == beanData.styles!![i].style_id) {
                        ads =  beanData.styles!![i].ads!!
                    }
                }
            }
            // This local code hides the parameter of the same name only from here on; the claim in
            // onClickLog still uses the parameter, because the listener above captured it earlier.
            var code = ""
            if (ads != null ) {
                for (i in ads.indices) {
                    // Keeps the code of the last ad whose ad_id is 8; with no match, code stays
                    // empty and is still passed to loadAd.
                    if ("8" == ads[i].ad_id) {
                        code = ads[i].code!!
                    }
                }
            }
            nativeAd?.loadAd(code)
        }
    }

    /**
     * Dismisses and forgets both ad dialogs; with neither present it does nothing, so it can be
     * called before new ads and on click, close, failure and destroy.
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
     * Scales the view from 70% to 100% over 500 ms and back again, with no end; the four-argument
     * ScaleAnimation pivots at the view's top-left corner, point 0,0.
     */
    private fun startScaleAnimation(v: ImageView) {
        val scaleAnimation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE// 设置重复次数
        v.startAnimation(scaleAnimation)
    }

    /**
     * Posts the fixed category name to getFoodDataByCategory, signed the same way as the other
     * requests; the response is typed Any and its handler has an empty body.
     */
    private fun loadHomeCookTasks() {
        val category = "家常菜"

        val body = RetrofitManager.getInstance().getParams(CategoryReq(category))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), body)
        val sign = MD5Coder.encode(body + body.length)
        val mineApi = RetrofitManager.getInstance().getmRetrofit().create(MineApi::class.java)
        mineApi
            .getFoodDataByCategory(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                }
            })
    }

    /**
     * Releases the ad dialogs and both floating windows; the publish window is destroyed only
     * here, while onInvisible only hides it.
     */
    override fun onDestroy() {
        super.onDestroy()

        dismissAdDialogs()
        LuckBag3FloatWnd.destroy()
        PublishTask3FloatWnd.destroy()
    }

    /**
     * Delivered on the main thread; only code 3008 is handled, and it reloads the config, which
     * updates the step fields and menu bindings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        if (eventMessage.code == 3008) {
            loadSkinConfig()
        }
    }

    override fun initListener() {
    }

    fun initVariableId(): Int {
        return 0
    }
}
