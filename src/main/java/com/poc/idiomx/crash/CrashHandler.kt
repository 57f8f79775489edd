/*
 * Installs a handler for uncaught exceptions and, in release builds only, sets up Bugly crash
 * reporting. Once init has run, any uncaught exception is logged, written to a file in debug
 * builds, and the process is then killed.
 */
package com.poc.idiomx.crash

import android.content.Context
import android.os.Process
import android.util.Log
import com.poc.idiomx.BuildConfig
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.utils.AppUtils
import com.poc.idiomx.utils.FileUtils
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 全局异常捕获
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private const val TAG = "CrashHandler"
        /**
         * 初始化
         */
        @JvmStatic
        fun init(context: Context) {
            // Replaces the previous default handler without chaining to it, so uncaughtException
            // alone decides the process's fate.
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

            if (!BuildConfig.DEBUG) {
                //release模式才上传bugly
                val packageName = context.packageName
                val curProcessName = AppUtils.getCurProcessName(context)
                // Upload is enabled only when the current process name equals the package name,
                // and the channel is the build flavor.
                val strategy = CrashReport.UserStrategy(context).apply {
                    // 只在主进程上报
                    setUploadProcess(curProcessName == packageName)
                    setAppChannel(BuildConfig.FLAVOR)
                }
                CrashReport.initCrashReport(context, BuildConfig.BUGLY_APP_ID, false, strategy)
            }
        }

        @JvmStatic
        fun postExceptionReport(e: Throwable) {
            // 主动上报捕获的异常，仅release模式
            if (!BuildConfig.DEBUG) {
                CrashReport.postCatchedException(e)
            }
        }
    }

    /**
     * 当程序因为未捕获异常触发时这里会被调动
     */
    override fun uncaughtException(thread: Thread, e: Throwable) {
        //错误堆栈日志
        Log.e("Crash", Log.getStackTraceString(e))
        //DEBUG才写入文件log
        if (BuildConfig.DEBUG) {
            saveExceptionToLog(e)
        }
        // 杀掉进程
        Process.killProcess(Process.myPid())
    }

    private fun saveExceptionToLog(e: Throwable) {
        val crashLog = Log.getStackTraceString(e)
        // The six S letters give zero-padded milliseconds, not microseconds; for example, 5 ms
        // formats as 000005.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS")
        val time = sdf.format(Date())
        // The file name embeds the formatted time, including its space and colons.
        val logFile = File(IdiomAppState.getSDCardPath() + File.separator + "logs", "crash_$time.txt")
        FileUtils.writeString(logFile, crashLog)
    }

}
