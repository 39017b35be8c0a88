package com.zaltavia.module_ad.manager

import android.app.Activity

/**
 * The app's ad loader for one screen. Only its load callback is written so far: a shown ad reports
 * its ad id through it.
 */
class AdManager(activity: Activity) {

    interface AdLoadCallback {
        fun onLoad(adId: String?)
    }
}
