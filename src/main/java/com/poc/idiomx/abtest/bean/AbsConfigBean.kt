/*
 * Base for ABTest config beans that store their server JSON through PersistenceManager under a key
 * each subclass chooses. saveObjectToCache writes the raw JSON and clears mIsInited. The next
 * readObjectByCache then reloads that JSON, reads the test and filter ids, and passes the cfgs
 * array to readConfig, or calls restoreDefault when nothing usable is cached.
 */
package com.poc.idiomx.abtest.bean

import android.text.TextUtils
import com.poc.idiomx.persistence.PersistenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 请求的 ABTest 配置信息基类
 */
abstract class AbsConfigBean {

    companion object {
        const val CACHE_KEY_PREFIX = "key_ab_config_"
    }

    /**
     * Set once a cache read finishes, even when parsing fails; a save clears it so the next read
     * parses the data again.
     */
    var mIsInited = false

    /**
     * -1 marks an id not yet received; extractData never overwrites a stored id with -1.
     */
    protected var mAbTestId = -1
    protected var mFilterId = -1

    var abTestId: Int
        get() = mAbTestId
        set(value) {
            mAbTestId = value
        }
    var filterId: Int
        get() = mFilterId
        set(value) {
            mFilterId = value
        }

    var isDefaultData = true

    private val filesMutex = Mutex()

    abstract fun getCacheKey(): String

    suspend fun readObjectByCache() {
        // A caller that arrives while another read holds the mutex returns at once, without
        // waiting for the data to load.
        if (mIsInited || filesMutex.isLocked) return
        filesMutex.withLock {
            val ret = withContext(Dispatchers.IO) {
                PersistenceManager.loadCache(getCacheKey())
            }
            if (ret.isNullOrBlank()) {
                restoreDefault()
            } else {
                if (!TextUtils.isEmpty(ret)) {
                    try {
                        val json = JSONObject(ret)
                        extractData(json)
                    } catch (e: JSONException) {
                        // A parse error keeps the current values, and the bean is still marked
                        // initialized.
                        e.printStackTrace()
                    }
                }
            }
            mIsInited = true
        }
    }

    // 保存一份本地
    suspend fun saveObjectToCache(dataJson: JSONObject) {
        withContext(Dispatchers.IO) {
            PersistenceManager.saveCache(getCacheKey(), dataJson.toString())
        }
        mIsInited = false
    }

    @Suppress("unused")
    fun interface CacheListener {
        fun onConfigDataOutDate()
    }

    private fun extractData(dataJson: JSONObject?): Boolean {
        dataJson?.let {
            val data = it.optJSONObject("infos")
            if (data != null) {
                try {
                    // If abtest_id is missing, getInt throws and filter_id is skipped as well.
                    val abTestId = data.getInt("abtest_id")
                    if (abTestId != -1) {
                        this@AbsConfigBean.abTestId = abTestId
                    }
                    val filterId = data.getInt("filter_id")
                    if (filterId != -1) {
                        this@AbsConfigBean.filterId = filterId
                    }
                } catch (_: JSONException) {
                }
                val cfgs = data.optJSONArray("cfgs")
                // Example: {"infos":{"cfgs":[]}} calls restoreDefault and returns false, while
                // JSON with no infos object returns false without any reset.
                if (cfgs != null && cfgs.length() > 0) {
                    readConfig(cfgs)
                    isDefaultData = false
                    return true
                } else {
                    restoreDefault()
                }
            }
        }
        return false
    }

    protected abstract fun readConfig(jsonArray: JSONArray)

    protected abstract fun restoreDefault()
}
