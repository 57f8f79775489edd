package com.poc.idiomx.turntable

import androidx.lifecycle.MutableLiveData
import com.poc.idiomx.TestHost
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.persistence.db.TurntablePrizeBean
import com.poc.idiomx.repository.GameRepository
import com.poc.idiomx.viewmodel.AppViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TurntableSpinTest {

    /**
     * Passing stage 2 (the stand-in's first tier, no withdraw in its odds) records the prize and
     * opens the turntable; the spin's result waits for the interstitial to close, then its coins
     * or cash are paid on the server.
     */
    @Test
    fun aPassedTierStageOpensTheTurntableWhoseResultIsPaidAfterTheAd() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val quiz = TurntableHost.openQuiz(activity)
                TurntableHost.solveAndGoOn(quiz)
                val coinsBefore = TurntableHost.balance("coin")
                val regression = TestHost.runAsync { GameRepository().regression() }.toDayReward
                val cashBefore = TurntableHost.balance("cash")
                TurntableHost.solve(quiz)
                val page = TurntableHost.turntable(activity)

                val prizes = MutableLiveData<List<TurntablePrizeBean>>()
                AppViewModelProvider.instance[IdiomViewModel::class.java].loadPrizes(prizes)
                TestHost.idleUntil { prizes.value != null }
                assertEquals(listOf(2), prizes.value!!.map { it.level })

                val close = TurntableHost.spinToAd(activity, page)
                // the result waits for the ad to close
                assertEquals(0, TurntableHost.shownCoins(activity))
                assertFalse(TurntableHost.cashShown(activity))
                close.performClick()

                TestHost.idleUntil { TurntableHost.shownCoins(activity) > 0 || TurntableHost.cashShown(activity) }
                val coins = TurntableHost.shownCoins(activity)
                // the regression reward of the day comes with the ad's close too
                TestHost.idleUntil { TurntableHost.balance("coin") == coinsBefore + coins + regression }
                if (coins > 0) {
                    assertTrue(coins == 1500 || coins == 3000)
                    assertEquals(cashBefore, TurntableHost.balance("cash"))
                } else {
                    TestHost.idleUntil { TurntableHost.balance("cash") > cashBefore }
                    assertTrue(TurntableHost.balance("cash") - cashBefore in listOf(150, 300))
                }
                // the prize of the level is taken
                val left = MutableLiveData<List<TurntablePrizeBean>>()
                AppViewModelProvider.instance[IdiomViewModel::class.java].loadPrizes(left)
                TestHost.idleUntil { left.value != null }
                assertTrue(left.value!!.isEmpty())
            }
        } finally {
            server.stop()
        }
    }
}
