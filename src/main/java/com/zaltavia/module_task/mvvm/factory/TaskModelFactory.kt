/*
 * A process-wide factory that builds TaskGameViewModel using the Application it was first created
 * with. create rejects every other view-model class.
 */
package com.zaltavia.module_task.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel

/** Makes the task pages' view models. */
class TaskModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for TaskGameViewModel or any of its supertypes. For example, asking for
        // BaseViewModel also yields a TaskGameViewModel.
        if (modelClass.isAssignableFrom(TaskGameViewModel::class.java)) {
            return TaskGameViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var instance: TaskModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): TaskModelFactory? {
            // Double-checked locking behind a volatile field. Later application arguments are
            // ignored, and the result is never null.
            return instance ?: synchronized(TaskModelFactory::class.java) {
                instance ?: TaskModelFactory(application).also { instance = it }
            }
        }
    }
}
