package com.poc.idiomx.splash

import android.os.Looper
import android.view.View
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.sdk.SdkLoader
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FirstStartTest {

    /** Consent first; agreeing loads the SDKs and the splash shows an ad whose close lets the app on. */
    @Test
    fun consentThenSdksThenASplashAdWhoseCloseLetsTheAppGoOn() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                val consent = ShadowDialog.getLatestDialog() as UserAgreeDialog
                assertTrue(consent.isShowing)
                consent.onBackPressed()
                assertTrue(consent.isShowing)
                assertFalse(SdkLoader.isLoaded)

                consent.findViewById<View>(R.id.btn_confirm).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(SdkLoader.isLoaded)
                assertTrue(PersistenceManager.sharedPref.getValue("KEY_USER_AGREED", false))

                val root = activity.window.decorView
                val layer = activity.findViewById<View>(R.id.splash_ad_layer)
                TestHost.idleUntil { root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG) != null }
                assertTrue(layer.visibility == View.VISIBLE)
                root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG).performClick()
                TestHost.idleUntil { layer.visibility != View.VISIBLE }
            }
        } finally {
            server.stop()
        }
    }
}
