package com.poc.idiomx.bonus

import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.viewmodel.AppViewModelProvider

/**
 * The bonus tasks RegressionManager reads. Only "regression" exists: today's regression reward of
 * ISO1880533/534 (IdiomViewModel.regressionRewardLiveData), null until it is loaded.
 */
object BonusConfigHolder {

    fun getTask(name: String): RegressionTask? {
        if (name != "regression") return null
        val viewModel = AppViewModelProvider.instance[IdiomViewModel::class.java]
        viewModel.regressionRewardLiveData.value ?: return null
        return RegressionTask(viewModel)
    }

    class RegressionTask(private val viewModel: IdiomViewModel) {
        /** 3 once today's reward is drawn. */
        val status: Int get() = if (viewModel.regressionRewardLiveData.value?.draw == 1) 3 else 0

        /** The stages passed. */
        val level: Int get() = StageManager.getCurrentStage()

        /** 回归奖励基础金币: today's reward as the server gives it **/
        fun baseReward() = viewModel.regressionRewardLiveData.value?.toDayReward ?: 0

        fun rewardFactor() = 1

        fun calcReward(code: String, base: Int, factor: Int) = base * factor

        fun markRewarded() {
            viewModel.regressionRewardLiveData.value?.draw = 1
        }
    }
}
