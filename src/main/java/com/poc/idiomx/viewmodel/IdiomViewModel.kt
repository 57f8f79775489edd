/*
 * Holds one user's idiom game state: remote configuration, ink count, last downloaded progress and
 * the game record being played. Configuration comes from three concurrent requests and is merged
 * so that activity join amounts land on matching game and mission configs. It is then published
 * through LiveData, and the config getters filter it by entry code. Progress records are
 * serialized to JSON on one dedicated thread, and later uploaded as a batch and deleted once the
 * upload succeeds. Ink changes update the LiveData at once, are replaced by the server's figure,
 * and are rolled back if the request throws.
 */
package com.poc.idiomx.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cs.bd.commerce.util.LogUtils
import com.google.gson.Gson
import com.poc.idiomx.notify
import com.poc.idiomx.net.bean.CommonActivityRequestBean
import com.poc.idiomx.net.bean.ConsumeInkRequestBean
import com.poc.idiomx.net.bean.IdiomGameConfig
import com.poc.idiomx.net.bean.IdiomMissionConfig
import com.poc.idiomx.net.bean.SyncDataDownloadResponseBean
import com.poc.idiomx.net.bean.SyncDataUploadRequestBean
import com.poc.idiomx.net.bean.SyncDataUploadRequestBean.GameProgress
import com.poc.idiomx.net.bean.UniversalBonusResponseBean
import com.poc.idiomx.persistence.db.GameProgressCache
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.repository.IdiomRepository
import com.poc.idiomx.task.ActivitiesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

/**
 * userData must already hold a user before any progress method runs, because those methods
 * dereference it with !!.
 */
class IdiomViewModel(private val userData: MutableLiveData<UserBean>) : ViewModel() {

    companion object {
        private const val TAG = "IdiomViewModel"
        const val MAX_RETRY_TIMES = 3
    }

    private val idiomRepository = IdiomRepository()

    var isDataInitialized: Boolean = false //是否完成静态数据初始化

    private var isFetchingData = false  //是否正在获取数据

    var universalLiveData = MutableLiveData<UniversalBonusResponseBean>()  //配置静态数据，来自http

    var idiomInkNumLiveData = MutableLiveData<Int>()  //用户当前笔墨

    var idiomDownloadLiveData = MutableLiveData<SyncDataDownloadResponseBean>() //用户上回通关值

    /**
     * The record currently being played. It is null until gameProgressOrCreate runs, and it is
     * cleared again by uploadGameProgresses.
     */
    private var currentGameProgress: GameProgressCache? = null

    fun getCurrentGameProgress() = currentGameProgress

    fun setCurrentGameProgress(currentGameProgress: GameProgressCache?) {
        this.currentGameProgress = currentGameProgress
    }

    /**
     * All progress JSON writes, uploads and deletions run on this one thread, so they never
     * interleave. onCleared closes it.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    private val progressContext = newSingleThreadContext("game_progress_thread")

    fun gameProgressOrCreate(): GameProgress {
        if (currentGameProgress == null) {
            currentGameProgress = GameProgressCache().apply {
                // The new key is one past the latest stored key for this user, so a last key of 7
                // gives 8. This lookup runs on the caller's thread, not on progressContext.
                key = idiomRepository.getLastGameProgressKey(userData.value!!.userId) + 1
                userId = userData.value!!.userId
                gameProgress = GameProgress()
            }
        }
        return currentGameProgress!!.gameProgress!!
    }

    /**
     * Does nothing when no current record exists. The object is attached on the caller's thread,
     * but the JSON, timestamp and save happen on progressContext, in order with uploads.
     */
    suspend fun commitCurrentGameProgress(progress: GameProgress?) {
        currentGameProgress?.apply {
            gameProgress = progress
            withContext(progressContext) {
                value = Gson().toJson(gameProgress)
                updateTime = System.currentTimeMillis()
                idiomRepository.addGameProgress(this@apply)
            }
        }
    }

    suspend fun uploadGameProgresses() {
        // The current record is cleared first, so play after an upload starts a new record with a
        // fresh key instead of updating one that is about to be deleted.
        setCurrentGameProgress(null)
        withContext(progressContext) {
            val progressList = idiomRepository.fetchGameProgresses(userData.value!!.userId)
            val gson = Gson()
            progressList.forEach {
                it.gameProgress = gson.fromJson(it.value, GameProgress::class.java)
            }
            // Records whose JSON parsed to null are left out of the upload. The deletion loop
            // below still walks the full list, so those records are removed too.
            val truelyList = progressList.mapNotNull { it.gameProgress }
            if (truelyList.isNotEmpty()) {
                try {
                    val requestBean = SyncDataUploadRequestBean().apply {
                        gameProgressList = truelyList
                    }
                    // Records are deleted only after the upload returns. If it throws, the error
                    // is just printed and every record stays stored for the next call.
                    idiomRepository.syncDataUpload(requestBean)
                    progressList.forEach {
                        idiomRepository.removeGameProgress(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 初始化游戏配置信息
     * @throws Exception
     */
    suspend fun initPropertyData(forceInitialize: Boolean) {
        // Forcing clears the flag, but a fetch already running still makes this call return
        // without fetching.
        if (forceInitialize) {
            isDataInitialized = false
        }
        if (isDataInitialized || isFetchingData) {
            return
        }
        LogUtils.d("init", "初始化配置")
        fetchPropertyData()
        // This is reached only when the fetch returns without throwing; on failure the flag stays
        // false and the next call tries again. A call during a fetch leaves the flag to that fetch.
        isDataInitialized = true
    }

    /**
     * 从网络中获取配置数据
     * @throws Exception
     */
    suspend fun fetchPropertyData() {
        if (isFetchingData) {
            return
        }
        isFetchingData = true
        //并发的执行网络请求
        val requestUniversalBonusConfigJob = GlobalScope.async(Dispatchers.IO) {
            idiomRepository.getUniversalBonusConfig()
        }
        val requestActivityInfoJob = GlobalScope.async(Dispatchers.IO) {
            idiomRepository.requestCommonActivityInfo()
        }
        val requestDownloadProgressJob = GlobalScope.async(Dispatchers.IO) {
            idiomRepository.syncDataDownload()
        }
        try {
            //活动信息
            val commonActivityBonusBean = requestActivityInfoJob.await()
            //通用配置
            val universalBonusConfig = requestUniversalBonusConfigJob.await()
            //通用配置里的活动加成，先设置
            commonActivityBonusBean.activityInfos?.forEach {
                // For each activity, every game and mission config with the same activityType
                // takes its joinAmount. For example, an activity of type A with amount 5 sets 5 on
                // all type-A configs, and a later activity of the same type overwrites it.
                universalBonusConfig.idiomGameConfigsList?.forEach { gameConfig ->
                    if (gameConfig.activityType == it.activityType) {
                        gameConfig.joinAmount = it.joinAmount
                    }
                }
                universalBonusConfig.idiomMissionConfigsList?.forEach { missionConfig ->
                    if (missionConfig.activityType == it.activityType) {
                        missionConfig.joinAmount = it.joinAmount
                    }
                }
            }

            // Config is published before the progress download is awaited, so config observers
            // still update if that download then throws.
            universalLiveData.notify(universalBonusConfig) //这里已经获取到了活动信息，通知正确的universalLiveData值！
            ActivitiesProvider.createActivities(universalBonusConfig)//根据活动信息，创建活动

            //用户的笔墨个数,暂时写死10个
            val inkNum = 10

            //用户上回通关值
            val downloadProgress = requestDownloadProgressJob.await()
            idiomDownloadLiveData.notify(downloadProgress) //这里已经获取到了通关值，通知正确的idiomDownloadLiveData值！

            LogUtils.d(TAG, "获取到通用配置：${universalBonusConfig} 笔墨值${inkNum} 通关值${downloadProgress}")
        } finally {
            // The flag is reset on success or failure, and any exception still reaches the caller
            // of initPropertyData.
            isFetchingData = false
        }
    }

    /**
     * 获取成语配置
     */
    fun getIdiomGameConfig(code: Int): List<IdiomGameConfig>? {
        // Returns null when config is not loaded or the list is empty. A non-empty list with no
        // matching enterCode returns an empty list instead.
        val universalBonus = universalLiveData.value ?: return null
        val idiomGameConfigsList = universalBonus.idiomGameConfigsList
        return if (!idiomGameConfigsList.isNullOrEmpty()) {
            val listConfig = mutableListOf<IdiomGameConfig>()
            idiomGameConfigsList.forEach {
                if (it.enterCode == code) {
                    listConfig.add(it)
                }
            }
            listConfig
        } else {
            null
        }
    }

    /**
     * 获取活动配置
     */
    fun getIdiomMissionConfig(code: Int): List<IdiomMissionConfig>? {
        // Follows the same null and empty-list rules as getIdiomGameConfig, applied to mission
        // configs.
        val universalBonus = universalLiveData.value ?: return null
        val missionConfigsList = universalBonus.idiomMissionConfigsList
        return if (!missionConfigsList.isNullOrEmpty()) {
            val listConfig = mutableListOf<IdiomMissionConfig>()
            missionConfigsList.forEach {
                if (it.enterCode == code) {
                    listConfig.add(it)
                }
            }
            listConfig
        } else {
            null
        }
    }

    /**
     * 检测笔墨
     */
    fun checkInk() {
        //查询笔墨
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // A failure is swallowed, so observers keep the previous count.
                val value = idiomRepository.getInkNum()
                idiomInkNumLiveData.notify(value)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 消费笔墨
     */
    fun consumeInk() {
        // The optimistic decrement happens only when a count is already known. For example, 10
        // shows as 9 at once, and the server's answer then replaces it.
        idiomInkNumLiveData.value?.apply {
            idiomInkNumLiveData.value = this - 1
        }
        //消费笔墨
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val value = idiomRepository.consumerInk()
                idiomInkNumLiveData.notify(value)
            } catch (e: Exception) {
                // The server took nothing, so the local drop is undone.
                idiomInkNumLiveData.value?.let { idiomInkNumLiveData.value = it + 1 }
            }
        }
    }

    /**
     * 奖励笔墨
     */
    fun addInk(num: Int) {
        idiomInkNumLiveData.value?.apply {
            idiomInkNumLiveData.value = this + num
        }
        //以负数消费笔墨
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val requestBean = ConsumeInkRequestBean().apply {
                    // The reward is sent as a negative consumption, so a reward of 3 goes out as
                    // -3.
                    this@apply.num = -num
                }
                val value = idiomRepository.consumerInk(requestBean)
                idiomInkNumLiveData.notify(value)
            } catch (e: Exception) {
                // The rollback subtracts the same amount that was added optimistically above.
                idiomInkNumLiveData.value?.let { idiomInkNumLiveData.value = it - num }
            }
        }
    }

    /**
     * 告诉服务器已经完成该任务
     */
    fun markCommonActivity(activityType: String, callbackSuccess: (Boolean) -> Unit) {
        // An empty type is reported as failure without any request. Otherwise the callback runs on
        // the main thread after the request ends.
        if (activityType.isEmpty()) {
            callbackSuccess(false)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val requestBean = CommonActivityRequestBean().apply {
                    activityTypeList = mutableListOf(activityType)
                }
                idiomRepository.markCommonActivity(requestBean)
                callbackSuccess(true)
            } catch (e: Exception) {
                callbackSuccess(false)
            }
        }
    }

    override fun onCleared() {
        // Releases the dedicated progress thread. Progress work still pending on it cannot run
        // afterward.
        progressContext.close()
    }
}
