/*
 * Turns a list of level thresholds into consecutive level ranges, computes a cached value (cpa,
 * arpu, roi) per range from a repository request, and classifies that value into a crowd string
 * through an A/B config bean. Observers registered on first use of the object rebuild the ranges
 * whenever the bonus data changes and refresh the fallback cpa of existing results when the ratio
 * changes. Each rebuild triggers fetchCrowdLevel, which resolves the crowd of level 1 on the IO
 * dispatcher and persists it on the main thread when it changes.
 */
package com.poc.idiomx.ads

import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.analytics.StatisticReporter
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.net.bean.UniversalBonusResponseBean
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.ratio.RatioConfig
import com.poc.idiomx.repository.UserValueRepository
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.adconfig.AdValueConfig
import com.poc.idiomx.viewmodel.AppViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UserValueManager {
    private val viewModel: IdiomViewModel by lazy {
        AppViewModelProvider.instance.get(IdiomViewModel::class.java)
    }

    private val repository = UserValueRepository()

    /**
     * Ordered, non-overlapping inclusive ranges; each bonus update rebuilds the list from scratch,
     * which drops every cached result.
     */
    private val levelRanges = ArrayList<LevelRange>()

    /**
     * Lets only one level-1 crowd lookup run at a time; it is reset on the main thread when the
     * lookup finishes.
     */
    private var loading = false

    init {
        // observeForever never unregisters, so both observers live as long as the process;
        // LiveData requires this call on the main thread, so the object must first be touched
        // there.
        viewModel.universalBonusLiveData.observeForever { bean -> onLevelListChanged(bean) }

        // ratio 变化时更新已有结果的兜底 cpa
        RatioConfig.ratioData.observeForever { ratioPair -> onRatioChanged(ratioPair) }
    }

    private fun onLevelListChanged(bean: UniversalBonusResponseBean?) {
        if (bean != null) {
            // The lock keeps a fetch on the IO thread (findRange) from reading the list while it is
            // rebuilt here on the main thread.
            synchronized(levelRanges) {
                levelRanges.clear()

                val levelList = bean.levelList
                if (levelList.isNotEmpty()) {
                    // 第一关单独作为一个阶段
                    levelRanges.add(LevelRange(1, 0, 1))
                    var min = 2
                    // Only thresholds above 1 and strictly above the next start open a range from
                    // min up to the threshold, so duplicates and lower values are skipped; e.g.
                    // [1, 5, 10, 10, 20] gives 0–1, 2–5, 6–10, 11–20.
                    for (value in levelList) {
                        if (value > 1 && value > min) {
                            levelRanges.add(LevelRange(levelRanges.size + 1, min, value))
                            min = value + 1
                        }
                    }
                    // Called inside the lock, but it only launches a coroutine, so the lock is
                    // held briefly.
                    fetchCrowdLevel()
                }
            }
        }
    }

    private fun onRatioChanged(ratioPair: Pair<Float, Float>?) {
        if (ratioPair != null) {
            for (range in levelRanges) {
                val levelValue = range.result
                if (levelValue != null) {
                    // Same choice fetchUserValue makes when it creates a result: the primary ratio
                    // when positive, otherwise the fallback; the cpa getter uses it whenever the
                    // stored cpa is not positive.
                    levelValue.fallbackCpa =
                        if (ratioPair.first > 0f) ratioPair.first else ratioPair.second
                }
            }
        }
    }

    fun formatLevelValue(levelValue: LevelValue?): String? {
        val adValueConfig: AdValueConfig =
            ABTestManager.getConfigBean(1171) as AdValueConfig
        return adValueConfig.findCfgId(levelValue)
    }

    /**
     * 获取某个级别所属的人群
     * @param level 关卡数
     */
    suspend fun getCrowdOfLevel(level: Int): String {
        val adValueConfig: AdValueConfig =
            ABTestManager.getConfigBean(1171) as AdValueConfig
        val levelValue = fetchUserValue(level)
        var crowdSort: String? = null
        if (levelValue != null) {
            crowdSort = adValueConfig.findCrowdSort(levelValue)
            LogUtils.i("UserValueManager", "关卡数：$level, $levelValue, 人群：$crowdSort")
        }
        // Returns the literal string "null" instead of a null reference when no value or no crowd
        // is found; fetchCrowdLevel filters on that string.
        return crowdSort ?: "null"
    }

    /**
     * 获取某个级别所属的人群
     */
    fun getCrowdOf(levelValue: LevelValue?): String {
        val adValueConfig: AdValueConfig =
            ABTestManager.getConfigBean(1171) as AdValueConfig
        var crowdSort: String? = null
        if (levelValue != null) {
            crowdSort = adValueConfig.findCrowdSort(levelValue)
            LogUtils.i("UserValueManager", "$levelValue, 人群：$crowdSort")
        }
        return crowdSort ?: "null"
    }

    fun fetchCrowdLevel() {
        // Skips the lookup while one is running, before the first stage, or before any ranges
        // exist.
        if (!loading && StageManager.currentStageIndex >= 1 && levelRanges.isNotEmpty()) {
            loading = true
            GlobalScope.launch(Dispatchers.IO) {
                // Always classifies level 1, whatever stage the player is on.
                val crowd = getCrowdOfLevel(1)

                withContext(Dispatchers.Main) {
                    // The preference read, the write and the flag reset all happen on the main
                    // thread, after the IO work.
                    val oldCrowd: String? = PersistenceManager.sharedPref.getValue("KEY_CROWD_OF_LEVEL_1", "")
                    // 判断人群已经更新了
                    if (crowd.isNotEmpty() && crowd != "null" && oldCrowd != crowd) {
                        // Written only when a real crowd differs from the stored one, so repeated
                        // identical results cause no write.
                        PersistenceManager.sharedPref.putValue("KEY_CROWD_OF_LEVEL_1", crowd).apply()
                    }
                    loading = false
                }
            }
        }
    }

    private fun findRange(level: Int): LevelRange? {
        var rangeContainsLevelNumber: LevelRange? = null
        synchronized(levelRanges) {
            for (range in levelRanges) {
                // Bounds are inclusive and the first match wins; level 0 falls in the first range,
                // while levels below 0 or beyond the last threshold give null.
                if ((level >= range.minLevel) && (level <= range.maxLevel)) {
                    rangeContainsLevelNumber = range
                    break
                }
            }
        }
        return rangeContainsLevelNumber
    }

    suspend fun fetchUserValue(level: Int): LevelValue? {
        LogUtils.i("UserValueManager", "获取UserValue，传入的关卡数：$level ----------------------------------")

        val range = findRange(level)

        // 如果已经赋值了，并且走到范围右边界的，就可以重用上一个的归因
        if (range != null && range.result != null) {
            // A cached result is reused once the current stage has reached the range's top or is
            // below its bottom; while min ≤ stage < max it is fetched again. For range 2–5, stage
            // 3 refetches and stage 5 reuses.
            if (StageManager.currentStageIndex >= range.maxLevel || StageManager.currentStageIndex < range.minLevel) {
                return range.result
            }
        }

        if (range == null) {
            return null
        }

        try {
            // 计算范围
            val min = (range.minLevel - 1).coerceAtLeast(0)
            val max = range.maxLevel.coerceAtLeast(1)
            // A failed request returns null and keeps any earlier cached result.
            val bean = repository.fetchUserValue(min, max)
            StatisticReporter.reportCpa(bean.cpa.toString())

            val levelResult = LevelValue()
            // Holds the range's 1-based index, not a level number.
            levelResult.level = range.index
            levelResult.cpa = bean.cpa
            levelResult.fallbackCpa =
                if (RatioConfig.getRatio() > 0f) RatioConfig.getRatio() else RatioConfig.getFallbackRatio()

            val adValueConfig: AdValueConfig =
                ABTestManager.getConfigBean(1171) as AdValueConfig

            // arpu
            if (bean.levelXValue < 0f) {
                // Negative raw values are clamped to 0 before use, and the clamp is written back
                // into the bean.
                bean.levelXValue= 0f
            }
            if (bean.levelYValue < 0f) {
                bean.levelYValue = 0f
            }

            // Calculation type 1 takes the gain between the two values, any other type the upper
            // value alone; X = 2000 and Y = 5000 give 3000 or 5000, which the next line scales to
            // 3.0 or 5.0, floored at 0.
            val arpu = if (adValueConfig.calculationType == 1) bean.levelYValue - bean.levelXValue else bean.levelYValue
            levelResult.arpu = (arpu / 1000f).coerceAtLeast(0f)

            // roi
            if (levelResult.cpa > 0f) {
                // cpa is read through its getter, so a non-positive stored cpa is replaced by
                // fallbackCpa: cpa 0, fallback 1.5 and arpu 3.0 give roi 2.0; if both are
                // non-positive, roi stays -1.
                levelResult.roi = levelResult.arpu / levelResult.cpa
            }
            // 赋值
            range.result = levelResult
            LogUtils.i("UserValueManager", "符合该关卡阶段的值 -- $levelResult")
            return levelResult
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception ends here with null and leaves the range's earlier result in place.
        return null
    }
}
