package com.poc.idiomx.application

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.liulishuo.filedownloader.FileDownloader
import com.poc.idiomx.IApplication
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.crash.CrashHandler
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.version.VersionController

/**
 * 主进程
 */
class MainApp(override val customProcessName: String) : IApplication {
    override val isMainProcess: Boolean = true

    override val applicationContext: Context
        get() = IdiomAppState.getContext()

    override val resources: Resources
        get() = applicationContext.resources

    override fun attachBaseContext(base: Context) {
    }

    override fun onCreate() {
        val context = applicationContext
        CrashHandler.init(context)
        FileDownloader.setup(context)
        VersionController.init(context)
        // the bundled stages go into the database before the first load asks for them
        StageManager.init(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
