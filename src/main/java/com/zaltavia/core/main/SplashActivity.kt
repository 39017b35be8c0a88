/*
 * Gates the launch on privacy consent. If consent is stored, it moves on at once; otherwise it
 * shows the privacy dialog and, on agreement, starts the SDKs first. Moving on opens login when no
 * token is stored, or the main screen otherwise, and then closes this screen.
 */
package com.zaltavia.core.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.core.main.dialog.PrivacyDialog
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ArouterNavigator

/** The launcher: privacy consent on first run, then the main screen when signed in, else login. */
@Route(path = ARouterConstant.ZALTAVIA_SPLASH)
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (App.consented()) {
            next()
        } else {
            PrivacyDialog.show(this, object : PrivacyDialog.PrivacyListener {
                override fun agree() {
                    // The SDKs start here because App.onCreate skipped them while consent was
                    // missing.
                    App.startSdks()
                    next()
                }
            })
        }
    }

    private fun next() {
        ArouterNavigator.navigate(if (TokenManager.getToken().isEmpty()) ARouterConstant.LOGIN_MAIN1 else ARouterConstant.ZALTAVIA_MAIN)
        finish()
    }
}
