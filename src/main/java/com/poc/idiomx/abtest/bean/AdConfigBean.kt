/*
 * Chooses ad module ids by matching campaign keywords. readConfig reads the stored buy-channel
 * campaign string and passes it, with the config array, to extractAdConfig, which picks one array
 * entry and copies its eight true_module_id values into the public id fields. The fields start at
 * the DEFAULT_ constants, and restoreDefault puts them back there. Any id missing from the chosen
 * entry also falls back to its default. The base class gets the cache key through getCacheKey.
 */
package com.poc.idiomx.abtest.bean

import com.poc.idiomx.persistence.PersistenceManager
import org.json.JSONArray
import org.json.JSONObject

class AdConfigBean : AbsConfigBean() {

    companion object {
        const val SID = 952

        private const val KEY_CFG_ID = "cfg_id"
        private const val KEY_AD_KEYWORD = "ad_keyword"
        private const val KEY_TRUE_MODULE_ID_1 = "true_module_id_1"
        private const val KEY_TRUE_MODULE_ID_2 = "true_module_id_2"
        private const val KEY_TRUE_MODULE_ID_3 = "true_module_id_3"
        private const val KEY_TRUE_MODULE_ID_4 = "true_module_id_4"
        private const val KEY_TRUE_MODULE_ID_5 = "true_module_id_5"
        private const val KEY_TRUE_MODULE_ID_6 = "true_module_id_6"
        private const val KEY_TRUE_MODULE_ID_7 = "true_module_id_7"
        private const val KEY_TRUE_MODULE_ID_8 = "true_module_id_8"

        private const val CACHE_KEY = "key_ab_config_ad"

        const val DEFAULT_FIRST_SPLASH_ID = 11015
        const val DEFAULT_SPLASH_ID = 11017
        const val DEFAULT_RED_ENVELOPE_INTERSTITIAL_ID = 11019
        const val DEFAULT_DONE_PAGE_INFO_FLOW_ID = 11021
        const val DEFAULT_NEW_USER_REWARD_ID = 11023
        const val DEFAULT_STAGE_REWARD_ID = 11025
        const val DEFAULT_MISSION_REWARD_ID = 11027
        const val DEFAULT_INK_REWARD_ID = 11029
    }

    var firstSplashAdId = DEFAULT_FIRST_SPLASH_ID
    var splashAdId = DEFAULT_SPLASH_ID
    var redEnvelopeAdId = DEFAULT_RED_ENVELOPE_INTERSTITIAL_ID
    var donePageInfoFlowAdId = DEFAULT_DONE_PAGE_INFO_FLOW_ID
    var newUserRewardAdId = DEFAULT_NEW_USER_REWARD_ID
    var stageRewardAdId = DEFAULT_STAGE_REWARD_ID
    var missionRewardAdId = DEFAULT_MISSION_REWARD_ID
    var inkRewardAdId = DEFAULT_INK_REWARD_ID

    /** The module id the splash layer preloads for the new-user gift: the new-user reward ad. */
    fun level(): Int = newUserRewardAdId

    override fun getCacheKey(): String {
        return CACHE_KEY
    }

    /**
     * An unset campaign reads as an empty string, so no keyword can match and only a keyword-less
     * default entry can be chosen.
     */
    override fun readConfig(jsonArray: JSONArray) {
        val buyChannelCampaign =
            PersistenceManager.sharedPref.getValue("KEY_BUY_CHANNEL_CAMPAIGN", "")
        extractAdConfig(jsonArray, buyChannelCampaign)
    }

    /**
     * Keeps the matching entry with the highest cfg_id, or else the last entry with an empty
     * ad_keyword; with neither, the fields stay as they were. Example: campaign "summer_PROMO_x"
     * with entries {promo, cfg_id 3}, {promo_x, cfg_id 5} and {"", ...} matches both keyword
     * entries case-insensitively and takes cfg_id 5.
     */
    private fun extractAdConfig(jsonArray: JSONArray, buyChannelCampaign: String) {
        try {
            // Starting at 0 means a matching entry whose cfg_id is 0, negative or absent is never
            // selected.
            var maxCfgId = 0
            var selectedConfig: JSONObject? = null
            var defaultConfig: JSONObject? = null
            val jsonArrayLen = jsonArray.length()
            if (jsonArrayLen > 0) {
                var i = 0
                // The length check above keeps this do-while from reading index 0 of an empty
                // array.
                do {
                    // A non-object element makes getJSONObject throw here, which ends the scan
                    // before any field is assigned.
                    val jsonObj = jsonArray.getJSONObject(i++)
                    val adKeyword = jsonObj.optString(KEY_AD_KEYWORD)
                    if (adKeyword.isEmpty()) {
                        // Later keyword-less entries overwrite earlier ones, so the last one wins.
                        defaultConfig = jsonObj
                    }
                    if (adKeyword.isNotEmpty() && buyChannelCampaign.contains(
                            adKeyword,
                            ignoreCase = true
                        )
                    ) {
                        val cfgId = jsonObj.optInt(KEY_CFG_ID)
                        // The comparison is strict, so on an equal cfg_id the earlier entry stays.
                        if (cfgId > maxCfgId) {
                            maxCfgId = cfgId
                            selectedConfig = jsonObj
                        }
                    }
                } while (i < jsonArrayLen)
            }
            selectedConfig = selectedConfig ?: defaultConfig
            selectedConfig?.let {
                firstSplashAdId = it.optInt(KEY_TRUE_MODULE_ID_1, DEFAULT_FIRST_SPLASH_ID)
                splashAdId = it.optInt(KEY_TRUE_MODULE_ID_2, DEFAULT_SPLASH_ID)
                redEnvelopeAdId =
                    it.optInt(KEY_TRUE_MODULE_ID_3, DEFAULT_RED_ENVELOPE_INTERSTITIAL_ID)
                donePageInfoFlowAdId =
                    it.optInt(KEY_TRUE_MODULE_ID_4, DEFAULT_DONE_PAGE_INFO_FLOW_ID)
                newUserRewardAdId = it.optInt(KEY_TRUE_MODULE_ID_5, DEFAULT_NEW_USER_REWARD_ID)
                stageRewardAdId = it.optInt(KEY_TRUE_MODULE_ID_6, DEFAULT_STAGE_REWARD_ID)
                missionRewardAdId = it.optInt(KEY_TRUE_MODULE_ID_7, DEFAULT_MISSION_REWARD_ID)
                inkRewardAdId = it.optInt(KEY_TRUE_MODULE_ID_8, DEFAULT_INK_REWARD_ID)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Resets every id to its DEFAULT_ constant, the same values the fields start with.
     */
    override fun restoreDefault() {
        firstSplashAdId = DEFAULT_FIRST_SPLASH_ID
        splashAdId = DEFAULT_SPLASH_ID
        redEnvelopeAdId = DEFAULT_RED_ENVELOPE_INTERSTITIAL_ID
        donePageInfoFlowAdId = DEFAULT_DONE_PAGE_INFO_FLOW_ID
        newUserRewardAdId = DEFAULT_NEW_USER_REWARD_ID
        stageRewardAdId = DEFAULT_STAGE_REWARD_ID
        missionRewardAdId = DEFAULT_MISSION_REWARD_ID
        inkRewardAdId = DEFAULT_INK_REWARD_ID
    }
}
