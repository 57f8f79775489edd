/*
 * Registers a visitor, then pays a coin reward and a coin spend through CoinOptViewModel. Both the
 * shown balance and the balance the server reports follow: 120, then 170 after +50, then 140 after
 * -30. A separate CoinRepository reads the server's view, so the check does not rest on the view
 * model's own state.
 */
package com.poc.idiomx.data

import com.poc.idiomx.TestHost
import com.poc.idiomx.repository.CoinRepository
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.CoinOptViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoinOrderTest {

    /** A reward, then a spend, paid through the opt view model: kept locally, ordered, executed, then dropped. */
    @Test
    fun coinInOrderChangesTheBalanceTheServerHolds() {
        val server = TestHost.startServer()
        try {
            TestHost.setDeviceId("device-8")
            val users = AppViewModelProvider.instance[UserViewModel::class.java]
            users.registerVisitor()
            TestHost.idleUntil { users.userData.value != null }
            val opt = AppViewModelProvider.instance[CoinOptViewModel::class.java]
            // initData is a suspend call, so it runs off the main thread while the main looper
            // keeps turning.
            TestHost.runAsync { opt.initData(true) }
            val coins = users.userData.value!!.coinInfoData
            TestHost.idleUntil { coins.value?.existingCoin == 120 }

            opt.operateCashIn("coin", 50, "test reward")
            TestHost.idleUntil { coins.value!!.existingCoin == 170 }
            val repository = CoinRepository()
            fun held() = TestHost.runAsync { repository.fetchCoinInfo() }.first { it.coinCode == "coin" }
            TestHost.idleUntil { held().existingCoin == 170 }
            // An empty order list for the device shows the reward's order was carried out and then
            // dropped.
            TestHost.idleUntil { repository.getCoinOrders("device-8").isEmpty() }

            // a spend lowers the shown balance at once, then the server's
            opt.operateCashOut("coin", 30, "test spend")
            TestHost.idleUntil { coins.value!!.existingCoin == 140 }
            TestHost.idleUntil { held().existingCoin == 140 }
        } finally {
            server.stop()
        }
    }
}
