/*
 * Makes a growth task claimable once enough stages have been passed.
 */
package com.poc.idiomx.task

import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.net.bean.IdiomMissionConfig

class GrowthTask(idiomMissionConfig: IdiomMissionConfig) :
    AbsTask(idiomMissionConfig) {

    init {
        // 已通过的关卡数达到任务要求时，进行中的任务变为可领取
        StageManager.currentStageData.observeForever { stageData ->
            if (stageData != null && stageData.stageId - 1 >= content) {

                if (this.state == TaskConst.UNDONE) {
                    this.state = TaskConst.UNRECEIVER
                }
            }
        }
    }
}
