/*
 * Holds one activity's reward settings, copied from its config when constructed, and grants that
 * reward. obtainReward first asks IdiomViewModel to mark the activity. Only on success does it
 * pick an amount through extraEarnCount, credit it through CoinOptViewModel, then raise
 * obtainCount by one and save that progress.
 */
package com.poc.idiomx.game

import androidx.lifecycle.MutableLiveData
import com.poc.idiomx.notify
import com.poc.idiomx.net.bean.IdiomGameConfig
import com.poc.idiomx.task.ActivitiesDataMgr
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.CoinOptViewModel
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.data.UserViewModel
import java.util.Random

open class AbsGame(idiomGameConfig: IdiomGameConfig) {

    var id: String = ""
    var rewardType: Int = 0
    /**
     * Each pair is an inclusive range of the user's current balance. The pair at the same index in
     * accessibleCoin is the inclusive range the reward is drawn from. The two cash lists are
     * paired the same way.
     */
    var existCoin: ArrayList<Pair<Int, Int>> = ArrayList()
    var accessibleCoin: ArrayList<Pair<Int, Int>> = ArrayList()
    var existCash: ArrayList<Pair<Int, Int>> = ArrayList()
    var accessibleCash: ArrayList<Pair<Int, Int>> = ArrayList()
    var obtainCount: MutableLiveData<Int> = MutableLiveData()
    var intervalRound = 0
    var showType: Int = 0
    var priority: Int = 0
    var maxCount = 0

    init {
        id = idiomGameConfig.activityType ?: ""
        rewardType = idiomGameConfig.rewardType
        // A list missing from the config leaves the matching list empty, so extraEarnCount returns
        // 0 for that currency.
        idiomGameConfig.existCoinList?.let {
            existCoin.clear()
            existCoin.addAll(it)
        }
        idiomGameConfig.accessibleCoinList?.let {
            accessibleCoin.clear()
            accessibleCoin.addAll(it)
        }
        idiomGameConfig.existCashList?.let {
            existCash.clear()
            existCash.addAll(it)
        }
        idiomGameConfig.accessibleCashList?.let {
            accessibleCash.clear()
            accessibleCash.addAll(it)
        }
        intervalRound = idiomGameConfig.intervalRound
        showType = idiomGameConfig.toolShow
        priority = idiomGameConfig.toolPriority
        maxCount = idiomGameConfig.enterLimit
        obtainCount.notify(idiomGameConfig.joinAmount)
    }

    fun obtainReward(call: ((Boolean) -> Unit)? = null) {
        AppViewModelProvider.instance.let {
            val idiomViewModel = it[IdiomViewModel::class.java]
            idiomViewModel.markCommonActivity(id) { success ->
                if (success) {
                    // Type 1 credits coins and type 2 credits cash. Any other type credits nothing
                    // but still counts as obtained below.
                    when (rewardType) {
                        1 -> {
                            val earnCount = extraEarnCount("coin", existCoin, accessibleCoin)
                            it[CoinOptViewModel::class.java].operateCashIn("coin", earnCount)
                        }

                        2 -> {
                            val earnCount = extraEarnCount("cash", existCash, accessibleCash)
                            it[CoinOptViewModel::class.java].operateCashIn("cash", earnCount)
                        }
                    }
                    // 赚取金币/现金的任务 累积自增
                    obtainCount.value?.let { count ->
                        obtainCount.notify(count + 1)
                        // The count is raised and saved only when obtainCount already holds a
                        // value.
                        ActivitiesDataMgr.get.saveProgress(id,count+1)
                    }
                }
                // Runs for both outcomes, after any crediting.
                call?.invoke(success)
            }
        }
    }

    private fun extraEarnCount(
        coinCode: String,
        existList: List<Pair<Int, Int>>,
        accessibleList: List<Pair<Int, Int>>,
    ): Int {
        var earnCount = 0
        val userBean = AppViewModelProvider.instance[UserViewModel::class.java].userData.value
        val existing = if (coinCode == "coin") {
            userBean?.coinInfoData?.value?.existingCoin ?: 0
        } else if (coinCode == "cash") {
            userBean?.cashInfoData?.value?.existingCoin ?: 0
        } else {
            0
        }
        // The first matching balance range wins. For example, with a balance of 150, ranges (0,99)
        // and (100,999), and accessible ranges (10,20) and (5,8), index 1 matches and the reward
        // is 5 plus nextInt(4), so 5 to 8. No match leaves 0.
        for ((index, pair) in existList.withIndex()) {
            if (existing in pair.first..pair.second) {
                val accessible = accessibleList[index]
                // accessibleList needs an entry at every matched index, and its second must not be
                // below its first, or nextInt throws.
                earnCount = accessible.first + Random().nextInt(accessible.second - accessible.first + 1)
                break
            }
        }
        return earnCount
    }

}
