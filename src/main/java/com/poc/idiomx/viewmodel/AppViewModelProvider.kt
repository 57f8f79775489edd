/*
 * Keeps one app-wide ViewModelProvider with its own ViewModelStore, so view models fetched through
 * instance are shared by every caller instead of being tied to one screen. Its factory builds
 * IdiomQuizViewModel from the IdiomViewModel held in that same store. Because create calls back
 * into instance, asking for IdiomQuizViewModel first creates or reuses IdiomViewModel, which in
 * turn creates or reuses UserViewModel.
 */
package com.poc.idiomx.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.poc.idiomx.func.quiz.IdiomQuizViewModel
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.data.WithdrawViewModel
import com.poc.idiomx.persistence.db.UserBean

class AppViewModelProvider constructor(factory: ViewModelProvider.Factory) : ViewModelProvider(ViewModelStore(), factory) {

    companion object {

        val instance: AppViewModelProvider
            get() = AppViewModelProvider.Holder.instance

    }

    class Holder {
        companion object {
            /**
             * Built the first time Holder's companion is touched, which happens through
             * AppViewModelProvider.instance.
             */
            val instance = AppViewModelProvider(AppViewModelFactory())
        }
    }

    class AppViewModelFactory : ViewModelProvider.Factory {

        /**
         * IdiomViewModel, CoinOptViewModel and WithdrawViewModel get the userData of the one
         * shared UserViewModel. Any other class needs a no-arg constructor for newInstance.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val viewModel: ViewModel
            if (modelClass == IdiomViewModel::class.java) {
                val userViewModel = AppViewModelProvider.instance.get(UserViewModel::class.java)
                // The cast throws ClassCastException if userData is not actually a
                // MutableLiveData, so the shared view models can write to it.
                viewModel = IdiomViewModel(userViewModel.userData as MutableLiveData<UserBean>)
            } else if (modelClass == CoinOptViewModel::class.java) {
                val userViewModel = AppViewModelProvider.instance.get(UserViewModel::class.java)
                viewModel = CoinOptViewModel(userViewModel.userData as MutableLiveData<UserBean>)
            } else if (modelClass == WithdrawViewModel::class.java) {
                val userViewModel = AppViewModelProvider.instance.get(UserViewModel::class.java)
                viewModel = WithdrawViewModel(userViewModel.userData as MutableLiveData<UserBean>)
            } else if (modelClass == IdiomQuizViewModel::class.java) {
                // This nested get returns the stored IdiomViewModel if there is one, so the quiz
                // works on the same user data as the other screens.
                viewModel = IdiomQuizViewModel(AppViewModelProvider.instance.get(IdiomViewModel::class.java))
            } else {
                viewModel = modelClass.newInstance()
            }
            return viewModel as T
        }

    }

}
