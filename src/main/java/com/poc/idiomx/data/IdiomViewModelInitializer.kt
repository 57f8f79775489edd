/*
 * Supplies IdiomViewModel from the shared AppViewModelProvider, for use as a lazy initializer.
 */
package com.poc.idiomx.data

import com.poc.idiomx.viewmodel.AppViewModelProvider

object IdiomViewModelInitializer : Function0<IdiomViewModel> {
    override fun invoke(): IdiomViewModel {
        return AppViewModelProvider.instance.get(IdiomViewModel::class.java)
    }
}
