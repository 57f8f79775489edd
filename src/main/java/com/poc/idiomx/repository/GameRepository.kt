/*
 * Gives game code one entry point to both local storage and the remote quiz API. Local methods are
 * synchronous pass-throughs to three DAOs that are resolved once in init. Network methods are
 * suspend functions: each wraps one QuizApi call in executeHttp from HttpRepository and turns the
 * ApiSuccessResponse, ApiFailedResponse or ApiEmptyResponse result into a return value or a thrown
 * exception. consumeInk also keeps a running count in shared preferences under
 * KEY_SYNC_FAIL_PEN_INK, which it clears when a call succeeds.
 */
package com.poc.idiomx.repository

import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.ApiEmptyResponse
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.bean.CommonActivityInfoRequestBean
import com.poc.idiomx.net.bean.CommonActivityInfoResponseBean
import com.poc.idiomx.net.bean.CommonActivityRequestBean
import com.poc.idiomx.net.bean.CommonActivityResponseBean
import com.poc.idiomx.net.bean.ConsumeInkRequestBean
import com.poc.idiomx.net.bean.InkRequestBean
import com.poc.idiomx.net.bean.LevelRequestBean
import com.poc.idiomx.net.bean.LevelResponseBean
import com.poc.idiomx.net.bean.LevelSyncRequestBean
import com.poc.idiomx.net.bean.RegressionRequestBean
import com.poc.idiomx.net.bean.RegressionRewardResponseBean
import com.poc.idiomx.net.bean.RegressionSyncRequestBean
import com.poc.idiomx.net.bean.SignInInfoRequestBean
import com.poc.idiomx.net.bean.SignInInfoResponseBean
import com.poc.idiomx.net.bean.SignInRequestBean
import com.poc.idiomx.net.bean.SyncDataDownloadRequestBean
import com.poc.idiomx.net.bean.SyncDataDownloadResponseBean
import com.poc.idiomx.net.bean.SyncDataUploadRequestBean
import com.poc.idiomx.net.bean.UniversalBonusRequestBean
import com.poc.idiomx.net.bean.UniversalBonusResponseBean
import com.poc.idiomx.network.QuizApi
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.GameProgressCache
import com.poc.idiomx.persistence.db.GameProgressDao
import com.poc.idiomx.persistence.db.IdiomStageBean
import com.poc.idiomx.persistence.db.IdiomStageDao
import com.poc.idiomx.persistence.db.TurntablePrizeBean
import com.poc.idiomx.persistence.db.TurntablePrizeDao
import kotlin.math.abs

/**
 * Combines local Room-style DAO access with the remote quiz API. Network calls either return data
 * or throw NetworkException.
 */
class GameRepository : HttpRepository() {
    /**
     * Holds saved game progress, queried per user id. It is assigned in init, as are the other
     * three fields, and is never reassigned afterwards.
     */
    private val gameProgressDao: GameProgressDao
    private val idiomStageDao: IdiomStageDao
    private val turntablePrizeDao: TurntablePrizeDao
    private val apiService: QuizApi

    /**
     * Delegates straight to the DAO, with no timestamp or user check here.
     */
    fun removeGameProgress(cache: GameProgressCache) {
        gameProgressDao.removeGameProgress(cache)
    }

    fun saveGameProgress(cache: GameProgressCache) {
        // Stamps the caller's cache object with the current time in milliseconds before storing
        // it, so the stored update time is the moment of the save. The passed object is changed as
        // a side effect.
        cache.setUpdateTime(System.currentTimeMillis())
        gameProgressDao.addGameProgress(cache)
    }

    /**
     * Returns whatever key the DAO query reports for this user, so what counts as "last" is
     * decided by that query.
     */
    fun getLastProgressKey(userId: String): Int {
        return gameProgressDao.getLastGameProgressKey(userId)
    }

    fun loadGameProgresses(userId: String): List<GameProgressCache> {
        return gameProgressDao.loadGameProgresses(userId)
    }

    /**
     * Each read runs a fresh DAO count, and the result is not cached.
     */
    val idiomStageCount: Int
        get() = idiomStageDao.count

    /**
     * This runs its own count query rather than reading idiomStageCount, so checking both costs
     * two queries.
     */
    val isIdiomStageEmpty: Boolean
        get() = idiomStageDao.count == 0

    /**
     * page and pageSize go to the DAO unchanged, so whether paging starts at 0 or 1 depends on its
     * query.
     */
    fun loadIdiomStages(page: Int, pageSize: Int): List<IdiomStageBean> {
        return idiomStageDao.loadIdiomStageBeans(page, pageSize)
    }

    fun saveIdiomStage(bean: IdiomStageBean) {
        idiomStageDao.addIdiomStageBean(bean)
    }

    /**
     * Removes the given prize row via the DAO, with no existence check here.
     */
    fun deletePrize(prizeBean: TurntablePrizeBean) {
        turntablePrizeDao.deletePrize(prizeBean)
    }

    fun queryAllPrizes(): List<TurntablePrizeBean> {
        return turntablePrizeDao.queryAllPrizeInfo()
    }

    fun savePrize(prizeBean: TurntablePrizeBean) {
        turntablePrizeDao.addPrize(prizeBean)
    }

    /**
     * Returns null when the DAO finds no prize with this id.
     */
    fun findPrize(id: Int): TurntablePrizeBean? {
        return turntablePrizeDao.queryPrize(id)
    }

    /**
     * The default argument builds a new request object on each call that omits it.
     */
    suspend fun fetchCommonActivityInfo(requestBean: CommonActivityInfoRequestBean = CommonActivityInfoRequestBean()): CommonActivityInfoResponseBean {
        // The handling here is shared by the network calls below. A success with null data throws
        // NullPointerException from the non-null assertion rather than NetworkException. A failed
        // response keeps its server code and message. Anything else, including an empty response
        // where no branch handles it, becomes a NetworkException without a code.
        when (val apiResponse = executeHttp { apiService.commonActivityInfo(requestBean) }) {
            is ApiSuccessResponse -> return apiResponse.data!!
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                // Only this branch prints a stack trace. Failed responses are thrown without
                // printing.
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    @Throws(NetworkException::class)
    suspend fun syncLevel(requestBean: LevelSyncRequestBean): LevelResponseBean {
        // Success returns the level data. A failure keeps the server code and message, and any
        // other outcome throws a codeless NetworkException.
        when (val apiResponse = executeHttp { apiService.syncLevel(requestBean) }) {
            is ApiSuccessResponse -> return apiResponse.data!!
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    /**
     * Takes no input and sends a LevelRequestBean built with its default values.
     */
    suspend fun level(): LevelResponseBean {
        when (val apiResponse = executeHttp { apiService.level(LevelRequestBean()) }) {
            is ApiSuccessResponse -> return apiResponse.data!!
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    @Throws(NetworkException::class)
    suspend fun syncRegression(requestBean: RegressionSyncRequestBean): RegressionRewardResponseBean {
        // Same mapping as syncLevel, except that success returns regression reward data.
        when (val apiResponse = executeHttp { apiService.syncRegression(requestBean) }) {
            is ApiSuccessResponse -> return apiResponse.data!!
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    suspend fun regression(): RegressionRewardResponseBean {
        // Sends a default RegressionRequestBean, so the caller cannot shape the request.
        when (val apiResponse = executeHttp { apiService.regression(RegressionRequestBean()) }) {
            is ApiSuccessResponse -> return apiResponse.data!!
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    @Throws(NetworkException::class)
    suspend fun signIn(requestBean: SignInRequestBean): Boolean {
        // Success and empty responses both count as signed in. This never returns false, because
        // every other outcome throws NetworkException.
        when (val apiResponse = executeHttp { apiService.signIn(requestBean) }) {
            is ApiSuccessResponse -> return true
            is ApiEmptyResponse -> return true
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                // Reached only by responses that are not success, empty or failed.
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    /**
     * The default request is built fresh on each call. A success with null data fails on the
     * non-null assertion.
     */
    suspend fun signInInfo(requestBean: SignInInfoRequestBean = SignInInfoRequestBean()): SignInInfoResponseBean {
        when (val apiResponse = executeHttp { apiService.signInInfo(requestBean) }) {
            is ApiSuccessResponse -> return apiResponse.data!!
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    @Throws(NetworkException::class)
    suspend fun commonActivity(requestBean: CommonActivityRequestBean): CommonActivityResponseBean? {
        // Success passes data through without asserting non-null. A success with null data
        // therefore returns null, just as an empty response does, where most other calls here
        // would throw.
        when (val apiResponse = executeHttp { apiService.commonActivity(requestBean) }) {
            is ApiSuccessResponse -> return apiResponse.data
            is ApiEmptyResponse -> return null
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    suspend fun universalBonus(): UniversalBonusResponseBean {
        // Sends a default UniversalBonusRequestBean and requires non-null data on success.
        when (val apiResponse = executeHttp { apiService.universalBonus(UniversalBonusRequestBean()) }) {
            is ApiSuccessResponse -> return apiResponse.data!!
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    suspend fun ink(): Int {
        // Returns only the inkNum field of the response. For example, data whose inkNum is 5
        // yields 5, and the rest of the bean is dropped.
        when (val apiResponse = executeHttp { apiService.ink(InkRequestBean()) }) {
            is ApiSuccessResponse -> return apiResponse.data!!.inkNum
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    suspend fun syncDataDownload(): SyncDataDownloadResponseBean? {
        // Success data may be null and is returned as is. An empty response has no branch here, so
        // it falls to else and throws.
        when (val apiResponse = executeHttp { apiService.downloadSyncData(SyncDataDownloadRequestBean()) }) {
            is ApiSuccessResponse -> return apiResponse.data
            is ApiFailedResponse -> {
                // error code 2000 is answered with an empty result instead of an error
                if (apiResponse.errorCode != 2000) {
                    // Every failure code other than 2000 is thrown with the server's code and
                    // message.
                    throw NetworkException(
                        apiResponse.errorCode,
                        apiResponse.errorMsg,
                        throwable = apiResponse.error
                    )
                } else {
                    // This is a default-constructed bean, so the caller gets a non-null object
                    // with default fields instead of null.
                    return SyncDataDownloadResponseBean()
                }
            }
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    @Throws(NetworkException::class)
    suspend fun syncDataUpload(requestBean: SyncDataUploadRequestBean) {
        // Success and empty both return normally, because the call gives back no value. Only a
        // failed response or another outcome throws.
        when (val apiResponse = executeHttp { apiService.uploadSyncData(requestBean) }) {
            is ApiSuccessResponse -> return
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            is ApiEmptyResponse -> return
            else -> {
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    /**
     * @throws NetworkException
     */
    @Throws(NetworkException::class)
    suspend fun consumeInk(requestBean: ConsumeInkRequestBean = ConsumeInkRequestBean()): Int {
        // Keeps a count of ink that did not reach the server. Any success resets it to 0, and
        // every non-success adds abs(num). For example, with a stored 3 and num -2, a failure
        // stores 5, and the next successful call stores 0.
        when (val apiResponse = executeHttp { apiService.consumeInk(requestBean) }) {
            is ApiSuccessResponse -> {
                // The reset comes before the non-null assertion, so a success with null data still
                // clears the count and then throws NullPointerException.
                PersistenceManager.sharedPref.putValue("KEY_SYNC_FAIL_PEN_INK", 0).apply()
                return apiResponse.data!!.inkNum
            }
            is ApiFailedResponse -> {
                // remember the ink that could not be synced
                val cacheInk: Int = PersistenceManager.sharedPref.getValue("KEY_SYNC_FAIL_PEN_INK", 0)
                // abs makes the sign of num irrelevant here, so -2 and 2 both add 2 to the stored
                // count.
                PersistenceManager.sharedPref.putValue("KEY_SYNC_FAIL_PEN_INK", cacheInk + abs(requestBean.num)).apply()
                throw NetworkException(
                    apiResponse.errorCode,
                    apiResponse.errorMsg,
                    throwable = apiResponse.error
                )
            }
            else -> {
                // This branch also catches an empty response, which is counted as unsynced ink in
                // the same way as a network error.
                val cacheInk: Int = PersistenceManager.sharedPref.getValue("KEY_SYNC_FAIL_PEN_INK", 0)
                PersistenceManager.sharedPref.putValue("KEY_SYNC_FAIL_PEN_INK", cacheInk + abs(requestBean.num)).apply()
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    /**
     * Consumes one drop of ink on the server and returns the count after it. The wire num is a
     * signed delta, so one drop sends -1. Unlike consumeInk, a failure is not added to
     * KEY_SYNC_FAIL_PEN_INK, which is replayed as an addition.
     */
    @Throws(NetworkException::class)
    suspend fun syncEnergy(): Int {
        // A fresh request is built on each call, and its num is overwritten after construction, so
        // any default num is never sent.
        val requestBean = ConsumeInkRequestBean()
        requestBean.num = -1
        // This sends the same consumeInk endpoint as consumeInk but leaves shared preferences
        // untouched on both success and failure.
        when (val apiResponse = executeHttp { apiService.consumeInk(requestBean) }) {
            is ApiSuccessResponse -> return apiResponse.data!!.inkNum
            is ApiFailedResponse -> throw NetworkException(
                apiResponse.errorCode,
                apiResponse.errorMsg,
                throwable = apiResponse.error
            )
            else -> {
                // Prints the error, if present, before it is wrapped into a codeless
                // NetworkException.
                apiResponse.error?.printStackTrace()
                throw NetworkException(throwable = apiResponse.error)
            }
        }
    }

    /**
     * The init block runs during construction, so every method can rely on these four fields being
     * set before it is called.
     */
    init {
        // The service and DAOs are resolved once at construction. Creating a repository therefore
        // requires QuizApi.createService() and AppDatabase.getInstance() to be usable at that point.
        apiService = QuizApi.createService()
        // getInstance is called once per DAO, and each DAO comes from whatever database instance
        // that call returns.
        gameProgressDao = AppDatabase.getInstance().gameProgressDao()
        idiomStageDao = AppDatabase.getInstance().idiomStageDao()
        turntablePrizeDao = AppDatabase.getInstance().turntablePrizeDao()
    }
}
