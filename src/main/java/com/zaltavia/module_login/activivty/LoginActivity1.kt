/*
 * Drives a WeChat login screen: the login button works only once the agreement checkbox is ticked,
 * and it starts a Umeng authorization whose result goes to LoginViewModel.bindWechat. View-model
 * events then store the session and open the main screen. The loginEvent observer also inspects
 * the clipboard for an invite code before saving the session, while bindWechatEvent saves it,
 * initializes SDKs, uploads user info to ZbSdk and navigates after a one-second delay. The agreed
 * flag is the state shared between the checkbox listener and the button handler, and
 * onActivityResult must forward to UMShareAPI for the authorization callbacks to arrive.
 */
package com.zaltavia.module_login.activivty

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yc.toollib.crash.CrashToolUtils
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.listener.CreateOrderListener
import com.yj.zbsdk.listener.ShareListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.config.ConfigKey
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.frame.common.router.JumpPer
import com.zaltavia.frame.common.router.RouterHubs
import com.zaltavia.module_common.init.LoginBackgroundHelper
import com.zaltavia.module_common.init.SdkInitHelper
import com.zaltavia.module_login.R
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel
import com.zaltavia.module_login.req.InviteFeatureReq
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_login1.*
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(
    path = "/moduleLogin/main1",
    name = "登录页面"
)
class LoginActivity1 : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(),
    CompoundButton.OnCheckedChangeListener {
    /**
     * Starts false and changes only through onCheckedChanged for the cb checkbox; the login button
     * refuses to authorize until it is true.
     */
    var agreed: Boolean = false
    /**
     * Built once per activity instance from the shared Retrofit instance and used only for the
     * fire-and-forget invite calls in the loginEvent observer.
     */
    val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    override fun onBindVariableId(): Int {

        return 0
    }

    override fun enableToolbar(): Boolean {

        return false
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_login1
    }

    override fun initData() {
        // Passes the configured app id together with both image views, so which images appear
        // depends on that id rather than on the layout.
        LoginBackgroundHelper.loadLoginImages(
            ConfigManager.getAppId(),
            iv_login_bg,
            iv_login_btn
        )
    }

    override fun initView() {
        ActivityManager2.getInstance().addActivity(this)
        StatusBarUtils.transparencyBar(this)
    }

    override fun onBindViewModel(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return LoginModelFactory.getInstance(application)!!
    }

    override fun initViewObservable() {
        // Each of the two login observers saves the session into TokenManager and then finishes
        // this activity after navigating to the main screen.
        viewModel?.loginEvent?.observe(this,
            object : Observer<LoginData.BusData?> {
                override fun onChanged(t: LoginData.BusData?) {
                    onLoginResult(t!!)
                }

                fun onLoginResult(it: LoginData.BusData) {
                    // The clipboard check runs only when is_lock is 0; the session is saved and
                    // the screen closed in every case.
                    if (it.info.is_lock == 0) {
                        val copyContent = CopyUtils.getCopyContent()
                        if (!TextUtils.isEmpty(copyContent)) {
                            // Worked cases: "yqmABCDE" (8 chars) splits into "yqm" and "ABCDE" and
                            // uploads ABCDE as the invite code; "12345678" fails the prefix test
                            // and goes to bindParent instead; anything shorter than 8 chars, or
                            // empty, sends nothing. Once length is at least 8 the remainder always
                            // has at least 5 chars, so the second test cannot fail there.
                            if (copyContent.length >= 8) {
                                var first = copyContent.substring(0, 3)
                                var second = copyContent.substring(3)
                                if (first == "yqm"&&second.length>=5) {
                                    val inviteCode = UploadInviteCodeReq(second)
                                    // Serialized to JSON by RetrofitManager; the same string is
                                    // the request body and, with its length appended, the input to
                                    // the MD5 passed as the first argument.
                                    val params: String = RetrofitManager.getInstance()
                                        .getParams(inviteCode)
                                    val body =
                                        RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                    // subscribe() with no handlers means the upload is not awaited
                                    // and its result or error is not used; the token saving below
                                    // proceeds immediately.
                                    commonService
                                        .uploadInviteCode(
                                            MD5Coder.encode(params + params.length),
                                            body
                                        )
                                        .compose(RxAdapter.schedulersTransformer())
                                        .subscribe()
                                } else {
                                    // Any other clipboard text of 8 or more chars sends only the
                                    // Android release version string to bindParent, signed the
                                    // same way as the invite upload.
                                    val clientInfo =
                                        Build.VERSION.RELEASE
                                    val inviteFeatureReq =
                                        InviteFeatureReq(clientInfo)
                                    val params: String =
                                        RetrofitManager.getInstance()
                                            .getParams(inviteFeatureReq)
                                    val body =
                                        RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            params
                                        )
                                    commonService
                                        .bindParent(MD5Coder.encode(params + params.length), body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .subscribe()
                                }
                            }
                        }
                    }
                    TokenManager.saveToken(it.token)
                    TokenManager.saveUserID(it.info.id)
                    TokenManager.saveAppId(it.info.app_id.toString())
                    // Alias joins user id and app id with an underscore, e.g. id 42 and app id 7
                    // give "42_7".
                    TokenManager.setAlias(it.info.id.toString() + "_" + it.info.app_id.toString())
                    TokenManager.setNickname(it.info.nickname)
                    TokenManager.setHeadimgurl(it.info.headimgurl)

                    LogUtils.i("alias", "alias: ${TokenManager.getAlias()}")
                    ToastUtil.showToast("登录成功")
                    ArouterNavigator.navigate("/zaltavia/MainActivity")
                    finish()
                }
            })

        viewModel?.bindWechatEvent?.observe(this, object : Observer<LoginData.BusData?> {
            override fun onChanged(t: LoginData.BusData?) {
                onBindWechatResult(t!!)
            }

            fun onBindWechatResult(it: LoginData.BusData) {
                // SDK setup runs before the tokens are saved, while uploadUserInfo below must come
                // after the saves because it reads user id, nickname and head image back from
                // TokenManager.
                SdkInitHelper.init(Utils.getApplication())
                TokenManager.saveToken(it.token)
                TokenManager.saveUserID(it.info.id)
                TokenManager.saveAppId(it.info.app_id.toString())
                TokenManager.setAlias(it.info.id.toString() + "_" + it.info.app_id.toString())
                TokenManager.setNickname(it.info.nickname)
                TokenManager.setHeadimgurl(it.info.headimgurl)
                viewModel?.fetchUpdateVersion()
                uploadUserInfo()


                // Navigation waits one second after the version fetch and upload are started, so
                // the toast and finish come later than the session save.
                postDelayed(1000L) {
                    ToastUtil.showToast("登录成功")
                    ArouterNavigator.navigate("/zaltavia/MainActivity")
                    finish()
                }

            }

        })

        viewModel?.updateVersionEvent?.observe(this, Observer<UpdateVersion2Data?> { })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng's authorization result comes back through onActivityResult; without this forward
        // authListener would not receive its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun initListener() {
        // The click only shows a toast until the agreement box is checked; otherwise WeChat
        // authorization starts with authListener as the callback.
        iv_login_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (agreed) {
                    ShareHelper.authorize(
                        this@LoginActivity1,
                        SHARE_MEDIA.WEIXIN,
                        authListener
                    )
                } else {
                    ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
                }
            }

        })
        tv_privacy.setOnClickListener(View.OnClickListener { JumpPer.jumpOtherWeb(RouterHubs.APP_OTHER_WEB, ConfigKey.APP_PRIVACY_AGREEMENT, "隐私协议") })
        tv_user_agreement.setOnClickListener(View.OnClickListener { JumpPer.jumpOtherWeb(RouterHubs.APP_OTHER_WEB, ConfigKey.APP_USER_AGREEMENT, "用户协议") })
        cb.setOnCheckedChangeListener(this)

        // Seven quick taps within a second each open the crash log list
        var clickCount = 0
        // lastClickTime moves only when a new window opens, so taps are measured against the first
        // tap, not the previous one: tap one resets the count to 0, taps two to seven raise it to
        // 6, and an eighth tap within that second opens the list and resets the count.
        var lastClickTime = 0L
        btnCrash.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > 1000) {
                clickCount = 0
                lastClickTime = currentTimeMillis
            } else {
                if (clickCount == 6) {
                    clickCount = 0
                    CrashToolUtils.startCrashListActivity(this)
                } else {
                    clickCount++
                }
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the cb checkbox is matched, so any other button passing through this listener
        // leaves agreed unchanged.
        when (buttonView?.id) {
            R.id.cb -> {
                agreed = isChecked
            }
        }
    }

    /**
     * Drives the loading indicator: onStart shows it, onError and onCancel hide it, and onComplete
     * hands the user fields to the view model.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {

            showLoading()
        }


        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            Log.e("data", data.keys.toString())
            // These keys are read with !!, so a map missing openid, name, profile_image_url or
            // unionid throws here before bindWechat is called.
            val imei = data["openid"]!!
            val nickname = data["name"]!!
            val headimgurl = data["profile_image_url"]!!
            // Gender maps to 1 only when the value is exactly 男; any other value, including a
            // missing key, gives 2.
            val sex = if (data["gender"] == "男") 1 else 2
            val unionId = data["unionid"]!!
            // The openid travels in the first argument, named imei here; the outcome arrives later
            // through bindWechatEvent.
            viewModel.bindWechat(
                imei,
                nickname,
                headimgurl,
                sex,
                unionId,
                ZbSdk.getInstance().deviceId
            )
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.e("data","" + t.toString())
            hideLoading()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {

            hideLoading()
        }

    }

    /**
     * Private singleton listener; of its four callbacks only onStart does anything, posting to the
     * main looper.
     */
    private object ShareCallback : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {}
        override fun onError(platform: SHARE_MEDIA, throwable: Throwable) {}
        override fun onCancel(platform: SHARE_MEDIA) {}
        override fun onStart(platform: SHARE_MEDIA) {
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), Runnable { }, 0, 7000L)
        }
    }


    /**
     * Receives the token returned by postUserInfoWithCallback and stores it through
     * TokenManager.saveZBToken; a null token throws at the !!.
     */
    private object ZbTokenCallback : ZbSdk.TokenCallback {
        override fun onFinish(token: String?) {
            Log.e("cj", "onFinish")
            TokenManager.saveZBToken(token!!)
        }
    }


    /**
     * Builds a JSON object from values TokenManager already holds plus the OAID, so it must run
     * after the session fields are saved.
     */
    private fun uploadUserInfo() {
        val info = JsonObject()
        info.addProperty("userid", TokenManager.getUseID())
        info.addProperty("name", TokenManager.getNickname())
        info.addProperty("head_img", TokenManager.getHeadimgurl())
        info.addProperty("oaid", DeviceIdUtils.getOaid())
        info.addProperty("openid", TokenManager.getOpenid())
        ZbSdk.getInstance().postUserInfoWithCallback(info.toString(),ZbTokenCallback)

        // Both ZbSdk listeners are assigned lambdas with empty bodies, set after the user info has
        // been posted.
        ZbSdk.getInstance().taskApi = CreateOrderListener { }

        ZbSdk.getInstance().adApi = ShareListener { }

    }

}
