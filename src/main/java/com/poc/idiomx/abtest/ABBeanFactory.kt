/*
 * Maps an ABTest sid to a new config bean instance that callers can load or cache; any
 * unrecognised sid gives null, and no local bean is ever produced.
 */
package com.poc.idiomx.abtest

import com.poc.idiomx.abtest.bean.AbsConfigBean
import com.poc.idiomx.abtest.bean.AbsLocalConfigBean
import com.poc.idiomx.abtest.bean.AdConfigBean
import com.poc.idiomx.abtest.bean.StoreConfigBean
import com.poc.idiomx.adconfig.AdSwitchConfig
import com.poc.idiomx.adconfig.AdValueConfig

object ABBeanFactory {

    /**
     * Builds a new bean for sid 952, 931, 1170 or 1171, and returns null for any other sid.
     */
    fun getConfigBean(sid: Int): AbsConfigBean? {
        return when (sid) {
            AdConfigBean.SID ->
                AdConfigBean()

            StoreConfigBean.SID ->
                StoreConfigBean()

            1170 ->
                AdSwitchConfig()

            1171 ->
                AdValueConfig()

            else -> null
        }
    }

    /**
     * Returns null for every sid, so no local config bean is ever available.
     */
    fun getLocalConfigBean(sid: Int): AbsLocalConfigBean? {
        return null
    }
}
