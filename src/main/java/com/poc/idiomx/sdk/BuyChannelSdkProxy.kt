package com.poc.idiomx.sdk

import android.content.Context
import com.cs.bd.buytracker.BuyCallback
import com.cs.bd.buytracker.BuyTracker
import com.cs.bd.buytracker.InitParam
import com.cs.bd.buytracker.Statistic19Uploader
import com.cs.bd.buytracker.data.BuyDataStorage
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.poc.idiomx.R
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.utils.AppUtils

/**
 * Thin wrapper over BuyTracker.Get. Every getter reads the tracker's current userInfo, so each
 * returns its default until init has run and the user is identified.
 */
object BuyChannelSdkProxy {
    private const val UNKNOWN_BUY_CHANNEL = "unknown_buychannel"

    /** Set once BuyTracker.Get.init has returned: the tracker throws when read before its init. */
    @Volatile
    private var initialized = false

    private val userInfo: UserInfo?
        get() = if (initialized) BuyTracker.Get.userInfo else null

    // 通过@JvmStatic注解, 直接在Java中通过'BuyChannelSdkProxy.init(context);'的方式调用,
    // 而不是通过'BuyChannelSdkProxy.INSTANCE.init(context);'的方式调用
    @JvmStatic
    fun init(context: Context) {
        // commerce_cid and the app channel must be decimal integer strings. Otherwise toInt throws
        // NumberFormatException and init stops before BuyTracker.init.
        val commerceCid: String = context.getString(R.string.commerce_cid)
        val cid = commerceCid.toInt()
        // 各个App自己的包名
        val packageName = context.packageName
        // 各个App自己的19节点上报(买量统计专用上报)
        val uploader = Statistic19Uploader {}
        val builder = InitParam.Builder(
            cid,
            packageName,
            uploader
        )
        val channelStr: String = AppUtils.getChannel(context)
        val initParam = builder
            .channel(channelStr.toInt())
            .server(false) // 不使用测试服
            .build()
        // ABTestManager is notified only after the tracker's init returns.
        BuyTracker.Get.init(context, initParam)
        initialized = true
        // 通知 AB 测试管理器买量 SDK 已初始化
        ABTestManager.onBuyChannelSdkInitialized()
    }

    /** true: 自然量/买量识别成功, false: 仍未识别 */
    val isIdentified: Boolean
        get() = userInfo != null

    /** 返回获取到的渠道号，若未识别出来返回[UNKNOWN_BUY_CHANNEL] */
    fun getBuyChannel(): String {
        return userInfo?.channel ?: UNKNOWN_BUY_CHANNEL
    }

    /** 获取当前用户的分类,如果还未识别出来，则返回-1 */
    fun getSecondUserType(): Int {
        val info = userInfo
        return info?.userFrom ?: -1
    }

    /** true: 买量用户，false: 自然量用户 */
    val isBuyUser: Boolean
        get() = userInfo?.isBuy ?: false

    /** 返回获取到的campaign，若未识别出来返回空字符串 */
    fun getCampaign(): String {
        return userInfo?.campaign ?: ""
    }

    /** 返回获取到的accountId, 若未识别出来返回空字符串 */
    fun getAccountId(): String {
        return userInfo?.accountId ?: ""
    }

    fun registerBuyChannelUpdateListener(buyCallback: BuyCallback) {
        BuyTracker.Get.registerBuyCallback(buyCallback)
    }

    fun unregisterBuyChannelUpdateListener(buyCallback: BuyCallback) {
        BuyTracker.Get.unregisterBuyCallback(buyCallback)
    }

    /**
     * Read live from the tracker on every access.
     */
    val isAuditing: Boolean
        get() = initialized && BuyTracker.Get.isAuditing

    /** true once the tracker holds the audit info; with [isIdentified] the splash may decide on ads */
    val isActivated: Boolean
        get() = initialized && BuyDataStorage().readAuditInfo() != null
}
