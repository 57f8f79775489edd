/*
 * A Robolectric test of a start while the test server reports an audit state of 1. It starts
 * MainActivity and accepts the consent dialog, then waits for the splash ad layer to leave view.
 * It then checks the same outcome at three levels: the buy-channel proxy flag, the ad controller's
 * pending requests and the window's views.
 */
package com.poc.idiomx.splash

import android.os.Looper
import android.view.View
import com.cs.bd.ad.manager.extend.AdController
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.ads.IdiomAdHelper
import com.poc.idiomx.sdk.BuyChannelSdkProxy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AuditingStartTest {

    /** While the buy tracker says the user is being audited, the splash asks for no ad. */
    @Test
    fun anAuditingUserGetsNoNewAdRequest() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            // Set before buildActivity, because setup() already runs the start flow under test.
            server.setAuditState(1)
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val consent = ShadowDialog.getLatestDialog() as UserAgreeDialog
                consent.findViewById<View>(R.id.btn_confirm).performClick()
                // Idling runs the work that the click posted to the main looper, which would
                // otherwise stay queued.
                shadowOf(Looper.getMainLooper()).idle()

                val layer = controller.get().findViewById<View>(R.id.splash_ad_layer)
                // The layer leaving view marks the end of the splash, so the asserts never run
                // while it is still deciding.
                TestHost.idleUntil { layer.visibility != View.VISIBLE }
                assertTrue(BuyChannelSdkProxy.isAuditing)
                // This asks the ad controller as well as the screen, so an ad that was requested
                // but never shown would also fail the test.
                assertFalse(AdController.getInstance().hasPendingAdBean(IdiomAdHelper.getLevelConfigFor(true)))
                // CLOSE_TAG marks the close button of a shown ad, so a null here means no ad
                // reached the window.
                assertNull(controller.get().window.decorView.findViewWithTag<View>(AdShowUtil.CLOSE_TAG))
            }
        } finally {
            server.stop()
        }
    }
}
