/*
 * Solves stage 1, then uses the complete page's next-stage button. It checks that stage 2 shows
 * with its title, that every blank is empty and that one more ink has been spent. The ink count is
 * read only after solving, so the expected drop of one comes from opening stage 2 alone.
 */
package com.poc.idiomx.quiz

import android.os.Looper
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.quiz.StageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizNextStageTest {

    /** The complete page's next-stage button shows stage 2, unplayed, for another ink. */
    @Test
    fun nextStageFromTheCompletePageShowsStageTwo() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val quiz = QuizHost.openQuiz(activity)
                QuizHost.solve(quiz)
                // StageManager has to reach stage 2 first, otherwise the click below could show
                // stage 1 again.
                TestHost.idleUntil { StageManager.currentStageData.value?.stageId == 2 }
                // This is the count after stage 1's own ink was spent, so the assertion at the end
                // measures only stage 2.
                val ink = PenInkManager.getInstance().inkCountData.value!!

                quiz.completeBinding.imgNextStage.performClick()
                shadowOf(Looper.getMainLooper()).idle()

                // The same fragment shows the new stage, so its stageData and title change in
                // place.
                assertEquals(2, quiz.stageData!!.stageId)
                assertFalse(QuizHost.isComplete(quiz))
                assertEquals(activity.getString(R.string.quiz_stage_title, 2), quiz.binding.tvTitle.text.toString())
                val blanks = QuizHost.blanks(quiz)
                // isNotEmpty rules out the all() check passing on a grid with no blanks.
                assertTrue(blanks.isNotEmpty() && blanks.all { it.filledWord == null })
                assertEquals(ink - 1, PenInkManager.getInstance().inkCountData.value)
            }
        } finally {
            server.stop()
        }
    }
}
