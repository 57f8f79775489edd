/*
 * Wraps four cash-out server calls in suspend functions that either return the response body or
 * throw NetworkException. Each function passes its service call to executeHttp from BaseRepository
 * and branches on the wrapped result. A success yields its data. A failed response becomes an
 * exception carrying the server's code and message. Any other outcome prints its error and
 * rethrows it with only the cause. Callers handle failures with try/catch and must call from a
 * coroutine.
 */
package com.poc.idiomx.repository

import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.bean.CashOutOrderRequestBean
import com.poc.idiomx.net.bean.CashOutOrderResponseBean
import com.poc.idiomx.net.bean.CashOutRuleRequestBean
import com.poc.idiomx.net.bean.CashOutRuleResponseBean
import com.poc.idiomx.net.bean.CheckWithdrawRequestBean
import com.poc.idiomx.net.bean.CheckWithdrawResponseBean
import com.poc.idiomx.net.bean.RequestWithdrawResponseBean
import com.poc.idiomx.net.bean.WithdrawRequestBean
import com.poc.idiomx.net.server.IdiomApiService

class WithdrawRepository  :BaseRepository() {

    /**
     * The service is obtained once, when the repository is constructed, and every call below
     * reuses it.
     */
    private val idiomApiService = IdiomApiService.invoke()

    suspend fun getCashOutOrderList(requestBean: CashOutOrderRequestBean):
            CashOutOrderResponseBean =
        when (val result = executeHttp {
            idiomApiService.requestCashOutOrder(requestBean)
        }) {
            is ApiSuccessResponse -> result.data!!
            is ApiFailedResponse -> throw NetworkException(
                result.errorCode,
                result.errorMsg,
                result.error
            )
            else -> {
                // Results that are neither success nor failed-response land here; printing first
                // keeps the trace in the log output even if the caller discards the exception.
                result.error?.printStackTrace()
                // No code or message is available in this branch, so the exception carries only
                // the cause, which may be null.
                throw NetworkException(error = result.error)
            }
        }

    suspend fun getCashOutRuleList():CashOutRuleResponseBean =
        when (val result = executeHttp {
            // The rule list takes no caller input; a default-constructed request bean is built for
            // each call.
            idiomApiService.requestCashOutRuleList(CashOutRuleRequestBean())
        }) {
            is ApiSuccessResponse -> result.data!!
            is ApiFailedResponse -> throw NetworkException(
                result.errorCode,
                result.errorMsg,
                result.error
            )
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(error = result.error)
            }
        }

    suspend fun requestWithdraw(requestBean: WithdrawRequestBean): RequestWithdrawResponseBean =
        when (val result = executeHttp {
            idiomApiService.requestWithDraw(requestBean)
        }) {
            is ApiSuccessResponse -> result.data!!
            is ApiFailedResponse -> throw NetworkException(
                result.errorCode,
                result.errorMsg,
                result.error
            )
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(error = result.error)
            }
        }


    suspend fun checkWithdraw(requestBean: CheckWithdrawRequestBean):CheckWithdrawResponseBean =
        when (val result = executeHttp {
            idiomApiService.checkWithDraw(requestBean)
        }) {
            is ApiSuccessResponse -> result.data!!
            is ApiFailedResponse -> throw NetworkException(
                result.errorCode,
                result.errorMsg,
                result.error
            )
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(error = result.error)
            }
        }
}
