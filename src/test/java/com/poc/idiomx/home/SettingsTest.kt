package com.poc.idiomx.home

import android.view.View
import android.view.ViewGroup
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.sound.SoundManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** The music switch in the settings turns the background music off, then on again. */
    @Test
    fun theMusicToggleTurnsTheBgmOffAndOn() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val dialogs = activity.findViewById<ViewGroup>(R.id.dialog_container)
                TestHost.closeDialogs(activity) // the new-user gift
                activity.findViewById<View>(R.id.iv_setting).performClick()
                TestHost.idleUntil { dialogs.findViewById<View>(R.id.iv_voice) != null }
                val voice = dialogs.findViewById<View>(R.id.iv_voice)
                assertEquals(true, SoundManager.isBgmOnData.value)

                voice.performClick()
                TestHost.idleUntil { SoundManager.isBgmOnData.value == false }
                assertTrue(voice.isSelected)
                assertFalse(PersistenceManager.sharedPref.getValue("KEY_BGM_SWITCH", true))

                voice.performClick()
                TestHost.idleUntil { SoundManager.isBgmOnData.value == true }
                assertFalse(voice.isSelected)
            }
        } finally {
            server.stop()
        }
    }
}
