/*
 * Gives the app a Retrofit client for the quiz server, covering user data sync, cash-out, ink,
 * withdrawal and activity calls. The companion fixes a base host and builds a proxy of this
 * interface for it. Callers then invoke the suspend methods from a coroutine, each POSTing one
 * request bean as the body and returning an ApiResponse wrapper.
 */
package com.poc.idiomx.net.server

import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.net.HttpConstant
import com.poc.idiomx.net.RetrofitFactory
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.CashOutOrderRequestBean
import com.poc.idiomx.net.bean.CashOutOrderResponseBean
import com.poc.idiomx.net.bean.CashOutRuleRequestBean
import com.poc.idiomx.net.bean.CashOutRuleResponseBean
import com.poc.idiomx.net.bean.CheckWithdrawRequestBean
import com.poc.idiomx.net.bean.CheckWithdrawResponseBean
import com.poc.idiomx.net.bean.CommonActivityInfoRequestBean
import com.poc.idiomx.net.bean.CommonActivityInfoResponseBean
import com.poc.idiomx.net.bean.CommonActivityRequestBean
import com.poc.idiomx.net.bean.CommonActivityResponseBean
import com.poc.idiomx.net.bean.ConsumeInkRequestBean
import com.poc.idiomx.net.bean.InkRequestBean
import com.poc.idiomx.net.bean.InkResponseBean
import com.poc.idiomx.net.bean.RequestWithdrawResponseBean
import com.poc.idiomx.net.bean.SyncDataDownloadRequestBean
import com.poc.idiomx.net.bean.SyncDataDownloadResponseBean
import com.poc.idiomx.net.bean.SyncDataUploadRequestBean
import com.poc.idiomx.net.bean.SyncDataUploadResponseBean
import com.poc.idiomx.net.bean.UniversalBonusRequestBean
import com.poc.idiomx.net.bean.UniversalBonusResponseBean
import com.poc.idiomx.net.bean.WithdrawRequestBean
import retrofit2.http.Body
import retrofit2.http.POST

interface IdiomApiService {


    // Quiz Host
    companion object {
        /**
         * Evaluated once, when the companion is first touched, and then fixed for the process;
         * switching the test-server flag afterwards does not move this service to the other host.
         */
        val host: String =
            if (HttpConstant.isTestServer()) {
                // Test branch; reading the quiz_host_test resource needs IdiomAppState to hold a
                // context by this point.
                IdiomAppState.getContext().getString(R.string.quiz_host_test)
            } else {
                // Production branch, taken whenever isTestServer returns false.
                IdiomAppState.getContext().getString(R.string.quiz_host)
            }

        /**
         * Calls RetrofitFactory.createRetrofit on each invocation and keeps no reference to the
         * proxy, so reusing one client is up to the caller.
         */
        operator fun invoke(): IdiomApiService =
            RetrofitFactory.createRetrofit(host = host).create(IdiomApiService::class.java)
    }

    /**
     * sync user data download
     */
    @POST("/ISO1880511")
    suspend fun syncDataDownload(@Body requestBean: SyncDataDownloadRequestBean): ApiResponse<SyncDataDownloadResponseBean>

    /**
     * sync user data upload
     */
    @POST("/ISO1880512")
    suspend fun syncDataUpload(@Body requestBean: SyncDataUploadRequestBean): ApiResponse<SyncDataUploadResponseBean>

    /**
     * request cash out order
     */
    @POST("/ISO1880513")
    suspend fun requestCashOutOrder(@Body requestBean: CashOutOrderRequestBean): ApiResponse<CashOutOrderResponseBean>

    /**
     * request cash out rule list
     */
    @POST("/ISO1880520")
    suspend fun requestCashOutRuleList(@Body requestBean: CashOutRuleRequestBean): ApiResponse<CashOutRuleResponseBean>

    /**
     * request ink
     */
    @POST("/ISO1880530")
    suspend fun requestInk(@Body requestBean: InkRequestBean): ApiResponse<InkResponseBean>


    /**
     * request universal config bonus reward
     */
    @POST("/ISO1880519")
    suspend fun requestUniversalBonusConfig(@Body requestBean: UniversalBonusRequestBean): ApiResponse<UniversalBonusResponseBean>

    /**
     * check WithDraw
     */
    @POST("/ISO1880518")
    suspend fun checkWithDraw(@Body requestBean: CheckWithdrawRequestBean): ApiResponse<CheckWithdrawResponseBean>

    /**
     * request WithDraw
     */
    @POST("/ISO1880509")
    suspend fun requestWithDraw(@Body requestBean: WithdrawRequestBean): ApiResponse<RequestWithdrawResponseBean>


    /**
     * consume ink
     */
    @POST("/ISO1880531")
    suspend fun consumeInk(@Body requestBean: ConsumeInkRequestBean) : ApiResponse<Int>

    /**
     * mark common activity
     */
    @POST("/ISO1880526")
    suspend fun markCommonActivity(@Body requestBean: CommonActivityRequestBean) : ApiResponse<CommonActivityResponseBean>

    /**
     * request common activity info
     */
    @POST("/ISO1880532")
    suspend fun requestActivityInfo(@Body requestBean: CommonActivityInfoRequestBean) : ApiResponse<CommonActivityInfoResponseBean>
}
