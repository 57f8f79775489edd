/*
 * Contract for one ad show attempt: canShowAd can veto display after loading, then success or a
 * failure code is reported.
 */
package com.poc.idiomx.ad

interface IAdShowListener {
    companion object {
        const val AD_IS_CLOSE = 1         //广告关闭
        const val AD_CANNOT_BE_SHOWN = 2  //广告不允许显示
        const val AD_LOAD_FAIL = 3        //广告加载失败
    }

    /**
     * 是否允许显示广告
     */
    fun canShowAd(): Boolean

    /**
     * 广告显示成功
     */
    fun onAdShowSuccess()

    /**
     * 广告显示失败
     */
    fun onAdShowFail(code: Int)
}
