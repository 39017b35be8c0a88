/*
 * Observes a login result, saves its token and user id through TokenManager, then navigates to the
 * publish activity with a fixed address.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

class LoginObserver: Observer<Any?> {
    companion object {
        val instance = LoginObserver()
    }
    override fun onChanged(t: Any?) {
        // The emitted value must be LoginZbData; anything else, including null, fails on this cast
        // before anything is saved.
        val data = t as LoginZbData
        TokenManager.saveZBToken(data.token) // 保存登录token
        TokenManager.saveZBUserID(data.info.id) // 保存登录用户信息
        // Navigation runs only after both values are saved, so the publish screen starts with the
        // token already stored.
        ArouterNavigator.navigate(
            "/moduleInvitation/ZbPublishActivity",
            "http://tasks.example/publish?a=1"
        )
    }

}
