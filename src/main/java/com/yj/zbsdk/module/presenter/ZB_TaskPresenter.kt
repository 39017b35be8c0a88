package com.yj.zbsdk.module.presenter

import android.app.Activity

/** The task home's presenter; it holds the hosting activity. */
class ZB_TaskPresenter(val activity: Activity)
