package com.poc.idiomx.quiz

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.dialog.DialogContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizMeaningTest {

    /** From the complete page, picking one of the stage's idioms shows its explanation from the bundled dictionary. */
    @Test
    fun theMeaningDialogShowsTheExplanationOfABundledIdiom() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val quiz = QuizHost.openQuiz(activity)
                QuizHost.solve(quiz)
                quiz.completeBinding.imgIdiomMeaning.performClick()
                shadowOf(Looper.getMainLooper()).idle()

                val container = activity.findViewById<DialogContainer>(R.id.dialog_container)
                val list = container.findViewById<RecyclerView>(R.id.idiom_select_recycler_view)
                TestHost.idleUntil { list.childCount > 0 }
                assertEquals(quiz.stageData!!.idioms!!.size, list.adapter!!.itemCount)
                val item = list.getChildAt(0) as TextView
                val idiom = item.text.toString()
                assertEquals(quiz.stageData!!.idioms!![0], idiom)
                item.performClick()

                TestHost.idleUntil { container.findViewById<TextView>(R.id.tv_meaning)?.text?.isNotEmpty() == true }
                assertEquals(idiom, container.findViewById<TextView>(R.id.tv_idiom).text.toString())
                val meaning = container.findViewById<TextView>(R.id.tv_meaning).text.toString()
                assertNotEquals(activity.getString(R.string.quiz_meaning_empty), meaning)
                assertTrue(meaning.isNotBlank())
            }
        } finally {
            server.stop()
        }
    }
}
