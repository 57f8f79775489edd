/*
 * Presses the visitor button in a Robolectric-built MainActivity against a locally started game
 * server, then checks the stored user and that the server accepts its token. TestHost.prepare and
 * setDeviceId run before the activity is built, so registration sees the chosen device id. The
 * server is stopped in finally, so a failed assertion or timeout still shuts it down.
 */
package com.poc.idiomx.login

import android.view.View
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** The visitor button registers the device on the server, stores the user and goes home. */
    @Test
    fun visitorButtonRegistersAndStoresTheUser() {
        TestHost.prepare()
        TestHost.setDeviceId("device-5")
        val server = TestHost.startServer()
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                activity.findViewById<View>(R.id.user_visitor).performClick()
                // The click only starts the work, so the test waits for the main fragment to
                // become current before it reads the stored user.
                TestHost.idleUntil { TestHost.navController(activity).currentDestination?.id == R.id.main_fragment }

                val stored = UserRepository().getCurrentUser()!!
                // The id set by setDeviceId comes back as the user id, which shows that
                // registration used that device identity.
                assertEquals("device-5", stored.userId)
                // the server takes the stored token as its user's
                TestHost.runAsync { UserRepository().getUserInfo() }
            }
        } finally {
            server.stop()
        }
    }
}
