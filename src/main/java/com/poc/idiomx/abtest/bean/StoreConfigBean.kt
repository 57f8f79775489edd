/*
 * Holds one ad on/off switch per app store and answers isAdOpen for the store this build names in
 * BuildConfig.APPSTORE, with unlisted stores using other. readConfig reads the switches from the
 * array's first object, where 0 or a missing key means open and any other integer means closed.
 * restoreDefault and the initial values leave every store open.
 */
package com.poc.idiomx.abtest.bean

import com.poc.idiomx.BuildConfig
import org.json.JSONArray

class StoreConfigBean : AbsConfigBean() {

    companion object {
        const val SID = 931

        private const val CACHE_KEY = "key_ab_config_store"
    }

    private var huawei = true
    private var oppo = true
    private var vivo = true
    private var xiaomi = true
    private var qihu = true
    private var baidu = true
    private var yingyongbao = true
    private var other = true


    override fun getCacheKey(): String {
        return CACHE_KEY
    }

    override fun readConfig(jsonArray: JSONArray) {
        // A missing or non-object first element returns early, leaving all switches unchanged.
        val jsonObj = jsonArray.optJSONObject(0) ?: return

        huawei = jsonObj.optInt("huawei") == 0
        oppo = jsonObj.optInt("oppo") == 0
        vivo = jsonObj.optInt("vivo") == 0
        xiaomi = jsonObj.optInt("xiaomi") == 0
        qihu = jsonObj.optInt("qihu") == 0
        baidu = jsonObj.optInt("baidu") == 0
        yingyongbao = jsonObj.optInt("yingyongbao") == 0
        other = jsonObj.optInt("other") == 0
    }

    override fun restoreDefault() {
        huawei = true
        oppo = true
        vivo = true
        xiaomi = true
        qihu = true
        baidu = true
        yingyongbao = true
        other = true
    }

    fun isAdOpen(): Boolean {
        // The channel name of this build is fixed
        return when (BuildConfig.APPSTORE) {
            "huawei" -> huawei
            "oppo" -> oppo
            "vivo" -> vivo
            "xiaomi" -> xiaomi
            "qihu" -> qihu
            "baidu" -> baidu
            "yingyongbao" -> yingyongbao
            else -> other
        }
    }
}
