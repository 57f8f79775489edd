package com.poc.idiomx.turntable

import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.quiz.IdiomQuizFragment
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.func.turntable.TurntableFragment
import com.poc.idiomx.repository.CoinRepository
import com.poc.idiomx.sound.SoundManager

/** Steps a player takes on the way to a turntable, shared by the turntable tests. */
object TurntableHost {

    /** The server balance of a coin code ("coin" or "cash"). */
    fun balance(code: String) =
        TestHost.runAsync { CoinRepository().fetchCoinInfo() }.first { it.coinCode == code }.existingCoin

    fun dialogs(activity: MainActivity) = activity.findViewById<ViewGroup>(R.id.dialog_container)

    private fun current(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment

    /** From the home screen (new-user gift closed), opens the quiz at stage 1. */
    fun openQuiz(activity: MainActivity): IdiomQuizFragment {
        // music off, as the settings switch does: over many ad pauses and resumes Robolectric's
        // looping MediaPlayer fills the main looper and slows these long tests to a crawl
        SoundManager.closeBgm()
        dialogs(activity).findViewById<View>(R.id.iv_close)?.performClick() // the new-user gift
        activity.findViewById<View>(R.id.stv_start_idiom_quiz).performClick()
        TestHost.idleUntil { (current(activity) as? IdiomQuizFragment)?.stageData != null }
        // stage 1's tips dialog: a tap closes it
        TestHost.idleUntil { dialogs(activity).findViewById<View>(R.id.iv_bird) != null }
        (dialogs(activity).findViewById<View>(R.id.iv_bird).parent as View).performClick()
        return current(activity) as IdiomQuizFragment
    }

    /** Solves the stage on show with the hint, blank by blank. */
    fun solve(quiz: IdiomQuizFragment) {
        val stage = quiz.stageData!!.stageId
        // a tier stage leaves the quiz page for the turntable as soon as it is solved
        TestHost.idleUntil { StageManager.mainModeProgress > stage || quiz.revealHint() && false }
    }

    /** Solves the stage on show and enters the next one from the complete page. */
    fun solveAndGoOn(quiz: IdiomQuizFragment) {
        val stage = quiz.stageData!!.stageId
        solve(quiz)
        quiz.completeBinding.imgNextStage.performClick()
        TestHost.idleUntil { quiz.stageData?.stageId == stage + 1 }
    }

    /** Coins a CoinRewardDialog on show gives, 0 when none is on show. */
    fun shownCoins(activity: MainActivity): Int =
        dialogs(activity).findViewWithTag<TextView>("coin_count")?.text?.toString()?.removePrefix("+")?.toInt() ?: 0

    /** Closes the coin or cash reward dialog on show, which leaves the turntable. */
    fun closeReward(activity: MainActivity) {
        val dialogs = dialogs(activity)
        dialogs.findViewById<View>(R.id.btn_confirm)?.performClick()
        dialogs.findViewWithTag<View>("coin_count")?.let { coinDialogRoot(it).performClick() }
        TestHost.idleUntil { TestHost.navController(activity).currentDestination?.id == R.id.idiom_quiz_fragment }
    }

    private fun coinDialogRoot(view: View): View {
        var v = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }

    /** Whether a CashOutPopup is on show. */
    fun cashShown(activity: MainActivity): Boolean =
        dialogs(activity).findViewById<View>(R.id.tv_cash_count) != null

    /** The turntable page once it is on show, after its entrance animation. */
    fun turntable(activity: MainActivity): TurntableFragment {
        TestHost.idleUntil { TestHost.navController(activity).currentDestination?.id == R.id.turntable_fragment }
        TestHost.idleUntil { current(activity) is TurntableFragment && current(activity)!!.view != null }
        val page = current(activity) as TurntableFragment
        val bird = page.requireView().findViewById<View>(R.id.bird_layout)
        TestHost.idleUntil { bird.visibility == View.VISIBLE }
        return page
    }

    /** Taps the pointer and waits for the interstitial that the spin shows (ads are on in 1170). */
    fun spinToAd(activity: MainActivity, page: TurntableFragment): View {
        page.requireView().findViewById<View>(R.id.iv_pointer).performClick()
        val root = activity.window.decorView
        TestHost.idleUntil { root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG) != null }
        return root.findViewWithTag(AdShowUtil.CLOSE_TAG)
    }
}
