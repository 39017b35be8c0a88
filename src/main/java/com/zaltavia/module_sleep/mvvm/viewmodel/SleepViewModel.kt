package com.zaltavia.module_sleep.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel

/** The sleep pages' view model (the pages make their calls themselves). */
class SleepViewModel(application: Application) : BaseViewModel<Any?>(application, null)
