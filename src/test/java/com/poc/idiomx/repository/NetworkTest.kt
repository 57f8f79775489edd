package com.poc.idiomx.repository

import com.poc.idiomx.TestHost
import com.poc.idiomx.exception.NetworkException
import androidx.lifecycle.Observer
import com.poc.idiomx.net.bean.ApiErrorResponse
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.net.bean.UserValueRequestBean
import com.poc.idiomx.network.UserValueApi
import com.poc.idiomx.viewmodel.event.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import standin.server.GameServer

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private lateinit var server: GameServer
    private val users = UserRepository()

    @Before
    fun setUp() {
        server = TestHost.startServer()
    }

    @After
    fun tearDown() = server.stop()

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
        assertEquals(user.accessToken, users.getCurrentUser()!!.accessToken)

        val value = TestHost.runAsync { UserValueRepository().fetchUserValue(1, 10) }
        assertEquals(120f, value.levelXValue)
        assertEquals(1700f, value.levelYValue)
    }

    private fun whileObserving(observer: Observer<State>, block: () -> Unit) {
        HttpRepository.userState.observeForever(observer)
        try {
            block()
        } finally {
            HttpRepository.userState.removeObserver(observer)
        }
    }

    /** On 3007 one refresh is asked for (State.Request) and the request is sent again after it. */
    @Test
    fun expiredTokenIsRefreshedOnceThenTheRequestRetried() {
        val oldToken = registerVisitor().accessToken
        server.expireAccessTokens()
        // what the user view model does on State.Request
        val refresher = Observer<State> { state ->
            if (state is State.Request) {
                HttpRepository.userState.value = State.Loading()
                GlobalScope.launch(Dispatchers.Main) {
                    val token = users.refreshToken()
                    withContext(Dispatchers.IO) {
                        users.updateUser(users.getCurrentUser()!!.apply {
                            accessToken = token.accessToken!!
                            refreshToken = token.refreshToken!!
                        })
                    }
                    HttpRepository.userState.value = State.Success()
                }
            }
        }
        whileObserving(refresher) {
            val value = TestHost.runAsync { UserValueRepository().fetchUserValue(1, 10) }
            assertEquals(1700f, value.levelYValue)
        }
        assertNotEquals(oldToken, users.getCurrentUser()!!.accessToken)
    }

    @Test
    fun failedRefreshEndsTheWaitingRequestWith3008() {
        registerVisitor()
        server.expireAccessTokens()
        val failing = Observer<State> { if (it is State.Request) HttpRepository.userState.value = State.Error(3009) }
        whileObserving(failing) {
            val response = TestHost.runAsync {
                HttpRepository().executeHttp {
                    UserValueApi.createService().queryValueLevel(UserValueRequestBean())
                }
            }
            assertTrue(response is ApiErrorResponse)
            assertEquals(3008, (response.error as NetworkException).errorCode)
        }
    }
}
