/*
 * Runs repository network calls and turns their outcome into error, failed, empty or success
 * responses, coordinating with a token refresh shared through the static tokenLiveData.
 * executeHttp first waits while a refresh is requested or loading, then runs the block. On error
 * code 3007 it requests a refresh, waits for Success or Error, and calls itself again with the
 * same block. Throwables become ApiErrorResponse, non-success codes become ApiFailedResponse, and
 * null or empty-list data becomes ApiEmptyResponse. Waiting is done on Dispatchers.Main because
 * observers are added with observeForever.
 */
package com.poc.idiomx.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.BuildConfig
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.ApiEmptyResponse
import com.poc.idiomx.net.bean.ApiErrorResponse
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.server.UserApiService
import com.poc.idiomx.viewmodel.event.State
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @desc 基类仓库
 */
open class BaseRepository {

    val userApiService = UserApiService()

    /**
     * http请求，返回结果统一处理
     *
     * @param block 请求函数，执行相应网络请求
     * @return 返回请求结果
     */
    suspend fun <T> executeHttp(needToken: Boolean = true, block: suspend () -> ApiResponse<T>): ApiResponse<T> {
        // runCatching catches every Throwable from the wait and the block, including coroutine
        // cancellation, and turns it into an ApiErrorResponse.
        return runCatching {
            // 等待刷新token
            if (needToken && (tokenLiveData.value is State.Request || tokenLiveData.value is State.Loading)){
                val state = withContext(Dispatchers.Main){
                    suspendCoroutine<State?> { continuation ->
                        tokenLiveData.observeForever(object : Observer<State> {
                            override fun onChanged(t: State) {
                                // Request and Loading values, including the current value
                                // delivered at registration, are ignored; only a terminal state
                                // resumes the caller and detaches the observer.
                                if (t !is State.Success && t !is State.Error) return
                                tokenLiveData.removeObserver(this)
                                continuation.resume(t)
                            }
                        })
                    }
                }
                // Any state other than Success, such as Error, returns code 3008 from executeHttp
                // without running the block.
                state as? State.Success ?: return ApiErrorResponse(NetworkException(3008,""))
            }
            block()
        }.onFailure {
            // This return leaves executeHttp itself, so getOrThrow below never sees a failure.
            return it.handleHttpError()
        }.getOrThrow().run {
            if (errorCode == 3007) {     // 登录token过期重新请求token
                LogUtils.e(TAG, "token过期，重新刷新token")

                // 等待重新刷新 获取 accessToken
                val state = withContext(Dispatchers.Main){
                    // A new Request is set only when no refresh is pending, so several callers
                    // that hit 3007 at once wait on the same refresh.
                    if (tokenLiveData.value == null || tokenLiveData.value is State.Success || tokenLiveData.value is State.Error){
                        tokenLiveData.value = State.Request()
                    }

                    suspendCoroutine<State?> { continuation ->
                        tokenLiveData.observeForever(object : Observer<State> {
                            override fun onChanged(t: State) {
                                if (t !is State.Success && t !is State.Error) return

                                tokenLiveData.removeObserver(this)
                                continuation.resume(t)
                            }
                        })
                    }

                }

                // A failed refresh ends with code 3008 instead of retrying.
                if (state !is State.Success) return ApiErrorResponse(NetworkException(3008,""))

                // The retry passes through the same token wait and result handling as the first
                // call.
                executeHttp(needToken, block)
            } else {
                handleHttpOk()
            }
        }
    }

    @Deprecated("")
    fun getLiveDataVersion(liveDataEvent: State?) = liveDataEvent?.event as? Int ?: 0

    // 异常处理
    private fun <T> Throwable.handleHttpError(): ApiErrorResponse<T> {
        // The stack trace is printed only in debug builds; the log line is always written.
        if (BuildConfig.DEBUG) printStackTrace()
        LogUtils.e(TAG, "handleHttpError:" + this)
        return ApiErrorResponse(this)
    }

    private fun <T> ApiResponse<T>.handleHttpOk(): ApiResponse<T> {
        return if (this.isSuccess()) {
            getHttpSuccessResponse()
        } else {
            LogUtils.e(
                TAG,
                "ApiFailedResponse: ${this} }"
            )
            // Keeps the server's errorCode and errorMsg but drops any data.
            ApiFailedResponse(this.errorCode, this.errorMsg)
        }
    }

    private fun <T> ApiResponse<T>.getHttpSuccessResponse(): ApiResponse<T> {
        // Examples: null data or emptyList() gives ApiEmptyResponse, and listOf(1) or a non-list
        // object gives ApiSuccessResponse.
        return if (this.data != null && (this.data !is List<*> || (this.data as List<*>).isNotEmpty())) {
            ApiSuccessResponse(this.data)
        } else {
            ApiEmptyResponse()
        }
    }

    /**
     * token状态，单一数据源
     */
    companion object {
        private const val TAG: String = "OkHttp"
        /**
         * Shared by all repositories, so every executeHttp call observes and triggers the same
         * token refresh.
         */
        val tokenLiveData = MutableLiveData<State>()

        @Deprecated("")
        fun getLiveDataVersion(liveDataEvent: State?) = liveDataEvent?.event as? Int ?: 0
    }
}
