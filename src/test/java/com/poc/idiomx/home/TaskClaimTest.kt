/*
 * Follows the growth task growth_pass_1 through the tasks dialog. Progress shows 0/1 before any
 * stage, and stage 1 is then solved through QuizHost. Afterwards it shows 1/1 with the task in
 * state 2, and a claim moves it to state 3 and raises the server's coin balance by 100.
 */
package com.poc.idiomx.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

    /**
     * The tasks dialog counts the stages passed: "pass 1 stage" shows 0/1, then 1/1 once stage 1
     * is passed, which finishes it; claiming it pays its coins.
     */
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
                // Opens the tasks dialog from home and returns its first row, waiting until the
                // list has laid out a child.
                fun openTasks(): View {
                    activity.findViewById<View>(R.id.ll_task).performClick()
                    TestHost.idleUntil { dialogs.findViewById<RecyclerView>(R.id.rv_task)?.childCount ?: 0 > 0 }
                    return dialogs.findViewById<RecyclerView>(R.id.rv_task).getChildAt(0)
                }
                fun progress(row: View) = row.findViewById<TextView>(R.id.stv_progress).text.toString()
                assertEquals("0/1", progress(openTasks()))
                // Closed so that the quiz opens with no dialog on top.
                TestHost.closeDialogs(activity)

                val quiz = QuizHost.openQuiz(activity)
                QuizHost.solve(quiz)
                quiz.completeBinding.imgBackHome.performClick()
                // ll_task is back in the view tree once the app returns home from the completion
                // screen.
                TestHost.idleUntil { activity.findViewById<View>(R.id.ll_task) != null }

                val task = ActivitiesProvider.getGrowTasks().first { it.id == "growth_pass_1" }
                // State 2 is what the pass leaves before any claim; the dialog is reopened only
                // after it, so the row shows fresh progress.
                TestHost.idleUntil { task.state == 2 }
                TestHost.closeDialogs(activity)
                val row = openTasks()
                assertEquals("1/1", progress(row))
                row.findViewById<View>(R.id.ll_get_reward).performClick()
                TestHost.idleUntil { task.state == 3 }
                // before was read after the gift dialog closed, so the 100 is the claim's reward
                // alone.
                TestHost.idleUntil { coins() == before + 100 }
            }
        } finally {
            server.stop()
        }
    }
}
