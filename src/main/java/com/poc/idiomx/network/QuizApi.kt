/*
 * Declares a set of POST endpoints as one Retrofit interface, whose host is chosen once between
 * test and live resources. A caller gets an instance from createService() and calls the suspend
 * methods inside a coroutine. Each method sends its request bean as the POST body and gets back an
 * ApiResponse wrapping a typed payload. Several pairs of methods share a payload type, so a query
 * call and its sync counterpart can be handled by the same code.
 */
package com.poc.idiomx.network

import com.idioms.miaobi.R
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
import com.poc.idiomx.net.bean.LevelRequestBean
import com.poc.idiomx.net.bean.LevelResponseBean
import com.poc.idiomx.net.bean.LevelSyncRequestBean
import com.poc.idiomx.net.bean.RegressionRequestBean
import com.poc.idiomx.net.bean.RegressionRewardResponseBean
import com.poc.idiomx.net.bean.RegressionSyncRequestBean
import com.poc.idiomx.net.bean.SignInInfoRequestBean
import com.poc.idiomx.net.bean.SignInInfoResponseBean
import com.poc.idiomx.net.bean.SignInRequestBean
import com.poc.idiomx.net.bean.SignInResponseBean
import com.poc.idiomx.net.bean.SyncDataDownloadRequestBean
import com.poc.idiomx.net.bean.SyncDataDownloadResponseBean
import com.poc.idiomx.net.bean.SyncDataUploadRequestBean
import com.poc.idiomx.net.bean.SyncDataUploadResponseBean
import com.poc.idiomx.net.bean.UniversalBonusRequestBean
import com.poc.idiomx.net.bean.UniversalBonusResponseBean
import com.poc.idiomx.net.bean.WithdrawRequestBean
import com.poc.idiomx.IdiomAppState
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths begin with a slash, so Retrofit resolves each one against the root of the host in baseUrl
 * and drops any path segment the base URL carries. For a suspend method that returns the body
 * type, Retrofit throws HttpException on a non-2xx status and IOException on a network failure.
 * Callers therefore need a try/catch rather than a null check on the result.
 */
interface QuizApi {

    @POST("/ISO1880526")
    suspend fun commonActivity(@Body request: CommonActivityRequestBean): ApiResponse<CommonActivityResponseBean>

    /**
     * Shares RegressionRewardResponseBean with regression() below, so both replies parse into the
     * same structure.
     */
    @POST("/ISO1880534")
    suspend fun syncRegression(@Body request: RegressionSyncRequestBean): ApiResponse<RegressionRewardResponseBean>

    @POST("/ISO1880533")
    suspend fun regression(@Body request: RegressionRequestBean): ApiResponse<RegressionRewardResponseBean>

    @POST("/ISO1880535")
    suspend fun level(@Body request: LevelRequestBean): ApiResponse<LevelResponseBean>

    @POST("/ISO1880515")
    suspend fun signIn(@Body request: SignInRequestBean): ApiResponse<SignInResponseBean>

    @POST("/ISO1880519")
    suspend fun universalBonus(@Body request: UniversalBonusRequestBean): ApiResponse<UniversalBonusResponseBean>

    @POST("/ISO1880511")
    suspend fun downloadSyncData(@Body request: SyncDataDownloadRequestBean): ApiResponse<SyncDataDownloadResponseBean>

    /**
     * Returns the same LevelResponseBean as level(), so the result of a sync can be read with the
     * same code as a plain query.
     */
    @POST("/ISO1880536")
    suspend fun syncLevel(@Body request: LevelSyncRequestBean): ApiResponse<LevelResponseBean>

    @POST("/ISO1880518")
    suspend fun checkWithdraw(@Body request: CheckWithdrawRequestBean): ApiResponse<CheckWithdrawResponseBean>

    @POST("/ISO1880514")
    suspend fun signInInfo(@Body request: SignInInfoRequestBean): ApiResponse<SignInInfoResponseBean>

    /**
     * consumeInk and ink both return InkResponseBean; only the request type differs.
     */
    @POST("/ISO1880531")
    suspend fun consumeInk(@Body request: ConsumeInkRequestBean): ApiResponse<InkResponseBean>

    @POST("/ISO1880532")
    suspend fun commonActivityInfo(@Body request: CommonActivityInfoRequestBean): ApiResponse<CommonActivityInfoResponseBean>

    @POST("/ISO1880530")
    suspend fun ink(@Body request: InkRequestBean): ApiResponse<InkResponseBean>

    /**
     * The payload is a bare String rather than a bean, so any structure inside it is left to the
     * caller to interpret.
     */
    @POST("/ISO1880509")
    suspend fun withdraw(@Body request: WithdrawRequestBean): ApiResponse<String>

    @POST("/ISO1880512")
    suspend fun uploadSyncData(@Body request: SyncDataUploadRequestBean): ApiResponse<SyncDataUploadResponseBean>

    @POST("/ISO1880513")
    suspend fun cashOutOrder(@Body request: CashOutOrderRequestBean): ApiResponse<CashOutOrderResponseBean>

    @POST("/ISO1880520")
    suspend fun cashOutRule(@Body request: CashOutRuleRequestBean): ApiResponse<CashOutRuleResponseBean>

    companion object {

        // Computed once, when the companion is first touched, so changing the test-server flag
        // afterwards has no effect. That first access also needs IdiomAppState to be initialised, or
        // getString() cannot run.
        private val baseUrl: String = if (HttpConstant.isTestServer) {
            IdiomAppState.getContext().getString(R.string.quiz_host_test)
        } else {
            IdiomAppState.getContext().getString(R.string.quiz_host)
        }

        // Each call runs RetrofitFactory.createRetrofit and Retrofit.create again, producing a new
        // proxy. Keeping one instance avoids repeating that work for every request.
        fun createService(): QuizApi {
            return RetrofitFactory.createRetrofit(baseUrl).create(QuizApi::class.java)
        }
    }
}
