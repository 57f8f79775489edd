package com.poc.idiomx.turntable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.quiz.QuizHost
import com.poc.idiomx.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegressionRewardTest {

    /**
     * The regression reward comes with the first turntable ad of the day (it is drawn on the
     * server and its coins paid); the next turntable ad the same day grants nothing again.
     */
    @Test
    fun theRegressionRewardIsGrantedOnceADay() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                fun regression() = TestHost.runAsync { GameRepository().regression() }
                assertEquals(0, regression().draw)
                // the day's reward, as the server gives it before the draw
                val reward = regression().toDayReward
                assertTrue(reward > 0)

                val quiz = TurntableHost.openQuiz(activity)
                TurntableHost.solveAndGoOn(quiz)
                TurntableHost.solve(quiz)
                val coinsBefore = TurntableHost.balance("coin")
                TurntableHost.spinToAd(activity, TurntableHost.turntable(activity)).performClick()
                TestHost.idleUntil { TurntableHost.shownCoins(activity) > 0 || TurntableHost.cashShown(activity) }
                val spinCoins = TurntableHost.shownCoins(activity)
                TestHost.idleUntil { TurntableHost.balance("coin") == coinsBefore + spinCoins + reward }
                TestHost.idleUntil { regression().toDayReward == reward }
                assertEquals(1, regression().draw)

                // the reward dialog closes the turntable; stage 3's turntable, the same day
                val dialogs = TurntableHost.dialogs(activity)
                TurntableHost.closeReward(activity)
                TestHost.idleUntil { QuizHost.isComplete(quiz) }
                quiz.completeBinding.imgNextStage.performClick()
                TestHost.idleUntil { quiz.stageData?.stageId == 3 }
                TurntableHost.solve(quiz)
                val coinsAfterFirst = TurntableHost.balance("coin")
                TurntableHost.spinToAd(activity, TurntableHost.turntable(activity)).performClick()
                TestHost.idleUntil { (dialogs.findViewById<RecyclerView>(R.id.rv_withdraw)?.childCount ?: 0) > 0 }
                assertEquals(coinsAfterFirst, TurntableHost.balance("coin"))
                assertEquals(reward, regression().toDayReward)
            }
        } finally {
            server.stop()
        }
    }
}
