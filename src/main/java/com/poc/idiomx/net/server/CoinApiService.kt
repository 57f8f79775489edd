/*
 * Gives the app a Retrofit client for the coin server: the companion picks the base host once and
 * builds a service proxy for it. Each suspend method POSTs one request bean as the body and
 * returns the server's ApiResponse wrapper, so calls must run inside a coroutine.
 */
package com.poc.idiomx.net.server

import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.net.HttpConstant
import com.poc.idiomx.net.RetrofitFactory
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.CoinInfoRequestBean
import com.poc.idiomx.net.bean.CoinInfoResponseBean
import com.poc.idiomx.net.bean.CoinOptRequestBean
import com.poc.idiomx.net.bean.CoinOptResponseBean
import com.poc.idiomx.net.bean.CoinOrderRequestBean
import retrofit2.http.Body
import retrofit2.http.POST

interface CoinApiService {

    // Coin Host
    companion object {
        /**
         * Set once, on first companion access; the test flag and app context must be ready then,
         * and later flag changes keep this host.
         */
        val host: String =
            if (HttpConstant.isTestServer()) {
                IdiomAppState.getContext().getString(R.string.coin_host_test)
            } else {
                IdiomAppState.getContext().getString(R.string.coin_host)
            }

        /**
         * Lets callers write CoinApiService() to get a proxy bound to host.
         */
        operator fun invoke(): CoinApiService =
            RetrofitFactory.createRetrofit(host = host).create(CoinApiService::class.java)
    }

    /**
     * Get coin info
     */
    @POST("/ISO1880211")
    suspend fun requestCoinInfo(@Body userRegisterRequestBean: CoinInfoRequestBean): ApiResponse<CoinInfoResponseBean>


    /**
     * Request coin opt
     */
    @POST("/ISO1880203")
    suspend fun requestCoinOpt(@Body userRegisterRequestBean: CoinOptRequestBean): ApiResponse<CoinOptResponseBean>


    /**
     * Request coin order
     */
    @POST("/ISO1880202")
    suspend fun requestCoinOrder(@Body userRegisterRequestBean: CoinOrderRequestBean): ApiResponse<String>

}
