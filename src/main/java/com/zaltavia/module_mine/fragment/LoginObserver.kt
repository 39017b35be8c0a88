/*
 * Handles a login result as one shared observer. It stores the returned token and user id, then
 * opens the publish screen with a fixed URL.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

object LoginObserver : Observer<LoginZbData> {
    override fun onChanged(t: LoginZbData) {
        saveLoginAndOpenPublish(t)
    }

    fun saveLoginAndOpenPublish(data: LoginZbData) {
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        // Navigation runs only after both saves, so the token and id are already stored when the
        // publish screen is requested.
        ArouterNavigator.navigate("/moduleInvitation/ZbPublishActivity", "http://crowd.example/publish?a=1")
    }
}
