/*
 * Stores the ZB token and user id from the login data, then opens ZbPublishActivity with a fixed
 * page address.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

object ZbLoginObserver : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // Null or any type other than LoginZbData throws ClassCastException.
        handleZbLogin(t as LoginZbData)
    }

    fun handleZbLogin(t: LoginZbData) {
        TokenManager.saveZBToken(t.token)
        TokenManager.saveZBUserID(t.info.id)
        ArouterNavigator.navigate("/moduleInvitation/ZbPublishActivity","http://crowd.user.example/publish?a=1")
    }
}
