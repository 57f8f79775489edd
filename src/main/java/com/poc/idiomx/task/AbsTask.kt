/*
 * Builds a task from a server mission config and tracks whether its reward has been claimed. The
 * task starts DONE if the config's joinAmount is 1 or if the locally saved progress for its id is
 * 1. obtainReward asks IdiomViewModel to mark the activity. On success it credits coins or cash,
 * saves progress 1 locally and sets DONE, so a task rebuilt later with the same id also starts
 * DONE.
 */
package com.poc.idiomx.task

import com.poc.idiomx.net.bean.IdiomMissionConfig
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.CoinOptViewModel
import com.poc.idiomx.data.IdiomViewModel

open class AbsTask(idiomMissionConfig: IdiomMissionConfig) {
    var id: String = ""//唯一ID,用来接口传参并获取奖励
    var taskType: Int = 0//任务类型:2成长
    var rewardType: Int = 0//奖励类型 1金币 2现金
    var goldCoinReward: Int = 0//金币奖励总值
    var cashReward: Int = 0//现金奖励总值
    var content: Int = 0//任务内容， 做题N轮 关卡N
    var progress: Int = 0//任务完成进度
    var state: Int = TaskConst.UNDONE//任务的状态:1进行中 2可领取 3已完成

    init {
        id = idiomMissionConfig.activityType ?: ""
        taskType = idiomMissionConfig.missionType
        rewardType = idiomMissionConfig.rewardType
        goldCoinReward = idiomMissionConfig.accessibleCoin
        cashReward = idiomMissionConfig.accessibleCash
        content = idiomMissionConfig.roundTimes
        progress = idiomMissionConfig.joinAmount

        //协议通过joinAmount=1来初始化。完成状态
        if (progress == 1) {
            state = TaskConst.DONE
        } else {
            initLocalData()
        }
    }

    private fun initLocalData() {
        if (ActivitiesDataMgr.get.getProgress(id) == 1) {//本地进度为1表示已领取
            state = TaskConst.DONE
        }
    }

    /**
     * The callback receives the server result either way. On failure the state, the balance and
     * the stored progress are left unchanged.
     */
    fun obtainReward(call: ((/*getRewardSuccess*/Boolean) -> Unit)? = null) {
        val provider = AppViewModelProvider.instance
        provider.get(IdiomViewModel::class.java)
            .markCommonActivity(id) { getRewardSuccess ->
                if (getRewardSuccess) {
                    // A rewardType other than 1 or 2 credits nothing, but the task is still saved
                    // and marked DONE.
                    if (rewardType == 1) {
                        provider.get(CoinOptViewModel::class.java)
                            .operateCashIn("coin", goldCoinReward)
                    } else if (rewardType == 2) {
                        provider.get(CoinOptViewModel::class.java)
                            .operateCashIn("cash", cashReward)
                    }
                    ActivitiesDataMgr.get.saveProgress(id, 1)
                    state = TaskConst.DONE
                }
                call?.invoke(getRewardSuccess)
            }
    }

}
