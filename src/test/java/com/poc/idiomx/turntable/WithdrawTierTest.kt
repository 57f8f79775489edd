package com.poc.idiomx.turntable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.bonus.BonusConfigHolder
import com.poc.idiomx.repository.CashRepository
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.CoinOptViewModel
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
     * withdraw dialog lists the tiers; the tier of stage 20 is not reached and cannot be submitted,
     * the reached tier of stage 3 is checked and submitted, the server records the withdrawal and
     * the coins leave through a coin-out order.
     */
    @Test
    fun aReachedTierIsWithdrawnAndATierNotReachedIsNot() {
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
                TestHost.idleUntil { quiz.view != null && quiz.isStageComplete }
                quiz.completeBinding.imgNextStage.performClick()
                TestHost.idleUntil { quiz.stageData?.stageId == 3 }
                TurntableHost.solve(quiz)
                val page = TurntableHost.turntable(activity)

                // enough coins for the tier's 3000
                AppViewModelProvider.instance[CoinOptViewModel::class.java].operateCashIn("coin", 3000, "test")
                TestHost.idleUntil { TurntableHost.balance("coin") >= 3000 }
                val arranged = TurntableHost.balance("coin")
                TurntableHost.spinToAd(activity, page).performClick()
                val dialogs = TurntableHost.dialogs(activity)
                TestHost.idleUntil { (dialogs.findViewById<RecyclerView>(R.id.rv_withdraw)?.childCount ?: 0) == 3 }
                // the day's regression reward comes with the ad's close
                val coinsBefore = arranged + BonusConfigHolder.RegressionTask.BASE_REWARD
                TestHost.idleUntil { TurntableHost.balance("coin") == coinsBefore }
                val rows = dialogs.findViewById<RecyclerView>(R.id.rv_withdraw)

                // the tier of stage 20 (rule 3) is not reached
                rows.getChildAt(2).findViewById<View>(R.id.withdraw_state).performClick()
                TestHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
                assertEquals(activity.getString(R.string.withdraw_not_reached), ShadowToast.getTextOfLatestToast())
                assertEquals(6, ruleState(3))

                // the tier of stage 3 (rule 2, 3000 coins)
                rows.getChildAt(1).findViewById<View>(R.id.withdraw_state).performClick()
                TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.withdraw_success) }
                assertEquals(0, ruleState(2))
                TestHost.idleUntil { TurntableHost.balance("coin") == coinsBefore - 3000 }
                assertEquals(coinsBefore - 3000, TurntableHost.balance("coin"))
                assertEquals(6, ruleState(3))
            }
        } finally {
            server.stop()
        }
    }
}
