package com.poc.idiomx.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import com.poc.idiomx.R

object AppUtils {

    /**
     * Name of the process this code runs in; the package name for the main process.
     */
    fun getCurProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: context.packageName
    }

    /**
     * The app's distribution channel (res/values app_channel), a decimal number.
     */
    fun getChannel(context: Context): String = context.getString(R.string.app_channel)

    /** The app's label as the launcher shows it. */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @Suppress("DEPRECATION")
    fun getVersionCodeByPkgName(context: Context, packageName: String): Int {
        return try {
            context.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1
        }
    }
}
