/*
 * Publishes the quiz reward list and the current mission from type-3 mission configs fetched
 * through IdiomViewModel, comparing each config's roundTimes with StageManager.mainModeProgress.
 * updateGameRewardList appends each newly reached mission with joinAmount 0 to rewardListLiveData.
 * obtainCurrentGameMission publishes the first unreached rewardType-3 mission by roundTimes, or
 * else the last one. The two methods share only that progress counter.
 */
package com.poc.idiomx.func.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.poc.idiomx.net.bean.IdiomMissionConfig
import com.poc.idiomx.notifySelf
import com.poc.idiomx.data.IdiomViewModel

class IdiomQuizViewModel(private val idiomViewModel: IdiomViewModel) : ViewModel() {
    /**
     * Starts as an empty list, so the !! reads below depend on the value never being set to null.
     */
    val rewardListLiveData = MutableLiveData<ArrayList<IdiomMissionConfig>>(ArrayList())
    var curMissionLiveData = MutableLiveData<IdiomMissionConfig>()

    /**
     * Nothing happens when getMissionConfigs(3) returns null.
     */
    fun updateGameRewardList() {
        idiomViewModel.getMissionConfigs(3)?.forEach { mission ->
            if (mission.missionType == 3) {
                val addMission = when (mission.joinAmount) {
                    0 -> {
                        // mainModeProgress - 1 (next stage id less one) counts completed stages, and
                        // contains() keeps repeated calls from adding the same mission twice.
                        StageManager.mainModeProgress - 1 >= mission.roundTimes
                            && !rewardListLiveData.value!!.contains(mission)
                    }
                    else -> false
                }
                if (addMission) {
                    rewardListLiveData.value!!.add(mission)
                    // The list is changed in place, so notifySelf is called after each add to
                    // signal observers.
                    rewardListLiveData.notifySelf()
                }
            }
        }
    }

    fun obtainCurrentGameMission() {
        // A null config list returns early, leaving curMissionLiveData unchanged.
        val missionList = idiomViewModel.getMissionConfigs(3) ?: return
        val filteredMissionList = missionList.filter {
            it.rewardType == 3
        }

        var mission: IdiomMissionConfig? = null
        if (!filteredMissionList.isNullOrEmpty()) {
            // Sorted ascending by roundTimes; sortedWith is stable, so ties keep their original
            // order.
            val sortedMissionList = ArrayList(filteredMissionList.sortedWith { prev, next ->
                if (prev.roundTimes > next.roundTimes) 1
                else if (prev.roundTimes < next.roundTimes) -1
                else 0
            })
            // First mission whose round target has not been reached yet
            for (missionBean in sortedMissionList) {
                if (missionBean.missionType != 3) continue
                // With mainModeProgress 5 (four stages done), roundTimes 6 is chosen over roundTimes
                // 3.
                if (StageManager.mainModeProgress - 1 < missionBean.roundTimes) {
                    mission = missionBean
                    break
                }
            }

            // When every mission is reached, or none has missionType 3, the one with the largest
            // roundTimes is used.
            mission = mission ?: sortedMissionList.last()
        }

        // Set to null when no config has rewardType 3.
        curMissionLiveData.value = mission
    }
}
