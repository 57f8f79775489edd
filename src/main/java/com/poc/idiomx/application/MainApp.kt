package com.poc.idiomx.application

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.poc.idiomx.IApplication
import com.poc.idiomx.IdiomAppState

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
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
