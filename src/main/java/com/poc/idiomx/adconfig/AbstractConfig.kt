package com.poc.idiomx.adconfig

import com.poc.idiomx.abtest.bean.AbsConfigBean
import org.json.JSONArray

/**
 * Base of the AB configs kept by ABTestManager under their own cache keys (1170, 1171). The first
 * cfgs entry may carry "switch": 0 turns the config off; a missing key or any other value leaves
 * it on, as do the defaults.
 */
abstract class AbstractConfig : AbsConfigBean() {

    private var enabled = true

    fun isEnabled(): Boolean = enabled

    abstract fun reset()

    abstract fun parseConfig(jsonArray: JSONArray)

    abstract fun getConfigKey(): String

    override fun getCacheKey(): String = getConfigKey()

    override fun readConfig(jsonArray: JSONArray) {
        enabled = jsonArray.optJSONObject(0)?.optInt("switch", 1) != 0
        parseConfig(jsonArray)
    }

    override fun restoreDefault() {
        enabled = true
        reset()
    }
}
