package com.poc.idiomx.version

import com.liulishuo.filedownloader.services.FileDownloadService
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.quiz.StageManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataPackTest {

    /** The server lists a newer stage pack: it is downloaded, and its stages join the bundled ones. */
    @Test
    fun aNewerStagePackIsDownloadedAndImported() {
        TestHost.prepare()
        val app = RuntimeEnvironment.getApplication()
        val server = TestHost.startServer()
        try {
            TestHost.idleUntil { StageManager.totalStageCount == 3 }
            VersionController.checkPluginVersion(app, "com.poc.idiomx.stage", 3)
            // the system's part: FileDownloader's download service runs when the app starts it
            TestHost.idleUntil {
                shadowOf(app).peekNextStartedService()?.component?.className ==
                    FileDownloadService.SharedMainProcessService::class.java.name
            }
            Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java,
                shadowOf(app).nextStartedService).create().startCommand(0, 1)
            TestHost.idleUntil { StageManager.totalStageCount == 5 }
        } finally {
            server.stop()
        }
    }
}
