package com.poc.idiomx

import android.content.Context
import com.poc.idiomx.persistence.PrivateSharedPreferences
import com.poc.idiomx.sound.SoundManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersistenceTest {

    @Test
    fun valueWrittenByOneCallerIsReadByAnotherProcessPath() {
        val app = RuntimeEnvironment.getApplication()
        SoundManager.closeBgm()
        assertFalse(SoundManager.isBgmOnData.value!!)
        // another process reads the same file through PrivateSharedPreferences
        val other = PrivateSharedPreferences.getSharedPreferences(app, "app_pref", Context.MODE_PRIVATE)
        assertFalse(other.getBoolean("KEY_BGM_SWITCH", true))
    }
}
