package com.poc.idiomx.data

import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.CoinOptViewModel

/**
 * Gives the lazy delegate the CoinOptViewModel from AppViewModelProvider.
 */
object OptViewModelInitializer : Function0<CoinOptViewModel> {
    override fun invoke(): CoinOptViewModel {
        return AppViewModelProvider.instance.get(CoinOptViewModel::class.java)
    }
}
