package com.poc.idiomx.version

import com.liulishuo.filedownloader.services.FileDownloadService
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.persistence.PersistenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataPackTest {

    /**
     * The server lists a newer stage pack: it is downloaded, and its stages join the bundled ones.
     * It counts as installed only once it is downloaded; until then a later start asks for it again.
     */
    @Test
    fun aNewerStagePackIsDownloadedAndImported() {
        TestHost.prepare()
        val app = RuntimeEnvironment.getApplication()
        val server = TestHost.startServer()
        fun storedVersion() = PersistenceManager.sharedPref.getValue("KEY_PLUGIN_VERSION_com.poc.idiomx.stage", 0)
        try {
            TestHost.idleUntil { StageManager.totalStageCount == 3 }
            VersionController.checkPluginVersion(app, "com.poc.idiomx.stage", 3)
            // the system's part: FileDownloader's download service runs when the app starts it
            TestHost.idleUntil {
                shadowOf(app).peekNextStartedService()?.component?.className ==
                    FileDownloadService.SharedMainProcessService::class.java.name
            }
            // the download has not run (the app may be killed now); the next value the app stores
            // writes its preferences, which a later start reads
            PersistenceManager.sharedPref.apply()
            assertEquals(0, storedVersion())

            Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java,
                shadowOf(app).nextStartedService).create().startCommand(0, 1)
            TestHost.idleUntil { StageManager.totalStageCount == 5 }
            assertEquals(2, storedVersion())
        } finally {
            server.stop()
        }
    }
}
