package com.poc.idiomx.abtest

import com.poc.idiomx.abtest.bean.AbsConfigBean
import com.poc.idiomx.abtest.bean.AbsLocalConfigBean
import com.poc.idiomx.abtest.bean.AdConfigBean
import com.poc.idiomx.abtest.bean.StoreConfigBean

object ABBeanFactory {

    /**
     * Builds a new bean for sid 952 or 931, and returns null for any other sid.
     */
    fun getConfigBean(sid: Int): AbsConfigBean? {
        return when (sid) {
            952 ->
                AdConfigBean()

            931 ->
                StoreConfigBean()

            else -> null
        }
    }

    fun getLocalConfigBean(sid: Int): AbsLocalConfigBean? {
        return null
    }
}
