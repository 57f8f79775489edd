package com.poc.idiomx.quiz

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.quiz.IdiomQuizFragment
import com.poc.idiomx.func.quiz.view.GridItemView
import org.robolectric.Shadows.shadowOf

/** The way from the home screen into the quiz, and playing a stage. */
object QuizHost {

    /** Taps the home screen's start button and waits until the quiz shows its first stage. */
    fun openQuiz(activity: FragmentActivity): IdiomQuizFragment {
        val start = activity.findViewById<View>(R.id.stv_start_idiom_quiz)
        TestHost.idleUntil { PenInkManager.getInstance().hasInk() }
        start.performClick()
        val host = navHost(activity)
        TestHost.idleUntil { host.navController.currentDestination?.id == R.id.idiom_quiz_fragment }
        TestHost.idleUntil { (host.childFragmentManager.primaryNavigationFragment as? IdiomQuizFragment)?.stageData != null }
        TestHost.closeDialogs(activity)
        return host.childFragmentManager.primaryNavigationFragment as IdiomQuizFragment
    }

    /** Fills the selected blank with its own character from the options until the stage is solved. */
    fun solve(quiz: IdiomQuizFragment) {
        val grid = quiz.binding.gridLayout
        while (!isComplete(quiz)) {
            val word = grid.selectedItem!!.cell!!.word
            options(quiz).first { it.visibility == View.VISIBLE && it.text.toString() == word }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The option chips on screen, in order (each is tagged with its index). */
    fun options(quiz: IdiomQuizFragment): List<TextView> =
        generateSequence(0) { it + 1 }.map { quiz.binding.wordOptionsLayout.findViewWithTag<TextView>(it) }
            .takeWhile { it != null }.map { it!! }.toList()

    /** The blanks of the grid on screen. */
    fun blanks(quiz: IdiomQuizFragment): List<GridItemView> =
        quiz.binding.gridLayout.let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) } }
            .filterIsInstance<GridItemView>().filter { it.isBlank }

    /** Whether the complete page is on show over the quiz. */
    fun isComplete(quiz: IdiomQuizFragment): Boolean =
        quiz.view != null && quiz.completeBinding.root.visibility == View.VISIBLE

    private fun navHost(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}
