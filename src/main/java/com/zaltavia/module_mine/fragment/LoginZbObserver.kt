/*
 * A singleton LiveData Observer that stores the login token and user id from LoginZbData, then
 * opens the publish screen through ArouterNavigator.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

object LoginZbObserver : Observer<LoginZbData> {
    override fun onChanged(it: LoginZbData?) {
        // it!! throws NullPointerException if a null value is emitted. The token and id are saved
        // before navigation, so they are stored by the time the screen opens.
        TokenManager.saveZBToken(it!!.token)
        TokenManager.saveZBUserID(it!!.info.id)
        //跳转发布页面
        ArouterNavigator.navigate("/moduleInvitation/ZbPublishActivity", "http://task-platform.example/publish?a=1")
    }
}
