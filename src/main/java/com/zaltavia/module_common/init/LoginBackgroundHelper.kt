package com.zaltavia.module_common.init

import android.widget.ImageView
import com.zaltavia.module_common.R

/** The login screen's background and sign-in button art; every app of this code base shares one set. */
object LoginBackgroundHelper {

    fun loadLoginImages(appId: String, background: ImageView, button: ImageView) {
        // appId does not change the art: the same two drawables are set for every app.
        background.setImageResource(R.drawable.login_bg)
        button.setImageResource(R.drawable.login_btn)
    }
}
