/*
 * Initializes the statistics SDK once per process. It sets base info (package, channel, host),
 * tracks application state for MainActivity, forwards crashes to CrashHandler, and enables
 * job-scheduler uploads, then calls BaseSeq103OperationStatistic.fire.
 */
package com.poc.idiomx.sdk

import android.content.Context
import com.cs.statistic.StatisticsManager
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.crash.CrashHandler
import com.poc.idiomx.statistics.BaseSeq103OperationStatistic
import com.poc.idiomx.utils.AppUtils

object StatisticsSdkProxy {
    var isInitialized = false

    fun init(context: Context) {
        // The flag is set only after every registration, so a call that throws partway leaves it
        // false, and a later call starts over.
        if (isInitialized) return
        StatisticsManager.initBasicInfo(
            context.packageName,
            AppUtils.getChannel(context),
            arrayOf(context.resources.getString(R.string.statistics_host)),
            null
        )
        StatisticsManager.enableApplicationStateStatistic(
            IdiomAppState.getApplication(),
            arrayOf(
                MainActivity::class.java
            ), "", false
        )
        StatisticsManager.registerCrashReporter { t ->
            CrashHandler.postExceptionReport(
                t
            )
        }

        val statisticsManager = StatisticsManager.getInstance(context)
        statisticsManager.setJobSchedulerEnable(true)

        isInitialized = true

        // fire runs after the flag is set, so it runs at most once alongside the setup above.
        BaseSeq103OperationStatistic.fire()
    }
}
