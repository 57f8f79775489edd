/*
 * Checks whether ads are enabled, then preloads and shows interstitial, full-screen, native and
 * splash ads through the SDK's AdController and AdShowUtil. The preload and show methods, apart
 * from showSplashAd, first read isAdOpen, which combines the buy-channel audit flag with the store
 * config. When ads are off they return at once, and show callers get AD_IS_CLOSE. Preloads call
 * loadAd only when no bean is pending for the module id. Shows call requestAd bound to a
 * LifecycleOwner, and in its callback they ask the listener canShowAd, fetch the pending bean,
 * attach the interaction listener and pass the ad data to AdShowUtil. Every request builds an
 * IdiomLoadAdParameter, so each one carries this app's interceptor and id converter.
 */
package com.poc.idiomx.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdController
import com.cs.bd.ad.manager.extend.AdShowParameter
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.cs.bd.ad.manager.extend.DislikeCallback
import com.cs.bd.ad.manager.extend.NativeAdContainer
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.R
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.abtest.bean.AdConfigBean
import com.poc.idiomx.abtest.bean.StoreConfigBean
import com.poc.idiomx.sdk.BuyChannelSdkProxy
import com.poc.idiomx.utils.ScreenUtils
import kotlin.jvm.JvmStatic

/**
 * Holds no mutable fields, and isAdOpen is recomputed on every read, so a config change takes
 * effect on the next call.
 */
object IdiomAdController {

    const val TAG = "IdiomAdController"

    /**
     * 广告是否开启（审核中或配置关闭时不开启）
     */
    val isAdOpen: Boolean
        get() {
            // The cast assumes the bean registered under StoreConfigBean.SID is a StoreConfigBean;
            // any other type throws ClassCastException.
            val abBean = ABTestManager.getConfigBean(StoreConfigBean.SID) as StoreConfigBean
            // Auditing overrides the config: while the buy-channel SDK reports auditing, ads stay
            // off even if the store config enables them.
            return if (BuyChannelSdkProxy.isAuditing || !abBean.isAdOpen()) {
                false
            } else true
        }

    /**
     * 显示全屏视频广告
     *
     * @param activity
     * @param owner
     * @param moduleId
     * @param showListener
     * @param interactionListener
     */
    @JvmStatic
    fun showFullscreenVideoAd(
        activity: Activity,
        owner: LifecycleOwner,
        moduleId: Int,
        showListener: IAdShowListener? = null,
        interactionListener: AdBean.AdInteractionListener? = null,
    ) {
        // Full-screen video reuses the interstitial path. The wrapper forwards each callback and
        // answers canShowAd with true when no listener is given, so a null showListener still lets
        // the ad show.
        showInterstitialAd(activity, owner, moduleId, object : IAdShowListener {
            override fun canShowAd(): Boolean {
                return showListener?.canShowAd() ?: true
            }

            override fun onAdShowSuccess() {
                showListener?.onAdShowSuccess()
            }

            override fun onAdShowFail(code: Int) {
                showListener?.onAdShowFail(code)
            }
        }, interactionListener)
    }

    /**
     * 显示插屏广告
     *
     * @param activity
     * @param owner
     * @param moduleId
     * @param showListener
     * @param interactionListener
     */
    @JvmStatic
    fun showInterstitialAd(
        activity: Activity,
        owner: LifecycleOwner,
        moduleId: Int,
        showListener: IAdShowListener? = null,
        interactionListener: AdBean.AdInteractionListener? = null,
    ) {
        // Reports AD_IS_CLOSE synchronously and sends no request, so a disabled state never
        // triggers a load.
        if (!isAdOpen) {
            showListener?.onAdShowFail(IAdShowListener.AD_IS_CLOSE)
            return
        }

        // A new parameter is built for each call, with selfRendering set to false; its constructor
        // installs the interceptor and the module id converter.
        val loadAdParameter = IdiomLoadAdParameter(activity, moduleId, false)
        // Binding with owner ties the request to that lifecycle, and the callback returns the id
        // used below to look up the loaded bean.
        AdController.getInstance().with(owner).requestAd(loadAdParameter) { id, isLoadSuccess ->
            if (isLoadSuccess) {
                // 如果调用方判定广告不允许显示，则调用方主动处理
                if (showListener != null && !showListener.canShowAd()) {
                    // canShowAd is asked only after a successful load, so the caller decides with
                    // the ad ready; a false answer yields AD_CANNOT_BE_SHOWN and nothing is shown.
                    showListener.onAdShowFail(IAdShowListener.AD_CANNOT_BE_SHOWN)
                    return@requestAd
                }
                // The interaction listener is attached to the bean before showAd, so click events
                // reach the caller.
                val adBean = AdController.getInstance().getPendingAdBean(id, 0)
                adBean?.interactionListener = interactionListener
                val adData = adBean?.adData
                adData?.let {
                    // No container is passed here, unlike the native show paths.
                    val showParam = AdShowParameter(activity, it, null)
                    AdShowUtil.showAd(showParam)
                    // Success is reported right after showAd returns, and only when the bean has
                    // ad data.
                    showListener?.onAdShowSuccess()
                }
            } else {
                // A failed load maps to AD_LOAD_FAIL without consulting canShowAd.
                showListener?.onAdShowFail(IAdShowListener.AD_LOAD_FAIL)
            }
        }
    }

    /**
     * Preload interstitial ad.
     * 预加载插屏广告
     *
     * @param activity Context.
     * @param moduleId Ad position id.
     */
    @JvmStatic
    fun preloadInterstitialAd(activity: Activity, moduleId: Int) {
        if (!isAdOpen) {
            return
        }
        // Skips loading when a bean for this module id is already pending, so repeated preloads
        // don't start duplicate loads.
        val hasPendingAd = AdController.getInstance().hasPendingAdBean(moduleId)
        if (!hasPendingAd) {
            LogUtils.i(TAG, "插屏/全屏视频：moduleid=$moduleId 开始预加载")
            val loadAdParameter = IdiomLoadAdParameter(activity, moduleId, false)
            // Unlike the show methods, this load runs with no LifecycleOwner and no callback.
            AdController.getInstance().loadAd(loadAdParameter)
        } else {
            LogUtils.i(TAG, "插屏/全屏视频：moduleid=$moduleId 广告已存在，无需预加载")
        }
    }

    /**
     * Preload full-screen video ad.
     * 预加载全屏视频广告
     *
     * @param activity Context.
     * @param moduleId Ad position id.
     */
    @JvmStatic
    fun preloadFullscreenVideoAd(activity: Activity, moduleId: Int) {
        // Uses the same pending check and load as the interstitial path, with no
        // full-screen-specific parameter.
        preloadInterstitialAd(activity, moduleId)
    }

    /**
     * 预加载信息流模板广告
     *
     * @param activity Context.
     * @param moduleId Ad position id.
     * @param feedViewWidth Feed view width.
     */
    @JvmStatic
    fun preloadNativeExpressAd(
        activity: Activity,
        moduleId: Int,
        feedViewWidth: Int = ScreenUtils.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.sw_60dp),
    ) {
        if (!isAdOpen) {
            return
        }
        val hasPendingAd = AdController.getInstance().hasPendingAdBean(moduleId)
        if (!hasPendingAd) {
            LogUtils.i(TAG, "信息流模板：moduleid=$moduleId 开始预加载")
            val loadAdParameter = IdiomLoadAdParameter(activity, moduleId, false)
            // The width defaults to screen width minus the sw_60dp dimension; for example, a 1080
            // px screen and a dimension of 180 px give 900.
            loadAdParameter.setFeedViewWidth(feedViewWidth)
            AdController.getInstance().loadAd(loadAdParameter)
        } else {
            LogUtils.i(TAG, "信息流模板：moduleid=$moduleId 广告已存在，无需预加载")
        }
    }

    /**
     * 显示有模板样式的广告
     *
     * @param activity Context.
     * @param owner App lifecycle.
     * @param moduleId Ad position id.
     * @param container Ad container.
     * @param showListener Ad show callback.
     * @param interactionListener Ad click callback.
     */
    @JvmStatic
    fun showNativeExpressAd(
        activity: Activity,
        owner: LifecycleOwner,
        moduleId: Int,
        container: NativeAdContainer,
        showListener: IAdShowListener? = null,
        interactionListener: AdBean.AdInteractionListener? = null,
    ) {
        if (!isAdOpen) {
            showListener?.onAdShowFail(IAdShowListener.AD_IS_CLOSE)
            return
        }

        val loadAdParameter = IdiomLoadAdParameter(activity, moduleId, false)

        // 请求广告
        AdController.getInstance().with(owner).requestAd(loadAdParameter) { id, isLoadSuccess ->
            if (isLoadSuccess) {
                // 如果调用方判定广告不允许显示，则调用方主动处理
                if (showListener != null && !showListener.canShowAd()) {
                    showListener.onAdShowFail(IAdShowListener.AD_CANNOT_BE_SHOWN)
                    return@requestAd
                }
                val adBean = AdController.getInstance().getPendingAdBean(id, 0)
                if (adBean != null) {
                    adBean.interactionListener = interactionListener
                    // The background is set as soon as a bean exists, even before its ad data is
                    // checked.
                    container.setBackgroundResource(R.drawable.ad_banner_bg)
                    val adData = adBean.adData
                    adData?.also {
                        // Made visible here because the dislike callback below sets the container
                        // GONE; without this line, a reused container would stay hidden.
                        container.visibility = View.VISIBLE
                        val showParam = AdShowParameter(activity, it, container)
                        // A dislike clears the rendered views and collapses the container so it
                        // takes no layout space.
                        showParam.dislikeCallback = object : DislikeCallback {
                            override fun onDislikeClicked() {
                                container.removeAllViews()
                                container.visibility = View.GONE
                            }
                        }
                        AdShowUtil.showAd(showParam)
                        showListener?.onAdShowSuccess()
                    }
                }
            } else {
                showListener?.onAdShowFail(IAdShowListener.AD_LOAD_FAIL)
            }
        }
    }

    /**
     * 显示没有模板样式的广告
     *
     * @param activity
     * @param owner
     * @param moduleId
     * @param container
     * @param showListener        控制广告的显示
     * @param interactionListener 广告回调
     */
    @JvmStatic
    fun showNativeAd(
        activity: Activity,
        owner: LifecycleOwner,
        moduleId: Int,
        container: NativeAdContainer,
        showListener: IAdShowListener? = null,
        interactionListener: AdBean.AdInteractionListener? = null,
    ) {
        if (!isAdOpen) {
            showListener?.onAdShowFail(IAdShowListener.AD_IS_CLOSE)
            return
        }

        val loadAdParameter = IdiomLoadAdParameter(activity, moduleId, false)

        // 请求广告
        AdController.getInstance().with(owner).requestAd(loadAdParameter) { id, isLoadSuccess ->
            if (isLoadSuccess) {
                // 如果调用方判定广告不允许显示，则调用方主动处理
                if (showListener != null && !showListener.canShowAd()) {
                    showListener.onAdShowFail(IAdShowListener.AD_CANNOT_BE_SHOWN)
                    return@requestAd
                }
                val adBean = AdController.getInstance().getPendingAdBean(id, 0)
                if (adBean != null) {
                    adBean.interactionListener = interactionListener
                    // Differs from showNativeExpressAd only in that it does not set the container
                    // VISIBLE, which leaves visibility to the caller.
                    container.setBackgroundResource(R.drawable.ad_banner_bg)
                    val adData = adBean.adData
                    adData?.also {
                        val showParam = AdShowParameter(activity, it, container)
                        showParam.dislikeCallback = object : DislikeCallback {
                            override fun onDislikeClicked() {
                                container.removeAllViews()
                                container.visibility = View.GONE
                            }
                        }
                        AdShowUtil.showAd(showParam)
                        showListener?.onAdShowSuccess()
                    }
                }
            } else {
                showListener?.onAdShowFail(IAdShowListener.AD_LOAD_FAIL)
            }
        }
    }

    /**
     * 是否有全屏广告缓存
     */
    fun hasFullAdCache(scene: Scene): Boolean = false

    /**
     * 显示开屏广告
     *
     * @param activity
     * @param adBean
     * @param container
     * @param timeTask
     */
    fun showSplashAd(activity: Activity, adBean: AdBean, container: NativeAdContainer?, timeTask: ISplashTimeTask) {
        // adSource is read null-safely here, but the show parameter below requires adData to be
        // non-null.
        val adId = adBean.adData?.adSource
        // The caller's timer is started only when the ad source equals 69.
        if (adId == 69) {
            timeTask.startTimer()
        }
        container?.setBackgroundResource(R.drawable.ad_banner_bg)
        // 显示
        val showAdParameter = AdShowParameter(activity, (adBean.adData)!!, container)
        // Lets the SDK run its own countdown, and marks the ad to close automatically.
        showAdParameter.mNotAllowSdkCountdown = false
        showAdParameter.mAutoClose = true
        AdShowUtil.showAd(showAdParameter)
    }

    /**
     * 预加载广告
     */
    @JvmStatic
    fun preloadSplashAd(activity: Activity, moduleId: Int, splashContainer: ViewGroup) {
        // Preloading checks isAdOpen, while showSplashAd itself does not.
        if (!isAdOpen) {
            return
        }
        val hasPendingAd = AdController.getInstance().hasPendingAdBean(moduleId)
        if (!hasPendingAd) {
            LogUtils.i(TAG, "开屏广告：moduleid=$moduleId 开始预加载")
            val loadAdParameter = IdiomLoadAdParameter(activity, moduleId, false)
            // The splash container is attached to the load parameter, so the view must exist
            // before preloading.
            loadAdParameter.setSplashContainer(splashContainer)
            AdController.getInstance().loadAd(loadAdParameter)
        } else {
            LogUtils.i(TAG, "开屏广告：moduleid=$moduleId 广告已存在，无需预加载")
        }
    }

    /**
     * 获取开屏广告配置
     *
     * @return
     */
    fun obtainAdConfigBean(): AdConfigBean {
        // Reads the config anew on each call, and the cast throws if the SID maps to another bean
        // type.
        return ABTestManager.getConfigBean(AdConfigBean.SID) as AdConfigBean
    }

    /**
     * 根据是否首次显示获取要显示的广告ID
     *
     * @param isFirst
     * @return
     */
    fun obtainSplashAdId(isFirst: Boolean): Int {
        // isFirst picks firstSplashAdId, otherwise splashAdId.
        return if (isFirst) {
            obtainAdConfigBean().firstSplashAdId
        } else {
            obtainAdConfigBean().splashAdId
        }
    }
}
