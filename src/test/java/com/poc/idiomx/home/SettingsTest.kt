/*
 * Makes two checks on SoundManager. First, the settings dialog's voice button turns background
 * music off and on; the button's selected state shows off, and the switch is saved under
 * KEY_BGM_SWITCH. Second, a sound effect asked for before it is loaded plays on a later request,
 * once the SoundPool reports the load done.
 */
package com.poc.idiomx.home

import android.media.SoundPool
import android.view.View
import android.view.ViewGroup
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.sound.SoundManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
                // Music starts on for a fresh install, so the first click turns it off.
                assertEquals(true, SoundManager.isBgmOnData.value)

                voice.performClick()
                TestHost.idleUntil { SoundManager.isBgmOnData.value == false }
                assertTrue(voice.isSelected)
                // The saved switch reads false against a default of true, so the value was written
                // and is not just absent.
                assertFalse(PersistenceManager.sharedPref.getValue("KEY_BGM_SWITCH", true))

                voice.performClick()
                TestHost.idleUntil { SoundManager.isBgmOnData.value == true }
                assertFalse(voice.isSelected)
            }
        } finally {
            server.stop()
        }
    }

    /**
     * With the music on, a sound effect that no preload brought is loaded when first asked for and
     * plays once the device has loaded it.
     */
    @Test
    fun aSoundLoadedOnDemandPlaysOnceLoaded() {
        TestHost.prepare()
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            assertEquals(true, SoundManager.isBgmOnData.value)
            SoundManager.playSound(intArrayOf(R.raw.button_clicked))
            // soundPool is private, so reflection reads the instance that SoundManager plays
            // through.
            val pool = SoundManager::class.java.getDeclaredField("soundPool")
                .apply { isAccessible = true }.get(SoundManager) as SoundPool
            // The first playSound asked for the load; Robolectric's SoundPool shadow marks a load
            // done only when told, as here.
            shadowOf(pool).notifyResourceLoaded(R.raw.button_clicked, true) // the device's load ends

            SoundManager.playSound(intArrayOf(R.raw.button_clicked))
            // The second request finds the sound loaded and plays it.
            assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button_clicked))
        }
    }
}
