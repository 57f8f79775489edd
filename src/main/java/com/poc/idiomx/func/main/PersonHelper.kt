/*
 * Maps a person level to name characters and images, with every level outside 1 to 7 falling back
 * to level 8. It also finds the level that the current stage unlocks from the "person" bonus
 * rules, compares it with the level held in mainViewModel.levelResponse, and asks the view model
 * for an unlock. nextPersonText cycles through the configured loop texts in priority order, using
 * personIndex as its position.
 */
package com.poc.idiomx.func.main

import android.content.Context
import com.idioms.miaobi.R
import com.poc.idiomx.bonus.BonusConfigHolder
import com.poc.idiomx.data.AppViewModelProvider
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.func.quiz.StageManager

/**
 * 贤人处理
 */
object PersonHelper {

    /**
     * Returns the first and last characters of the level's name string; an empty string would make
     * first() throw.
     */
    fun getPersonNames(context: Context, personLevel: Int): Pair<String, String> {
        val name = when (personLevel) {
            1 -> context.getString(R.string.person_name_level1)
            2 -> context.getString(R.string.person_name_level2)
            3 -> context.getString(R.string.person_name_level3)
            4 -> context.getString(R.string.person_name_level4)
            5 -> context.getString(R.string.person_name_level5)
            6 -> context.getString(R.string.person_name_level6)
            7 -> context.getString(R.string.person_name_level7)
            else -> context.getString(R.string.person_name_level8)
        }
        return Pair(name.first().toString(), name.last().toString())
    }

    /**
     * 判断贤人是否解锁
     */
    fun isPersonLocked(): Boolean {
        // Rules are read in order, and the last one whose requiredStage is at or below the current
        // stage sets the level, so with rules at stages 0, 5 and 10 and stage 7, the second rule's
        // level is used.
        val curStage = StageManager.getCurrentStageIndex()
        var unLockPersonLevel: Int = 1
        BonusConfigHolder.getRules("person").forEach {
            if (curStage >= it.requiredStage) {
                unLockPersonLevel = it.level
            }
        }

        val levelResponse = mainViewModel.levelResponse.value
        // Returns false when no level response is held yet; otherwise it returns true only when
        // the stage allows a higher level than the one held.
        return levelResponse != null && unLockPersonLevel > levelResponse.personLevel
    }

    /**
     * 请求解锁贤人奖励
     */
    fun requestPersonUnlock(callback: ((Boolean) -> Unit)) {
        // Always asks for the unlock with a rewarded ad.
        mainViewModel.requestUnlock(showRewardAd = true, callback)
    }

    fun getPersonIcon(personLevel: Int): Int {
        return when (personLevel) {
            1 -> R.drawable.head_001
            2 -> R.drawable.head_002
            3 -> R.drawable.head_003
            4 -> R.drawable.head_004
            5 -> R.drawable.head_005
            6 -> R.drawable.head_006
            7 -> R.drawable.head_007
            else -> R.drawable.head_008
        }
    }

    fun getPersonHeadIcon(personLevel: Int): Int {
        return when (personLevel) {
            1 -> R.drawable.icon_person_tongsheng
            2 -> R.drawable.icon_person_shusheng
            3 -> R.drawable.icon_person_juren
            4 -> R.drawable.icon_person_gongshi
            5 -> R.drawable.icon_person_jinshi
            6 -> R.drawable.icon_person_tanhua
            7 -> R.drawable.icon_person_bangyan
            else -> R.drawable.icon_person_zhuangyuan
        }
    }

    /**
     * Looked up once, when the object is first used.
     */
    private val mainViewModel = AppViewModelProvider.provider()[IdiomViewModel::class.java]

    /**
     * 1-based position that is compared with each loop text's priority.
     */
    var personIndex = 1

    fun nextPersonText(): String {
        val bonusConfig = mainViewModel.universalBonus.value
        val loopText = bonusConfig?.personLoopTextConfigs
        if (loopText.isNullOrEmpty()) {
            return ""
        }
        // Wraps to 1 after the last text, so priorities 1, 2 and 3 give 1, 2, 3, 1 and so on.
        if (personIndex > loopText.size || personIndex < 1) {
            personIndex = 1
        }

        // Returns the text whose priority equals personIndex and advances the index; if no entry
        // matches, it returns "" without advancing.
        mainViewModel.universalBonus.value?.personLoopTextConfigs?.forEach {
            if (it.priority == personIndex) {
                personIndex++
                return it.text
            }
        }
        return ""
    }
}
