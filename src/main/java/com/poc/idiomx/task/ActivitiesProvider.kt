/*
 * Turns one bonus response into task and game objects, held in memory until the next call.
 * createActivities clears both collections first, so each call replaces everything, and a null
 * config list leaves that collection empty. Tasks keep their list order, while games are keyed by
 * each game's id, so a later config with the same id overwrites an earlier one.
 */
package com.poc.idiomx.task

import com.poc.idiomx.game.AbsGame
import com.poc.idiomx.game.GameConst
import com.poc.idiomx.game.LimitRedEnvelopesGame
import com.poc.idiomx.game.NewUserGiftGame
import com.poc.idiomx.game.UnKnowGame
import com.poc.idiomx.net.bean.UniversalBonusResponseBean

object ActivitiesProvider {
    private val tasks = ArrayList<AbsTask>()
    private val games = HashMap<String, AbsGame>()

    fun createActivities(universalBonusConfig: UniversalBonusResponseBean) {
        tasks.clear()
        games.clear()

        universalBonusConfig.idiomMissionConfigsList?.forEach {
            // Only GROWTH_TASK gets a GrowthTask; every other mission type, daily and gaming
            // included, becomes an UnKnowTask.
            tasks.add(when (it.missionType) {
                TaskConst.DAILY_TASK -> {
                    UnKnowTask(it)
                }
                TaskConst.GROWTH_TASK -> {
                    GrowthTask(it)
                }
                TaskConst.GAMING_TASK -> {
                    UnKnowTask(it)
                }
                else -> {
                    UnKnowTask(it)
                }
            })
        }



        universalBonusConfig.idiomGameConfigsList?.forEach {
            val game = when (it.activityType) {
                GameConst.NEW_USER_GIFT -> {
                    NewUserGiftGame(it)
                }

                GameConst.LIMIT_RED_ENVELOPES -> {
                    LimitRedEnvelopesGame(it)
                }

                else -> {
                    UnKnowGame(it)
                }
            }
            games[game.id] = game
        }
    }

    fun getGrowTasks(): List<AbsTask> {
        // Filters on taskType, which the constructor copies from missionType.
        return tasks.filter { it.taskType == TaskConst.GROWTH_TASK }
    }

    fun getGame(activityType: String): AbsGame? {
        return games[activityType]
    }
}
