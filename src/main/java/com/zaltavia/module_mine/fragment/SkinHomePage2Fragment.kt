/*
 * Builds a home screen whose grid menu and fixed image tiles come from a server config response,
 * shows the user's balance and coins, and routes every tile tap through onMenuItemClick. Taps lead
 * to reward flows (a rewarded video or a native ad, each followed by a signed award claim), to
 * third-party task offers, or to ClickActions.jump. Every network call here uses the same steps:
 * RetrofitManager.getParams builds a JSON string, it is wrapped as a request body, it is signed
 * with MD5 of the string followed by its length, and it is composed with the scheduler and
 * exception transformers. loadSkinConfig sets ruleStep and taskStep, which later decide which menu
 * entries the grid holds and which task source jump id 54 uses. The visibility hooks reload data
 * and show or hide the floating windows, and onDestroy removes them.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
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
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.bean.SkinCpaTaskData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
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
import com.zaltavia.module_mine.adapter.SkinHomePage2Adapter
import com.zaltavia.module_mine.api.MineApi
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.skinsign.TaskJumper
import com.zaltavia.module_mine.view.LuckBag2FloatWnd
import com.zaltavia.module_mine.view.PublishTask2FloatWnd
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_share.utils.AndroidIdUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.yj.zbsdk.TaskApi
import kotlinx.android.synthetic.main.fragment_skin_home_page2.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views such as mRecyclerView, iv0 to iv10, tv_account and tv_coins are reached through the
 * synthetic import of fragment_skin_home_page2, not through the binding type parameter.
 */
class SkinHomePage2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Starts with an empty list; loadSkinConfig replaces its contents on each successful response,
     * and the item click listener reads adapter.data by the tapped position.
     */
    private var adapter: SkinHomePage2Adapter = SkinHomePage2Adapter(ArrayList())

        /**
         * Replaced by a new instance each time loadNativeAd runs, so only the latest native ad
         * request keeps its listener reachable from this field.
         */
        private var nativeAd: ADSuyiNativeAd? = null
    /**
     * At most one of this field and expressAdDialog is assigned per received ad; dismissAdDialogs
     * dismisses whichever is set and resets it to null.
     */
    private var feedAdDialog: AdMobileDlFeedAdDialog? = null
    private var expressAdDialog: AdMobileDlExpressAdDialog? = null
    /**
     * Copied from the config response's rule_step; a value of 1, 2 or 3 selects which rule_menu
     * entries fill the grid, and any other value leaves the grid unchanged.
     */
    private var ruleStep = 0
    /**
     * Copied from the config response's task_step and read when jump id 54 is tapped: 0 runs
     * loadVirtualTask, 1 runs loadTaskList, 2 runs loadZbTaskList, and any other value does
     * nothing.
     */
    private var taskStep = 0

    /**
     * The step accessors are used by loadSkinConfig, which also persists the rule step under
     * "skin_current_step" so it can be read outside this fragment.
     */
    fun setRuleStep(s: Int) {
        ruleStep = s
    }

    fun getRuleStep(): Int {
        return ruleStep
    }

    fun setTaskStep(t: Int) {
        taskStep = t
    }

    fun getTaskStep(): Int {
        return taskStep
    }


    companion object {
        /**
         * Takes no arguments because all state of this screen is loaded from the server after the
         * view is created.
         */
        @JvmStatic
        fun newInstance(): SkinHomePage2Fragment {
            return SkinHomePage2Fragment()
        }
    }

    /**
     * The layout must provide every synthetic view used here, including iv0 to iv5 and iv8 to
     * iv10; rule_menu entries 6 and 7 have no fixed image view and appear only in the grid.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page2
    }

    /**
     * Dismissing first clears any ad dialog still held from an earlier view of this fragment, so
     * later ads start from null dialog fields.
     */
    override fun initView() {
        dismissAdDialogs()
        // Three columns with 11 dp item spacing; with the lists built in loadSkinConfig this gives
        // one row at step 1, two rows at step 2, and three rows (the last holding one item) at
        // step 3.
        mRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 3)
        mRecyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(11f)))
        mRecyclerView.adapter = adapter
        // An entry with an empty img is the placeholder added at rule step 1, so tapping it shows
        // a toast instead of routing; any entry with an image is routed by its jump_id.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].img.isEmpty()) {
                ToastUtil.showToast("暂无更多")
            } else {
                onMenuItemClick(adapter.data[position].jump_id)
            }
        }

        // The background image is loaded once per view creation and does not depend on the config
        // response.
        GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/files/pfphoto/sy2bjt1.png",iv_bg)

        // Also called on every visibility change, so the luck bag window can be rebuilt after
        // onInvisible destroys it.
        loadLuckBagHomeData()
    }



    /**
     * The floating publish button is only added when both stored flags allow it: is_skin must be
     * true and key_config_navigation_mine_publish must equal 1.
     */
    override fun initData() {
        val open1 = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        val skin1 = SPUtils.getInstance().get("is_skin", false)
        if (skin1 && open1 == 1) {
            val context = requireContext()
            // Each click starts a chain: fetch the user's base info, then, depending on auth,
            // union_id and the stored notice flag, either show a tips dialog, authorize WeChat and
            // bind it, or log in to the task service directly.
            PublishTask2FloatWnd.addToWindow(context, object : PublishTask2FloatWnd.ClickListener {
                override fun click() {
                    // A null payload still goes through getParams so the body and signature have
                    // the same form as other calls; for a params string "abc" the signed input
                    // would be "abc3".
                    val params1 = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(
                        MediaType.get(
                            RetrofitManager.JsonMediaType
                        ), params1
                    )
                    val signSubmit = MD5Coder.encode(params1 + params1.length)

                    RetrofitManager.getInstance().getCommonService().getUserBaseInfo(signSubmit, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                                // These values are captured by the nested callbacks below and
                                // reused when loginZb runs, possibly after a WeChat authorization
                                // round trip.
                                val data = t.data.busData
                                val id = data.id
                                val nickname = data.nickname
                                val openid = data.openid
                                val headimgurl = data.headimgurl
                                val auth = data.auth
                                // Only auth equal to 1 continues to login; any other value shows
                                // RealNameTipsDialog.
                                if (auth == 1) {
                                    // When the notice flag is false the PublishNoticeDialog is
                                    // shown first, and its complete callback runs the same
                                    // union_id check as this branch.
                                    val noTip = SPUtils.getInstance().get("is_look_publish_note", false)
                                    if (noTip) {
                                        // An empty union_id means WeChat must be authorized and
                                        // bound first; otherwise the stored openid and headimgurl
                                        // are used for loginZb right away.
                                        if (data.union_id.isEmpty()) {
                                            ShareHelper.authorize(
                                                requireActivity(),
                                                SHARE_MEDIA.WEIXIN,
                                                object : UMAuthListener {
                                                    override fun onStart(p0: SHARE_MEDIA?) {

                                                    }

                                                    override fun onComplete(
                                                        p0: SHARE_MEDIA?,
                                                        p1: Int,
                                                        data: Map<String, String>
                                                    ) {
                                                        // Values come from the authorization result map by
                                                        // key and may be null; nickname, head image and
                                                        // union id are passed to BindWechatCodeReq as they
                                                        // are.
                                                        val openId = data.get("openid")
                                                        val nickNmae = data.get("name")
                                                        val headImageUrl = data.get("profile_image_url")
                                                        val gener = data.get("gender")
                                                        // Only the exact gender string "男" maps to 1; any
                                                        // other value, including null, maps to 2.
                                                        val sex = if (gener == "男") 1 else 2
                                                        val unionId = data.get("unionid")

                                                        val params1 = RetrofitManager.getInstance()
                                                            .getParams(
                                                                BindWechatCodeReq(
                                                                    openid = openId,
                                                                    nickname = nickNmae,
                                                                    headimgurl = headImageUrl,
                                                                    sex = sex,
                                                                    union_id = unionId
                                                                )
                                                            )
                                                        val requestBody = RequestBody.create(
                                                            MediaType.get(
                                                                RetrofitManager.JsonMediaType
                                                            ), params1
                                                        )
                                                        val signSubmit =
                                                            MD5Coder.encode(params1 + params1.length)

                                                        val retrofitManager = RetrofitManager.getInstance()
                                                        retrofitManager.getmRetrofit()
                                                            .create(CommonService::class.java)
                                                            .bindWxCode(signSubmit, requestBody)
                                                            .compose(RxAdapter.schedulersTransformer())
                                                            .compose(RxAdapter.exceptionTransformer())
                                                            .subscribe(object :
                                                                BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                    // When the server asks for a reload, the stored
                                                                    // token is overwritten, navigation goes to
                                                                    // LucencyActivity and the host activity finishes, so
                                                                    // nothing else on this screen runs.
                                                                    val reload = t.data.busData.reload
                                                                    if (reload) {
                                                                        TokenManager.saveToken("")
                                                                        ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                        activity?.finish()
                                                                    } else if (isAdded) {
                                                                        viewModel.loadUserInfo()
                                                                        // Uses the id and nickname from the earlier base
                                                                        // info response, but the head image and openid from
                                                                        // the WeChat result, each falling back to an empty
                                                                        // string when absent; the login sign is derived from
                                                                        // the id, app id and app key.
                                                                        viewModel.loginZb(
                                                                            id.toInt(),
                                                                            nickname,
                                                                            AppInfo.getAppId(),
                                                                            headImageUrl.orEmpty(),
                                                                            AndroidIdUtils.getAndroidId(getContext()),
                                                                            DeviceIdUtils.getOaid(),
                                                                            UTDevice.getUtdid(getContext()),
                                                                            MD5Coder.loginSign(
                                                                                id.toInt(),
                                                                                AppInfo.getAppId(),
                                                                                AppInfo.getAppKey()
                                                                            ),
                                                                            openId.orEmpty()
                                                                        )
                                                                    }
                                                                }
                                                            })
                                                    }

                                                    // Authorization errors and cancellation are ignored,
                                                    // so the user stays on this screen without binding
                                                    // or logging in.
                                                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                                    }

                                                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                    }
                                                })
                                        } else {
                                            // With a union_id already present, no WeChat step is
                                            // needed and the server-side headimgurl and openid are
                                            // used.
                                            viewModel.loginZb(
                                                id.toInt(),
                                                nickname,
                                                AppInfo.getAppId(),
                                                headimgurl,
                                                AndroidIdUtils.getAndroidId(getContext()),
                                                DeviceIdUtils.getOaid(),
                                                UTDevice.getUtdid(getContext()),
                                                MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getAppKey()),
                                                openid
                                            )
                                        }
                                    } else {
                                        val context = requireContext()
                                        PublishNoticeDialog.show(
                                            context,
                                            object : PublishNoticeDialog.CompleteListener {
                                                // Runs when the notice dialog completes and repeats
                                                // the union_id branch used when the notice flag is
                                                // already true.
                                                override fun complete() {
                                                    // Checks the user info captured from the base info
                                                    // response, not the authorization map, which is only
                                                    // available inside onComplete below.
                                                    if (data.union_id.isEmpty()) {
                                                        ShareHelper.authorize(
                                                            requireActivity(),
                                                            SHARE_MEDIA.WEIXIN,
                                                            object : UMAuthListener {
                                                                override fun onStart(p0: SHARE_MEDIA?) {

                                                                }

                                                                override fun onComplete(
                                                                    p0: SHARE_MEDIA?,
                                                                    p1: Int,
                                                                    data: Map<String, String>
                                                                ) {
                                                                    val openId = data.get("openid")
                                                                    val nickNmae = data.get("name")
                                                                    val headImageUrl = data.get("profile_image_url")
                                                                    val gener = data.get("gender")
                                                                    // Same mapping as the earlier branch: only "男" gives
                                                                    // 1, everything else gives 2.
                                                                    val sex = if (gener == "男") 1 else 2
                                                                    val unionId = data.get("unionid")

                                                                    val params1 = RetrofitManager.getInstance()
                                                                        .getParams(
                                                                            BindWechatCodeReq(
                                                                                openid = openId,
                                                                                nickname = nickNmae,
                                                                                headimgurl = headImageUrl,
                                                                                sex = sex,
                                                                                union_id = unionId
                                                                            )
                                                                        )
                                                                    val requestBody = RequestBody.create(
                                                                        MediaType.get(
                                                                            RetrofitManager.JsonMediaType
                                                                        ), params1
                                                                    )
                                                                    val signSubmit =
                                                                        MD5Coder.encode(params1 + params1.length)

                                                                    val retrofitManager =
                                                                        RetrofitManager.getInstance()
                                                                    retrofitManager.getmRetrofit()
                                                                        .create(CommonService::class.java)
                                                                        .bindWxCode(signSubmit, requestBody)
                                                                        .compose(RxAdapter.schedulersTransformer())
                                                                        .compose(RxAdapter.exceptionTransformer())
                                                                        .subscribe(object :
                                                                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                                val reload = t.data.busData.reload
                                                                                // Same handling as the earlier bind response: reload
                                                                                // clears the token and leaves the screen, otherwise
                                                                                // the fragment must still be added before refreshing
                                                                                // and logging in.
                                                                                if (reload) {
                                                                                    TokenManager.saveToken("")
                                                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                                                    activity?.finish()
                                                                                } else if (isAdded) {
                                                                                    viewModel.loadUserInfo()
                                                                                    viewModel.loginZb(
                                                                                        id.toInt(),
                                                                                        nickname,
                                                                                        AppInfo.getAppId(),
                                                                                        headImageUrl.orEmpty(),
                                                                                        AndroidIdUtils.getAndroidId(
                                                                                            getContext()
                                                                                        ),
                                                                                        DeviceIdUtils.getOaid(),
                                                                                        UTDevice.getUtdid(getContext()),
                                                                                        MD5Coder.loginSign(
                                                                                            id.toInt(),
                                                                                            AppInfo.getAppId(),
                                                                                            AppInfo.getAppKey()
                                                                                        ),
                                                                                        openId.orEmpty()
                                                                                    )
                                                                                }
                                                                            }
                                                                        })
                                                                }

                                                                override fun onError(
                                                                    p0: SHARE_MEDIA?,
                                                                    p1: Int,
                                                                    p2: Throwable?
                                                                ) {
                                                                }

                                                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                                }
                                                            })
                                                    } else {
                                                        viewModel.loginZb(
                                                            id.toInt(),
                                                            nickname,
                                                            AppInfo.getAppId(),
                                                            headimgurl,
                                                            AndroidIdUtils.getAndroidId(getContext()),
                                                            DeviceIdUtils.getOaid(),
                                                            UTDevice.getUtdid(getContext()),
                                                            MD5Coder.loginSign(
                                                                id.toInt(),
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
                                    val context = requireContext()
                                    // The jump callback has an empty body, so this dialog only
                                    // informs the user.
                                    RealNameTipsDialog.show(context, object : RealNameTipsDialog.OnClick {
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
     * Both observers are bound to the fragment's lifecycle, so updates stop when it is destroyed.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        viewModel?.getUserInfoEvent()?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(t: UserBaseInfoRsp.BusData) {
                // Balance is formatted by ArithUtils.formatTwo, while coin_balance is shown
                // exactly as the server sent it.
                tv_account.text = ArithUtils.formatTwo(t.balance)

                tv_coins.text = t.coin_balance
            }
        })

        // The login result is observed with an empty body, so a finished loginZb call changes
        // nothing on this screen.
        viewModel?.getLoginZbEvent()?.observe(this, Observer<LoginZbData> { })
    }


    /**
     * 幸运福袋首页数据
     */
    private fun loadLuckBagHomeData() {
        // The request carries no payload; the response only matters for its complete_all value.
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signSubmit = MD5Coder.encode(params + params.length)
        val retrofitManager = RetrofitManager.getInstance()
        retrofitManager.getmRetrofit().create(CommonService::class.java)
            .getLuckBagHomeData(signSubmit, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    // The response may arrive after the fragment is detached; returning here
                    // avoids requireContext throwing.
                    if (!isAdded) return
                    // The window is only added when the stored key_open_fudai flag is true;
                    // otherwise the response is dropped.
                    val open = SPUtils.getInstance().get("key_open_fudai", false)
                    if (open) {
                        val context = requireContext()
                        LuckBag2FloatWnd.addToWindow(context, t.data.busData.complete_all)
                    }
                }
            })
    }



    /**
     * Called on every visibility change, after an award dialog completes, and on event code 3008,
     * so the grid and tiles always reflect the latest rule step.
     */
    fun loadSkinConfig() {
        // The config is requested through MineApi with the fixed id "88", unlike most calls here,
        // which use CommonService.
        val params = RetrofitManager.getInstance().getParams(ZbIdReq("88"))
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signSubmit = MD5Coder.encode(params + params.length)
        val retrofitManager = RetrofitManager.getInstance()
        val mRetrofit = retrofitManager.getmRetrofit()
        val commonService = mRetrofit.create(MineApi::class.java)
        commonService.getSkinHomeConfig(signSubmit, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
                override fun onNext(t: RespDTO<SkinConfigData>) {
                    val busData = t.data.busData
                    // Both steps and the persisted "skin_current_step" are updated before the
                    // isAdded check, so they change even when the view is gone.
                    setRuleStep(t.data.busData.rule_step)
                    //规则步骤
                    SPUtils.getInstance().put("skin_current_step", getRuleStep())
                    setTaskStep(t.data.busData.task_step)
                    // Returning here stops the code from touching synthetic views after the view
                    // has been destroyed.
                    if (!isAdded || view == null) return

                    // Fixed tiles use rule_menu indexes 0 to 5 and 8 to 10, so the response must
                    // hold at least 11 entries, or indexing throws.
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[0].img}",iv0)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[1].img}",iv1)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[2].img}",iv2)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[3].img}",iv3)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[4].img}",iv4)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[5].img}",iv5)

                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[8].img}",iv8)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[9].img}",iv9)
                    GlideEngine.createGlideEngine().loadImage(requireContext(),"http://cdn.example/${busData.rule_menu[10].img}",iv10)
                    // Listeners are set again on each load and capture this response's busData, so
                    // taps always use the latest jump ids.
                    iv0.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[0].jump_id)
                    }
                    iv1.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[1].jump_id)
                    }
                    iv2.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[2].jump_id)
                    }
                    iv3.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[3].jump_id)
                    }
                    iv4.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[4].jump_id)
                    }
                    iv5.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[5].jump_id)
                    }

                    iv8.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[8].jump_id)
                    }
                    iv9.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[9].jump_id)
                    }
                    iv10.setOnClickListener {
                        onMenuItemClick(busData.rule_menu[10].jump_id)
                    }
                    // Step 1 yields a placeholder plus entries 6 and 7 (three items); step 2
                    // yields entries 11 to 14 then 6 and 7 (six items, needs at least 15 entries);
                    // step 3 puts entry 15 in front of the step 2 list (seven items, needs at
                    // least 16). The first test reads the field and the others read rule_step,
                    // which holds the same value after setRuleStep above.
                    if (getRuleStep() == 1) {
                        val list = ArrayList<SkinConfigData.Rule_menu>()
                        // Its empty img makes the item click listener show the "暂无更多" toast
                        // instead of routing.
                        list.add(SkinConfigData.Rule_menu("","",0))
                        list.add(busData.rule_menu[6])
                        list.add(busData.rule_menu[7])
                        adapter.setList(list)
                    } else if (busData.rule_step == 2) {
                        val list = ArrayList<SkinConfigData.Rule_menu>()
                        list.add(busData.rule_menu[11])
                        list.add(busData.rule_menu[12])
                        list.add(busData.rule_menu[13])
                        list.add(busData.rule_menu[14])
                        list.add(busData.rule_menu[6])
                        list.add(busData.rule_menu[7])
                        adapter.setList(list)
                    } else if (busData.rule_step ==3) {
                        val list = ArrayList<SkinConfigData.Rule_menu>()
                        list.add(busData.rule_menu[15])
                        list.add(busData.rule_menu[11])
                        list.add(busData.rule_menu[12])
                        list.add(busData.rule_menu[13])
                        list.add(busData.rule_menu[14])
                        list.add(busData.rule_menu[6])
                        list.add(busData.rule_menu[7])
                        adapter.setList(list)
                    }


                }
            })

    }



    /**
     * Always returns 0.
     */
    fun getPageType(): Int {
        return 0
    }

    /**
     * The factory is built from the activity's application, and the non-null assertion throws if
     * getInstance returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }


    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    fun onLoadEmpty() {

    }


    /**
     * Each time the screen becomes visible, config, user info and luck bag data are all requested
     * again; the publish window is passed 0 here and 8 in onInvisible.
     */
    override fun onVisibleChanged(b: Boolean?) {
        super.onVisibleChanged(b)
        loadSkinConfig()
        viewModel.loadUserInfo()
        loadLuckBagHomeData()
        PublishTask2FloatWnd.setVisible(0)
    }

    override fun onInvisible() {
        super.onInvisible()
        // The luck bag window is destroyed rather than hidden, and the next loadLuckBagHomeData
        // response may add it again.
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.setVisible(8)
    }

    /**
     * Jump ids 39, 47, 54, 58 and 59 are handled here; every other id is passed to
     * ClickActions.jump. Both 39 and 59 first ask the server whether an award is available, but 39
     * then plays a rewarded video with age 10, while 59 shows a native ad with age 8.
     */
    fun onMenuItemClick(jumpId: Int) {
        when (jumpId) {
            39 -> {
                requestSkinAward("ad", 10)
            }
            47 -> {
                loadCategory()
            }
            54 -> {
                // A taskStep outside 0 to 2 makes this tap do nothing.
                when (taskStep) {
                    0 -> loadVirtualTask("reward", 54)
                    1 -> loadTaskList()
                    2 -> loadZbTaskList()
                }
            }

            58 -> {

                // DialogHelper decides which callback runs: onShowCoin shows the coin dialog with
                // the given amount, and onRequestToken fetches a token whose response is not used
                // in this branch.
                DialogHelper.request(0,object : DialogHelper.DialogListener {
                    override fun onShowCoin(money: Int) {
                        AccountDialog3_2.show(requireContext(),1,money.toString(),object :
                            AccountDialog3_2.AccountDialog3_2Listener{
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                // The dialog hands over its two pairs of frames, and an express ad
                                // is loaded into them through the current activity.
                                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {

                            }
                        })
                    }

                    override fun onRequestToken() {
                        val params = RetrofitManager.getInstance().getParams(null)
                        val requestBody =
                            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val signSubmit = MD5Coder.encode(params + params.length)
                        val retrofitManager = RetrofitManager.getInstance()
                        val mRetrofit = retrofitManager.getmRetrofit()
                        val commonService = mRetrofit.create(CommonService::class.java)
                        commonService.getToken(signSubmit, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                override fun onNext(t: RespDTO<SkinTokenData>) {
                                }
                            })
                    }
                })
            }
            59->{
                requestCanAward("ad", 8)
            }
            else -> {
                ClickActions.jump(jumpId)
            }
        }
    }

    /**
     * The server's can value picks the outcome: 0 plays a rewarded video, 1 and 2 show toasts, and
     * any other value does nothing.
     */
    private fun requestSkinAward(rewardType: String, age: Int) {
        val params = RetrofitManager.getInstance().getParams(
            SkinCanAwardReq(
                rewardType, age
            )
        )
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signSubmit = MD5Coder.encode(params + params.length)
        val retrofitManager = RetrofitManager.getInstance()
        val mRetrofit = retrofitManager.getmRetrofit()
        val commonService = mRetrofit.create(CommonService::class.java)
        commonService.skinCanGetAward(signSubmit, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    // Shared by all callbacks below: onRewardVerify sets it, and each close
                    // callback passes its current value to requestAward, so a close before
                    // verification leads to the failure toast.
                    var reward = false
                    when (t.data.busData.can) {
                        0 -> {

                            // The loading dialog stays up until an ad shows, a third or fourth ad
                            // closes, or loading fails.
                            val context = requireContext()
                            LoadingDialog.show(context)
                            // The first and second ads are reported on close with "1" and "2",
                            // while the third and fourth are reported on show with "3" and "4";
                            // each of the four close callbacks calls requestAward.
                            AdManager(requireActivity()).apply {
                                setLoadCallback(object : AdManager.AdLoadCallback { override fun onLoad(adId: String?) {} })
                                setRewardCallback(object : AdManager.RewardCallback {
                                    override fun onRewardVerify() {
                                        reward = true
                                    }

                                    override fun onFirstAdClose() {
                                        AdRewardReporter.report("1",1)
                                        requestAward(reward, rewardType, age)
                                    }

                                    override fun onFirstAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onSecondAdClose() {
                                        AdRewardReporter.report("2",1)
                                        requestAward(reward, rewardType, age)
                                    }

                                    override fun onSecondAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onThirdAdShow() {
                                        AdRewardReporter.report("3",1)
                                    }

                                    override fun onThirdAdClose() {
                                        LoadingDialog.cancel()
                                        requestAward(reward, rewardType, age)
                                    }

                                    override fun onFourthAdShow() {
                                        AdRewardReporter.report("4",1)
                                    }

                                    override fun onFourthAdClose() {
                                        LoadingDialog.cancel()
                                        requestAward(reward, rewardType, age)
                                    }

                                    // A failed load only cancels the loading dialog and shows a
                                    // toast; no award request is sent.
                                    override fun onAdFail() {
                                        LoadingDialog.cancel()
                                        ToastUtil.showToast("视频加载失败，请稍后再试")
                                    }

                                })
                            }.loadRewardVideo()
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
     * The request has no payload; a task whose package_name is non-empty is handed to TaskJumper,
     * and an empty one only shows a toast.
     */
    fun loadVirtualTask(type: String, age: Int) {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signSubmit = MD5Coder.encode(params + params.length)
        val retrofitManager = RetrofitManager.getInstance()
        val mRetrofit = retrofitManager.getmRetrofit()
        val commonService = mRetrofit.create(CommonService::class.java)
        commonService.getVirtualTask(signSubmit, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCpaTaskData>>() {
                override fun onNext(t: RespDTO<SkinCpaTaskData>) {
                    val pakageName = t.data.busData.task.package_name
                    if (pakageName.length > 0) {
                        TaskJumper.jump(requireContext(), t.data.busData.task)

                    } else {
                        ToastUtil.showToast("没有任务了！")
                    }
                }
            })
    }

    /**
     * 请求APP广告任务
     */
    fun loadTaskList() {
        // Requests page 1 with up to 100 tasks from ApiDataHelper using the application context,
        // so the callbacks do not depend on this fragment still being attached.
        var taskList: List<*>? = null
        ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
            Utils.getAppContext(),
            1,
            100,
            object : ApiDataCallBack<ClientSampleTaskDataList> {
                // On error, a fixed fallback task built locally is opened instead of a server
                // task.
                override fun error(post_code: Int, message: String?) {
                    TaskJumper.jump(
                        Utils.getAppContext(),
                        SkinCpaTaskData.BusData.Task("com.example.fallback", "", 0, 0, "示例应用", "", 0)
                    )
                }


                // A successful response with an empty or null list does nothing at all, unlike the
                // error path, which opens the fallback task.
                override fun success(code: Int, datas: ClientSampleTaskDataList?) {
                    taskList = datas?.list
                    // A non-empty list implies datas was non-null, so the assertion holds; the
                    // data is passed to CpaTaskCallback with a fresh ObjectRef.
                    if (!taskList.isNullOrEmpty()) CpaTaskCallback(kotlin.jvm.internal.Ref.ObjectRef()).success(code, datas!!)
                }

            })
    }

    /**
     * 请求ASO广告任务
     */
    fun loadZbTaskList() {
        // Uses RetrofitManagerZb and getParamsZb rather than RetrofitManager, with page 1 and the
        // device info built by TaskApi; the signature follows the same MD5-of-params-plus-length
        // rule.
        var taskList: List<*>? = null
        val params = RetrofitManagerZb.getInstance()
            .getParamsZb(ZbASOTaskListReq(1, TaskApi.getInstance().buildDeviceInfo()))
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        val signSubmit = MD5Coder.encode(params + params.length)
        val retrofitManagerZb = RetrofitManagerZb.getInstance()
        retrofitManagerZb.getmRetrofit().create(CommonService::class.java)
            .getZbASOTaskList(signSubmit, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                    taskList = t.data.data
                    // The response must carry a non-null data list; only its first entry is used,
                    // and an empty list falls back to the fixed task.
                    if (t.data.data!!.size > 0) {
                        val model = t.data.data!![0]
                        // Built with an empty package name, model.id in the second slot, 2 in the
                        // fourth, and the model's app_name and title.
                        TaskJumper.jump(
                            Utils.getAppContext(),
                            SkinCpaTaskData.BusData.Task(
                                "",
                                model.id,
                                0,
                                2,
                                model.app_name,
                                model.title,
                                0
                            )
                        )
                    } else {
                        TaskJumper.jump(
                            Utils.getAppContext(),
                            SkinCpaTaskData.BusData.Task(
                                "com.example.fallback",
                                "",
                                0,
                                0,
                                "示例应用",
                                "",
                                0
                            )
                        )
                    }


                }

                // A server code error opens the same fixed fallback task as an empty list.
                override fun onCodeError(post_code: Int, message: String) {
                    TaskJumper.jump(
                        Utils.getAppContext(),
                        SkinCpaTaskData.BusData.Task("com.example.fallback", "", 0, 0, "示例应用", "", 0)
                    )
                }
            })
    }

    /**
     * Uses the same availability check as requestSkinAward, but can equal to 0 leads to a native
     * ad instead of a rewarded video.
     */
    fun requestCanAward(type: String, age: Int) {
        val params = RetrofitManager.getInstance().getParams(
            SkinCanAwardReq(
               type, age
            )
        )
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signSubmit = MD5Coder.encode(params + params.length)
        val retrofitManager = RetrofitManager.getInstance()
        val mRetrofit = retrofitManager.getmRetrofit()
        val commonService = mRetrofit.create(CommonService::class.java)
        commonService.skinCanGetAward(signSubmit, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    when (t.data.busData.can) {
                        0 -> {
                            loadNativeAd(type, age)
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
     * Uses the activity reported by ActivityManager rather than this fragment's activity, and both
     * listeners keep their default bodies.
     */
    private fun loadNativeExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
            DialogNativeExpressManager(ActivityManager.getInstance().currentActivity()).apply {
                setExpressListener(object : DialogNativeExpressManager.ExpressListener {})
                setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {})
                loadNativeExpress(fl_layout, fl_container, fl_layout_csj,fl_container_csj)
            }

    }

    /**
     * When reward is false, only the failure toast is shown; when it is true, a fresh token is
     * fetched and a value derived from it is sent with the award claim.
     */
    private fun requestAward(reward: Boolean, rewardType: String, age: Int) {
        if (reward) {
            val params1 = RetrofitManager.getInstance().getParams(null)
            val requestBody1 = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params1
            )
            val signSubmit1 = MD5Coder.encode(params1 + params1.length)
            val retrofitManager1 = RetrofitManager.getInstance()
            val mRetrofit = retrofitManager1.getmRetrofit()
            val commonService1 = mRetrofit.create(CommonService::class.java)
            commonService1.getToken(signSubmit1, requestBody1)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // Two SHA-256 rounds with slices: substring(10, 40) keeps 30 characters
                        // and substring(10, 50) keeps 40, and each throws if its input is shorter
                        // than the end index.
                        val first = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        val second = first.substring(10, 40)
                        val three = MD5Coder.getSHA256StrJava(second)
                        val four = three.substring(10, 50)

                        // The derived value goes into the third field of SkinCanAwardReq, next to
                        // the same reward type and age used for the availability check.
                        val model = SkinCanAwardReq(rewardType, age, four)
                        val params = RetrofitManager.getInstance().getParams(
                            model
                        )
                        val requestBody1 = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )
                        val signSubmit = MD5Coder.encode(params + params.length)
                        val retrofitManager = RetrofitManager.getInstance()
                        val mRetrofit = retrofitManager.getmRetrofit()
                        val commonService = mRetrofit.create(CommonService::class.java)
                        commonService
                            .skinGetAward(
                                signSubmit,
                                requestBody1
                            )
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                override fun onNext(dto: RespDTO<SkinAwardData>) {


                                    // Shows the coin amount returned by the award call; when the
                                    // dialog completes, the config is reloaded so the menu follows
                                    // any new rule step.
                                    AccountDialog3_2.show(requireContext(),1,dto.data.busData.coin,object :AccountDialog3_2.AccountDialog3_2Listener{
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj,fl_container_csj)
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
     * Clears any earlier ad dialog first, so at most one native ad dialog is held at a time.
     */
    private fun loadNativeAd(rewardType: String, age: Int) {
        dismissAdDialogs()
        // Ad width is the screen width minus 90 dp; for example, if dp2px(90f) returns 270, a
        // 1080-pixel-wide screen asks for 810 pixels, and the height is left at 0.
        val width = resources.displayMetrics.widthPixels - DensityUtils.dp2px(90f)
        nativeAd = ADSuyiNativeAd(this)
        val adSuyiExtraParams = ADSuyiExtraParams.Builder().adSize(
            ADSuyiAdSize(
                width,
                0
            )
        ).build()
        nativeAd?.setLocalExtraParams(adSuyiExtraParams)
        nativeAd?.setListener(object : ADSuyiNativeAdListener {
            override fun onAdReceive(list: List<ADSuyiNativeAdInfo>) {
                Log.d("XXXXXXXXXX", "onAdReceive: ${list.size}")
                // Only the first received ad is shown; isNativeExpress picks the express dialog or
                // the feed dialog.
                if (list.isNotEmpty()) {
                    Log.d("XXXXXXXXXX", "${list[0].isNativeExpress}")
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

            // A click on the ad counts as earning the reward: dialogs are closed and requestAward
            // runs with reward set to true.
            override fun onAdClick(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClick: ${adSuyiNativeAdInfo.hashCode()}")
                dismissAdDialogs()
                requestAward(true, rewardType, age)
            }

            // Failure and close both dismiss the dialogs without an award request.
            override fun onAdFailed(adSuyiError: ADSuyiError) {
                Log.d("XXXXXXXXXX", "onAdFailed: $adSuyiError")
                dismissAdDialogs()
            }

            override fun onAdClose(adSuyiNativeAdInfo: ADSuyiNativeAdInfo) {
                Log.d("XXXXXXXXXX", "onAdClose: ${adSuyiNativeAdInfo.hashCode()}")
                dismissAdDialogs()
            }

            override fun onRenderFailed(
                adSuyiNativeAdInfo: ADSuyiNativeAdInfo,
                adSuyiError: ADSuyiError
            ) {
                Log.d("XXXXXXXXXX", "onRenderFailed: $adSuyiError")
            }
        })
        // When the stored config string is null or empty, no ad is loaded, and the earlier
        // dismissal leaves no dialog on screen.
        val adConfigDataByType = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfigDataByType.isNullOrEmpty()) {
            val styles: ArrayList<AdConfig2Data.Style>? =
                AdConfigParser.parse(adConfigDataByType, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (null != styles) {
                // Looks for style_id "37"; if several styles match, the last one wins.
                for (j in styles.indices) {
                    if (styles[j].style_id == "37") {
                        ads = styles[j].ads!!
                    }
                }
            }

            var code = ""
            if (null != ads) {
                // Looks for ad_id "8" inside the chosen style; the last match wins, and code keeps
                // its initial value when no style or ad matches.
                for (j in ads.indices) {
                    if (ads[j].ad_id == "8") {
                        code = ads[j].code!!
                    }
                }
            }

            nativeAd?.loadAd(code)
        }
    }

    /**
     * Safe to call repeatedly: each dialog is dismissed once and its field is reset to null, so
     * later calls skip it.
     */
    private fun dismissAdDialogs() {
        feedAdDialog?.let {
            it.dismiss()
            feedAdDialog = null
        }
        expressAdDialog?.let {
            it.dismiss()
            expressAdDialog = null
        }
    }

    /**
     * 首页点击分类
     */
    private fun loadCategory() {
        // Sends a fixed category string through MineApi; onNext has an empty body.
        val params = RetrofitManager.getInstance().getParams(CategoryReq("家常菜"))
        val requestBody =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signSubmit = MD5Coder.encode(params + params.length)
        val retrofitManager = RetrofitManager.getInstance()
        retrofitManager.getmRetrofit().create(MineApi::class.java)
            .getFoodDataByCategory(signSubmit, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                }
            })
    }


    /**
     * The floating windows are added through static addToWindow calls, so they are torn down here
     * explicitly along with any ad dialog still held.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissAdDialogs()
        LuckBag2FloatWnd.destroy()
        PublishTask2FloatWnd.destroy()
    }

    /**
     * Runs on the main thread; only code 3008 triggers a config reload, and every other event code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3008) {
           loadSkinConfig()
        }
    }
}
