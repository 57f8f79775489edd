package com.poc.idiomx.data

/**
 * Gives the lazy delegate the OptViewModel from AppViewModelProvider.
 */
object OptViewModelInitializer : Function0<OptViewModel> {
    override fun invoke(): OptViewModel {
        return AppViewModelProvider.viewModelProvider().get(OptViewModel::class.java)
    }
}
