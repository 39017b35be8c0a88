/*
 * Singleton observer that, on a ZB login result, stores its token and user id through TokenManager
 * and then opens the ZB publish page.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

internal class ZbLoginObserver private constructor() : Observer<LoginZbData> {

    override fun onChanged(t: LoginZbData) {
        handleLogin(t)
    }

    fun handleLogin(data: LoginZbData) {
        //保存
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        ArouterNavigator.navigate(
            "/moduleInvitation/ZbPublishActivity",
            "http://tasks.example/publish?a=1"
        )
    }

    companion object {
        val instance = ZbLoginObserver()
    }
}
