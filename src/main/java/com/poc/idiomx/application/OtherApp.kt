/*
 * Acts as the IApplication delegate for a non-main process: it reports itself as not main, takes
 * its context from IdiomAppState, and only installs the crash handler.
 */
package com.poc.idiomx.application

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.poc.idiomx.IApplication
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.crash.CrashHandler

/**
 * 其他进程
 */
class OtherApp(override val customProcessName: String) : IApplication {
    override val isMainProcess: Boolean = false

    override val applicationContext: Context
        get() = IdiomAppState.getContext()

    override val resources: Resources
        get() = applicationContext.resources

    override fun attachBaseContext(base: Context) {
    }

    override fun onCreate() {
        // This runs after IdiomApplication.onCreate has called IdiomAppState.init, so
        // applicationContext can be read here.
        CrashHandler.init(applicationContext)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
