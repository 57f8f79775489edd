/*
 * Single entry point for loading, showing and preloading ads through AdController. Every show or
 * preload first checks isAdEnabled. The show flows report whether a fresh load is needed via
 * onLoadResult and request the ad with a LevelLoadAdParameter. They then ask canShow, attach a
 * listener that adds show-value reporting, and display through AdShowUtil. onError receives 1 when
 * ads are disabled, 2 when canShow refuses, and 3 when the request fails. showInterstitial adds a
 * loading overlay on top of requestAndShowInterstitial. The preload methods load only when no ad
 * is already pending for the position.
 */
package com.poc.idiomx.ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdController
import com.cs.bd.ad.manager.extend.AdData
import com.cs.bd.ad.manager.extend.AdShowParameter
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.cs.bd.ad.manager.extend.DislikeCallback
import com.cs.bd.ad.manager.extend.NativeAdContainer
import com.cs.bd.commerce.util.LogUtils
import com.idioms.miaobi.R
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.ad.IdiomAdController
import com.poc.idiomx.abtest.bean.AdConfigBean
import com.poc.idiomx.analytics.StatisticReporter
import com.poc.idiomx.adconfig.AdSwitchConfig
import com.poc.idiomx.utils.ScreenUtils

/**
 * 广告统一管理类。
 */
object IdiomAdHelper {


    /**
     * 统一自动包装监听器。
     * 所有带 listener 的方法都会自动加入上报逻辑，调用方只需处理具体业务回调。
     */
    private fun wrapListener(listener: AdBean.AdInteractionListener?): AdBean.AdInteractionListener {
        // Every event is forwarded to the caller's listener when there is one; even with a null
        // listener, a successful show is still reported.
        return object : AdBean.AdInteractionListener {
            override fun onAdClicked(adBean: AdBean) {
                listener?.onAdClicked(adBean)
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
            }

            override fun onAdShowFail(adBean: AdBean) {
                listener?.onAdShowFail(adBean)
            }

            override fun onAdShowed(adBean: AdBean) {
                listener?.onAdShowed(adBean)
                // Runs after the caller's onAdShowed, so the statistic is reported whatever the
                // listener does.
                StatisticReporter.reportAdShowValue(adBean.adData!!)
            }

            override fun onRewardVerify(verify: Boolean) {
                listener?.onRewardVerify(verify)
            }

            override fun onVideoPlayFinished() {
                listener?.onVideoPlayFinished()
            }
        }
    }

    /**
     * 插屏/全屏视频：广告加载与展示。
     * @param showLoading 是否展示 Loading 遮罩，默认 true
     */
    @JvmStatic
    fun showInterstitial(
        activity: Activity,
        owner: LifecycleOwner,
        adPosId: Int,
        showLoading: Boolean = true,
        callback: AdCallback? = null,
        listener: AdBean.AdInteractionListener? = null
    ) {
        // 使用 wrapper 拦截回调来处理 loading 的显示与隐藏
        val wrappedCallback = object : AdCallback {
            override fun onLoadResult(success: Boolean) {
                // success here is true only when no cached ad exists, so the overlay appears only
                // when a network load is expected.
                if (showLoading && success) {
                    updateLoadingView(activity, true)
                }
                callback?.onLoadResult(success)
            }

            // With no callback, showing is allowed.
            override fun canShow(): Boolean = callback?.canShow() ?: true

            override fun onAdShown(data: AdData) {
                // Shown and error paths both remove the overlay, including error 2 when canShow
                // refuses after the load.
                if (showLoading) {
                    updateLoadingView(activity, false)
                }
                callback?.onAdShown(data)
            }

            override fun onError(errorCode: Int) {
                if (showLoading) {
                    updateLoadingView(activity, false)
                }
                callback?.onError(errorCode)
            }

            override fun onDislike() {
                super.onDislike()
            }
        }

        requestAndShowInterstitial(activity, owner, adPosId, wrappedCallback, listener)
    }

    /**
     * 插屏/全屏视频广告流程（加载完成自动展示）。
     */
    @JvmStatic
    fun requestAndShowInterstitial(
        activity: Activity,
        owner: LifecycleOwner,
        adPosId: Int,
        callback: AdCallback? = null,
        listener: AdBean.AdInteractionListener? = null
    ) {
        // When disabled, the flow stops with error 1 before onLoadResult or any request.
        if (!isAdEnabled()) {
            callback?.onError(1)
            return
        }
        val instance = AdController.getInstance()
        // Passes true when nothing is cached for this position, meaning the request will have to
        // load.
        callback?.onLoadResult(!instance.hasPendingAdBean(adPosId))
        val parameter = LevelLoadAdParameter(activity, adPosId, false)
        instance.with(owner).requestAd(parameter) { posId, success: Boolean ->
            if (success) {
                // canShow is asked only after a successful load, so the caller can still refuse
                // when the ad arrives late.
                if (callback != null && !callback.canShow()) {
                    callback.onError(2)
                    return@requestAd
                }

                // Takes the pending ad at index 0 and attaches the wrapped listener before
                // showing, so the show event reaches reporting.
                val adBean = AdController.getInstance().getPendingAdBean(posId, 0)
                adBean?.setInteractionListener(wrapListener(listener))
                adBean?.adData?.let {
                    AdShowUtil.showAd(AdShowParameter(activity, it, null))
                    // onAdShown fires right after showAd is called; the SDK's own show
                    // confirmation arrives through the listener's onAdShowed.
                    callback?.onAdShown(it)
                }
            } else {
                callback?.onError(3)
            }
        }
    }

    /**
     * Banner/Native 信息流：广告加载与展示。
     */
    @JvmStatic
    fun showNativeAd(
        activity: Activity,
        owner: LifecycleOwner,
        adPosId: Int,
        container: NativeAdContainer,
        callback: AdCallback? = null,
        listener: AdBean.AdInteractionListener? = null,
        feedViewWidth: Int = IdiomAppState.getContext().resources.getDimensionPixelSize(R.dimen.sw_1021dp) - IdiomAppState.getContext().resources.getDimensionPixelSize(R.dimen.sw_45dp) * 2
    ) {

        // Same flow as requestAndShowInterstitial, plus a feed width and a container for the ad.
        if (!isAdEnabled()) {
            callback?.onError(1)
            return
        }
        val instance = AdController.getInstance()
        callback?.onLoadResult(!instance.hasPendingAdBean(adPosId))
        val parameter = LevelLoadAdParameter(activity, adPosId, false)
        // The default width is the sw_1021dp dimension minus twice sw_45dp.
        parameter.feedViewWidth = feedViewWidth
        instance.with(owner).requestAd(parameter) { posId, success: Boolean ->
            if (success) {
                if (callback != null && !callback.canShow()) {
                    callback.onError(2)
                    return@requestAd
                }

                val adBean = AdController.getInstance().getPendingAdBean(posId, 0)
                adBean?.setInteractionListener(wrapListener(listener))
                adBean?.adData?.let {
                    // The container is made visible before showing, because the dislike path hides
                    // it.
                    container.visibility = View.VISIBLE
                    val showParameter = AdShowParameter(activity, it, container)
                    // 统一处理 DislikeCallback，对外抽象为 AdCallback.onDislike()
                    showParameter.dislikeCallback = object : DislikeCallback {
                        // Dislike clears and hides the container before the caller's onDislike, so
                        // the caller sees the slot already empty.
                        override fun onDislikeClicked() {
                            container.removeAllViews()
                            container.visibility = View.GONE
                            callback?.onDislike()
                        }
                    }
                    AdShowUtil.showAd(showParameter)
                    callback?.onAdShown(it)
                }
            } else {
                callback?.onError(3)
            }
        }
    }

    /**
     * 全屏视频广告 loading 视图展示/关闭。
     */
    private fun updateLoadingView(activity: Activity, visible: Boolean) {
        // The activity layout must contain content_view. Showing inflates the overlay into it, and
        // hiding removes the view with id cl_video_loading if present.
        val contentView = activity.findViewById<ConstraintLayout>(R.id.content_view)
        if (visible) {
            LayoutInflater.from(activity).inflate(R.layout.video_loading_view, contentView, true)
        } else {
            contentView.findViewById<View>(R.id.cl_video_loading)?.let {
                contentView.removeView(it)
            }
        }
    }

    /**
     * 根据参数从 AB 测试配置中取对应的配置值
     */
    fun getLevelConfigFor(useLevelConfig: Boolean): Int {
        // true selects the first-splash module id; false selects the later-splash module id.
        return IdiomAdController.obtainSplashAdId(useLevelConfig)
    }

    /**
     * Banner广告展示
     */
    fun showBannerAd(activity: Activity, adBean: AdBean, container: NativeAdContainer?, timeTask: TimeTask) {
        // Unlike the other show paths, this skips isAdEnabled and the wrapped reporting listener.
        val adData = adBean.adData
        if (adData?.adSource == 69) {
            // 广告来源为 69 时手动触发计时任务
            timeTask.run()
        }
        // The background is set only when a container is given; the ad is still shown with a null
        // container.
        container?.setBackgroundResource(R.drawable.ad_banner_bg)
        val parameter = AdShowParameter(activity, adBean.adData!!, container)
        parameter.mNotAllowSdkCountdown = false
        parameter.mAutoClose = true // 自动关闭
        AdShowUtil.showAd(parameter)
    }

    /**
     * 预加载插屏/全屏视频广告，同 preloadAd
     */
    @JvmStatic
    fun preloadFullScreenAd(activity: Activity, adPosId: Int) {
        // Delegates to preloadAd with no added behaviour.
        preloadAd(activity, adPosId)
    }

    /**
     * 预加载插屏/全屏视频广告
     */
    @JvmStatic
    fun preloadAd(activity: Activity, adPosId: Int) {
        // Returns silently when ads are disabled.
        if (!isAdEnabled()) return
        val controller = AdController.getInstance()
        // Loading is skipped while an ad is pending, so repeated preloads do not stack loads;
        // loadAd only loads and does not show.
        if (!controller.hasPendingAdBean(adPosId)) {
            LogUtils.i("IdiomAdController", """插屏/全屏视频：moduleid=$adPosId 开始预加载""")
            val loadParameter = LevelLoadAdParameter(activity, adPosId, false)
            controller.loadAd(loadParameter)
        } else {
            LogUtils.i("IdiomAdController", """插屏/全屏视频：moduleid=$adPosId 广告已存在，无需预加载""")
        }
    }

    /**
     * 预加载信息流模板广告
     */
    @JvmStatic
    fun preloadInfoFlow(activity: Activity, adPosId: Int, feedViewWidth: Int = ScreenUtils.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.sw_75dp) * 2) {
        // The default width here is the screen width minus twice sw_75dp, which differs from the
        // default in showNativeAd.
        if (!isAdEnabled()) return
        val controller = AdController.getInstance()
        if (!controller.hasPendingAdBean(adPosId)) {
            LogUtils.i("IdiomAdController", """信息流模板：moduleid=$adPosId 开始预加载""")
            val loadParameter = LevelLoadAdParameter(activity, adPosId, false)
            loadParameter.feedViewWidth = feedViewWidth
            controller.loadAd(loadParameter)
        } else {
            LogUtils.i("IdiomAdController", """信息流模板：moduleid=$adPosId 广告已存在，无需预加载""")
        }
    }


    /**
     * 检查广告模块是否开启: the ad switch config (1170) must turn ads on, and ads stay off while
     * IdiomAdController.isAdOpen is false (store config closed or auditing).
     */
    fun isAdEnabled(): Boolean =
        IdiomAdController.isAdOpen && (ABTestManager.getConfigBean(1170) as AdSwitchConfig).isAdEnabled()

    /**
     * Reads the bean straight from ABTestManager by AdConfigBean.SID; the as-cast throws if that
     * id holds another type.
     */
    fun getAbConfig(): AdConfigBean =
        ABTestManager.getConfigBean(AdConfigBean.SID) as AdConfigBean

    /**
     * The ad module ids config (952), as IdiomAdController.obtainAdConfigBean gives it.
     */
    fun adConfig(): AdConfigBean = IdiomAdController.obtainAdConfigBean()
}
