/*
 * Opens the quiz from the home screen through QuizHost, taps the hint icon, presses the hint
 * dialog's use button and checks that exactly one blank was filled with its right character. The
 * main looper is idled after each click, so the dialog exists before it is searched and the hint
 * has been applied before the grid is read. The server runs for the whole test and is stopped in
 * finally.
 */
package com.poc.idiomx.quiz

import android.os.Looper
import android.view.View
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.dialog.DialogContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizHintTest {

    /** The hint button opens the hint dialog; using it puts the right character into one blank. */
    @Test
    fun theHintRevealsOneBlank() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val quiz = QuizHost.openQuiz(activity)
                quiz.binding.imgTips.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // The tag btn_use_hint sits on a child view, so the next line clicks that child's
                // parent, which takes the tap.
                val container = activity.findViewById<DialogContainer>(R.id.dialog_container)
                (container.findViewWithTag<View>("btn_use_hint").parent as View).performClick()
                shadowOf(Looper.getMainLooper()).idle()

                val blanks = QuizHost.blanks(quiz)
                assertEquals(1, blanks.count { it.isAnswered })
                assertEquals(1, blanks.count { it.filledWord == null })
                val revealed = blanks.first { it.isAnswered }.filledWord
                // The revealed character's chip must be the only option no longer visible, so the
                // hint used up exactly that option.
                assertEquals(listOf(revealed), QuizHost.options(quiz).filter { it.visibility != View.VISIBLE }.map { it.text.toString() })
                // One blank is still empty, so the complete page must not be showing yet.
                assertFalse(QuizHost.isComplete(quiz))
            }
        } finally {
            server.stop()
        }
    }
}
