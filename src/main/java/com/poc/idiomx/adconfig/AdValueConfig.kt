/*
 * Turns a JSON ad-value config into rules grouped by level stage plus a list of withdrawal rules,
 * then answers lookups against them. parseConfig reads only the first object of the array. It sets
 * calculationType and fixes levelConfig once through shared preferences. It buckets each
 * "value_configuration" entry in a SparseArray keyed by level_stage and rebuilds the withdrawal
 * list. findCfgId and findCrowdSort pick the bucket for a LevelValue's level and return the first
 * rule whose half-open intervals contain its figures. getWithdrawalNumber matches on the user
 * value string. Lookups return null until parseConfig has filled the rules.
 */
package com.poc.idiomx.adconfig

import android.util.SparseArray
import com.poc.idiomx.ads.LevelValue
import com.poc.idiomx.persistence.PersistenceManager
import org.json.JSONArray

class AdValueConfig : AbstractConfig() {

    /**
     * One entry of "value_configuration"; a null interval places no limit on that figure.
     */
    private class LevelRule {
        var crowdSort: String? = null
        var cfgId: String? = null
        var levelStage: Int = 0
        var cpaInterval: Pair<Float, Float>? = null
        var arpuInterval: Pair<Float, Float>? = null
        var roiInterval: Pair<Float, Float>? = null
        var defaultSetting: Boolean = false
    }

    private class WithdrawalRule {
        var userValue: String? = null
        var withdrawalNumber: Int = 0
    }

    /**
     * Kept in JSON order, so getWithdrawalNumber returns the first entry with an equal user value.
     */
    private val withdrawalRules = ArrayList<WithdrawalRule>()
    /**
     * Keyed by level_stage; each list keeps JSON order, which decides which rule wins when several
     * match.
     */
    private val levelRulesByType = SparseArray<ArrayList<LevelRule>>()

    var calculationType: Int = 2
        private set

    /**
     * -1 means no level config has been stored or received yet.
     */
    var levelConfig: Int = -1
        private set

    override fun reset() {
        calculationType = 2
        levelRulesByType.clear()
        withdrawalRules.clear()
    }

    override fun parseConfig(jsonArray: JSONArray) {
        val root = jsonArray.optJSONObject(0) ?: return
        calculationType = root.optInt("calculation_type", 2)

        // The stored value wins once it is set: with nothing stored (-1), the JSON's level_config
        // is taken and persisted, so later configs cannot change it. If the JSON also lacks
        // level_config, -1 is persisted and the next parse tries again.
        val current = PersistenceManager.sharedPref.getValue("KEY_AB_LEVEL_CONFIG", -1)
        if (current == -1) {
            levelConfig = root.optInt("level_config", -1)
            PersistenceManager.sharedPref.putValue("KEY_AB_LEVEL_CONFIG", levelConfig).apply()
        } else {
            levelConfig = current
        }

        val valueConfig = root.optJSONArray("value_configuration")
        // Old rules are cleared only when the array is present; a config without
        // "value_configuration" keeps the previous buckets.
        if (valueConfig != null) {
            levelRulesByType.clear()
            val length = valueConfig.length()
            var i = 0
            while (i < length) {
                val cfgObj = valueConfig.optJSONObject(i)
                // optString gives "" for a missing key, which parseRange turns into null, so a
                // missing interval matches every value.
                val rule = LevelRule().apply {
                    crowdSort = cfgObj.optString("crowd_sort")
                    cfgId = cfgObj.optString("cfg_id")
                    defaultSetting = cfgObj.optInt("default_setting") == 1
                    roiInterval = parseRange(cfgObj.optString("roi_interval"))
                    levelStage = cfgObj.optInt("level_stage")
                    cpaInterval = parseRange(cfgObj.optString("cpa_interval"))
                    arpuInterval = parseRange(cfgObj.optString("arpu_interval"))
                }
                // Creates the bucket for a new level stage on first use, so each stage maps to one
                // list.
                var bucket = levelRulesByType.get(rule.levelStage)
                if (bucket == null) {
                    bucket = ArrayList<LevelRule>()
                    levelRulesByType.put(rule.levelStage, bucket)
                }
                bucket.add(rule)
                i++
            }
        }

        val withdrawal = root.optJSONArray("withdrawal_dispose")
        if (withdrawal != null) {
            // As above, the withdrawal list is replaced only when "withdrawal_dispose" is present.
            withdrawalRules.clear()
            val length = withdrawal.length()
            var i = 0
            while (i < length) {
                val item = withdrawal.optJSONObject(i)
                withdrawalRules.add(WithdrawalRule().apply {
                    withdrawalNumber = item.optInt("withdrawal_number")
                    userValue = item.optString("user_value")
                })
                i++
            }
        }
    }

    override fun getConfigKey(): String = "key_ab_config_ad_value"

    /**
     * Checks only ARPU and CPA, ignores ROI and defaultSetting, and returns the first match in
     * bucket order. For example, a rule with arpu [0,1.5] and cpa [0,3] matches arpu 1.0 and cpa
     * 2.5, but not cpa 3.0, because upper bounds are exclusive.
     */
    fun findCfgId(levelValue: LevelValue?): String? {
        if (levelValue == null) return null
        val bucket = levelRulesByType.get(levelValue.level) ?: return null
        for (rule in bucket) {
            if (!matchesArpuRange(levelValue.arpu, rule)) continue
            if (!matchesCpaRange(levelValue.cpa, rule)) continue
            return rule.cfgId
        }
        return null
    }

    fun findCrowdSort(levelValue: LevelValue?): String? {
        if (levelValue == null) return null
        // Non-default rules are tried only for a non-negative CPA. A negative CPA goes straight to
        // the default rules, where it can only pass rules that have no CPA interval.
        if (levelValue.cpa >= 0f) {
            val nonDefault = levelRulesByType.get(levelValue.level)
                ?.filterNot { it.defaultSetting }
            if (nonDefault != null) {
                for (rule in nonDefault) {
                    if (!matchesArpuRange(levelValue.arpu, rule)) continue
                    if (!matchesCpaRange(levelValue.cpa, rule)) continue
                    if (!matchesRoiRange(levelValue.roi, rule)) continue
                    return rule.crowdSort
                }
            }
        }
        // Fallback pass: the default rules of the same level, checked with the same three range
        // tests.
        val defaults = levelRulesByType.get(levelValue.level)
            ?.filter { it.defaultSetting }
        if (defaults != null) {
            for (rule in defaults) {
                if (!matchesArpuRange(levelValue.arpu, rule)) continue
                if (!matchesCpaRange(levelValue.cpa, rule)) continue
                if (!matchesRoiRange(levelValue.roi, rule)) continue
                return rule.crowdSort
            }
        }
        return null
    }

    fun getWithdrawalNumber(userValue: String?): Int? {
        // Returns null for a null or unmatched value. An entry without withdrawal_number yields 0,
        // not null.
        if (userValue == null) return null
        for (rule in withdrawalRules) {
            if (rule.userValue == userValue) return rule.withdrawalNumber
        }
        return null
    }

    // 解析形如 [a,b] 的区间字符串
    private fun parseRange(value: String): Pair<Float, Float>? {
        // Example: "[1.5,3]" has its brackets trimmed to "1.5,3" and is split to give (1.5f, 3f);
        // an empty string means no interval.
        if (value.isEmpty()) return null
        val body = value.trim('[', ']')
        val parts = body.split(",").filter { it.isNotEmpty() }
        return Pair(parts[0].toFloat(), parts[1].toFloat())
    }

    /**
     * A missing interval always matches. When an interval exists, any negative score fails, and
     * otherwise the test is first <= score < second.
     */
    private fun matchesArpuRange(score: Float, rule: LevelRule): Boolean {
        val range = rule.arpuInterval ?: return true
        if (score < 0f) return false
        return score >= range.first && score < range.second
    }

    /**
     * Same rule as the ARPU check, applied to the CPA interval.
     */
    private fun matchesCpaRange(score: Float, rule: LevelRule): Boolean {
        val range = rule.cpaInterval ?: return true
        if (score < 0f) return false
        return score >= range.first && score < range.second
    }

    /**
     * Same rule again for the ROI interval, used only by findCrowdSort.
     */
    private fun matchesRoiRange(score: Float, rule: LevelRule): Boolean {
        val range = rule.roiInterval ?: return true
        if (score < 0f) return false
        return score >= range.first && score < range.second
    }
}
