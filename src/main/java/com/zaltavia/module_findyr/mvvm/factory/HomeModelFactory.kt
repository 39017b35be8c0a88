/*
 * Matches the asked class against each home view model in turn and builds it with a fresh model:
 * ZbTaskModel for the crowd-task home, HomeApi for the hand-earn home, and a new ZbASOApi for each
 * of the three search view models. Each create call builds new objects.
 */
package com.zaltavia.module_findyr.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_findyr.mvvm.model.HomeApi
import com.zaltavia.module_findyr.mvvm.model.ZbASOApi
import com.zaltavia.module_findyr.mvvm.model.ZbTaskModel
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbASONewViewModel
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbASOTogetherViewModel
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbASOViewModel
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbViewModel

/** Makes the module's home view models, each with its model. */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check is true when the asked class is this class or one of its supertypes, so a
        // request for a shared base class gets whichever listed class comes first.
        if (modelClass.isAssignableFrom(HomeZbViewModel::class.java)) {
            return HomeZbViewModel(application, ZbTaskModel(application)) as T
        }
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, HomeApi()) as T
        }
        if (modelClass.isAssignableFrom(HomeZbASONewViewModel::class.java)) {
            return HomeZbASONewViewModel(application, ZbASOApi(application)) as T
        }
        if (modelClass.isAssignableFrom(HomeZbASOTogetherViewModel::class.java)) {
            return HomeZbASOTogetherViewModel(application, ZbASOApi(application)) as T
        }
        if (modelClass.isAssignableFrom(HomeZbASOViewModel::class.java)) {
            return HomeZbASOViewModel(application, ZbASOApi(application)) as T
        }
        // Any class not listed above, such as another module's view model, ends here.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /**
         * Never returns null despite the nullable type, which is why callers add !!.
         */
        @JvmStatic
        fun create(application: Application): HomeModelFactory? = HomeModelFactory(application)
    }
}
