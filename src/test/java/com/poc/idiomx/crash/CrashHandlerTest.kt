/*
 * Calls the app-wide default uncaught-exception handler directly with a made-up exception. It then
 * checks that a file whose name starts with crash_, in the logs folder under the app's SD card
 * path, holds the exception's message.
 */
package com.poc.idiomx.crash

import com.poc.idiomx.IdiomAppState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {

    @Test
    fun uncaughtExceptionIsWrittenToCrashLog() {
        // MainApp set it up when the app started
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashHandler)
        handler!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom in test"))
        val logs = File(IdiomAppState.getSDCardPath(), "logs").listFiles()!!
        assertTrue(logs.any { it.name.startsWith("crash_") && it.readText().contains("boom in test") })
    }
}
