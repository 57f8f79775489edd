package com.poc.idiomx.application

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.poc.idiomx.IApplication
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.utils.AppUtils

/**
 * The manifest's Application: hands each callback to the IApplication that AppFactory picks for
 * this process. IdiomAppState is set up first in every process, before that onCreate runs.
 */
class IdiomApplication : Application() {
    lateinit var delegate: IApplication
        private set

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        delegate = AppFactory.getApplication(base, AppUtils.getCurProcessName(base))
        delegate.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        IdiomAppState.init(this, IdiomAppFacadeImpl)
        delegate.onCreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }
}
