/*
 * Sets up the app's ad stack. init marks an in-memory Lifecycle as STARTED, then starts
 * GMMediationAdSdk, GDTAdSdk and KsAdSDK, and finally the AdSdkApi aggregation layer.
 * initCommerceAdSdk builds ClientParams from BuyChannelSdkProxy state. It also registers a maker
 * with AdController that turns each LoadAdParameter into GDT, TouTiao and msdk slot configs. A
 * buy-info callback then replaces the client params and tags buy users for GMMediationAdSdk
 * segmentation once the tracker reports user info. BuyChannelSdkProxy getters return defaults
 * until its init has run, so values read here depend on that init having happened first.
 */
package com.poc.idiomx.sdk

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bytedance.msdk.api.BaiduExtraOptions
import com.bytedance.msdk.api.GDTExtraOption
import com.bytedance.msdk.api.TTVideoOption
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.cs.bd.ad.AdSdkApi
import com.cs.bd.ad.manager.AdSdkManager
import com.cs.bd.ad.manager.adcontrol.KeyBehaviorType
import com.cs.bd.ad.manager.extend.AdController
import com.cs.bd.ad.manager.extend.LoadAdParameter
import com.cs.bd.ad.params.AdSdkParamsBuilder
import com.cs.bd.ad.params.AdSet
import com.cs.bd.ad.params.ClientParams
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean
import com.cs.bd.ad.sdk.GdtAdCfg
import com.cs.bd.ad.sdk.MsdkAdCfg
import com.cs.bd.ad.sdk.TouTiaoAdCfg
import com.cs.bd.buytracker.BuyCallbackAdapter
import com.cs.bd.buytracker.BuyTracker
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.commerce.util.LogUtils
import com.cs.bd.statistics.AdSdkOperationStatistic
import com.cs.statistic.StatisticsManager
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.poc.idiomx.BuildConfig
import com.poc.idiomx.R
import com.poc.idiomx.utils.AppUtils
import com.poc.idiomx.utils.ScreenUtils
import com.poc.idiomx.version.VersionController
import com.qq.e.ads.cfg.MultiProcessFlag
import com.qq.e.comm.managers.GDTAdSdk

/**
 * The singleton is also the LifecycleOwner handed to ad SDK code. Its registry is moved only to
 * STARTED, in init, and is never stopped or destroyed here.
 */
object AdSdkProxy : LifecycleOwner {

    /**
     * A new LifecycleRegistry starts in INITIALIZED, so observers added through getLifecycle
     * before init runs see no start event until then.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Every call re-runs all four SDK inits; SdkLoader.loadAllSdks avoids repeats with its
     * isLoaded flag and calls this after BuyChannelSdkProxy.init.
     */
    fun init(context: Context) {
        // 手动将 Lifecycle 置为 STARTED，供广告 SDK 使用
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        initTTMediationAdSdk(context)
        initTencentAdSdk(context)
        initKuaiShouAdSdk(context)
        initCommerceAdSdk(context)
    }

    /**
     * 商业化广告聚合 SDK 初始化。需在[BuyChannelSdkProxy.init]之后调用
     * @see AdSdkApi.applicationOnCreate
     */
    fun initCommerceAdSdk(context: Context) {
        // applicationOnCreate is called ahead of initSDK below, matching the order required by the
        // KDoc above.
        AdSdkApi.applicationOnCreate(context)
        // 当前进程名，用于给多进程自定义区分进程名设置
        val processName: String = context.packageName
        // 统计所需的用户 ID，GoogleAdId 两个 id
        val statisticsGoId = StatisticsManager.getUserId(context)
        val statisticsGoogleId: String = StatisticsManager.getGoogleAdID(context)
        val channel: String = AppUtils.getChannel(context)
        AdSdkApi.setTestServer(false) // 测试服请务必只在测试环境使用，上线前一定要切换回正式服，直接改这里即可
        // Before the buyer is identified, the proxy getters give the buy channel
        // "unknown_buychannel", useFrom "-1" and accountId "". The third argument is true for a
        // returning user, the negation of isNewUser.
        val clientParams = ClientParams(
            BuyChannelSdkProxy.getBuyChannel(),
            VersionController.getFirstRunTime(),
            !VersionController.isNewUser
        ).apply {
            useFrom = BuyChannelSdkProxy.getSecondUserType().toString()
            accountId = BuyChannelSdkProxy.getAccountId()
        }.also {
            // The TT builder's direct-download setting is fixed from buy state at this moment. The
            // ClientParams built later in the buy-info callback carries no ttAdConfigBuilder.
            it.ttAdConfigBuilder = getTTBuild(context)
        }
        AdSdkApi.initSDK(
            context, processName, statisticsGoId, statisticsGoogleId,
            channel, clientParams
        )
        AdSdkApi.setDebug(BuildConfig.DEBUG)
        // The maker's make runs for each ad request and maps the caller's LoadAdParameter onto the
        // builder. It reads the buy channel and user type again on each call, so loads after
        // identification use the identified values.
        AdController.getInstance()
            .init(object : AdController.AdParamsBuilderMaker {
                override fun make(
                    moduleId: Int,
                    param: LoadAdParameter,
                    builder: AdSdkParamsBuilder.Builder
                ): AdSdkParamsBuilder {
                    val splashContainer = param.splashContainer
                    val feedViewWidth = param.feedViewWidth
                    val adCount = param.adCount
                    val selfRendering = param.selfRendering
                    val paramAdInterceptor = param.adInterceptor
                    val splashHeight = param.splashHeight
                    val gdtAdCfg = GdtAdCfg()
                    // Only self-rendering requests leave GDT express mode off; every other request
                    // uses native express ads.
                    if (!selfRendering) {
                        gdtAdCfg.isUseNativeAdExpress = true
                    }
                    // For splash requests the height falls back in order: explicit splashHeight,
                    // then the container's measured height, then the screen height. For example,
                    // with splashHeight 0 and a container 1800 px high, the height becomes 1800.
                    // Non-splash requests keep the screen height.
                    var gdtAcceptedHeight = ScreenUtils.getScreenHeight()
                    if (splashContainer != null) {
                        gdtAcceptedHeight =
                            if (splashHeight > 0) splashHeight else if (splashContainer.height > 0) splashContainer.height else gdtAcceptedHeight
                        gdtAdCfg.setSplashCfg(GdtAdCfg.SplashCfg(splashContainer))
                    }
                    // A missing width falls back to the screen width. For example, feedViewWidth 0
                    // on a 1080 px screen gives 1080, which px2dip converts to dp for the express
                    // sizes below.
                    val feedViewWidthPx = if (feedViewWidth > 0) feedViewWidth else ScreenUtils.getScreenWidth()
                    val adslotBuilder = AdSlot.Builder()
                        .setAdCount(adCount)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(
                            ScreenUtils.getScreenWidth(), gdtAcceptedHeight
                        )
                    // Only non-splash requests get an express size: the feed width in dp, with
                    // height 0.
                    if (splashContainer == null) {
                        adslotBuilder.setExpressViewAcceptedSize(
                            ScreenUtils.px2dip(feedViewWidthPx).toFloat(),
                            0f
                        )
                    }
                    val adSlot = adslotBuilder
                        .setOrientation(1)
                        .build()
                    val touTiaoAdCfg = TouTiaoAdCfg(adSlot)
                    touTiaoAdCfg.isUseBannerAdExpress = true
                    touTiaoAdCfg.isUseInterstitialAdExpress = true
                    // The msdk slot first gets the screen-size image size. For non-splash
                    // requests, setImageAdSize is then called again with the feed width in dp and
                    // height 0.
                    val mAdSlotBuilder = com.bytedance.msdk.api.AdSlot.Builder()
                        .setSupportDeepLink(true)
                        .setAdCount(adCount)
                        .setImageAdSize(
                            ScreenUtils.getScreenWidth(),
                            gdtAcceptedHeight
                        )
                        .setAdStyleType(1)
                        .setTTVideoOption(getTTVideoOption())
                    if (splashContainer == null) {
                        mAdSlotBuilder.setImageAdSize(
                            ScreenUtils.px2dip(feedViewWidthPx),
                            0
                        )
                    }
                    // The caller's interceptor decides only when both it and the data item are
                    // non-null; otherwise the load goes ahead. Under a click limit, no load is
                    // requested.
                    builder.adControlInterceptor(object : AdSdkManager.IAdControlInterceptor {
                        override fun isLoadAd(dataItemBean: BaseModuleDataItemBean?): Boolean {
                            // 返回 true 表示继续请求广告，返回 false 则不请求广告
                            return if (dataItemBean != null && paramAdInterceptor != null) {
                                paramAdInterceptor.isLoadAd(dataItemBean)
                            } else true
                        }

                        override fun isLoadAdWhenClickLimit(virtualModuleId: Int): Boolean {
                            // 点击受限时不加载广告
                            return false
                        }
                    })
                    val filterAdSet = AdSet.Builder().add(AdSet.AdType(64, 1)).build()
                    var mStatisticListener: AdSdkOperationStatistic.StatisticListener? = null
                    // The returned count equals the requested adCount. The buy channel and user
                    // type are the proxy's values at the time of this request.
                    builder.returnAdCount(adCount)
                        .isNeedDownloadIcon(true) //是否需要下载广告位Icon
                        .isNeedDownloadBanner(true) //是否需要下载广告位BannerBig
                        .isNeedPreResolve(true) // 是否需要预解析网页
                        .isRequestData(false)
                        .buyuserchannel(BuyChannelSdkProxy.getBuyChannel()) // 配置买量渠道号
                        .filterAdSourceArray(filterAdSet) //设置SDK的广告源过滤
                        .gdtAdCfg(gdtAdCfg) // 设置广点通SDK的广告参数设置
                        .touTiaoAdCfg(touTiaoAdCfg) // 设置头条SDK的广告参数
                        .msdkAdCfg(MsdkAdCfg(mAdSlotBuilder.build())) // 设置穿山甲的广告参数
                        .userFrom(BuyChannelSdkProxy.getSecondUserType()) // 用户分类
                        .statisticListener(mStatisticListener)
                    return builder.build()
                }
            })

        // Each key behavior the SDK reports is logged and then calls BuyTracker.Get.activateUser.
        AdSdkApi.setKeyBehaviorListener(context) { type: KeyBehaviorType ->
            LogUtils.d(
                "Ad_SDK",
                "客户端自激活 $type"
            )
            BuyTracker.Get.activateUser()
        }

        // The callback builds ClientParams straight from the delivered UserInfo rather than
        // through the proxy getters. Only buy users are pushed to GMMediationAdSdk segmentation,
        // with a null channel or campaign sent as "".
        BuyChannelSdkProxy.registerBuyChannelUpdateListener(object : BuyCallbackAdapter() {
            override fun onBuyInfo(userData: UserInfo) {
                val cp = ClientParams(
                    userData.channel,
                    VersionController.getFirstRunTime(),
                    !VersionController.isNewUser
                ).apply {
                    useFrom = userData.userFrom.toString()
                    accountId = userData.accountId
                }
                AdSdkApi.setClientParams(context, cp)
                if (userData.isBuy) {
                    val info = GMConfigUserInfoForSegment()
                    info.channel = userData.channel ?: ""
                    info.subChannel = userData.campaign ?: ""
                    LogUtils.d("UserInfoForSegment", "channel: ${info.channel}")
                    LogUtils.d("UserInfoForSegment", "subChannel: ${info.subChannel}")
                    GMMediationAdSdk.setUserInfoForSegment(info)
                }
            }
        })
    }


    /**
     * Returns an unbuilt TTAdConfig.Builder, which initCommerceAdSdk stores on ClientParams. Since
     * isBuyUser is false whenever isIdentified is false, only identified buy users get the listed
     * direct-download network types; everyone else gets the empty vararg call.
     */
    private fun getTTBuild(context: Context): TTAdConfig.Builder {
        val builder = TTAdConfig.Builder().appName(context.getString(R.string.app_name))
            .useTextureView(true) // 非必需参数：使用TextureView还是SurfaceView播放视频
            .titleBarTheme(1) // 非必需参数：落地页主题
            .allowShowNotify(true) // 非必需参数：是否允许sdk展示通知栏提示，若设置为false则会导致通知栏不显示下载进度
            .allowShowPageWhenScreenLock(true) // 非必需参数：是否在锁屏场景支持展示广告落地页
            .debug(BuildConfig.DEBUG) // 非必需参数：测试阶段建议设置为true,这样能够打印出日志，有助于排查错误，但是正式上线时需要关掉
            .supportMultiProcess(true) // 非必需参数：是否支持多进程
        if (BuyChannelSdkProxy.isIdentified) {
            if (BuyChannelSdkProxy.isBuyUser) {
                builder.directDownloadNetworkType(4, 5, 3, 2, 1)
            } else {
                builder.directDownloadNetworkType()
            }
        } else {
            builder.directDownloadNetworkType()
        }
        return builder
    }

    /**
     * Builds a new TTVideoOption on each call; make attaches it to the msdk slot of every request.
     */
    internal fun getTTVideoOption(): TTVideoOption {
        val gdtExtraOption = GDTExtraOption.Builder()
            .setGDTAutoPlayMuted(true) // 广点通自动播放视频时是否静音
            .setGDTDetailPageMuted(false) // 广点视频进入详情页的播放状态时是否静音
            .setGDTEnableDetailPage(true) // 广点通视频是否允许跳转到详情页
            .setGDTEnableUserControl(false) // 是否使用广点通自定义的控制栏
            .setGDTMaxVideoDuration(15) // 过滤下载的视频最大时长(s)
            .setGDTMinVideoDuration(5) // 过滤下载的视频最小时长(s)
            // GDTExtraOption.AutoPlayPolicy.WIFI(wifi条件下自动播放)
            // GDTExtraOption.AutoPlayPolicy.ALWAYS(任意网络下都自动播放)
            // GDTExtraOption.AutoPlayPolicy.NEVER(任意网络下都不自动播放)
            .setAutoPlayPolicy(0)
            .build()
        val baiduExtraOptions = BaiduExtraOptions.Builder()
            .setGDTExtraOption(2)
            .setCacheVideoOnlyWifi(true) // 控制在wifi状态下视频播放前是否先缓存，还是播放边缓存
            .build()
        return TTVideoOption.Builder()
            .setMuted(false) // 是否静音
            .setAdmobAppVolume(1.0f) // admob 应用音量，取值（0.0-1.0）
            .setGDTExtraOption(gdtExtraOption) // 广点通的额外配置
            .setBaiduExtraOption(baiduExtraOptions) // 百度的额外配置
            .build()
    }

    /**
     * Pangle options are evaluated once at init and check only isBuyUser. If the user is not yet
     * identified at that point, the empty network-type call is used; nothing shown here updates it
     * later.
     */
    private fun initTTMediationAdSdk(context: Context) {
        // 穿山甲SDK初始化
        val gmpBuilder = GMPangleOption.Builder()
        gmpBuilder.setIsPaid(false)
            .setIsUseTextureView(true) // 使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .setTitleBarTheme(1) // 落地页主题
            .setAllowShowNotify(true) // 是否允许sdk展示通知栏提示
            .setAllowShowPageWhenScreenLock(true) // 是否在锁屏场景支持展示广告落地页
        if (BuyChannelSdkProxy.isBuyUser) {
            gmpBuilder.setDirectDownloadNetworkType(4, 2, 3, 5, 1)
        } else {
            gmpBuilder.setDirectDownloadNetworkType()
        }
        // The app id and name come from string resources; debug logging follows BuildConfig.DEBUG.
        val gmAdConfigBuilder = GMAdConfig.Builder()
            .setAppId(context.resources.getString(R.string.tt_app_id)) //必填 穿山甲平台的appid
            .setAppName(context.resources.getString(R.string.app_name)) //必填 应用名称
            .setOpenAdnTest(false) //是否开启测试模式
            .setPangleOption(gmpBuilder.build()) // 调用接入穿山甲的广告参数
            .setDebug(BuildConfig.DEBUG) //调试信息开关,建议开发用即可，正式版不主动输出过多日志信息
        val gmAdConfig = gmAdConfigBuilder.build()
        GMMediationAdSdk.initialize(context, gmAdConfig)
    }

    /**
     * The multi-process flag is set ahead of GDTAdSdk.init, using the GDT app id from resources.
     */
    private fun initTencentAdSdk(context: Context) {
        // 广点通多进程支持
        MultiProcessFlag.setMultiProcess(true)
        GDTAdSdk.init(context, context.resources.getString(R.string.gdt_app_id))
    }

    /**
     * KsAdSDK gets its app id and name from resources, with debug following BuildConfig.DEBUG.
     */
    private fun initKuaiShouAdSdk(context: Context) {
        // 快手SDK初始化
        KsAdSDK.init(
            context, SdkConfig.Builder()
                .appId(context.resources.getString(R.string.ks_app_id))
                .appName(context.resources.getString(R.string.app_name))
                .showNotification(true) //是否展示下载通知栏
                .debug(BuildConfig.DEBUG) //测试阶段建议开启调试,正式上线请务必关闭
                .build()
        )
    }

    /** AdSdk 需要用到该 Lifecycle  */
    override fun getLifecycle(): Lifecycle {
        // Returns the same registry each time, so every caller observes the state set in init.
        return lifecycleRegistry
    }
}
