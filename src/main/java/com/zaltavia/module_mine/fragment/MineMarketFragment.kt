/*
 * Shows the user's "mine" screen: avatar, name, ID, balance and coins, plus entry rows that open
 * other screens by route. Each visibility change asks the view model to load user info, and the
 * observed result goes to bind, which fills the views and replaces the click listeners of ll_ddfb
 * and ll_invitation based on the auth flag, a stored preference, union_id and can_invite_code. The
 * WeChat binding and invite code requests are built right here: JSON params, a JSON request body,
 * and an MD5 sign, then run through the two RxAdapter transformers. When the view model's loginZb
 * event fires, the publish route opens.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.init.AppInfo
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_share.utils.AndroidIdUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.CooperationDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine_market.*
import okhttp3.MediaType
import okhttp3.RequestBody

class MineMarketFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the invite dialog returned by WriteInvitationNewDialog.show, so the request callback
     * can close it later; it stays null until ll_invitation is first tapped with can_invite_code
     * true.
     */
    var alertDialog: AlertDialog? = null

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Only fixed routes are wired here; ll_ddfb and ll_invitation get their listeners in bind,
     * because their behaviour depends on the loaded user data.
     */
    override fun initListener() {
        ll_amount.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/BalanceActivity")
        }

        ll_coin.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/CoinActivity")
        }

        ll_withdraw.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/WithdrawActivity")
        }

        ll_coin_detail.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/CoinDetailActivity")
        }

        ll_cash_detail.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/CashDetailActivity")
        }

        iv_banner.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/InviteActivity")
        }

        ll_syhz.setOnClickListener {
            // An empty wechat_account means there is nothing to show, so a toast replaces the
            // cooperation dialog.
            if (ConfigManager.wechat_account.isEmpty()) {
                ToastUtil.showToast("未配置相关参数")
            } else {
                // The QR image URL is the upload host prefix plus wechat_qr_code; onSave builds
                // the same URL again to fetch the bitmap.
                CooperationDialog.show(
                    requireContext(),
                    ConfigManager.wechat_account,
                    "http://upload.example/" + ConfigManager.wechat_qr_code,
                    object : CooperationDialog.OnClickListener {
                        override fun onSave() {
                            // Fetching and saving the bitmap runs on a plain background thread so
                            // the UI thread never blocks; the toast is posted back through
                            // runOnMainThread because it must be shown from the main thread.
                            Thread {
                                //在这里执行长耗时方法
                                BitmapUtils.saveGallery(
                                    BitmapUtils.getBitMap("http://upload.example/" + ConfigManager.wechat_qr_code),
                                    "coop_wechat_pic"
                                )

                                runOnMainThread {
                                    ToastUtil.showToast("保存成功")
                                }

                            }.start()
                        }

                        override fun onCopy() {
                            CopyUtils.copyText(ConfigManager.wechat_account)
                            ToastUtil.showToast("复制成功")
                        }

                    }
                )
            }
        }

        ll_fk.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/FeedbackActivity")
        }

        ll_zqgl.setOnClickListener {
            ArouterNavigator.navigate("/zaltavia/GuideActivity")
        }

        ll_setting.setOnClickListener {
            ArouterNavigator.startActivity(activity, SettingActivity::class.java)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_market
    }

    /**
     * A null factory becomes a NullPointerException here, so the base fragment never receives a
     * null factory.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)
            ?: throw NullPointerException()
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Every emission calls bind again, and because a view keeps only one click listener, the
        // listeners set in bind always follow the latest user data.
        viewModel?.getUserInfoEvent()?.observe(this, Observer<UserBaseInfoRsp.BusData> {
            bind(it)
        })
        // This fires after a loginZb call, which comes only from the ll_ddfb paths set up in bind.
        viewModel?.getLoginZbEvent()?.observe(
            this,
            Observer<LoginZbData> {
                ArouterNavigator.navigate("/zaltavia/PublishActivity")
            }
        )
    }

    /**
     * The visible argument is not checked, so user info reloads on both show and hide.
     */
    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        viewModel?.loadUserInfo()
    }

    override fun initView() {

    }

    override fun initData() {
    }

    /**
     * Picks the ll_ddfb action in order: auth must be 1, then the is_look_publish_note flag must
     * be true, then an empty union_id forces WeChat authorization before loginZb. For example,
     * auth=1, flag true and union_id "" gives authorize, then bindWxCode, then loginZb; auth=1
     * with the flag false gives the publish notice dialog; any other auth value gives the
     * real-name tips dialog.
     */
    private fun bind(data: UserBaseInfoRsp.BusData) {
        Glide.with(iv_head)
            .load(data.headimgurl)
            .into(iv_head)
        tv_name.text = data.nickname
        tv_id.text = "ID：${data.id}"

        // Balance goes through ArithUtils.formatTwo, while coin_balance is shown exactly as
        // received.
        tv_amount.text = ArithUtils.formatTwo(data.balance)
        tv_coins.text = data.coin_balance
        // Read again on every bind with default false, so a later loadUserInfo (for example from
        // the notice dialog's complete) can switch ll_ddfb to the login path.
        val is_look_publish_note: Boolean = SPUtils.getInstance().get("is_look_publish_note", false)
        if (data.auth == 1) {
            if (is_look_publish_note) {
                // These are captured when bind runs, so a later tap uses the user data from the
                // most recent bind, not data loaded at tap time.
                val userId = data.id
                val nickName = data.nickname
                val openId = data.openid
                val headImg = data.headimgurl
                if (data.union_id.isEmpty()) {

                    ll_ddfb.setOnClickListener {
                        ShareHelper.authorize(
                            requireActivity(),
                            SHARE_MEDIA.WEIXIN,
                            object : UMAuthListener {
                                override fun onComplete(
                                    p0: SHARE_MEDIA?,
                                    p1: Int,
                                    data: Map<String, String>
                                ) {
                                    // These locals shadow the outer openId and headImg, so the
                                    // loginZb call below sends the WeChat head image and openid
                                    // from this map, but nickName from user info.
                                    val openId = data.get("openid")
                                    val wxNickName = data.get("name")
                                    val headImg = data.get("profile_image_url")
                                    // Only the value "男" gives 1; any other gender value,
                                    // including a missing key, gives 2.
                                    val sex: Int = if (data.get("gender") == "男") {
                                        1
                                    } else {
                                        2
                                    }
                                    val unionId = data.get("unionid")

                                    val dto = BindWechatCodeReq(
                                        openId,
                                        wxNickName,
                                        headImg,
                                        sex,
                                        unionId
                                    )
                                    // Signing: the DTO becomes a JSON string, sent as a JSON-typed
                                    // body, and the sign is the MD5 of that string with its length
                                    // appended. If jsonParams were 40 characters long, the MD5
                                    // input would be jsonParams followed by "40".
                                    val jsonParams: String =
                                        RetrofitManager.getInstance().getParams(dto)
                                    val body: RequestBody =
                                        RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            jsonParams
                                        )
                                    val sign: String =
                                        MD5Coder.encode(jsonParams + jsonParams.length)
                                    RetrofitManager.getInstance().getmRetrofit()
                                        .create(CommonService::class.java)
                                        .bindWxCode(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                val result = t
                                                // When reload is true, the token is replaced with an
                                                // empty string, the LucencyActivity route opens, and
                                                // the host activity finishes. Otherwise the fragment
                                                // reloads user info and logs in, but only if it is
                                                // still attached.
                                                if (result.data.busData.reload) {
                                                    TokenManager.saveToken("")
                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                    activity?.finish()
                                                } else if (isAdded) {
                                                    viewModel.loadUserInfo()
                                                    // Null head image and openid from the auth map
                                                    // become empty strings before they are sent.
                                                    viewModel.loginZb(
                                                        userId.toInt(),
                                                        nickName,
                                                        AppInfo.getZbAppid(),
                                                        headImg?:"",
                                                        AndroidIdUtils.getAndroidId(context),
                                                        DeviceIdUtils.getOaid(),
                                                        UTDevice.getUtdid(context),
                                                        MD5Coder.loginSign(
                                                            userId.toInt(),
                                                            AppInfo.getZbAppid(),
                                                            AppInfo.getZbAppkey()
                                                        ),
                                                        openId ?:""
                                                    )
                                                }

                                            }

                                        })
                                }

                                // Cancel, error and start are ignored, so a failed or cancelled
                                // authorization leaves the screen as it was, with no message.
                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                                }

                                override fun onStart(p0: SHARE_MEDIA?) {

                                }

                            }
                        )
                    }

                } else {
                    // union_id is already set, so WeChat authorization is skipped and loginZb gets
                    // the stored openid and head image straight away.
                    ll_ddfb.setOnClickListener {
                        viewModel.loginZb(
                            userId.toInt(),
                            nickName,
                            AppInfo.getZbAppid(),
                            headImg,
                            AndroidIdUtils.getAndroidId(context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(context),
                            MD5Coder.loginSign(userId.toInt(), AppInfo.getZbAppid(), AppInfo.getZbAppkey()),
                            openId
                        )
                    }
                }
            } else {
                // The user is authenticated but the notice flag is false: completing the notice
                // dialog reloads user info, which runs bind again and re-reads the flag.
                ll_ddfb.setOnClickListener {
                    PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                        override fun complete() {
                            viewModel?.loadUserInfo()
                        }
                    })
                }
            }
        } else {
            // Without auth == 1, publishing only offers the real-name tips dialog, whose jump
            // opens the real-name route.
            ll_ddfb.setOnClickListener {
                RealNameTipsDialog.show(requireContext(), object : RealNameTipsDialog.OnClick {
                    override fun jump() {
                        ArouterNavigator.navigate("/zaltavia/RealNameActivity")
                    }
                })
            }
        }

        // can_invite_code decides between the invite dialog and a toast that the code was already
        // entered; the choice is made again on every bind.
        if (data.can_invite_code){
            ll_invitation.setOnClickListener {
                alertDialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation {
                    override fun binding(code: String) {
                        val dto = UploadInviteCodeReq(
                            code
                        )
                        val jsonParams: String = RetrofitManager.getInstance().getParams(dto)
                        val body: RequestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            jsonParams
                        )
                        // Same signing scheme as the WeChat binding request: MD5 of the JSON
                        // string plus its length.
                        val sign: String = MD5Coder.encode(jsonParams + jsonParams.length)
                        RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .bindInviteCode(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<InviteCodeData>>() {
                                // User info reloads first, so the next bind can turn
                                // can_invite_code off and swap this listener for the toast.
                                override fun onNext(t: RespDTO<InviteCodeData>) {
                                    val result = t
                                    viewModel.loadUserInfo()

                                    // Only a dialog that is still showing is cancelled; the result
                                    // dialog showing the returned amount is shown only while the
                                    // fragment is attached, because requireContext would throw
                                    // otherwise.
                                    if (alertDialog != null && alertDialog?.isShowing == true) {
                                        alertDialog?.cancel()
                                    }
                                    if (isAdded) WriteInvitationNewResultDialog.show(requireContext(), result.data.busData.amount)

                                }

                            })
                    }

                })

            }
        }else{
            ll_invitation.setOnClickListener {
                ToastUtil.showToast("已填写过邀请码")
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): MineMarketFragment {
            return MineMarketFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
