package com.poc.idiomx.adconfig

import org.json.JSONArray

/**
 * The switch AB config (sid 1170): the regression switch (isEnabled, "switch"), the turntable ad
 * switch ("ad_switch": 1 turns it on, off by default) and the outside popups ("popups").
 */
class AdSwitchConfig : AbstractConfig() {

    class PopupItem {
        var configId: Int = 0
        /** Above 0: repeat with this interval from startDelayMs on; otherwise fire at triggerTimes. */
        var intervalMs: Long = 0
        var startDelayMs: Long = 0
        /** The server time from which the daily trigger times apply. */
        var triggerTime: Long = 0
        /** Daily times "HH:mm". */
        var triggerTimes: List<String>? = null
        /** Delay after the screen is unlocked for a popup held back while the screen was off. */
        var remainingMs: Long = 0
        var funId: Int = 0
        var content: String = ""
    }

    private var adEnabled = false

    val popups = ArrayList<PopupItem>()

    fun isAdEnabled(): Boolean = adEnabled

    fun isEmpty(): Boolean = popups.isEmpty()

    fun findPopup(id: Int): PopupItem? = popups.firstOrNull { it.configId == id }

    override fun reset() {
        adEnabled = false
        popups.clear()
    }

    override fun parseConfig(jsonArray: JSONArray) {
        val root = jsonArray.optJSONObject(0) ?: return
        adEnabled = root.optInt("ad_switch") == 1
        popups.clear()
        val items = root.optJSONArray("popups") ?: return
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            popups.add(PopupItem().apply {
                configId = item.optInt("config_id")
                intervalMs = item.optLong("interval_ms")
                startDelayMs = item.optLong("start_delay_ms")
                triggerTime = item.optLong("trigger_time")
                triggerTimes = item.optJSONArray("trigger_times")?.let { times ->
                    (0 until times.length()).map { times.optString(it) }
                }
                remainingMs = item.optLong("remaining_ms")
                funId = item.optInt("fun_id")
                content = item.optString("content")
            })
        }
    }

    override fun getConfigKey(): String = "key_ab_config_ad_switch"
}
