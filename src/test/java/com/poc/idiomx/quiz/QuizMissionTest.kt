/*
 * Plays stages 1 to 3 from the home screen. After the last stage it taps the mission envelope and
 * checks that the server's coin balance rises by 300 and that the dialog shows "+300". Stage 1 is
 * solved through QuizHost. Stages 2 and 3 are solved through TurntableHost, whose turntable page
 * is closed each time to get back to the complete page.
 */
package com.poc.idiomx.quiz

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.turntable.TurntableHost
import com.poc.idiomx.dialog.DialogContainer
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.repository.CoinRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizMissionTest {

    /** After three stages the mission quiz_pass_3 is reached; its envelope pays its 300 coins into the server's balance. */
    @Test
    fun aReachedMissionIsClaimedAndTheServersCoinsRiseByItsReward() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val quiz = QuizHost.openQuiz(activity)
                for (stage in 1..3) {
                    if (stage > 1) {
                        // Next stage is tapped only once StageManager reports this stage as
                        // current, so the click loads the stage the assertion below expects.
                        TestHost.idleUntil { StageManager.currentStageData.value?.stageId == stage }
                        quiz.completeBinding.imgNextStage.performClick()
                        shadowOf(Looper.getMainLooper()).idle()
                    }
                    assertEquals(stage, quiz.stageData!!.stageId)
                    // Only stage 1 uses QuizHost.solve; the later stages need TurntableHost.solve.
                    if (stage == 1) QuizHost.solve(quiz) else TurntableHost.solve(quiz)
                    if (stage > 1) {
                        // stages 2 and 3 reach a turntable tier: leave it without a spin
                        TurntableHost.turntable(activity).requireView().findViewById<View>(R.id.iv_back).performClick()
                        // Leaving the turntable returns to the quiz, and the loop goes on only
                        // once the complete page shows again.
                        TestHost.idleUntil { QuizHost.isComplete(quiz) }
                    }
                }
                val coins = CoinRepository()
                // held() reads the server's balance on a background call and takes the entry whose
                // coinCode is "coin".
                fun held() = TestHost.runAsync { coins.fetchCoinInfo() }.first { it.coinCode == "coin" }.existingCoin
                val before = held()

                quiz.binding.imgMissionEnvelope.performClick()
                // The claim reaches the server asynchronously, so the balance is polled until it
                // equals the earlier value plus 300.
                TestHost.idleUntil { held() == before + 300 }
                val container = activity.findViewById<DialogContainer>(R.id.dialog_container)
                assertEquals("+300", container.findViewWithTag<TextView>("coin_count").text.toString())
            }
        } finally {
            server.stop()
        }
    }
}
