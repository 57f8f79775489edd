/*
 * Picks the application object for a process: the main process, whose name equals the package
 * name, gets MainApp, and any other process gets OtherApp.
 */
package com.poc.idiomx.application

import android.content.Context
import com.poc.idiomx.IApplication

/**
 * 应用工厂
 */
object AppFactory {

    fun getApplication(context: Context, processName: String): IApplication {
        return if (processName == context.packageName) {
            MainApp(processName)
        } else {
            OtherApp(processName)
        }
    }

}
