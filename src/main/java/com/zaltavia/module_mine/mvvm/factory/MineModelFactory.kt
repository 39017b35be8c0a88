/*
 * Hands out one shared factory per process; it builds a MineViewModel for any requested class that
 * MineViewModel can be assigned to. The first Application passed to getInstance is kept for every
 * later call, and any other class is rejected with an exception.
 */
package com.zaltavia.module_mine.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel

/** Makes the module's view models for its pages; one factory for the app. */
class MineModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom lets a request for MineViewModel or for one of its supertypes succeed.
        if (modelClass.isAssignableFrom(MineViewModel::class.java)) {
            return MineViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var instance: MineModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): MineModelFactory? {
            // Double-checked locking over the @Volatile field, so concurrent first calls still
            // create only one factory; later calls ignore their argument.
            return instance ?: synchronized(this) {
                instance ?: MineModelFactory(application).also { instance = it }
            }
        }
    }
}
