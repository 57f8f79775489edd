/*
 * Wraps each suspend API call so it waits on a login state shared by every repository, then
 * classifies the result. While userState is Request or Loading, a checked call waits for the next
 * Success or Error before sending. A 3007 answer starts a token refresh, or joins one already
 * pending, then retries the call. Each wait ends only when some code sets userState to Success or
 * Error. Results become error, failed, empty or success responses.
 */
package com.poc.idiomx.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.viewmodel.event.State
import com.poc.idiomx.net.bean.ApiEmptyResponse
import com.poc.idiomx.net.bean.ApiErrorResponse
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.network.UserApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class HttpRepository {

    companion object {
        /**
         * Lives in the companion, so every instance shares it. It must be written on the main
         * thread through value.
         */
        val userState = MutableLiveData<State>()
    }

    private val dataSource = UserApi.createService()

    /**
     * When checkLogin is false, the call skips the pending-login wait but still takes the 3007
     * refresh path.
     */
    suspend fun <T> executeHttp(checkLogin: Boolean = true, request: suspend () -> ApiResponse<T>): ApiResponse<T> {
        val response: ApiResponse<T>
        try {
            val state = userState.value
            if (checkLogin && (state is State.Request || state is State.Loading)) {
                // Wait until the pending login/refresh finishes before sending the request
                val status = withContext(Dispatchers.Main) {
                    // LiveData needs observeForever and removeObserver on the main thread, hence
                    // the Main context. The observer removes itself on the first Success or Error,
                    // so the continuation resumes only once.
                    suspendCoroutine<State> { continuation ->
                        userState.observeForever(object : Observer<State> {
                            override fun onChanged(it: State) {
                                if (it is State.Success || it is State.Error) {
                                    userState.removeObserver(this)
                                    continuation.resume(it)
                                }
                            }
                        })
                    }
                }
                if (status !is State.Success) {
                    // Any outcome other than Success gives a 3008 error, and the request is never
                    // sent.
                    return ApiErrorResponse(NetworkException(3008, ""))
                }
            }
            response = request.invoke()
        } catch (e: CancellationException) {
            // A cancelled caller stops; cancellation is no request error.
            throw e
        } catch (e: Throwable) {
            // Any other throwable becomes an ApiErrorResponse that carries the exception.
            return handleHttpError(e)
        }
        // Code 3007 means the token expired. Only one refresh is started: Request is set only
        // when no login or refresh is already pending, so concurrent callers all wait on the same
        // outcome.
        return if (response.errorCode == 3007) {
            LogUtils.e("OkHttp", "token过期，重新刷新token")
            val status = withContext(Dispatchers.Main) {
                val state = userState.value
                // A null state counts as idle, so the first expired token sets Request.
                if (state == null || state is State.Success || state is State.Error) {
                    userState.value = State.Request()
                }
                // observeForever delivers the current value at once. That value is now Request or
                // Loading, so the wait lasts until the outcome.
                suspendCoroutine<State> { continuation ->
                    userState.observeForever(object : Observer<State> {
                        override fun onChanged(it: State) {
                            if (it is State.Success || it is State.Error) {
                                userState.removeObserver(this)
                                continuation.resume(it)
                            }
                        }
                    })
                }
            }
            if (status is State.Success) {
                // Retries the whole call, including the pending check, and each further 3007
                // answer repeats the round.
                executeHttp(checkLogin, request)
            } else {
                ApiErrorResponse(NetworkException(3008, ""))
            }
        } else {
            handleResponse(response)
        }
    }

    private fun <T> handleHttpError(e: Throwable): ApiErrorResponse<T> {
        LogUtils.e("OkHttp", "handleHttpError:$e")
        return ApiErrorResponse(e)
    }

    private fun <T> handleResponse(response: ApiResponse<T>): ApiResponse<T> {
        return if (response.isSuccess) {
            mapSuccessOrEmpty(response)
        } else {
            LogUtils.e("OkHttp", "ApiFailedResponse: $response }")
            // The server's code and message are kept. Any data in the response is dropped.
            ApiFailedResponse(response.errorCode, response.errorMsg)
        }
    }

    private fun <T> mapSuccessOrEmpty(response: ApiResponse<T>): ApiResponse<T> {
        val data = response.data
        // Example: null or emptyList() gives Empty. listOf(1), or any non-list value that is not
        // null, gives Success.
        return if (data != null && (data !is List<*> || data.isNotEmpty())) {
            ApiSuccessResponse(data)
        } else {
            ApiEmptyResponse()
        }
    }

    fun getDataSource(): UserApi = dataSource
}
