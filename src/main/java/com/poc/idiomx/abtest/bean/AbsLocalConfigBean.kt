/*
 * Assigns a subclass to a persisted random A/B group. init loads the cached JSON for getCacheKey
 * on the IO dispatcher and hands it to readConfig. When nothing is cached, randomConfig picks a
 * group, reports it, and saves writeConfig's JSON so that later inits read the same group.
 * Subclasses supply the key, the group's fields and the JSON round trip.
 */
package com.poc.idiomx.abtest.bean

import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.statistics.BaseSeq103OperationStatistic
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

abstract class AbsLocalConfigBean {

    private val mutex = Mutex()
    private var isInitialized = false

    suspend fun init() {
        if (isInitialized) {
            return
        }
        mutex.withLock {
            val cacheData = withContext(Dispatchers.IO) {
                PersistenceManager.loadCache(getCacheKey())
            }
            if (cacheData == null) {
                randomConfig()
            } else {
                readConfig(JSONObject(cacheData))
            }
        }
        isInitialized = true
    }

    private suspend fun randomConfig() {
        val random = Random()
        val randomBoolean = random.nextBoolean()
        // createConfig must run before writeConfig so that the saved JSON carries the chosen
        // group; true is reported as "1" and false as "2".
        createConfig(randomBoolean)
        BaseSeq103OperationStatistic.uploadData(
            0, if (randomBoolean) "1" else "2", "abuser_sign",
            0, getStatisticEntrance()
        )
        val jsonObj = writeConfig()
        withContext(Dispatchers.IO) {
            PersistenceManager.saveCache(getCacheKey(), jsonObj.toString())
        }
    }

    abstract fun createConfig(isA: Boolean)

    abstract fun getCacheKey(): String

    abstract fun getStatisticEntrance(): String

    abstract fun readConfig(jsonObj: JSONObject)

    abstract fun writeConfig(): JSONObject
}
