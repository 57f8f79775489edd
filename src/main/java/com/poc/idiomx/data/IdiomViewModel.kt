/*
 * Holds the game-side state of the idiom app and links the UI to GameRepository and
 * CashRepository. Most methods launch a coroutine, make one server or database call, then publish
 * the result through a LiveData or a Boolean callback. loadActivityConfigs fetches eight server
 * responses in parallel, merges activity join amounts into the bonus config, and fans the results
 * out to the LiveData fields that the getters and hasPendingPrize later read. Local game progress
 * lives in one GameProgressCache: the gameProgress getter creates it, saveGameProgress persists
 * it, and uploadSyncData sends and deletes the stored rows, with database work kept on one
 * dedicated thread. userData must hold a user before any progress method runs, since those paths
 * read userId with !!.
 */
package com.poc.idiomx.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cs.bd.commerce.util.LogUtils
import com.google.gson.Gson
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.net.bean.BaseIdiomConfig
import com.poc.idiomx.net.bean.CashOutOrderResponseBean
import com.poc.idiomx.net.bean.CommonActivityRequestBean
import com.poc.idiomx.net.bean.ConsumeInkRequestBean
import com.poc.idiomx.net.bean.IMarkActivity
import com.poc.idiomx.net.bean.IdiomGameConfig
import com.poc.idiomx.net.bean.IdiomMissionConfig
import com.poc.idiomx.net.bean.IdiomTurntableInfo
import com.poc.idiomx.net.bean.LevelResponseBean
import com.poc.idiomx.net.bean.LevelSyncRequestBean
import com.poc.idiomx.net.bean.RegressionRewardResponseBean
import com.poc.idiomx.net.bean.RegressionSyncRequestBean
import com.poc.idiomx.net.bean.SignInInfoResponseBean
import com.poc.idiomx.net.bean.SignInRequestBean
import com.poc.idiomx.net.bean.SyncDataDownloadResponseBean
import com.poc.idiomx.net.bean.SyncDataUploadRequestBean
import com.poc.idiomx.net.bean.UniversalBonusResponseBean
import com.poc.idiomx.persistence.db.GameProgressCache
import com.poc.idiomx.persistence.db.TurntablePrizeBean
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.repository.CashRepository
import com.poc.idiomx.repository.GameRepository
import com.poc.idiomx.task.ActivitiesProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import com.poc.idiomx.notify

/**
 * Only the current value of userData is read, for the userId that keys the stored progress rows.
 */
class IdiomViewModel(
    private val userData: MutableLiveData<UserBean>,
) : ViewModel() {
    private val repository = GameRepository()
    private val cashRepository = CashRepository()
    /**
     * Set for the whole of loadActivityConfigs and read by initConfig, so a load requested while
     * another runs returns at once instead of doubling the eight requests.
     */
    private var isLoadingConfig: Boolean = false

    //通用配置数据
    private var mCommonConfigLiveData = MutableLiveData<UniversalBonusResponseBean>()

    //服务器通关值
    private var mLevelSyncDataDownloadLiveData = MutableLiveData<SyncDataDownloadResponseBean?>()

    //服务回流礼包
    private var mRegressionRewardLiveData = MutableLiveData<RegressionRewardResponseBean>()

    //签到信息
    private var mSignInInfoLiveData = MutableLiveData<SignInInfoResponseBean>()

    //关卡信息
    private var mLevelLiveData = MutableLiveData<LevelResponseBean>()

    //提现订单信息
    private val mCashOutOrderLiveData = MutableLiveData<CashOutOrderResponseBean>()

    val cashOutOrderLiveData: MutableLiveData<CashOutOrderResponseBean>
        get() = mCashOutOrderLiveData

    val levelSyncDataDownloadLiveData: MutableLiveData<SyncDataDownloadResponseBean?>
        get() = mLevelSyncDataDownloadLiveData

    val levelLiveData: MutableLiveData<LevelResponseBean>
        get() = mLevelLiveData

    val regressionRewardLiveData: MutableLiveData<RegressionRewardResponseBean>
        get() = mRegressionRewardLiveData

    val signInInfoLiveData: MutableLiveData<SignInInfoResponseBean>
        get() = mSignInInfoLiveData

    /**
     * Posts 0 on success, the NetworkException code (or -1 when it has none) on an API error, and -1
     * on any other failure.
     */
    fun signIn(signInRequestBean: SignInRequestBean, mutableLiveData: MutableLiveData<Int>) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                repository.signIn(signInRequestBean)
                mutableLiveData.notify(0)
            } catch (e: Exception) {
                if (e is NetworkException) {
                    mutableLiveData.notify(e.errorCode ?: -1)
                } else {
                    mutableLiveData.notify(-1)
                }
            }
        }
    }

    val universalBonusLiveData: MutableLiveData<UniversalBonusResponseBean>
        get() = mCommonConfigLiveData

    /**
     * Set by initConfig after a completed load and cleared by initConfig(reset = true) to force a
     * reload.
     */
    var initialized = false

    /**
     * 更新通关值
     */
    fun syncLevel(isPerson: Boolean, callback: ((Boolean) -> Unit)?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Each call asks the server to raise exactly one counter by 1: the person level
                // when isPerson is true, otherwise the building level. The server's new level data
                // replaces levelLiveData and the callback gets true; any exception gives false and
                // leaves levelLiveData unchanged.
                val request = LevelSyncRequestBean()
                if (isPerson) {
                    request.personLevelIncrease = 1
                } else {
                    request.buildingLevelIncrease = 1
                }
                val levelSyncApi = repository.syncLevel(request)
                levelLiveData.notify(levelSyncApi)
                callback?.invoke(true)
            } catch (e: Exception) {
                callback?.invoke(false)
            }
        }
    }

    fun syncRegressionReward(
        toDayReward: Int = 0,
        draw: Boolean = false,
        callback: ((Boolean) -> Unit)? = null
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val request = RegressionSyncRequestBean()
                request.toDayReward = toDayReward
                // draw is sent as 1 only when requested; otherwise the request keeps its default,
                // so a plain sync records toDayReward without drawing.
                if (draw) {
                    request.draw = 1
                }
                val regressionRewardApi = repository.syncRegression(request)
                regressionRewardLiveData.notify(regressionRewardApi)
                callback?.invoke(true)
            } catch (e: Exception) {
                callback?.invoke(false)
            }
        }
    }

    /**
     * One thread shared by saveGameProgress and uploadSyncData, so a save and an upload of stored
     * progress never run at the same time. It is closed in onCleared.
     */
    private var progressDispatcher: ExecutorCoroutineDispatcher =
        newSingleThreadContext("game_progress_thread")

    /**
     * The record that new progress is written into; null until gameProgress is first read, and
     * again after each uploadSyncData.
     */
    var progressCache: GameProgressCache? = null

    val gameProgress: SyncDataUploadRequestBean.GameProgress
        get() {
            if (progressCache == null) {
                val cache = GameProgressCache()
                // The new record's key is one past the highest stored for the user (last key 7
                // gives 8), so a cache made after an upload gets a fresh row instead of
                // overwriting one that is still stored.
                cache.key =
                    repository.getLastProgressKey(userData.value!!.userId) + 1
                cache.userId = userData.value!!.userId
                cache.gameProgress = SyncDataUploadRequestBean.GameProgress()
                progressCache = cache
            }
            return progressCache!!.gameProgress!!
        }

    /**
     * 上传本地缓存的游戏进度，成功后删除这些缓存
     */
    suspend fun uploadSyncData() {
        // Dropping the cache first means progress recorded from here on goes into a new record
        // with a new key, and saveGameProgress ignores values until gameProgress is read again.
        progressCache = null
        withContext(progressDispatcher) {
            val progressList = repository.loadGameProgresses(userData.value!!.userId)
            val gson = Gson()
            for (progress in progressList) {
                // Stored rows keep progress as JSON in value, and each is parsed back into
                // gameProgress before the upload.
                progress.gameProgress =
                    gson.fromJson(
                        progress.value,
                        SyncDataUploadRequestBean.GameProgress::class.java
                    )
            }
            val list = ArrayList<SyncDataUploadRequestBean.GameProgress>()
            for (progress in progressList) {
                if (progress.gameProgress != null) {
                    list.add(progress.gameProgress!!)
                }
            }
            // With nothing to send, the method returns without a network call and leaves the rows
            // in place.
            if (list.isEmpty()) {
                return@withContext
            }
            try {
                val request = SyncDataUploadRequestBean()
                request.gameProgressList = list
                repository.syncDataUpload(request)
                // Rows are removed only after the upload succeeds, including rows whose JSON
                // parsed to null. On failure the exception is printed and all rows stay for the
                // next upload.
                for (progress in progressList) {
                    repository.removeGameProgress(progress)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    suspend fun loadActivityConfigs() {
        if (this.isLoadingConfig) {
            return
        }
        this.isLoadingConfig = true
        // All eight requests start at once on the IO dispatcher and are awaited one by one below.
        // If an await throws, the exception leaves this method after the finally block clears
        // isLoadingConfig, and any LiveData published before that point keeps its new value.
        try {
            val deferredConfig =
                GlobalScope.async(Dispatchers.IO) { repository.universalBonus() }
            val deferredInk = GlobalScope.async(Dispatchers.IO) { repository.ink() }
            val deferredActivityInfo =
                GlobalScope.async(Dispatchers.IO) { repository.fetchCommonActivityInfo() }
            val deferPro = GlobalScope.async(Dispatchers.IO) { repository.syncDataDownload() }
            val deferSignIn = GlobalScope.async(Dispatchers.IO) { repository.signInInfo() }
            val deferRegression = GlobalScope.async(Dispatchers.IO) { repository.regression() }
            val deferLevel = GlobalScope.async(Dispatchers.IO) { repository.level() }
            val deferCashOut = GlobalScope.async(Dispatchers.IO) { cashRepository.submitCashOut() }

            // Activity info and config are awaited first because the join amounts must be copied
            // into the config before it is handed to ActivitiesProvider and published.
            val activityInfo = deferredActivityInfo.await()
            val config = deferredConfig.await()
            val activityInfos = activityInfo.activityInfos
            if (activityInfos != null) {
                // 设置游戏配置
                val idiomGameConfigsList = config.idiomGameConfigsList
                if (idiomGameConfigsList != null) {
                // For each game config, the first activity with the same activityType supplies
                // joinAmount. For example, a config of type A with activities [A:3, A:5] gets 3.
                // Configs with no match keep their own value.
                for (gameConfig in idiomGameConfigsList) {
                    for (activityInfoData in activityInfos) {
                        if (gameConfig.activityType == activityInfoData.activityType) {
                            gameConfig.initActivityJoinAmount(activityInfoData.joinAmount)
                            break
                        }
                    }
                }
                }

                // 设置任务配置
                val idiomMissionConfigsList = config.idiomMissionConfigsList
                if (idiomMissionConfigsList != null) {
                for (missionConfig in idiomMissionConfigsList) {
                    for (activityInfoData in activityInfos) {
                        if (missionConfig.activityType == activityInfoData.activityType) {
                            missionConfig.initActivityJoinAmount(activityInfoData.joinAmount)
                            break
                        }
                    }
                }
                }

                // 设置转盘配置
                for (turntableConfig in config.idiomTurntableList) {
                    for (activityInfoData in activityInfos) {
                        if (turntableConfig.getActivityTypeName() == activityInfoData.activityType) {
                            turntableConfig.initActivityJoinAmount(activityInfoData.joinAmount)
                            break
                        }
                    }
                }
            }
            // createActivities gets the config even when activityInfos was null, in which case no
            // join amounts were merged.
            ActivitiesProvider.createActivities(config)
            universalBonusLiveData.notify(config)
            val signInInfoResponseBean = deferSignIn.await()
            signInInfoLiveData.notify(signInInfoResponseBean)
            val inkNum = deferredInk.await()
            // The server's ink count goes to PenInkManager rather than to a LiveData.
            PenInkManager.getInstance().syncInkFromServer(inkNum)
            val syncDownloadNumData = deferPro.await()
            levelSyncDataDownloadLiveData.notify(syncDownloadNumData)
            val regressionRewardResponseBean = deferRegression.await()
            regressionRewardLiveData.notify(regressionRewardResponseBean)
            val levelResponseBean = deferLevel.await()
            levelLiveData.notify(levelResponseBean)

            val cashOutOrderResponseBean = deferCashOut.await()
            cashOutOrderLiveData.notify(cashOutOrderResponseBean)
            LogUtils.d(
                "IdiomViewModel",
                "获取到通用配置：$config 笔墨值$inkNum 通关值$syncDownloadNumData 订单信息$cashOutOrderResponseBean"
            )
        } finally {
            isLoadingConfig = false
        }
    }

    fun loadPrizes(prizeLiveData: MutableLiveData<List<TurntablePrizeBean>>) {
        // The prize query runs on IO and the list is published on Main.
        GlobalScope.launch(Dispatchers.IO) {
            val list = repository.queryAllPrizes()
            withContext(Dispatchers.Main) {
                prizeLiveData.notify(list)
            }
        }
    }

    /**
     * Returns null when no config is loaded or its game list is null or empty, and an empty list
     * when configs exist but none has this enterCode.
     */
    fun getGameConfigs(enterCode: Int): List<IdiomGameConfig>? {
        val value = mCommonConfigLiveData.value
        if (value == null || value.idiomGameConfigsList.isNullOrEmpty()) {
            return null
        }
        val list = ArrayList<IdiomGameConfig>()
        for (item in value.idiomGameConfigsList!!) {
            if (item.enterCode == enterCode) {
                list.add(item)
            }
        }
        return list
    }

    fun getMissionConfigs(enterCode: Int): List<IdiomMissionConfig>? {
        val value = mCommonConfigLiveData.value
        if (value == null || value.idiomMissionConfigsList.isNullOrEmpty()) {
            return null
        }
        val list = ArrayList<IdiomMissionConfig>()
        for (item in value.idiomMissionConfigsList!!) {
            if (item.enterCode == enterCode) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * Only the first turntable entry whose level equals level is returned; the result is null when
     * no config is loaded or nothing matches.
     */
    fun getTurntableInfo(level: Int): IdiomTurntableInfo? {
        val value = mCommonConfigLiveData.value ?: return null
        val list = ArrayList<IdiomTurntableInfo>()
        for (item in value.idiomTurntableList) {
            if (item.level == level) {
                list.add(item)
            }
        }
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }

    /**
     * initialized becomes true only when loadActivityConfigs returns without throwing; a failure
     * leaves it false so the next call retries. A call while a load runs leaves the flag to that load.
     */
    suspend fun initConfig(reset: Boolean) {
        if (reset) {
            initialized = false
        }
        if (initialized || isLoadingConfig) {
            return
        }
        LogUtils.d("init", "初始化配置")
        loadActivityConfigs()
        initialized = true
    }

    /**
     * Levels already reported by hasPendingPrize. The map is never cleared, so each level is
     * reported at most once for the life of this ViewModel.
     */
    private val prizeReceivedMap: MutableMap<Int, Boolean> = LinkedHashMap()

    fun hasPendingPrize(): Boolean {
        val value = mCommonConfigLiveData.value ?: return false
        val prizeList = ArrayList<IdiomTurntableInfo>()
        for (item in value.idiomTurntableList) {
            // The level checked is the one before mainModeProgress. For example, progress 6 checks
            // turntable entries of level 5 whose award has not been received.
            if (item.level == StageManager.mainModeProgress - 1 && !item.hasReceiveAward()) {
                prizeList.add(item)
            }
        }
        val contains = prizeReceivedMap.containsKey(StageManager.mainModeProgress - 1)
        // The level is marked on every call, even when no prize was found, so a later call for the
        // same level returns false.
        prizeReceivedMap[StageManager.mainModeProgress - 1] = true
        return prizeList.isNotEmpty() && !contains
    }

    fun joinActivity(config: IMarkActivity, callbackSuccess: (Boolean) -> Unit) {
        val activityTypeName = config.getActivityTypeName()
        // A missing or empty type name fails at once, without a server call.
        if (activityTypeName.isNullOrEmpty()) {
            callbackSuccess(false)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val request = CommonActivityRequestBean()
                if (config is BaseIdiomConfig) {
                    // 入口 5 和 7 的活动按计时类型提交
                    if (config.enterCode == 5 || config.enterCode == 7) {
                        request.activityTypeList = ArrayList()
                        request.timingTypeList = mutableListOf(config.activityType!!)
                    } else {
                        request.activityTypeList = mutableListOf(config.activityType!!)
                    }
                } else {
                    request.activityTypeList = mutableListOf(config.getActivityTypeName()!!)
                }
                repository.commonActivity(request)
                // The config is marked joined locally only after the server accepts the request;
                // an exception leaves it unmarked and reports false.
                config.markActivityJoin()
                callbackSuccess(true)
            } catch (e: Exception) {
                callbackSuccess(false)
            }
        }
    }

    fun markCommonActivity(activityType: String, callbackSuccess: (Boolean) -> Unit) {
        // Unlike joinActivity, nothing is marked locally; only the server request is made.
        if (activityType.isEmpty()) {
            callbackSuccess(false)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val requestBean = CommonActivityRequestBean().apply {
                    activityTypeList = mutableListOf(activityType)
                }
                repository.commonActivity(requestBean)
                callbackSuccess(true)
            } catch (e: Exception) {
                callbackSuccess(false)
            }
        }
    }

    /**
     * The turntable of the level gave its withdraw: the prize is taken, the withdraw dialog follows.
     */
    fun onTurntableWithdraw(level: Int) {
        deletePrizeByLevel(level)
    }

    /**
     * The turntable's coin or cash result: the draw is joined on the server (turntable_<level>),
     * then the prize of the level is taken. The reward itself is paid by the caller.
     */
    fun receiveTurntableReward(info: IdiomTurntableInfo, callbackSuccess: (Boolean) -> Unit) {
        joinActivity(info) { success ->
            if (success) {
                deletePrizeByLevel(info.level)
            }
            callbackSuccess(success)
        }
    }

    /**
     * Draws today's regression reward on the server (draw 1, allowed once a day).
     */
    fun requestRegression(level: Int, callback: (Boolean) -> Unit) {
        // the draw keeps the day's reward the server gave
        syncRegressionReward(regressionRewardLiveData.value?.toDayReward ?: 0, draw = true, callback = callback)
    }

    /**
     * Records today's regression reward on the server and pays it as coins.
     */
    fun requestReward(count: Int) {
        // The server sync is launched in its own coroutine and not awaited, so the coins are paid
        // even if the sync fails.
        syncRegressionReward(toDayReward = count)
        OptViewModelInitializer.invoke().operateCashIn("coin", count, "回归奖励")
    }

    fun deletePrizeByLevel(level: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            // Runs on IO with no result reported; when findPrize returns nothing for the level, no
            // row is deleted.
            val prize = repository.findPrize(level)
            if (prize != null) {
                repository.deletePrize(prize)
            }
        }
    }

    fun addPrize(level: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            // Each call saves a new prize row with only level set, and the caller gets no result
            // or error.
            val prize = TurntablePrizeBean()
            prize.level = level
            repository.savePrize(prize)
        }
    }

    fun consumeInk(count: Int, penInkLiveData: MutableLiveData<Int>) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val request = ConsumeInkRequestBean()
                // The request carries the negative amount, so count 3 sends num -3. The server's
                // answer is published to penInkLiveData, and any exception is swallowed so the
                // LiveData keeps its old value.
                request.num = -count
                val consumeInkResponseBean = repository.consumeInk(request)
                LogUtils.d("PenInkMgr", "增加笔墨同步服务器：当前笔墨值：${consumeInkResponseBean}")
                penInkLiveData.notify(consumeInkResponseBean)
            } catch (e: Exception) {
            }
        }
    }

    suspend fun saveGameProgress(value: SyncDataUploadRequestBean.GameProgress) {
        val cache = progressCache
        // With no cache (before gameProgress is read, or after uploadSyncData cleared it), the
        // value is dropped. Otherwise it is serialized and stored with the current time on the
        // progress thread.
        if (cache != null) {
            cache.gameProgress = value
            withContext(progressDispatcher) {
                cache.value = Gson().toJson(cache.gameProgress)
                cache.updateTime = System.currentTimeMillis()
                repository.saveGameProgress(cache)
            }
        }
    }


    fun syncEnergyConsume(penInkLiveData: MutableLiveData<Int>) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The server's energy result is published as the ink value; on an exception the
                // LiveData is left unchanged.
                val syncConsumeApi = repository.syncEnergy()
                LogUtils.d("PenInkMgr", "消费体力同步服务器：当前笔墨值：${syncConsumeApi}")
                penInkLiveData.notify(syncConsumeApi)
            } catch (e: Exception) {
            }
        }
    }

    suspend fun refreshInkNum() {
        LogUtils.d("PenInkMgr", "重新获取笔墨值")
        // The fetch runs on IO, while this function suspends on await in the caller's context.
        val deferredInk = GlobalScope.async(Dispatchers.IO) { repository.ink() }
        try {
            val inkNum = deferredInk.await()
            PenInkManager.getInstance().syncInkFromServer(inkNum)
        } catch (e: Exception) {
            // 获取失败时保留当前笔墨值
        }
    }

    override fun onCleared() {
        // Closes the progress thread, which saveGameProgress and uploadSyncData switch to for
        // their database work.
        progressDispatcher.close()
    }
}
