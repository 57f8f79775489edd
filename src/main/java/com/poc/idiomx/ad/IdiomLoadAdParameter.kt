/*
 * Load parameter that puts this app's interceptor and pass-through module id converter on every
 * instance and adds a first-boost flag.
 */
package com.poc.idiomx.ad

import android.content.Context
import com.cs.bd.ad.manager.extend.LoadAdParameter

/**
 * 广告请求参数
 */
open class IdiomLoadAdParameter(context: Context, moduleId: Int, selfRendering: Boolean = false) :
    LoadAdParameter(context, moduleId, selfRendering) {

    // 是否首刷进入
    var isFirstBoost: Boolean = false

    init {
        adInterceptor = IdiomAdInterceptor()
        virtualModuleIdConverter = IdiomVirtualModuleIdConverter()
    }
}
