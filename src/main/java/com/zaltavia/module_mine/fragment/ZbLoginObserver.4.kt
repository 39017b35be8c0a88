/*
 * Saves the Zb token and user ID from a login result, then opens the publish page; the observer is
 * shared through one companion instance.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

class ZbLoginObserver : Observer<Any> {

    companion object {
        @JvmField
        val instance: ZbLoginObserver = ZbLoginObserver()
    }

    override fun onChanged(t: Any?) {
        // The cast throws for null or for any value that is not LoginZbData.
        handleZbLogin(t as LoginZbData)
    }

    fun handleZbLogin(loginZbData: LoginZbData) {
        // 存储中包token
        TokenManager.saveZBToken(loginZbData.token)
        // 存储中包ID
        TokenManager.saveZBUserID(loginZbData.info.id)

        // Runs only after both saves have completed.
        ArouterNavigator.navigate("/moduleInvitation/ZbPublishActivity", "http://tasks.example/publish?a=1")
    }
}
