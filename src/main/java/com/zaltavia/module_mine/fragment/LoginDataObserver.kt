/*
 * A singleton LiveData observer that stores a login result and then opens the publish screen.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

class LoginDataObserver private constructor() : Observer<Any> {
    companion object {
        @JvmField
        val INSTANCE = LoginDataObserver()
    }

    /**
     * Any emitted value that is not a LoginZbData fails the cast and throws.
     */
    override fun onChanged(t: Any) {
        saveLoginData(t as LoginZbData)
    }

    /**
     * The token and user id are saved before the navigation call, so both are already in
     * TokenManager when the publish route is requested.
     */
    fun saveLoginData(it: LoginZbData) {
        TokenManager.saveZBToken(it.token)
        TokenManager.saveZBUserID(it.info.id)
        ArouterNavigator.navigate("/moduleInvitation/ZbPublishActivity", "http://publish-host.example/publish?a=1")
    }


}
