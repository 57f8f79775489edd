/*
 * Uses up all ten ink drops, taps start and checks that the quiz is not entered and the ink dialog
 * opens instead. The dialog's button plays the ad, and closing it makes the server hold
 * GetPenInkDlg.REWARD_INK drops and PenInkManager report ink again.
 */
package com.poc.idiomx.home

import android.view.View
import android.view.ViewGroup
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.main.dialog.GetPenInkDlg
import com.poc.idiomx.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoInkStartTest {

    /** Without ink the start button stays home and offers the video that gives ink. */
    @Test
    fun withNoInkStartDoesNotEnterTheQuizAndTheVideoGivesInk() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val dialogs = activity.findViewById<ViewGroup>(R.id.dialog_container)
                TestHost.closeDialogs(activity) // the new-user gift
                val ink = PenInkManager.getInstance()
                // Ten consumes take a new user's 10 drops to 0.
                repeat(10) { ink.consumeInk() }
                fun held() = TestHost.runAsync { GameRepository().ink() }
                // Waits for both the local count and the server's count, so the start tap meets an
                // empty ink store in both places.
                TestHost.idleUntil { ink.inkCountData.value == 0 && held() == 0 }

                activity.findViewById<View>(R.id.stv_start_idiom_quiz).performClick()
                TestHost.idleUntil { dialogs.findViewById<View>(R.id.stv_get_pen_ink) != null }
                // Still on main_fragment after the dialog appears, so start did not navigate.
                assertEquals(R.id.main_fragment, TestHost.navController(activity).currentDestination?.id)

                dialogs.findViewById<View>(R.id.stv_get_pen_ink).performClick()
                val root = activity.window.decorView
                TestHost.idleUntil { root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG) != null }
                root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG).performClick()
                // Starting from 0, the server count equals the reward exactly once the reward has
                // landed.
                TestHost.idleUntil { held() == GetPenInkDlg.REWARD_INK }
                assertTrue(ink.hasInk())
            }
        } finally {
            server.stop()
        }
    }
}
