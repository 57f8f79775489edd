/*
 * Opens the limited envelope from home, taps its video button and closes the ad through its
 * close-tagged view. It then checks that the server's cash balance rose by between 50 and 100
 * units.
 */
package com.poc.idiomx.home

import android.view.View
import android.view.ViewGroup
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.repository.CoinRepository
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LimitEnvelopeTest {

    /** The envelope's video, watched to its end and closed, pays the game's cash reward. */
    @Test
    fun aFinishedVideoPaysTheLimitedEnvelopesReward() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val dialogs = activity.findViewById<ViewGroup>(R.id.dialog_container)
                TestHost.closeDialogs(activity) // the new-user gift
                // Each call asks the server for the cash balance, so the test does not depend on
                // the app's own copy.
                fun cash() = TestHost.runAsync { CoinRepository().fetchCoinInfo() }.first { it.coinCode == "cash" }.existingCoin
                val before = cash()

                activity.findViewById<View>(R.id.cpt_limit_envelopes).performClick()
                TestHost.idleUntil { dialogs.findViewById<View>(R.id.iv_coin_light) != null }
                dialogs.findViewById<View>(R.id.iv_coin_light).performClick()
                val root = activity.window.decorView
                // The view tagged CLOSE_TAG marks the ad as on show; clicking it closes the video,
                // which leads to the payout.
                TestHost.idleUntil { root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG) != null }
                root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG).performClick()

                // Limited_1 pays 50 to 100 cash units while the balance is under 5000
                TestHost.idleUntil { cash() > before }
                // A new user's 3500 cash units are under 5000, so the Limited_1 range applies.
                assertTrue(cash() - before in 50..100)
            }
        } finally {
            server.stop()
        }
    }
}
