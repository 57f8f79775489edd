/*
 * Plays stage 1 by tapping its two option chips in order and checks the local result. The grid
 * must be solved, every blank marked RIGHT, the complete page showing stage 1, and one ink gone
 * from the local count. It then polls the server until its ink has dropped by one and
 * mainModeProgress reads 1. Local values change as soon as the looper idles, while the server's
 * values are polled because the uploads finish later.
 */
package com.poc.idiomx.quiz

import android.os.Looper
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.quiz.view.GridItemView
import com.poc.idiomx.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizPlayTest {

    /** Stage 1 played by tapping its two answer characters: solved, shown passed, one ink spent, progress uploaded. */
    @Test
    fun stageOneTappedThroughIsSolvedCostsOneInkAndMovesTheServersProgress() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val ink = PenInkManager.getInstance()
                val games = GameRepository()
                // Ink is loaded after start-up, so the test waits for it before taking inkBefore.
                TestHost.idleUntil { ink.hasInk() }
                val inkBefore = ink.inkCountData.value!!
                // The server's own count is read separately, because it can lag behind the local
                // one.
                val serverInkBefore = TestHost.runAsync { games.ink() }

                val quiz = QuizHost.openQuiz(activity)
                assertEquals(1, quiz.stageData!!.stageId)
                assertEquals(activity.getString(R.string.quiz_stage_title, 1), quiz.binding.tvTitle.text.toString())
                val options = QuizHost.options(quiz)
                // Stage 1 offers exactly these two chips, in tag order.
                assertEquals(listOf("心", "怒"), options.map { it.text.toString() })
                // Tapping in chip order fills the blanks in order; QuizWrongCharacterTest taps the
                // reverse order and gets both blanks wrong.
                options[0].performClick()
                options[1].performClick()
                shadowOf(Looper.getMainLooper()).idle()

                val grid = quiz.binding.gridLayout
                assertTrue(grid.isSolved)
                assertTrue(QuizHost.blanks(quiz).all { it.state == GridItemView.State.RIGHT })
                assertTrue(QuizHost.isComplete(quiz))
                assertEquals(activity.getString(R.string.quiz_complete_stage, 1), quiz.completeBinding.tvStage.text.toString())
                // The local ink drops by one as soon as the stage is done.
                assertEquals(inkBefore - 1, ink.inkCountData.value)
                // The server may still be uploading, so both its ink and its progress are polled
                // until they match.
                TestHost.idleUntil { TestHost.runAsync { games.ink() } == serverInkBefore - 1 }
                TestHost.idleUntil { TestHost.runAsync { games.syncDataDownload() }?.mainModeProgress == 1 }
            }
        } finally {
            server.stop()
        }
    }
}
