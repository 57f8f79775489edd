/*
 * A Robolectric test of a first start, which follows consent, then SDK loading, then the splash
 * ad, then the new-user gift. It checks that the consent dialog survives a back press and that no
 * SDK loads before the user agrees. After the user agrees, it waits for the ad's close button, the
 * data load and the home screen. It confirms that the gift is held back until the ad is closed.
 */
package com.poc.idiomx.splash

import android.os.Looper
import android.view.View
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.AppDataLoader
import com.poc.idiomx.MainActivity
import com.poc.idiomx.dialog.DialogManager
import com.poc.idiomx.viewmodel.event.State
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

    /**
     * Consent first; agreeing loads the SDKs and the splash shows an ad whose close, a finger's
     * tap, lets the app on: the new user's gift shows after it.
     */
    @Test
    fun consentThenSdksThenASplashAdWhoseCloseLetsTheAppGoOn() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                val consent = ShadowDialog.getLatestDialog() as UserAgreeDialog
                assertTrue(consent.isShowing)
                // A back press must not dismiss consent; the user has to choose.
                consent.onBackPressed()
                assertTrue(consent.isShowing)
                // The SDKs are still unloaded, since nothing may load before agreement.
                assertFalse(SdkLoader.isLoaded)

                consent.findViewById<View>(R.id.btn_confirm).performClick()
                // The click's posted work runs only when the main looper is idled.
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(SdkLoader.isLoaded)
                // The agreement is stored in preferences, not only held in memory.
                assertTrue(PersistenceManager.sharedPref.getValue("KEY_USER_AGREED", false))

                val root = activity.window.decorView
                val layer = activity.findViewById<View>(R.id.splash_ad_layer)
                // The wait requires a nonzero width as well as the view, so the tap below hits a
                // laid-out button. A missing view counts as width 0.
                TestHost.idleUntil { (root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG)?.width ?: 0) > 0 }
                assertTrue(layer.visibility == View.VISIBLE)
                // meanwhile the data load signs the visitor in and brings the home screen, whose
                // new-user gift waits for the splash
                TestHost.idleUntil { AppDataLoader.dataState.value?.status is State.Success }
                TestHost.idleUntil { TestHost.navController(activity).currentDestination?.id == R.id.main_fragment }
                // Idling here gives any posted dialog its chance to show before the check that
                // none did.
                shadowOf(Looper.getMainLooper()).idle()
                assertFalse(DialogManager.isDialogShowing())
                TestHost.tap(activity, root.findViewWithTag(AdShowUtil.CLOSE_TAG))
                // This is checked with no idling after the tap, so the close must hide the layer
                // at once.
                assertTrue(layer.visibility != View.VISIBLE)
                // The gift dialog appears only once the splash has been closed.
                TestHost.idleUntil { DialogManager.isDialogShowing() }
            }
        } finally {
            // The server stops in finally, so a failed assert does not leave it running.
            server.stop()
        }
    }
}
