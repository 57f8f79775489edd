/*
 * Connects the coin web service to the local coin-order table. The suspend methods run each
 * request through executeHttp and then match the response type. A success becomes the return
 * value, while a failure or any other type becomes a NetworkException. The non-suspend order
 * methods pass directly to the DAO and run on whatever thread calls them. submitCoinOrder returns
 * the response's string data, and executeCoinOrder separately takes an order id to act on.
 */
package com.poc.idiomx.repository

import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.ApiEmptyResponse
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.bean.CoinInfo
import com.poc.idiomx.net.bean.CoinInfoRequestBean
import com.poc.idiomx.net.bean.CoinOptRequestBean
import com.poc.idiomx.net.bean.CoinOrderRequestBean
import com.poc.idiomx.network.CoinApi
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.CoinOrderBean

/**
 * 和后台交互的代码写在这里
 */
class CoinRepository : HttpRepository() {

    private val api = CoinApi.createService()
    /**
     * Both the service and the DAO are created once, when the repository is constructed, and every
     * method below reuses them.
     */
    private val coinOrderDao = AppDatabase.getInstance().coinOrderDao()

    /**
     * 添加到数据库
     */
    fun addCoinOrder(order: CoinOrderBean) {
        coinOrderDao.addCoinOrder(order)
    }

    /**
     * 获取币种列表信息
     */
    suspend fun fetchCoinInfo(bean: CoinInfoRequestBean = CoinInfoRequestBean()): List<CoinInfo> {
        // For example, a success whose data has a null coinInfoList still fails, with code -2, not
        // with an empty list.
        val result = executeHttp { api.getCoinInfo(bean) }
        when (result) {
            is ApiSuccessResponse -> {
                // 列表为空时按错误码-2处理
                if (result.data!!.coinInfoList == null) {
                    throw NetworkException(-2, result.errorMsg, result.error)
                }
                return result.data!!.coinInfoList!!
            }
            is ApiFailedResponse -> throw NetworkException(result.errorCode, result.errorMsg, result.error)
            else -> {
                // Every other response type ends here, including ApiEmptyResponse, so an empty
                // body fails this fetch, unlike executeCoinOrder.
                result.error?.printStackTrace()
                // No error code is available here, so only the cause is wrapped and the other
                // constructor arguments keep their defaults.
                throw NetworkException(throwable = result.error)
            }
        }
    }

    /**
     * 获取某个用户所有订单
     */
    fun getCoinOrders(userId: String): List<CoinOrderBean> {
        return coinOrderDao.loadCoinOrders(userId)
    }

    /**
     * 提交订单
     */
    suspend fun submitCoinOrder(bean: CoinOrderBean): String {

        // Only the type, coin code, amount and description are copied from the stored order; the
        // order's other fields are not sent.
        val requestBean = CoinOrderRequestBean()
        requestBean.optType = bean.optType
        requestBean.coinCode = bean.coinCode
        requestBean.optCoin = bean.optCoin
        requestBean.desc = bean.desc
        val result = executeHttp {
            api.placeCoinOrder(requestBean)
        }

        // A failed response keeps the server's error code and message in the exception, so callers
        // can tell it apart from the codeless exception below.
        when (result) {
            is ApiSuccessResponse -> return result.data!!
            is ApiFailedResponse -> throw NetworkException(result.errorCode, result.errorMsg, result.error)
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(throwable = result.error)
            }
        }

    }

    /**
     * 执行订单
     */
    suspend fun executeCoinOrder(orderId: String): Boolean {

        // The request carries just the order id, so the server must already hold the details sent
        // earlier by submitCoinOrder.
        val requestBean = CoinOptRequestBean()
        requestBean.orderId = orderId
        val result = executeHttp {
            api.coinOpt(requestBean)
        }

        // An empty response also counts as a successful execution. The local order record is left
        // unchanged, so the caller must update or delete it.
        when (result) {
            is ApiSuccessResponse -> return true
            is ApiEmptyResponse -> return true
            is ApiFailedResponse -> throw NetworkException(result.errorCode, result.errorMsg, result.error)
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(throwable = result.error)
            }
        }
    }

    fun deleteCoinOrder(order: CoinOrderBean) {
        return coinOrderDao.removeCoinOrder(order)
    }

    /**
     * 更新订单
     */
    fun updateCoinOrder(order: CoinOrderBean) {
        return coinOrderDao.updateCoinOrder(order)
    }

}
