/*
 * Reports ad lifecycle events (request, fill, show, click, end, close) and two push wake-up events
 * as operation-log records with sequence 103. Every public method funnels into uploadData, which
 * joins the fields into one "||"-separated string and sends it through the statistics SDK. Before
 * StatisticsSdkProxy reports initialization, records are saved to the app database instead. fire()
 * later replays and deletes the saved records. If fire runs before initialization, each stored
 * record goes back through recordData before it is removed.
 */
package com.poc.idiomx.statistics

import android.os.Build
import android.text.TextUtils
import com.cs.bd.statistics.AbsBaseStatistic
import com.cs.bd.utils.StringUtils
import com.cs.statistic.StatisticsManager
import com.cs.statistic.beans.OptionBean
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.StatisticTempDataBean
import com.poc.idiomx.sdk.StatisticsSdkProxy
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

/**
 * 广告相关统计
 * */
object BaseSeq103OperationStatistic : AbsBaseStatistic() {
    private const val OPERATION_LOG_SEQ = 103
    /**
     * Read from app resources when the object is first accessed, so IdiomAppState must already
     * hold a context by then.
     */
    private val funId = IdiomAppState.getContext().resources.getInteger(R.integer.statistic_fun_id_103)

    /**
     * 广告请求
     */
    private const val AD_REQUEST = "ad_request"

    /**
     * 广告加载
     */
    private const val AD_FILLED = "ad_filled"

    /**
     * 广告展示
     */
    private const val AD_SHOW = "ad_show"

    /**
     * 广告点击
     */
    private const val AD_CLICK = "ad_click"

    /**
     * 广告结束
     */
    private const val AD_END = "ad_end"

    /**
     * 广告关闭
     */
    private const val AD_CLOSE = "ad_close"

    /**
     * 广告请求
     */
    fun uploadAdRequest(moduleId: Int) {
        // entrance carries the lower-cased device manufacturer, so a device reporting "Xiaomi" is
        // sent as "xiaomi".
        uploadData(obj = moduleId.toString(), optionCode = AD_REQUEST, entrance = Build.MANUFACTURER.lowercase(Locale.getDefault()))
    }

    /**
     * 广告加载
     */
    fun uploadAdFilled(moduleId: Int, tab: String, position: String) {
        uploadData(obj = moduleId.toString(), optionCode = AD_FILLED, entrance = Build.MANUFACTURER.lowercase(Locale.getDefault()), tabCategory = tab, position = position)
    }

    /**
     * 广告展示
     */
    fun uploadAdShow(moduleId: Int, tab: String, position: String, associatedObj: String) {
        uploadData(obj = moduleId.toString(), optionCode = AD_SHOW, entrance = Build.MANUFACTURER.lowercase(Locale.getDefault()), tabCategory = tab, position = position, associatedObj = associatedObj)
    }

    /**
     * 广告点击
     */
    fun uploadAdClick(moduleId: Int, tab: String, position: String, associatedObj: String) {
        uploadData(obj = moduleId.toString(), optionCode = AD_CLICK, entrance = Build.MANUFACTURER.lowercase(Locale.getDefault()), tabCategory = tab, position = position, associatedObj = associatedObj)
    }

    /**
     * 广告结束
     */
    fun uploadAdEnd(moduleId: Int, position: String, associatedObj: String) {
        uploadData(obj = moduleId.toString(), optionCode = AD_END, entrance = Build.MANUFACTURER.lowercase(Locale.getDefault()), position = position, associatedObj = associatedObj)
    }

    /**
     * 广告关闭
     */
    fun uploadAdClose(moduleId: Int, position: String, associatedObj: String) {
        uploadData(obj = moduleId.toString(), optionCode = AD_CLOSE, entrance = Build.MANUFACTURER.lowercase(Locale.getDefault()), position = position, associatedObj = associatedObj)
    }

    /**
     * 极光推送-唤醒
     */
    fun uploadJPushWakeUp() {
        // Only optionCode is given, so funId takes its default and every other text field is
        // empty.
        uploadData(optionCode = "jiguang_start")
    }

    /**
     * 极光推送-拉活
     */
    fun uploadJPushPullUp() {
        uploadData(optionCode = "jiguang_pullup")
    }

    /**
     * A single thread runs both the database inserts and the drain in fire, so those database
     * calls run one at a time.
     */
    private val taskContext = newSingleThreadContext("statistics_task_thread")

    /**
     * 功能Id [funId] 操作的对象 [obj]
     *  操作的标识 [optionCode] 操作的成败 [optionResults]
     *  从哪个入口进入 [entrance] 点击类型 [tabCategory]
     *  点击位置 [position] 关联对象 [associatedObj]
     *  广告Id [aId] 备注 [remark]
     *  是否立即执行 [immediately]
     */
    fun uploadData(
        funId: Int = this.funId, obj: String = "", optionCode: String = "", optionResults: Int = 1, entrance: String = "", tabCategory: String = "", position: String = "", associatedObj: String = "",
        aId: String = "", remark: String = "", immediately: Boolean = false
    ) {
        // An empty code throws before anything is recorded or sent, so callers must always pass a
        // code.
        if (TextUtils.isEmpty(optionCode)) {
            throw IllegalArgumentException("optionCode cannot be empty")
        }
        // Until the SDK is ready, the event is stored with all its arguments for later replay by
        // fire.
        if (!StatisticsSdkProxy.isInitialized) {
            recordData(funId, obj, optionCode, optionResults, entrance, tabCategory, position, associatedObj, aId, remark, immediately)
            return
        }

        GlobalScope.launch {
            val builder = StringBuffer()
            // The ten fields are always joined in the same order, and empty ones leave adjacent
            // separators. For example, uploadAdRequest(5) on a "xiaomi" device yields
            // "<funId>||5||ad_request||1||xiaomi||||||||".
            builder.append(funId).append("||").append(obj).append("||").append(optionCode).append("||").append(optionResults).append("||").append(entrance).append("||").append(tabCategory).append("||")
                .append(position).append("||").append(associatedObj).append("||").append(aId).append("||").append(remark)
            if (immediately) {
                // The immediate path passes the built string to the SDK's immediate upload with a
                // fixed OptionBean.
                StatisticsManager.getInstance(IdiomAppState.getContext()).uploadStaticDataImmediately(
                    OPERATION_LOG_SEQ,
                    funId,
                    StringUtils.toString(builder),
                    OptionBean(3, true)
                )
            } else {
                // Non-immediate records go through the upload helper inherited from
                // AbsBaseStatistic.
                uploadStatisticData(IdiomAppState.getContext(), OPERATION_LOG_SEQ, funId, builder)
            }
        }
    }

    private fun recordData(
        funId: Int = this.funId, obj: String = "", optionCode: String = "", optionResults: Int = 1, entrance: String = "", tabCategory: String = "", position: String = "", associatedObj: String = "",
        aId: String = "", remark: String = "", immediately: Boolean = false
    ) {
        // The immediately flag is stored as well, so a replayed record keeps its original upload
        // path.
        val statisticTempDataBean = StatisticTempDataBean(
            funId,
            obj, optionCode, optionResults, entrance, tabCategory, position, associatedObj, aId, remark, immediately
        )

        // The insert runs on taskContext, so a later fire() drain on the same thread runs after
        // inserts already queued there.
        GlobalScope.launch(taskContext) { AppDatabase.getInstance().statisticTempDataDao().addDataBean(statisticTempDataBean) }
    }

    fun fire() {
        GlobalScope.launch(taskContext) {
            val statisticTempDataDao = AppDatabase.getInstance().statisticTempDataDao()
            for (tempDataBean in statisticTempDataDao.loadDataBeans()) {
                with(tempDataBean) {
                    // Inside with, this.funId is the stored record's funId, not the object's
                    // default.
                    uploadData(this.funId, obj, optionCode, optionResults, entrance, tabCategory, position, associatedObj, aId, remark, immediately)
                }
                // Removal follows uploadData's return, which only launches the send coroutine. The
                // record is therefore deleted without waiting for the upload to finish.
                statisticTempDataDao.removeDataBean(tempDataBean)
            }
        }
    }
}
