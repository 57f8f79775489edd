/*
 * Sets the server's audit state to 1 before start, opens the limited envelope and taps its video
 * button. It then checks for the failure toast, that no ad close view appeared, and that the
 * server's cash balance did not change.
 */
package com.poc.idiomx.home

import android.view.View
import android.view.ViewGroup
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.repository.CoinRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LimitEnvelopeFailedShowTest {

    /** With ads off (an audited user) the video cannot show: the envelope says so and pays nothing. */
    @Test
    fun aFailedShowPaysNothing() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            // Set before startup, so the user data loaded at start carries this audit state.
            server.setAuditState(1)
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val dialogs = activity.findViewById<ViewGroup>(R.id.dialog_container)
                TestHost.closeDialogs(activity) // the new-user gift
                // Each call asks the server for the cash balance, so before and after are both
                // server values.
                fun cash() = TestHost.runAsync { CoinRepository().fetchCoinInfo() }.first { it.coinCode == "cash" }.existingCoin
                val before = cash()

                activity.findViewById<View>(R.id.cpt_limit_envelopes).performClick()
                TestHost.idleUntil { dialogs.findViewById<View>(R.id.iv_coin_light) != null }
                dialogs.findViewById<View>(R.id.iv_coin_light).performClick()
                // Waiting for the toast means the tap's handling has ended before cash is
                // compared.
                TestHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }

                assertEquals(activity.getString(R.string.cash_envelope_opened_failed), ShadowToast.getTextOfLatestToast())
                // No view tagged CLOSE_TAG means no ad was put on show.
                assertNull(activity.window.decorView.findViewWithTag<View>(AdShowUtil.CLOSE_TAG))
                assertEquals(before, cash())
            }
        } finally {
            server.stop()
        }
    }
}
