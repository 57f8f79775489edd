/*
 * Taps stage 1's two option chips in the reverse order from QuizPlayTest and checks that both
 * blanks are marked WRONG, the grid is not solved and the complete page stays hidden.
 */
package com.poc.idiomx.quiz

import android.os.Looper
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.quiz.view.GridItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizWrongCharacterTest {

    /** Stage 1's two characters tapped in the wrong order: both blanks are marked wrong and the stage stays open. */
    @Test
    fun wrongCharactersAreMarkedWrongAndLeaveTheStageUnsolved() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val quiz = QuizHost.openQuiz(controller.get())
                val options = QuizHost.options(quiz)
                // Chip 1 goes into the first blank and chip 0 into the second, so neither blank
                // gets its own character.
                options[1].performClick()
                options[0].performClick()
                shadowOf(Looper.getMainLooper()).idle()

                val grid = quiz.binding.gridLayout
                val blanks = QuizHost.blanks(quiz)
                // Both blanks are filled, so the stage can only stay open because the characters
                // are wrong.
                assertEquals(listOf(GridItemView.State.WRONG, GridItemView.State.WRONG), blanks.map { it.state })
                assertFalse(grid.isSolved)
                assertFalse(QuizHost.isComplete(quiz))
            }
        } finally {
            server.stop()
        }
    }
}
