package com.poc.idiomx.repository

import com.poc.idiomx.TestHost
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.viewmodel.AppViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    /** On 3007 the user view model refreshes the token once and the waiting request is sent again. */
    @Test
    fun expiredTokenIsRefreshedByTheUserViewModelThenTheRequestRetried() {
        val server = TestHost.startServer()
        try {
            TestHost.setDeviceId("device-9")
            val users = AppViewModelProvider.instance[UserViewModel::class.java]
            users.registerVisitor()
            TestHost.idleUntil { users.userData.value != null }
            val oldToken = users.userData.value!!.accessToken
            server.expireAccessTokens()

            val value = TestHost.runAsync { UserValueRepository().fetchUserValue(1, 10) }
            assertEquals(1700f, value.levelYValue)
            val token = users.userData.value!!.accessToken
            assertNotEquals(oldToken, token)
            assertEquals(token, UserRepository().getCurrentUser()!!.accessToken)
        } finally {
            server.stop()
        }
    }
}
