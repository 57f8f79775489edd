/*
 * Runs network calls and sorts each result into one ApiResponse outcome. A caller such as
 * userRegister wraps its service call in executeHttp. executeHttp turns any thrown error into an
 * ApiErrorResponse. A reply that fails isSuccess becomes an ApiFailedResponse with its code and
 * message. A successful reply becomes an ApiSuccessResponse, or an ApiEmptyResponse when its data
 * is null or an empty list.
 */
package com.poc.idiomx.net

import com.poc.idiomx.BuildConfig
import com.poc.idiomx.net.bean.ApiEmptyResponse
import com.poc.idiomx.net.bean.ApiErrorResponse
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.net.bean.UserRegisterResponseBean
import com.poc.idiomx.net.server.CoinApiService
import com.poc.idiomx.net.server.IdiomApiService
import com.poc.idiomx.net.server.UserApiService

object NetManager {

    private val coinApiService = CoinApiService()

    private val idiomApiService = IdiomApiService()

    internal val userApiService = UserApiService()

    suspend fun userRegister(userRegisterRequestBean: UserRegisterRequestBean): ApiResponse<UserRegisterResponseBean> {
        return executeHttp {
            userApiService.userRegister(userRegisterRequestBean)
        }
    }

    suspend fun <T> executeHttp(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
        // The returns inside onSuccess and onFailure leave executeHttp itself, so the result is
        // whichever handler ran.
        return runCatching { block() }.onSuccess { data ->
            return handleHttpOk(data)
        }.onFailure { e ->
            return handleHttpError(e)
        }.getOrDefault(ApiEmptyResponse())
    }

    private fun <T> handleHttpError(e: Throwable): ApiErrorResponse<T> {
        // Stack traces are printed only in debug builds; the error is wrapped either way.
        if (BuildConfig.DEBUG) {
            e.printStackTrace()
        }
        return ApiErrorResponse(e)
    }

    private fun <T> handleHttpOk(data: ApiResponse<T>): ApiResponse<T> {
        return if (data.isSuccess()) {
            getHttpSuccessResponse(data)
        } else {
            ApiFailedResponse(data.errorCode, data.errorMsg)
        }
    }

    private fun <T> getHttpSuccessResponse(response: ApiResponse<T>): ApiResponse<T> {
        // For example, data of emptyList() gives ApiEmptyResponse, listOf(1) gives
        // ApiSuccessResponse, any non-null non-list object gives ApiSuccessResponse, and null
        // gives ApiEmptyResponse.
        return if (response.data is List<*>) {
            if ((response.data as List<*>).isEmpty()) {
                ApiEmptyResponse()
            } else {
                ApiSuccessResponse(response.data)
            }
        } else {
            if (response.data != null) {
                ApiSuccessResponse(response.data)
            } else {
                ApiEmptyResponse()
            }
        }
    }
}
