/*
 * Drives an account screen: it wires click handlers for copy, navigation and cooperation actions,
 * then rebuilds the handlers of two rows each time the view model emits user info. The user-info
 * observer caches the payload in busData, fills the header and balances, and chooses a click
 * behavior for ll_xsfb from the auth flag, a stored preference and the union id, and for ll_txyqm
 * from can_invite_code. Several branches post signed JSON requests through the shared Retrofit
 * instance and, on success, ask the view model to reload user info, which re-enters the same
 * observer. Reloads also follow visibility changes and a matching bus event.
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
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.router.Router
import com.zaltavia.module_common.init.AppInfo
import com.zaltavia.module_mine.R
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
import kotlinx.android.synthetic.main.fragment_mine96.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handlers for ll_xsfb and ll_txyqm are assigned only inside the user-info observer, so this class
 * sets no listener on those rows before the first emission.
 */
class Mine96Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    override fun initListener() {
        iv_copy.setOnClickListener {
            // Reads the cached busData, so before user info arrives, or when the code is null or
            // empty, the tap does nothing.
            if (!busData?.invite_code.isNullOrEmpty()) {
                CopyUtils.copyText(busData?.invite_code ?: "")
                ToastUtil.showToast("复制成功")
            }
        }
        iv_sign.setOnClickListener(SignClickListener)
        iv_rank.setOnClickListener(RankClickListener)
        iv_withdraw.setOnClickListener(WithdrawClickListener)
        tv_exchange.setOnClickListener(ExchangeClickListener)
        tv_withdraw.setOnClickListener(WithdrawClickListener)
        ll_szjl.setOnClickListener(SettingRecordClickListener)
        ll_txjl.setOnClickListener(WithdrawRecordClickListener)
        ll_zqzn.setOnClickListener(ZqglClickListener)
        ll_tcwm.setOnClickListener(QrCodeClickListener)
        ll_setting.setOnClickListener(SettingClickListener)
        ll_swhz.setOnClickListener {
            // An empty configured account short-circuits to a toast; otherwise the dialog receives
            // the account and a QR image address built from the configured file name.
            if (ConfigManager.wechat_account.isEmpty()) {
                ToastUtil.showToast("未配置相关参数")
            } else {
                CooperationDialog.show(requireContext(), ConfigManager.wechat_account, "http://files.example/${ConfigManager.wechat_qr_code}", object : CooperationDialog.OnClickListener {
                    override fun onSave() {
                        // Fetching and saving the bitmap runs off the main thread; the toast is
                        // posted back to the main thread once saveGallery returns.
                        Thread {
                            BitmapUtils.saveGallery(BitmapUtils.getBitMap("http://files.example/${ConfigManager.wechat_qr_code}"), "coop_wechat_pic")
                            runOnMainThread {
                                ToastUtil.showToast("保存成功")
                            }
                        }.start()
                    }

                    override fun onCopy() {
                        CopyUtils.copyText(ConfigManager.wechat_account)
                        ToastUtil.showToast("复制成功")
                    }

                })
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine96
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException when the view model is created.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Observed with the fragment as lifecycle owner; every emission reassigns both row
        // listeners, so only the latest payload decides their behavior.
        viewModel?.getUserInfoEvent()?.observe(this, Observer {
            busData = it
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_nickname.text = it.nickname
            tv_userId.text = "邀请码:${it.id}"
            tv_balance.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin_balance
            // Branch order: auth other than 1 shows the real-name prompt; auth 1 without the
            // stored flag shows the publish notice; auth 1 with the flag either binds WeChat first
            // when union_id is empty or calls loginZb directly.
            if (it.auth == 1) {
                val isPublish: Boolean = SPUtils.getInstance().get("is_look_publish_note", false)
                if (isPublish) {
                    // Values are captured now so the click handlers use this emission's data even
                    // if busData is replaced later.
                    val userId: Long = it.id.toLong()
                    val nickname: String = it.nickname
                    val openid: String = it.openid
                    val avatar: String = it.headimgurl
                    if (it.union_id.isEmpty()) {
                        ll_xsfb.setOnClickListener {
                            // The authorization result fields feed the bind request; the cancel,
                            // error and start callbacks do nothing, so a failed authorization
                            // leaves the screen unchanged.
                            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                                    val openId = data["openid"]
                                    val wchatNickName = data["name"]
                                    val headImg = data["profile_image_url"]
                                    // Any gender value other than the exact match, including null,
                                    // maps to 2.
                                    val gender = if (data["gender"] == "男") 1 else 2
                                    val unionId = data["unionid"]

                                    val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, wchatNickName, headImg, gender, unionId))
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    // The sign value is the MD5 of the JSON text followed by its
                                    // decimal length; a 20-character body is hashed as that body
                                    // with "20" appended.
                                    val sign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                            .bindWxCode(sign, body)
                                            .compose(RxAdapter.schedulersTransformer())          //线程调度
                                            .compose(RxAdapter.exceptionTransformer())               //网络错误的异常转换
                                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                    // When the response sets reload, the saved token is
                                                    // overwritten, a route is opened and the hosting
                                                    // activity finished, so no further UI work happens
                                                    // here.
                                                    if (t.data.busData.reload) {
                                                        TokenManager.saveToken("")
                                                        Router.navigate("/zaltavia/LucencyActivity")
                                                        activity?.finish()
                                                    } else if (isAdded) {
                                                        viewModel.loadUserInfo()
                                                        // Unlike the direct branch, this call passes the
                                                        // avatar and openid returned by the authorization,
                                                        // falling back to empty strings when they are null.
                                                        viewModel.loginZb(userId.toInt(), nickname, AppInfo.getZbAppid(), headImg
                                                                ?: "", AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context),
                                                                MD5Coder.loginSign(userId.toInt(), AppInfo.getZbAppid(), AppInfo.getZbAppkey()), openId
                                                                ?: "")
                                                    }
                                                }
                                            })
                                }

                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                                }

                                override fun onStart(p0: SHARE_MEDIA?) {

                                }

                            })
                        }
                    } else {
                        // With a union id already present, no binding is requested and loginZb
                        // uses the values captured from this user-info emission.
                        ll_xsfb.setOnClickListener {
                            viewModel.loginZb(userId.toInt(), nickname, AppInfo.getZbAppid(), avatar, AndroidIdUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(userId.toInt(), AppInfo.getZbAppid(), AppInfo.getZbAppkey()), openid)
                        }
                    }
                } else {
                    ll_xsfb.setOnClickListener {
                        // Completing the notice dialog only reloads user info; the new emission
                        // re-runs this observer and takes the flag branch if is_look_publish_note
                        // now reads true.
                        PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                            override fun complete() {
                                viewModel?.loadUserInfo()
                            }

                        })
                    }
                }
            } else {
                ll_xsfb.setOnClickListener {
                    RealNameTipsDialog.show(requireContext(), RealNameJumpListener())
                }
            }
            // 是否可以填写邀请码
            if (it.can_invite_code) {
                ll_txyqm.setOnClickListener {
                    // The returned dialog is kept in the dialog field so the response handler can
                    // close it.
                    dialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation {
                        override fun binding(code: String) {
                            val params = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
                            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                            // Signed the same way as the WeChat bind: MD5 of the JSON text with
                            // its length appended.
                            val sign = MD5Coder.encode(params + params.length)
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .bindInviteCode(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())          //线程调度
                                    .compose(RxAdapter.exceptionTransformer())               //网络错误的异常转换
                                    .subscribe(object : BaseObserver<RespDTO<InviteCodeData>>() {
                                        // This observer overrides only onNext: success reloads
                                        // user info, closes the input dialog if it is still
                                        // showing, then shows the amount from the response.
                                        override fun onNext(t: RespDTO<InviteCodeData>) {
                                            viewModel.loadUserInfo()
                                            dialog?.let {
                                                if (it.isShowing) {
                                                    it.cancel()
                                                }
                                            }
                                            WriteInvitationNewResultDialog.show(requireContext(), t.data.busData.amount)
                                        }
                                    })
                        }
                    })
                }
            } else {
                // When can_invite_code is false, the row switches to a shared listener, replacing
                // any binding handler set by an earlier emission.
                ll_txyqm.setOnClickListener(InviteCodeOffClickListener)
            }
        })
        // Results of the loginZb calls made from the ll_xsfb handlers are delivered to this
        // observer.
        viewModel?.getLoginZbEvent()?.observe(this, LoginZbObserver)
    }

    /**
     * Last user-info payload; null until the first emission and read by the copy button.
     */
    var busData: UserBaseInfoRsp.BusData? = null

    /**
     * Reloads on every visibility change, whatever value is passed, which in turn re-runs the
     * user-info observer.
     */
    override fun onVisibleChanged(field: Boolean?) {
        super.onVisibleChanged(field)
        viewModel?.loadUserInfo()
    }

    /**
     * Delivered on the main thread; only messages whose code equals 3003 cause a reload, all
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3003) {
            viewModel?.loadUserInfo()
        }
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onBindToolbarLayout(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mine96Fragment {
            return Mine96Fragment();
        }
    }


    /**
     * Holds the most recent invitation dialog; it is not cleared after cancel, so the response
     * handler checks isShowing before cancelling.
     */
    var dialog: androidx.appcompat.app.AlertDialog? = null
}
