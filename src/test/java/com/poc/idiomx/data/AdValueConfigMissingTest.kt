/*
 * Runs the startup data load against the game server after the server has dropped AB config 1171.
 * It checks two things: the config's live data ends in an error state, and the load still reaches
 * Success with user data set, so one missing config does not stop the rest.
 */
package com.poc.idiomx.data

import com.poc.idiomx.AppDataLoader
import com.poc.idiomx.TestHost
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.abtest.ConfigState
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.event.State
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdValueConfigMissingTest {

    /** The load waits for AB config 1171; when the server has none it fails and the load goes on. */
    @Test
    fun missingAdValueConfigEndsFailedAndTheLoadStillFinishes() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            // Dropped before the load starts, so the request for 1171 finds nothing to answer
            // with.
            server.dropAbConfig(1171)
            TestHost.setDeviceId("device-6")
            AppDataLoader.onNetworkReady(RuntimeEnvironment.getApplication())
            TestHost.idleUntil { AppDataLoader.dataState.value?.status is State.Success }

            assertTrue(ABTestManager.getConfigLiveData(1171).value is ConfigState.Error)
            // A user was still signed in even though one config failed.
            assertTrue(AppViewModelProvider.instance[UserViewModel::class.java].userData.value != null)
        } finally {
            server.stop()
        }
    }
}
