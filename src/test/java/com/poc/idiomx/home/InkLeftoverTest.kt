package com.poc.idiomx.home

import android.view.View
import android.widget.TextView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.repository.GameRepository
import com.poc.idiomx.viewmodel.AppViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InkLeftoverTest {

    /**
     * Ink that an earlier upload could not send is sent with the next load of the server's ink;
     * what goes above 10 is not kept: the ink is full, on the server and on the home screen.
     */
    @Test
    @Suppress("OPT_IN_USAGE")
    fun inkLeftByAFailedUploadFillsTheInkToTenAndNoMore() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                TestHost.closeDialogs(activity) // the new-user gift
                val ink = PenInkManager.getInstance()
                fun held() = TestHost.runAsync { GameRepository().ink() }
                repeat(2) { ink.consumeInk() }
                TestHost.idleUntil { ink.inkCountData.value == 8 && held() == 8 }
                // 5 drops an earlier upload did not send
                PersistenceManager.sharedPref.putValue("KEY_SYNC_FAIL_PEN_INK", 5).apply()

                // the day's refresh loads the ink again
                GlobalScope.launch(Dispatchers.Main) {
                    AppViewModelProvider.instance[IdiomViewModel::class.java].initConfig(true)
                }
                TestHost.idleUntil { PersistenceManager.sharedPref.getValue("KEY_SYNC_FAIL_PEN_INK", 5) == 0 }
                TestHost.runAsync { delay(1000) } // the uploads the load sent are answered
                assertEquals(10, held())
                assertEquals(10, ink.inkCountData.value)
                assertEquals("10", activity.findViewById<View>(R.id.cpt_pen_ink)
                    .findViewById<TextView>(R.id.tv_pen_ink_count).text.toString())
            }
        } finally {
            server.stop()
        }
    }
}
