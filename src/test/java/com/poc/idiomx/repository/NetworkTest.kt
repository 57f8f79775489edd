/*
 * Exercises the network layer against a server started before each test and stopped after it. A
 * visitor registers, and a user-value request then returns the server's levels. In the second
 * test, a fresh server that has never seen the stored tokens refuses the refresh. The waiting
 * request then ends with error 3008, and the UserViewModel gets a new token.
 */
package com.poc.idiomx.repository

import com.poc.idiomx.TestHost
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.net.bean.ApiErrorResponse
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.net.bean.UserValueRequestBean
import com.poc.idiomx.network.UserValueApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.GameServer

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * lateinit and var, because the refused-refresh test replaces the server in the middle of the
     * test and tearDown must stop the one still running.
     */
    private lateinit var server: GameServer
    private val users = UserRepository()

    @Before
    fun setUp() {
        server = TestHost.startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Registration runs on a background call, and the non-null assertion fails the test if it
     * returns no user.
     */
    private fun registerVisitor() = TestHost.runAsync {
        // each test has a new server: register anew rather than reuse the stored user
        users.register(UserRegisterRequestBean().apply {
            accountType = "visitor"
            identityId = "device-1"
        }, skipLocalCheck = true)!!
    }

    @Test
    fun visitorRegistersThenSignedEncryptedRequestsCarryItsToken() {
        val user = registerVisitor()
        assertEquals("device-1", user.userId)
        // The stored current user carries the token that registration returned.
        assertEquals(user.accessToken, users.getCurrentUser()!!.accessToken)

        // The request reaches the server only through the stored token, and the level values show
        // the server answered it.
        val value = TestHost.runAsync { UserValueRepository().fetchUserValue(1, 10) }
        assertEquals(120f, value.levelXValue)
        assertEquals(1700f, value.levelYValue)
    }

    /** A refresh the server refuses ends the waiting request with 3008; the visitor registers anew. */
    @Test
    fun refusedRefreshEndsTheWaitingRequestWith3008() {
        // A device id of its own keeps this visitor apart from the one in the first test.
        TestHost.setDeviceId("device-2")
        val model = AppViewModelProvider.instance[UserViewModel::class.java]
        model.registerVisitor()
        TestHost.idleUntil { model.userData.value != null }
        // The token from the first server, kept so the test can tell when a new one arrives.
        val stale = model.userData.value!!.accessToken
        // a server that has never seen this user's tokens
        server.stop()
        server = TestHost.startServer()

        // executeHttp wraps the call, so a failure comes back as an ApiErrorResponse instead of
        // being thrown.
        val response = TestHost.runAsync {
            HttpRepository().executeHttp {
                UserValueApi.createService().queryValueLevel(UserValueRequestBean())
            }
        }
        assertTrue(response is ApiErrorResponse)
        assertEquals(3008, (response.error as NetworkException).errorCode)
        // After the refusal the view model registers again, and the test waits for a token
        // different from the stale one.
        TestHost.idleUntil { model.userData.value.let { it != null && it.accessToken != stale } }
    }
}
