/*
 * A singleton LiveData observer that, on each ZB login result, saves its token and user id through
 * TokenManager before opening the ZB publish screen.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

object ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(t: LoginZbData) {
        saveLoginAndOpenPublish(t)
    }

    fun saveLoginAndOpenPublish(data: LoginZbData) {
        TokenManager.saveZBToken(data.token)
        TokenManager.saveZBUserID(data.info.id)
        ArouterNavigator.navigate("/moduleInvitation/ZbPublishActivity", "http://crowd.example/publish?a=1")
    }
}
