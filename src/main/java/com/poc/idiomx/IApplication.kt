package com.poc.idiomx

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

/**
 * Describes an application-like object: whether it runs in the main process, a custom process
 * name, its context and resources, and hooks matching Application's onCreate, attachBaseContext
 * and onConfigurationChanged.
 */
interface IApplication {
    /**
     * 是否是主进程
     */
    val isMainProcess: Boolean

    /**
     * 主进程，自定义名
     */
    val customProcessName: String

    /**
     * 获取上下文
     */
    val applicationContext: Context

    /**
     * 获取Resources
     */
    val resources: Resources

    fun onCreate()

    fun attachBaseContext(base: Context)

    fun onConfigurationChanged(newConfig: Configuration)
}
