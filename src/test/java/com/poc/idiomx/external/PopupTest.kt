package com.poc.idiomx.external

import android.app.AlarmManager
import android.content.Context
import android.view.View
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.external.NotificationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupTest {

    /** Out of the app, a due popup of config 1170 shows its card; the card opens the app as a push. */
    @Test
    fun aDuePopupShowsItsCardAndTheCardLaunchesTheApp() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            val app = RuntimeEnvironment.getApplication()
            val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            TestHost.startToHome().use { controller ->
                // the every-4-hours popup of the served config is scheduled once the app has data
                TestHost.idleUntil { alarms.scheduledAlarms.any { it.interval == 4 * 3600_000L } }
                controller.pause().stop() // the user leaves the app
                alarms.scheduledAlarms.first { it.interval == 4 * 3600_000L }.operation!!.send()
                TestHost.idleUntil {
                    shadowOf(app).peekNextStartedActivity()?.component?.className == NotificationActivity::class.java.name
                }
                val card = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
                card.findViewById<View>(R.id.cl_notification).performClick()

                val launch = shadowOf(app).nextStartedActivity
                assertEquals(MainActivity::class.java.name, launch.component!!.className)
                assertEquals(2, launch.getIntExtra("fun_id", 0))
            }
        } finally {
            server.stop()
        }
    }
}
