/*
 * Ad interceptor that answers true to both load checks, by module id or by data item, and false
 * when asked about loading under a click limit.
 */
package com.poc.idiomx.ads

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean
import com.cs.bd.ad.manager.extend.AdInterceptor

/**
 * 总是可加载广告的拦截器
 */
class AlwaysLoadAdInterceptor: AdInterceptor {
    override fun isLoadAd(moduleId: Int): Boolean {
        return true
    }

    override fun isLoadAd(dataItemBean: BaseModuleDataItemBean): Boolean {
        return true
    }

    override fun isLoadAdWhenClickLimit(moduleId: Int): Boolean {
        return false
    }
}
