package com.poc.idiomx.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.quiz.QuizHost
import com.poc.idiomx.repository.CoinRepository
import com.poc.idiomx.task.ActivitiesProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskClaimTest {

    /** Passing stage 1 finishes the growth task "pass 1 stage"; claiming it pays its coins. */
    @Test
    fun aFinishedGrowthTaskIsClaimedAndTheServerPaysItsReward() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val dialogs = activity.findViewById<ViewGroup>(R.id.dialog_container)
                TestHost.closeDialogs(activity) // the new-user gift
                fun coins() = TestHost.runAsync { CoinRepository().fetchCoinInfo() }.first { it.coinCode == "coin" }.existingCoin
                val before = coins()

                val quiz = QuizHost.openQuiz(activity)
                QuizHost.solve(quiz)
                quiz.completeBinding.imgBackHome.performClick()
                TestHost.idleUntil { activity.findViewById<View>(R.id.ll_task) != null }

                val task = ActivitiesProvider.getGrowTasks().first { it.id == "growth_pass_1" }
                TestHost.idleUntil { task.state == 2 }
                TestHost.closeDialogs(activity)
                activity.findViewById<View>(R.id.ll_task).performClick()
                TestHost.idleUntil { dialogs.findViewById<RecyclerView>(R.id.rv_task)?.childCount ?: 0 > 0 }
                val row = dialogs.findViewById<RecyclerView>(R.id.rv_task).getChildAt(0)
                row.findViewById<View>(R.id.ll_get_reward).performClick()
                TestHost.idleUntil { task.state == 3 }
                TestHost.idleUntil { coins() == before + 100 }
                assertEquals(before + 100, coins())
            }
        } finally {
            server.stop()
        }
    }
}
