/*
 * Handles the returning-user reward: checks an A/B switch, reads the "regression" task from
 * BonusConfigHolder, and asks IdiomViewModel to grant coins. The two view models are resolved
 * lazily on first use. showRegressionDialog requests the reward and marks the task rewarded, while
 * claimRegressionReward syncs a given coin count and credits it through CoinOptViewModel only on
 * success.
 */
package com.poc.idiomx.func.main

import com.poc.idiomx.bonus.BonusConfigHolder
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.adconfig.AdSwitchConfig
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.viewmodel.CoinOptViewModel
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.utils.TimeUtils

/**
 * 回归奖励管理类
 */
class RegressionManager {
    companion object {
        /**
         * Single shared instance, built on first access under a synchronized lazy.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RegressionManager() }
    }

    private val idiomViewModel by lazy {
        AppViewModelProvider.instance[IdiomViewModel::class.java]
    }

    private val coinOptViewModel by lazy {
        AppViewModelProvider.instance[CoinOptViewModel::class.java]
    }

    /**
     * 请求并发放回归奖励
     */
    fun showRegressionDialog() {
        // With the switch off or without a task, it returns without any request.
        if (!isRegressionEnabled()) {
            return
        }
        val task = BonusConfigHolder.getTask("regression") ?: return
        // 状态 3 即已完成
        if (task.status == 3) {
            return
        }
        // 请求回归奖励
        idiomViewModel.requestRegression(task.level) {
            // Only on a successful request is the coin reward computed, requested and the task
            // marked rewarded.
            if (it) {
                val rewardCount = task.calcReward("coin", task.baseReward(), task.rewardFactor())
                idiomViewModel.requestReward(rewardCount)
                task.markRewarded()
            }
        }
    }

    /**
     * 判断今天是否还可以显示回归奖励弹窗
     */
    fun canShowRegression(): Boolean {
        // A value that was never saved reads as 0L, which allows showing unless 0 falls on the
        // same day as the server time.
        val localLastShowTime = PersistenceManager.sharedPref.getValue("KEY_REGRESSION_LAST_SHOW", 0L)
        return !TimeUtils.isSameDay(
            localLastShowTime,
            TimeUtils.getServerTime()
        )
    }

    /**
     * 回归奖励是否开启
     */
    fun isRegressionEnabled(): Boolean {
        // Throws ClassCastException if the config for this id is not an AdSwitchConfig.
        return (ABTestManager.getConfigBean(1170) as AdSwitchConfig).isEnabled()
    }

    /**
     * 回归是否完成，回归开关未开启也代表完成
     */
    fun isRegressionDone(): Boolean {
        if (!isRegressionEnabled()) {
            return true
        }
        val task = BonusConfigHolder.getTask("regression")
        // A missing task counts as not done while the switch is on.
        return task != null && task.status == 3
    }

    /**
     * 领取回归奖励
     */
    fun claimRegressionReward(coinCount: Int, callbackSuccess: (Boolean) -> Unit) {
        if (!isRegressionEnabled()) {
            callbackSuccess(false)
            return
        }
        // The coins are credited only when the sync succeeds, and the callback always gets the
        // sync result.
        idiomViewModel.syncRegressionReward(coinCount, true) {
            if (it) {
                coinOptViewModel.operateCashIn("coin", coinCount, "回归奖励领取")
            }
            callbackSuccess(it)
        }
    }
}
