/*
 * Ad interceptor that allows every load, whether by module id or by data item, and refuses loading
 * once clicks reach the limit.
 */
package com.poc.idiomx.ad

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean
import com.cs.bd.ad.manager.extend.AdInterceptor

/**
 * 广告过滤
 */
class IdiomAdInterceptor : AdInterceptor {

    override fun isLoadAd(adModuleId: Int): Boolean {
        return true
    }

    override fun isLoadAd(dataItemBean: BaseModuleDataItemBean): Boolean {
        return true
    }

    override fun isLoadAdWhenClickLimit(virtualModuleId: Int): Boolean {
        return false
    }
}
