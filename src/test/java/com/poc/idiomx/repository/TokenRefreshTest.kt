/*
 * Checks how expired tokens are handled through the shared UserViewModel. NAME_ASCENDING runs the
 * expired-token test before the one that starts with a token expired before loading. When the view
 * model holds a user, an expired token is refreshed and the request goes through with the new
 * token. When the view model holds none, the request fails with a NetworkException, a visitor
 * signs in again and the next request succeeds. Each test starts its own server and stops it in
 * finally.
 */
package com.poc.idiomx.repository

import com.poc.idiomx.TestHost
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.viewmodel.AppViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TokenRefreshTest {

    /** On 3007 the user view model refreshes the token once and the waiting request is sent again. */
    @Test
    fun expiredTokenIsRefreshedByTheUserViewModelThenTheRequestRetried() {
        val server = TestHost.startServer()
        try {
            // Each test uses a device id of its own, so its registration does not meet the other
            // test's user.
            TestHost.setDeviceId("device-9")
            val users = AppViewModelProvider.instance[UserViewModel::class.java]
            users.registerVisitor()
            TestHost.idleUntil { users.userData.value != null }
            val oldToken = users.userData.value!!.accessToken
            // After this call every token the server has issued is refused as expired, including
            // the one just obtained.
            server.expireAccessTokens()

            // The request still returns the server's value, so the refresh and the retry happened
            // inside this one call.
            val value = TestHost.runAsync { UserValueRepository().fetchUserValue(1, 10) }
            assertEquals(1700f, value.levelYValue)
            val token = users.userData.value!!.accessToken
            assertNotEquals(oldToken, token)
            // The new token must be both in the view model and in the repository's stored user.
            assertEquals(token, UserRepository().getCurrentUser()!!.accessToken)
        } finally {
            server.stop()
        }
    }

    /**
     * A token that expires while the user view model holds no user yet (a stored user, before the
     * load has read it): the waiting request fails, a visitor signs in again and requests go on.
     */
    @Test
    fun tokenExpiredBeforeTheUserIsLoadedSignsInAVisitorAgain() {
        val server = TestHost.startServer()
        try {
            TestHost.setDeviceId("device-10")
            val users = AppViewModelProvider.instance[UserViewModel::class.java]
            // Clearing the user leaves the view model holding none while the repository still has
            // a user.
            users.userData.value = null
            // Registering through the repository stores a user without going through the view
            // model.
            TestHost.runAsync {
                UserRepository().register(UserRegisterRequestBean().apply {
                    accountType = "visitor"
                    identityId = "device-10"
                }, skipLocalCheck = true)
            }
            server.expireAccessTokens()

            // runCatching keeps the failure as a value, so the test can check its type and go on.
            val failed = runCatching { TestHost.runAsync { UserValueRepository().fetchUserValue(1, 10) } }
            assertTrue(failed.exceptionOrNull() is NetworkException)
            // The failure makes the view model sign in a visitor, and the test waits until it
            // holds a user again.
            TestHost.idleUntil { users.userData.value != null }
            // The same request that failed now succeeds with the new sign-in.
            assertEquals(1700f, TestHost.runAsync { UserValueRepository().fetchUserValue(1, 10) }.levelYValue)
        } finally {
            server.stop()
        }
    }
}
