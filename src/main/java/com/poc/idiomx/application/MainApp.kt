package com.poc.idiomx.application

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.liulishuo.filedownloader.FileDownloader
import com.poc.idiomx.IApplication
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.crash.CrashHandler
import com.poc.idiomx.data.IdiomDictionaryViewModel
import com.poc.idiomx.func.external.ExternalPopupMgr
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.sdk.SdkLoader
import com.poc.idiomx.splash.SplashAdLayer
import com.poc.idiomx.version.VersionController
import com.poc.idiomx.viewmodel.AppViewModelProvider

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
        SdkLoader.initLogs()
        FileDownloader.setup(context)
        VersionController.init(context)
        // before the first activity starts, or the splash's count of started activities is off
        SplashAdLayer.registerLifecycle(IdiomAppState.getApplication())
        // a returning user has agreed already; a new one loads them after consent (MainActivity)
        if (SdkLoader.canLoad()) SdkLoader.loadAllSdks(context)
        // the bundled stages go into the database before the first load asks for them
        StageManager.init(context)
        AppViewModelProvider.instance[IdiomDictionaryViewModel::class.java].initBundledDictionary(context)
        // then a newer stage pack, if the plugin list has one
        VersionController.checkPluginVersion(context, "com.poc.idiomx.stage", 3)
        // out-of-app popups: receivers, alarms from AB config 1170 and the server time
        ExternalPopupMgr.register(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
