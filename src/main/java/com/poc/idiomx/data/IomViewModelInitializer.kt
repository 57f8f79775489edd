package com.poc.idiomx.data

/**
 * Gives the lazy delegate the IdiomViewModel from AppViewModelProvider.
 */
object IomViewModelInitializer : Function0<IdiomViewModel> {
    override fun invoke(): IdiomViewModel {
        return AppViewModelProvider.viewModelProvider().get(IdiomViewModel::class.java)
    }
}
