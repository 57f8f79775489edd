package com.poc.idiomx.sdk

import android.content.Context
import com.cpcphone.abtestcenter.util.LogUtil
import com.cs.bd.commerce.util.LogUtils
import com.cs.statistic.utiltool.UtilTool
import com.poc.idiomx.BuildConfig
import com.poc.idiomx.persistence.PersistenceManager

/**
 * 各种 SDK 加载集中管理类
 *
 * * 统计
 * * 买量
 * * 广告
 */
object SdkLoader {
    /**
     * Set only after all three inits return. If one throws, this stays false and a later call
     * starts again from the first SDK.
     */
    var isLoaded = false

    /**
     * The order is required: the ad SDK reads statistics ids and buy-channel data.
     */
    fun loadAllSdks(context: Context) {
        // 已加载则跳过
        if (isLoaded) return
        // 埋点 SDK
        StatisticsSdkProxy.init(context)
        // 买量 SDK
        BuyChannelSdkProxy.init(context)
        // 广告 SDK
        AdSdkProxy.init(context)
        isLoaded = true
    }

    fun canLoad(): Boolean {
        // Consent must be stored under KEY_USER_AGREED; a missing key counts as not agreed.
        return !isLoaded && PersistenceManager.sharedPref
            .getValue("KEY_USER_AGREED", false)
    }

    fun initLogs() {
        // 建议与BuildConfig.DEBUG挂钩, 正式上线请别打开日志
        val isDebug = BuildConfig.DEBUG
        //  Bd-SDK 日志开关
        LogUtils.setShowLog(isDebug)
        // AB测试 SDK 日志开关
        LogUtil.setDebug(isDebug)
        // Statistic-SDK 日志开关
        UtilTool.enableLog(isDebug)
    }
}
