/*
 * LiveData observer that saves the token and user id from a login result through TokenManager and
 * then opens the publish screen.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

class TokenSaveObserver : Observer<Any> {
    companion object {
        val instance = TokenSaveObserver()
    }

    override fun onChanged(t: Any?) {
        // The cast throws unless the emitted value is a LoginZbData; a null value also throws.
        saveLoginData(t as LoginZbData)
    }

    private fun saveLoginData(loginData: LoginZbData) {
        TokenManager.saveZBToken(loginData.token)
        TokenManager.saveZBUserID(loginData.info.id)

        ArouterNavigator.navigate("/moduleInvitation/ZbPublishActivity", "http://service.example/publish?a=1")
    }
}
