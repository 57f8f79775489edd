package com.poc.idiomx.repository

import com.poc.idiomx.adconfig.AdValueConfig
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.bean.CashOutOrderRequestBean
import com.poc.idiomx.net.bean.CashOutOrderResponseBean
import com.poc.idiomx.net.bean.CashOutRuleRequestBean
import com.poc.idiomx.net.bean.CashOutRuleResponseBean
import com.poc.idiomx.net.bean.CheckWithdrawRequestBean
import com.poc.idiomx.net.bean.CheckWithdrawResponseBean
import com.poc.idiomx.net.bean.WithdrawRequestBean
import com.poc.idiomx.network.QuizApi
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.CashOrderBean
import com.poc.idiomx.persistence.db.CashOrderDao

/**
 * Repository for cash orders and withdrawal workflows.
 */
class CashRepository : HttpRepository() {
    private val api = QuizApi.createService()
    /**
     * The DAO is fetched once at construction, so the database must be obtainable before this
     * repository is created.
     */
    private val cashOrderDao: CashOrderDao = AppDatabase.getInstance().cashOrderDao()

    /**
     * Submits a cash-out order request.
     *
     * API: `QuizApi.cashOutOrder`
     *
     * @return [CashOutOrderResponseBean] returned by the backend.
     * @throws [NetworkException] If the API returns a failed response.
     */
    suspend fun submitCashOut(): CashOutOrderResponseBean {
        return when (val response = executeHttp {
            api.cashOutOrder(CashOutOrderRequestBean())}) {
            is ApiSuccessResponse -> {
                // A success response with null data throws NullPointerException rather than
                // NetworkException, here and in every call below.
                response.data!!
            }

            is ApiFailedResponse -> {
                throw NetworkException(response.errorCode, response.errorMsg, response.error)
            }

            else -> {
                response.error?.printStackTrace()
                // Only the error is passed on; the code and message fall back to NetworkException's
                // defaults.
                throw NetworkException(throwable = response.error)
            }
        }

    }

    /**
     * Fetches cash-out rules.
     *
     * API: `QuizApi.cashOutRule`
     *
     * The filter id is taken from the ad value config's level config,
     * and is only sent when that value is not -1.
     *
     * @return [CashOutRuleResponseBean] with cash-out rules.
     * @throws [NetworkException] If the API returns a failed response.
     */
    suspend fun fetchCashOutRule(): CashOutRuleResponseBean {
        return when (val response = executeHttp {
            val bean=CashOutRuleRequestBean()
            // The config is looked up on each call, so the current level config is sent; the cast
            // fails if the registered object is not an AdValueConfig.
            val config = ABTestManager.getConfigBean(1171) as AdValueConfig
            // A value of -1 leaves filterId at the request bean's default.
            if (config.levelConfig != -1) {
                bean.filterId= config.levelConfig
            }
            api.cashOutRule(bean)}) {
            is ApiSuccessResponse -> {
                response.data!!
            }

            is ApiFailedResponse -> {
                throw NetworkException(response.errorCode, response.errorMsg, response.error)
            }

            else -> {
                response.error?.printStackTrace()
                throw NetworkException(throwable = response.error)
            }
        }

    }

    /**
     * Checks withdrawal eligibility with the backend.
     *
     * API: `QuizApi.checkWithdraw`
     *
     * @param request Withdrawal check request.
     * @return [CheckWithdrawResponseBean] returned by the backend.
     * @throws [NetworkException] If the API returns a failed response.
     */
    suspend fun checkWithdraw(request:CheckWithdrawRequestBean): CheckWithdrawResponseBean {
        // The caller builds the request, and it is sent unchanged.
        return when (val response = executeHttp {api.checkWithdraw(request)}) {
            is ApiSuccessResponse -> {
                response.data!!
            }

            is ApiFailedResponse -> {
                throw NetworkException(response.errorCode, response.errorMsg, response.error)
            }

            else -> {
                response.error?.printStackTrace()
                throw NetworkException(throwable = response.error)
            }
        }
    }

    /**
     * Performs a withdrawal request.
     *
     * API: `QuizApi.withdraw`
     *
     * @param request Withdrawal request.
     * @return String returned by the backend.
     * @throws [NetworkException] If the API returns a failed response.
     */
    suspend fun withdraw(request:WithdrawRequestBean): String {
        return when (val response = executeHttp {api.withdraw(request)}) {
            is ApiSuccessResponse -> {
                // The backend's String payload is returned as is.
                response.data!!
            }

            is ApiFailedResponse -> {
                throw NetworkException(response.errorCode, response.errorMsg, response.error)
            }

            else -> {
                response.error?.printStackTrace()
                throw NetworkException(throwable = response.error)
            }
        }
    }

    /**
     * Returns cash orders that are not uploaded yet.
     *
     * Local-only: reads from Room.
     */
    fun getUnuploadedOrders(): List<CashOrderBean> {
        // These DAO calls are not suspend functions and block the calling thread, so callers
        // should keep them off the main thread.
        return cashOrderDao.queryOrderNotUploaded()
    }

    /**
     * Gets a cash order by its index.
     */
    fun getCashOrder(orderId: Int): CashOrderBean? {
        // Returns null when no order has this index.
        return cashOrderDao.queryOrderByIndex(orderId)
    }

    /**
     * Adds a cash order in Room.
     */
    fun addCashOrder(order: CashOrderBean) {
        cashOrderDao.addCashOrder(order)
    }

    /**
     * Updates a cash order in Room.
     */
    fun updateCashOrder(order: CashOrderBean) {
        cashOrderDao.updateCashOrder(order)
    }
}
