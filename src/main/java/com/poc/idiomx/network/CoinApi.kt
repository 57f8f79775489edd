/*
 * Declares the coin endpoints as a Retrofit interface whose host is chosen between test and live
 * resources. Callers get an instance from createService() and call the suspend methods from a
 * coroutine. Each method POSTs its bean as the request body and returns the parsed ApiResponse
 * wrapper.
 */
package com.poc.idiomx.network

import com.idioms.miaobi.R
import com.poc.idiomx.net.HttpConstant
import com.poc.idiomx.net.RetrofitFactory
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.CoinInfoRequestBean
import com.poc.idiomx.net.bean.CoinInfoResponseBean
import com.poc.idiomx.net.bean.CoinOptRequestBean
import com.poc.idiomx.net.bean.CoinOptResponseBean
import com.poc.idiomx.net.bean.CoinOrderRequestBean
import com.poc.idiomx.IdiomAppState
import retrofit2.http.Body
import retrofit2.http.POST

interface CoinApi {

    @POST("/ISO1880203")
    suspend fun coinOpt(@Body request: CoinOptRequestBean): ApiResponse<CoinOptResponseBean>

    @POST("/ISO1880211")
    suspend fun getCoinInfo(@Body request: CoinInfoRequestBean): ApiResponse<CoinInfoResponseBean>

    /**
     * Unlike the other two calls, the payload here is a plain String rather than a response bean.
     */
    @POST("/ISO1880202")
    suspend fun placeCoinOrder(@Body request: CoinOrderRequestBean): ApiResponse<String>

    companion object {

        // Evaluated once, on first use of the companion, so test or live stays fixed afterwards;
        // IdiomAppState must already be set.
        private val baseUrl: String = if (HttpConstant.isTestServer) {
            IdiomAppState.getContext().getString(R.string.coin_host_test)
        } else {
            IdiomAppState.getContext().getString(R.string.coin_host)
        }

        // Each call goes through RetrofitFactory.createRetrofit and Retrofit.create again,
        // producing a new proxy.
        fun createService(): CoinApi {
            return RetrofitFactory.createRetrofit(baseUrl).create(CoinApi::class.java)
        }
    }
}
