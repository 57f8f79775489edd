/*
 * Turns app events into a "||"-joined line of ten fields and uploads it through the statistics
 * SDK, then passes the same fields to EventBeanFactory and sends a TA event when it returns a
 * bean. Every report method here ends in report, which rejects an empty optionCode. Until
 * StatisticsSdkProxy is initialized, report stores the event in the database instead of sending
 * it, and uploadTempData must be called later to replay those rows through report. Database work
 * runs on one dedicated thread, while building and uploading runs in GlobalScope on the default
 * dispatcher.
 */
package com.poc.idiomx.analytics

import android.content.Context
import android.text.TextUtils
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.cs.bd.ad.AdUtils
import com.cs.bd.ad.manager.extend.AdData
import com.cs.bd.ad.manager.extend.MAdData
import com.cs.bd.statistics.AbsBaseStatistic
import com.cs.bd.utils.StringUtils
import com.cs.statistic.StatisticsManager
import com.cs.statistic.param.UploadParam
import com.cs.statistic.ta.TA104Adapter
import com.idioms.miaobi.R
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.ads.LevelValue
import com.poc.idiomx.ads.UserValueManager
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.adconfig.AdValueConfig
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.StatisticTempDataBean
import com.poc.idiomx.sdk.BuyChannelSdkProxy
import com.poc.idiomx.sdk.StatisticsSdkProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

/**
 * Builds each event as a "||"-joined line and uploads it, then also sends it to the TA tracker
 * when EventBeanFactory builds a bean for it.
 */
object StatisticReporter : AbsBaseStatistic() {

    /**
     * Default funId for report, read from resources once, when the object is first used.
     */
    private val statisticFunId: Int =
        IdiomAppState.context.resources.getInteger(R.integer.statistic_fun_id_103)



    /**
     * One thread for every database read and write here, so saving and replaying stored events
     * never run on two threads at once.
     */
    private val statisticDispatcher: ExecutorCoroutineDispatcher =
        newSingleThreadContext("statistics_task_thread")


    private val taSender = EventBeanFactory()

    /**
     * Forwards to the inherited uploadStatisticData; report uses it for events that are not marked
     * immediately.
     */
    fun uploadStatistic(
        context: Context,
        logId: Int,
        funId: Int,
        data: StringBuffer?,
        vararg objs: Any?
    ) {
        uploadStatisticData(context, logId, funId, data, *objs)
    }

    // Re-reports the events that were stored before the statistics SDK was ready
    fun uploadTempData() {
        // Each row goes back through report, which stores it again if the SDK is still not
        // initialized, and the row is removed only after that call returns.
        GlobalScope.launch(statisticDispatcher) {
            val dao = AppDatabase.getInstance().statisticTempDataDao()
            dao.loadDataBeans().forEach {
                report(
                    it.funId,
                    it.obj,
                    it.optionCode,
                    it.optionResults,
                    it.entrance,
                    it.tabCategory,
                    it.position,
                    it.associatedObj,
                    it.aId,
                    it.remark,
                    it.immediately
                )
                dao.removeDataBean(it)
            }
        }
    }

    /**
     * Copies every report argument into a bean on the caller's thread, then inserts it on
     * statisticDispatcher so uploadTempData can replay it with the same values.
     */
    private fun saveTempData(
        funId: Int,
        obj: String,
        optionCode: String,
        optionResults: Int,
        entrance: String,
        tabCategory: String,
        position: String,
        associatedObj: String,
        aId: String,
        remark: String,
        immediately: Boolean
    ) {
        val bean = StatisticTempDataBean(
            funId,
            obj,
            optionCode,
            optionResults,
            entrance,
            tabCategory,
            position,
            associatedObj,
            aId,
            remark,
            immediately
        )
        GlobalScope.launch(statisticDispatcher) {
            AppDatabase.getInstance().statisticTempDataDao().addDataBean(bean)
        }
    }

    /**
     * The defaults give funId the value of statisticFunId, optionResults 1 and every other text
     * field empty; optionCode must still be passed, since the check below throws on an empty one.
     */
    fun report(
        funId: Int = statisticFunId,
        obj: String = "",
        optionCode: String = "",
        optionResults: Int = 1,
        entrance: String = "",
        tabCategory: String = "",
        position: String = "",
        associatedObj: String = "",
        aId: String = "",
        remark: String = "",
        immediately: Boolean = false
    ) {
        // The check comes before the initialization branch, so an empty optionCode is rejected
        // even when the event would only be stored.
        if (TextUtils.isEmpty(optionCode)) {
            throw IllegalArgumentException("optionCode cannot be empty")
        }
        // Until the statistics SDK is initialized the event is kept in the database
        if (!StatisticsSdkProxy.isInitialized) {
            saveTempData(
                funId,
                obj,
                optionCode,
                optionResults,
                entrance,
                tabCategory,
                position,
                associatedObj,
                aId,
                remark,
                immediately
            )
            return
        }
        // Runs on the default dispatcher, so two report calls are not guaranteed to upload in call
        // order. With funId 5, obj "a", optionCode "click" and the defaults, the line is
        // 5||a||click||1|||||||||||| with ten fields and nine separators.
        GlobalScope.launch {
            val buffer = StringBuffer()
            buffer.append(funId)
            buffer.append("||")
            buffer.append(obj)
            buffer.append("||")
            buffer.append(optionCode)
            buffer.append("||")
            buffer.append(optionResults)
            buffer.append("||")
            buffer.append(entrance)
            buffer.append("||")
            buffer.append(tabCategory)
            buffer.append("||")
            buffer.append(position)
            buffer.append("||")
            buffer.append(associatedObj)
            buffer.append("||")
            buffer.append(aId)
            buffer.append("||")
            buffer.append(remark)
            // Immediate events go straight to StatisticsManager with an UploadParam; all others go
            // through uploadStatistic and the inherited upload path.
            if (immediately) {
                StatisticsManager.getInstance(IdiomAppState.context).uploadData(
                    103, funId, StringUtils.toString(buffer),
                    UploadParam(3, true)
                )
            } else {
                uploadStatistic(IdiomAppState.context, 103, funId, buffer)
            }
            val bean = taSender.buildEvent(
                optionCode,
                obj,
                entrance,
                tabCategory,
                position,
                associatedObj,
                aId
            )
            // A null bean means no TA event, while the upload above has already been
            // sent.
            if (bean != null) {
                TA104Adapter.trackEvent(IdiomAppState.context, bean.eventName, bean.properties)
            }
        }
    }


    /**
     * The positional arguments fill funId, obj and optionCode, and the cpa text goes in
     * tabCategory.
     */
    fun reportCpa(cpa: String) {
        report(
            2799,
            IdiomAppState.context.packageName,
            "server_cpa", tabCategory = cpa
        )
    }

    fun reportTurntable(entrance: String, index: Int, count: Int, levelValue: LevelValue?) {
        // Runs on the main thread, and report then moves the upload to a background coroutine. A
        // null levelValue gives 0.0 for cpa, arpu and roi in tabCategory, and a count of 3 gives
        // position S3.
        GlobalScope.launch(Dispatchers.Main) {
            val crowd = UserValueManager.getCrowdOf(levelValue)

            report(
                2799, IdiomAppState.context.packageName,
                "turntable_adward", entrance = entrance,
                tabCategory = "${UserValueManager.formatLevelValue(levelValue)}#cam:${levelValue?.cpa ?: 0f}#adset:null#${levelValue?.arpu ?: 0f}#cam:${levelValue?.roi
                    ?: 0f}#adset:null#$crowd",
                position = "S$count", associatedObj = crowd,
                aId = (ABTestManager.getConfigBean(1171) as AdValueConfig).levelConfig.toString()
            )
        }
    }


    /**
     * position joins potentialUser with three values from BuyChannelSdkProxy as
     * potentialUser#source:createTime#market, so a potentialUser of 0.5 gives a value starting
     * with 0.5#.
     */
    fun reportUserActive(context: Context, potentialUser: Float) {
        val source = BuyChannelSdkProxy.getSecondUserType()
        val createTime = BuyChannelSdkProxy.getCampaign()
        val market = BuyChannelSdkProxy.getBuyChannel()
        report(
            2799, context.packageName,
            "user_active",
            position = "$potentialUser#$source:$createTime#$market"
        )
    }


    /**
     * Reports ad shows except GMRewardAd ones, which reportRewardAdShowValue covers; anything that
     * is not MAdData is ignored.
     */
    fun reportAdShowValue(adData: AdData) {
        if (adData !is MAdData) return
        if (adData.adObj is GMRewardAd) return
        val builder = StringBuilder()
        // tabCategory becomes firstFbId#insideId:value. The value is the ad's ecpm when it is
        // positive, otherwise the one AdUtils returns, and it is divided by 100, so 250 gives 2.5.
        // fbIds must have at least one entry, or the indexing throws.
        builder.append(adData.baseModuleDataItemBean.fbIds[0]).append("#")
            .append(adData.mAdInsideId)
            .append(":").append((if (adData.ecpm > 0) adData.ecpm else AdUtils.getEcpm(IdiomAppState.context, adData.mAdInsideId)
                .toFloat()) / 100f)
        report(
            2799,
            IdiomAppState.context.packageName,
            "ad_show_value",
            tabCategory = builder.toString(),
            position = "L${StageManager.mainModeProgress}"
        )
    }

    /**
     * Mirrors reportAdShowValue for GMRewardAd objects only, with the same tabCategory and
     * position plus adType in entrance.
     */
    fun reportRewardAdShowValue(adData: AdData, adType: Int) {
        if (adData !is MAdData) return
        if (adData.adObj !is GMRewardAd) return
        val builder = StringBuilder()
        builder.append(adData.baseModuleDataItemBean.fbIds[0]).append("#")
            .append(adData.mAdInsideId)
            .append(":").append((if (adData.ecpm > 0) adData.ecpm else AdUtils.getEcpm(IdiomAppState.context, adData.mAdInsideId)
                .toFloat()) / 100f)
        report(
            2799,
            IdiomAppState.context.packageName,
            "ad_show_value",
            entrance = adType.toString(),
            tabCategory = builder.toString(),
            position = "L${StageManager.mainModeProgress}"
        )
    }
}
