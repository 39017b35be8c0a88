/*
 * A process-wide factory that builds SleepViewModel using the Application it was first created
 * with. create rejects every other view-model class.
 */
package com.zaltavia.module_sleep.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel

/** Makes the sleep pages' view models. */
class SleepModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true when the requested class is SleepViewModel or one of its supertypes. For
        // example, asking for ViewModel also yields a SleepViewModel.
        if (modelClass.isAssignableFrom(SleepViewModel::class.java)) {
            return SleepViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var instance: SleepModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): SleepModelFactory? {
            // Double-checked locking: once the volatile field is set, the lock is skipped. Later
            // calls ignore their application argument, and the result is never null.
            return instance ?: synchronized(SleepModelFactory::class.java) {
                instance ?: SleepModelFactory(application).also { instance = it }
            }
        }
    }
}
