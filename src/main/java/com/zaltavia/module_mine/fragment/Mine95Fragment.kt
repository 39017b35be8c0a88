/*
 * Shows the user's profile page. Each user info emission from the view model fills the avatar,
 * nickname, balance and coin views, and rebinds the publish and invitation-code rows to a handler
 * chosen from that emission's fields. The other rows get their listeners once in initListener.
 * User info is reloaded on any visibility change, on event code 3003, and after a successful
 * WeChat bind, invite-code bind or publish-notice completion, so each of these paths ends by
 * running the observer again. Network calls build one parameter string that serves as both the
 * request body and the input to an MD5 sign.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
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
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.CooperationDialog
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Mine95Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the latest profile from the user info observer. It is replaced on every emission and
     * stays null until the first one arrives.
     */
    var busData: UserBaseInfoRsp.BusData? = null


    fun getTitleBarId(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mine95Fragment {
            return Mine95Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine95
    }

    override fun initData() {
    }

    override fun initView() {
    }

    /**
     * Every lookup uses requireView, so this must run after the layout is inflated; requireView
     * throws IllegalStateException otherwise.
     */
    override fun initListener() {

        //赚钱攻略
        requireView().findViewById<LinearLayout>(R.id.ll_zqgl).setOnClickListener(ZqglClickListener)

        //邀请好友
        requireView().findViewById<LinearLayout>(R.id.ll_yqhy).setOnClickListener(YqhyClickListener)

        //兑换扣币
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener(ExchangeClickListener)

        //点击提现
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawClickListener)

        //收益明细
        requireView().findViewById<LinearLayout>(R.id.ll_symx).setOnClickListener(IncomingDetailClickListener.instance)

        requireView().findViewById<LinearLayout>(R.id.ll_zqgl).setOnClickListener(ZqglClickListener2)

        //商务合作
        requireView().findViewById<LinearLayout>(R.id.ll_swhz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An empty configured account shows a toast and no dialog. Otherwise the QR image
                // URL is the fixed upload host followed by wechat_qr_code.
                if (ConfigManager.wechat_account.isEmpty()) {
                    ToastUtil.showToast("未配置相关参数")
                } else {

                    CooperationDialog.show(requireContext(), ConfigManager.wechat_account, "http://upload.example/" + ConfigManager.wechat_qr_code, object : CooperationDialog.OnClickListener {
                        override fun onSave() {


                            // Saving runs on a new thread because SaveImageTask loads the bitmap
                            // from the URL, and the task posts its toast back to the main thread
                            // itself.
                            Thread(SaveImageTask).start()
                        }

                        override fun onCopy() {
                            CopyUtils.copyText(ConfigManager.wechat_account)
                            ToastUtil.showToast("复制成功")

                        }
                    })
                }
            }
        })


        //联系客服
        requireView().findViewById<LinearLayout>(R.id.ll_lxkf).setOnClickListener(ContactServiceClickListener)

        //设置
        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(SettingClickListener)

        //退出登录
        requireView().findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Every entry in the login_data_file store is cleared before the login route
                // opens, and then finishActivity closes the hosting screen.
                val sp = SPUtils.getInstance("login_data_file")
                sp.clear()
                ArouterNavigator.navigate("/moduleLogin/main1")
                finishActivity()
            }
        })

    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException when the view model is created.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Keeps the invite-code dialog opened from the observer, so that the bind response can cancel
     * it if it is still showing.
     */
    var dialog: AlertDialog? = null


    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Runs on every user info emission. Besides filling the views, it reassigns the click
        // listeners of ll_fbxs and ll_txyqm, so those rows act on values captured from the most
        // recent emission.
        mViewModel?.getUserInfoEvent()?.observe(this, Observer { data ->
            busData = data
            Glide.with(requireView().findViewById<CircleImageView>(R.id.img_head)).load(data.headimgurl).into(requireView().findViewById<CircleImageView>(R.id.img_head))
            requireView().findViewById<TextView>(R.id.tv_nickname).setText(data.nickname)
            requireView().findViewById<TextView>(R.id.tv_balance).setText(ArithUtils.formatTwo(data.balance))
            requireView().findViewById<TextView>(R.id.tv_coins).setText(data.coin_balance)


            //实名认证后才能发布
            if (data.auth == 1) {
                // A missing key reads as false, so a user with no stored flag lands in the notice
                // branch.
                val is_look_publish_note = SPUtils.getInstance().get("is_look_publish_note", false)
                if (is_look_publish_note) {
                    // These values are captured from this emission and used later by the click
                    // handlers below; they are not read again at click time.
                    val id = data.id
                    val nickName = data.nickname
                    val openId = data.openid
                    val headimgurl = data.headimgurl
                    val unionId = data.union_id
                    // With an empty union id, the user must first authorize WeChat and bind it.
                    // With a union id present, the click goes straight to loginZb.
                    if (unionId.isEmpty()) {

                        requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: Map<String, String>) {
                                        val openId = data.get("openid")
                                        val wxName = data.get("name")
                                        val headImgUrl = data.get("profile_image_url")
                                        val sex = data.get("gender")
                                        val unionId = data.get("unionid")
                                        // Any gender other than the exact string 男 maps to 2, and
                                        // so does a missing one.
                                        var realSex = 1
                                        if (sex.equals("男")) {
                                            realSex = 1
                                        } else {
                                            realSex = 2
                                        }
                                        val req = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, wxName, headImgUrl, realSex, unionId))
                                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), req)
                                        // The sign is the MD5 of the parameter string followed by
                                        // its own length. A 20-character string is hashed as that
                                        // string plus "20".
                                        val sign = MD5Coder.encode(req + req.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                // If the response sets reload, the saved token is
                                                // cleared, the LucencyActivity route opens and the
                                                // activity finishes. Otherwise, and only while the
                                                // fragment is still attached, user info is reloaded
                                                // and loginZb is called.
                                                if (t.data.busData.reload) {
                                                    TokenManager.saveToken("")
                                                    ArouterNavigator.navigate("/zaltavia/LucencyActivity")
                                                    activity?.finish()
                                                } else if (isAdded) {
                                                    mViewModel.loadUserInfo()
                                                    val appId = AppInfo.getAppId()
                                                    val androidId = AndroidIdUtils.getAndroidId(context)
                                                    val imei = DeviceIdUtils.getOaid()
                                                    val iMeiSign = UTDevice.getUtdid(context)
                                                    val sign = MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getZbAppkey())
                                                    // Here id and nickName come from the profile
                                                    // emission. headImgUrl and openId come from the
                                                    // authorization result and fall back to empty
                                                    // strings when absent.
                                                    mViewModel.loginZb(id.toInt(), nickName, appId, headImgUrl
                                                            ?: "", androidId, imei, iMeiSign, sign, openId
                                                            ?: "")

                                                }
                                            }
                                        })

                                    }

                                    // Cancel, error and start are ignored, so an abandoned or
                                    // failed authorization shows no message and makes no request.
                                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                    }

                                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                                    }

                                    override fun onStart(p0: SHARE_MEDIA?) {
                                    }
                                })
                            }
                        })
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // This is the same loginZb call made after a bind, but every value
                                // here comes from the profile emission captured above.
                                val appId = AppInfo.getAppId()
                                val androidId = AndroidIdUtils.getAndroidId(context)
                                val imei = DeviceIdUtils.getOaid()
                                val iMeiSign = UTDevice.getUtdid(context)
                                val sign = MD5Coder.loginSign(id.toInt(), AppInfo.getAppId(), AppInfo.getZbAppkey())
                                mViewModel.loginZb(id.toInt(), nickName, appId, headimgurl, androidId, imei, iMeiSign, sign, openId)
                            }
                        })
                    }
                } else {

                    requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Completing the notice reloads user info, which runs this observer
                            // again. The row can then switch to the WeChat branch if the note flag
                            // has been stored by then.
                            PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                                override fun complete() {
                                    mViewModel?.loadUserInfo()
                                }
                            })
                        }
                    })
                }
            } else {

                requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        RealNameTipsDialog.show(requireContext(), RealNameJumpListener())
                    }
                })

            }
            // Users who cannot enter a code get InviteCodeOffClickListener on this row instead of
            // the entry dialog.
            if (data.can_invite_code) {
                requireView().findViewById<LinearLayout>(R.id.ll_txyqm).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation {
                            override fun binding(code: String) {
                                // The entered code is signed the same way as the WeChat bind: MD5
                                // of the parameter string followed by its length.
                                val req = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), req)
                                val sign = MD5Coder.encode(req + req.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindInviteCode(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<InviteCodeData>>() {
                                    // On success the profile is reloaded, the entry dialog is
                                    // cancelled if it is still open, and a result dialog shows the
                                    // amount from the response.
                                    override fun onNext(t: RespDTO<InviteCodeData>) {
                                        mViewModel.loadUserInfo()
                                        if (dialog?.isShowing == true) {
                                            dialog?.cancel()
                                        }
                                        WriteInvitationNewResultDialog.show(requireContext(), t.data.busData.amount)
                                    }
                                })
                            }
                        })
                    }
                })
            } else {

                requireView().findViewById<LinearLayout>(R.id.ll_txyqm).setOnClickListener(InviteCodeOffClickListener)
            }
        })
        // Results of loginZb are handled by LoginZbObserver, which is registered with this
        // fragment as the lifecycle owner.
        mViewModel?.getLoginZbEvent()?.observe(this, LoginZbObserver)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 3003 is handled, and it reloads user info; every other code is ignored.
        when (event.code) {
            3003 -> {
                mViewModel?.loadUserInfo()
            }
        }
    }

    override fun onVisibleChanged(visible: Boolean?) {
        super.onVisibleChanged(visible)
        // User info reloads on every visibility change, whether the fragment becomes visible or
        // hidden, because the flag is not checked.
        mViewModel?.loadUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
