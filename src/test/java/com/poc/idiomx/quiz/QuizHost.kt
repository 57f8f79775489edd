package com.poc.idiomx.quiz

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.quiz.IdiomQuizFragment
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
        val options = quiz.binding.wordOptionsLayout
        while (!quiz.isStageComplete) {
            val word = grid.selectedItem!!.cell!!.word
            val index = (0 until options.optionCount).first { !options.isOptionUsed(it) && options.getWord(it) == word }
            options.getOptionView(index).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun navHost(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}
