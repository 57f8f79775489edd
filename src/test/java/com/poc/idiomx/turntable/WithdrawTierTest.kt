package com.poc.idiomx.turntable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.quiz.QuizHost
import com.poc.idiomx.repository.CashRepository
import com.poc.idiomx.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawTierTest {

    private fun ruleState(cashOutId: Int) = TestHost.runAsync { CashRepository().fetchCashOutRule() }
        .withdrawAmounts!!.first { it.cashOutId == cashOutId }.commonState

    /**
     * Stage 3 is the stand-in's withdraw tier (its turntable always gives the withdraw): the
     * withdraw dialog lists the tiers of stages 2, 3 and 20, each with its rule. What play paid
     * (the new user's coins and the day's regression reward) is enough for the tier of stage 3; the
     * tier of stage 20 is not reached, and the tier of stage 2 is then refused by the server with
     * its own words.
     */
    @Test
    fun aReachedTierIsWithdrawnAndATierNotReachedOrNotAffordedIsNot() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val quiz = TurntableHost.openQuiz(activity)
                TurntableHost.solveAndGoOn(quiz)
                TurntableHost.solve(quiz)
                // stage 2's turntable: left without a spin
                TurntableHost.turntable(activity).requireView().findViewById<View>(R.id.iv_back).performClick()
                TestHost.idleUntil { TestHost.navController(activity).currentDestination?.id == R.id.idiom_quiz_fragment }
                TestHost.idleUntil { QuizHost.isComplete(quiz) }
                quiz.completeBinding.imgNextStage.performClick()
                TestHost.idleUntil { quiz.stageData?.stageId == 3 }
                TurntableHost.solve(quiz)
                val page = TurntableHost.turntable(activity)

                val played = TurntableHost.balance("coin")
                val regression = TestHost.runAsync { GameRepository().regression() }.toDayReward
                TurntableHost.spinToAd(activity, page).performClick()
                val dialogs = TurntableHost.dialogs(activity)
                TestHost.idleUntil { (dialogs.findViewById<RecyclerView>(R.id.rv_withdraw)?.childCount ?: 0) == 3 }
                // the day's regression reward comes with the ad's close
                val coinsBefore = played + regression
                TestHost.idleUntil { TurntableHost.balance("coin") == coinsBefore }
                val rows = dialogs.findViewById<RecyclerView>(R.id.rv_withdraw)

                // the tier of stage 20 (rule 3) is not reached
                rows.getChildAt(2).findViewById<View>(R.id.withdraw_state).performClick()
                TestHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
                assertEquals(activity.getString(R.string.withdraw_not_reached), ShadowToast.getTextOfLatestToast())
                assertEquals(6, ruleState(3))

                // the tier of stage 3 (rule 2, 200 coins)
                rows.getChildAt(1).findViewById<View>(R.id.withdraw_state).performClick()
                TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.withdraw_success) }
                assertEquals(0, ruleState(2))
                TestHost.idleUntil { TurntableHost.balance("coin") == coinsBefore - 200 }
                assertEquals(6, ruleState(3))

                // the tier of stage 2 (rule 5, 100 coins) is more than what is left: the server's refusal shows
                val toasts = ShadowToast.shownToastCount()
                rows.getChildAt(0).findViewById<View>(R.id.withdraw_state).performClick()
                TestHost.idleUntil { ShadowToast.shownToastCount() > toasts }
                assertEquals("金币不足，无法提现", ShadowToast.getTextOfLatestToast())
                assertEquals(6, ruleState(5))
            }
        } finally {
            server.stop()
        }
    }
}
