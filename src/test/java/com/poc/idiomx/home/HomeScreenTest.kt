/*
 * Starts the app to home against the game server and compares the home screen with the server. It
 * checks stage number 1, the new user's coin and cash balances, and an ink count equal to the
 * server's, both in PenInkManager and in the ink counter.
 */
package com.poc.idiomx.home

import android.view.View
import android.widget.TextView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /** The home screen shows the next stage and the coins, cash and ink the server holds. */
    @Test
    fun homeShowsTheStageCoinsCashAndInkTheServerHolds() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                // Reads text from a view inside a compound widget: cpt is the widget's id, id is
                // the text view's id within it.
                fun text(cpt: Int, id: Int) =
                    activity.findViewById<View>(cpt).findViewById<TextView>(id).text.toString()
                // Server ink is read through the repository, so the expected value comes from the
                // server and not from the app.
                val ink = TestHost.runAsync { GameRepository().ink() }

                assertEquals("1", activity.findViewById<TextView>(R.id.stv_number).text.toString())
                // a new user's balances on the server: 120 coins, 3500 cash units (0.35)
                assertEquals("120", text(R.id.cpt_gold_coin, R.id.stv_gold_coin))
                assertEquals("0.35", text(R.id.cpt_red_envelopes, R.id.tv_red_envelopes))
                assertEquals(ink, PenInkManager.getInstance().inkCountData.value)
                assertEquals("$ink", text(R.id.cpt_pen_ink, R.id.tv_pen_ink_count))
            }
        } finally {
            server.stop()
        }
    }
}
