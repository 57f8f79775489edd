/*
 * A Robolectric test of a second start after the user has agreed once. The first activity accepts
 * consent and waits for the data load. The test then remembers that consent dialog and starts a
 * new MainActivity. It checks that no newer dialog appeared and that the splash layer is already
 * visible.
 */
package com.poc.idiomx.splash

import android.os.Looper
import android.view.View
import com.poc.idiomx.AppDataLoader
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.viewmodel.event.State
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReturningStartTest {

    /** Once the user has agreed, a later start goes straight to the splash. */
    @Test
    fun aReturningUsersStartSkipsConsent() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use {
                val consent = ShadowDialog.getLatestDialog() as UserAgreeDialog
                consent.findViewById<View>(R.id.btn_confirm).performClick()
                // The click's work runs on the main looper and needs this idle.
                shadowOf(Looper.getMainLooper()).idle()
                // the user leaves while the splash shows, after the data has loaded (the gift waits for the splash)
                TestHost.idleUntil { AppDataLoader.dataState.value?.status is State.Success }
                // Idles away any remaining queued work before the first activity is closed.
                shadowOf(Looper.getMainLooper()).idle()
            }
            // ShadowDialog keeps returning this same dialog until another dialog is shown.
            val agreed = ShadowDialog.getLatestDialog()

            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                assertSame(agreed, ShadowDialog.getLatestDialog())
                assertTrue(controller.get().findViewById<View>(R.id.splash_ad_layer).visibility == View.VISIBLE)
            }
        } finally {
            server.stop()
        }
    }
}
