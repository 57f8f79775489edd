package com.poc.idiomx.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * Backed by its own ViewModelStore rather than an activity's, so the models it hands out are
 * shared app-wide and are never cleared by a lifecycle.
 */
class AppViewModelProvider constructor(factory: ViewModelProvider.Factory) : ViewModelProvider(ViewModelStore(), factory) {

    companion object {

        val instance: AppViewModelProvider
            get() = AppViewModelProvider.Holder.instance

    }

    class Holder {
        companion object {
            val instance = AppViewModelProvider(AppViewModelFactory())
        }
    }

    class AppViewModelFactory : ViewModelProvider.Factory {

        /**
         * IdiomViewModel and CoinOptViewModel get the userData of the one shared UserViewModel.
         * Any other class needs a no-arg constructor for newInstance.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            val valid: ViewModel
            if (modelClass == IdiomViewModel::class.java) {
                val userViewModel = AppViewModelProvider.instance.get(UserViewModel::class.java)
                valid = IdiomViewModel(userViewModel.userData)
            } else if (modelClass == CoinOptViewModel::class.java) {
                val userViewModel = AppViewModelProvider.instance.get(UserViewModel::class.java)
                valid = CoinOptViewModel(userViewModel.userData)
            } else {
                valid = modelClass.newInstance()
            }
            return valid as T
        }

    }

}
