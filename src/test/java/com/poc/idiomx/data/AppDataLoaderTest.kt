/*
 * Drives the load that the network-ready signal starts, against the game server, and checks what
 * it leaves in the shared view models. The visitor's user id equals the device id, the new user's
 * coin, cash and ink counts are set, and the game configs are non-empty. The cash-out rules are
 * present, and stage 1 is built into a grid with at least one blank cell. The process-wide view
 * model provider is read directly, so each value is what the load published.
 */
package com.poc.idiomx.data

import com.poc.idiomx.AppDataLoader
import com.poc.idiomx.TestHost
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.event.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDataLoaderTest {

    /** The load the splash starts: a visitor, then configs, ink, coins, cash-out rules and stages. */
    @Test
    fun networkReadyRegistersAVisitorAndLoadsTheViewModels() {
        // Sets up media and a device id before anything starts; the id set just below replaces
        // that one.
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.setDeviceId("device-7")
            AppDataLoader.onNetworkReady(RuntimeEnvironment.getApplication())
            // Waiting for either end state lets a failed load end the wait at once and fail on the
            // next assertion, instead of running to the 20-second timeout.
            TestHost.idleUntil {
                AppDataLoader.dataState.value?.status is State.Success ||
                    AppDataLoader.dataState.value?.status is State.Error
            }
            assertTrue(AppDataLoader.dataState.value!!.status is State.Success)

            val user = AppViewModelProvider.instance[UserViewModel::class.java].userData.value!!
            assertEquals("device-7", user.userId)
            assertEquals(120, user.coinInfoData.value!!.existingCoin)
            assertEquals(3500, user.cashInfoData.value!!.existingCoin)
            assertEquals(10, PenInkManager.getInstance().inkCountData.value)
            val idiomViewModel = AppViewModelProvider.instance[IdiomViewModel::class.java]
            assertTrue(idiomViewModel.universalBonusLiveData.value!!.idiomGameConfigsList!!.isNotEmpty())
            val withdrawViewModel = AppViewModelProvider.instance[WithdrawViewModel::class.java]
            assertTrue(withdrawViewModel.cashOutRuleLiveData.value != null)

            // stage 1 from the bundled stage file, built into its grid
            TestHost.idleUntil { StageManager.currentStageData.value != null }
            val stage = StageManager.currentStageData.value!!
            assertEquals(1, stage.stageId)
            assertTrue(stage.cells!!.any { it.answerType == com.poc.idiomx.func.quiz.GridCell.CellType.BLANK })
        } finally {
            server.stop()
        }
    }
}
