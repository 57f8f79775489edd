package com.poc.idiomx.ads

import com.cs.bd.ad.manager.extend.AdData

interface AdCallback {
    /**
     * 广告加载状态回调
     * @param success true 当前无缓存广告、需要加载，false 已有缓存广告
     */
    fun onLoadResult(success: Boolean)

    /**
     * 请求展示前询问是否可展示
     */
    fun canShow(): Boolean

    /**
     * 广告展示成功回调
     */
    fun onAdShown(data: AdData)

    /**
     * 广告流程错误回调
     * @param errorCode 错误码 (1:总开关关闭, 2:外部拦截, 3:无广告实例)
     */
    fun onError(errorCode: Int)

    /**
     * Empty default so implementations may ignore it; showNativeAd calls it when the user dislikes
     * the ad.
     */
    fun onDislike() {

    }
}
