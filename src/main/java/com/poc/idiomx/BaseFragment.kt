package com.poc.idiomx

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.viewmodel.AppViewModelProvider

/**
 * Base of the screens in MainActivity's navigation graph.
 */
open class BaseFragment : Fragment() {

    /** 页面标识，用作焦点任务和弹窗的 tag **/
    val fragmentTag: String
        get() = javaClass.simpleName

    /** The app-wide user view model. */
    val userModel: UserViewModel
        get() = AppViewModelProvider.instance[UserViewModel::class.java]

    fun navigate(@IdRes action: Int, args: Bundle? = null) {
        NavHostFragment.findNavController(this).navigate(action, args)
    }

    fun popBack() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * Asked by MainActivity on back, after the top dialog; true consumes the press.
     */
    open fun onBackPressed(): Boolean = false
}
