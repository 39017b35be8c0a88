/*
 * The private constructor leaves getInstance as the only way in, and each call makes a new
 * factory. Every create call builds a fresh LoginViewModel with its own LoginRepository.
 */
package com.zaltavia.module_login.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_login.mvvm.repository.LoginRepository
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel

/** Makes the login screen's view model over its repository. */
class LoginModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    /**
     * modelClass is never read: whatever type is requested, a LoginViewModel comes back.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LoginViewModel(application, LoginRepository(application)) as T

    companion object {
        @JvmStatic
        fun getInstance(application: Application) = LoginModelFactory(application)
    }
}
