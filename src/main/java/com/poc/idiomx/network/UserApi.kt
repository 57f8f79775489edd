/*
 * Declares the user account endpoints as a Retrofit interface, with a companion that picks the
 * host once and hands out proxies through createService(). Each suspend method POSTs its bean as
 * the body and returns an ApiResponse. Registration and token refresh both decode into the same
 * UserRegisterResponseBean.
 */
package com.poc.idiomx.network

import com.idioms.miaobi.R
import com.poc.idiomx.net.HttpConstant
import com.poc.idiomx.net.RetrofitFactory
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.BindAccountRequestBean
import com.poc.idiomx.net.bean.BindAccountResponseBean
import com.poc.idiomx.net.bean.RefreshTokenRequestBean
import com.poc.idiomx.net.bean.UserInfoRequestBean
import com.poc.idiomx.net.bean.UserInfoResponseBean
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.net.bean.UserRegisterResponseBean
import com.poc.idiomx.IdiomAppState
import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {
    
    @POST("/ISO1880101")
    suspend fun registerUser(@Body request: UserRegisterRequestBean): ApiResponse<UserRegisterResponseBean>

    @POST("/ISO1880104")
    suspend fun getUserInfo(@Body request: UserInfoRequestBean): ApiResponse<UserInfoResponseBean>

    @POST("/ISO1880107")
    suspend fun bindAccount(@Body request: BindAccountRequestBean): ApiResponse<BindAccountResponseBean>

    /**
     * Decodes into UserRegisterResponseBean, the same type registerUser returns, so both replies
     * can go through the same handling.
     */
    @POST("/ISO1880106")
    suspend fun refreshToken(@Body request: RefreshTokenRequestBean): ApiResponse<UserRegisterResponseBean>

    companion object {

        // Picked once on first companion access. IdiomAppState must be initialised and the test flag
        // settled before the first createService().
        private val baseUrl: String = if (HttpConstant.isTestServer) {
            IdiomAppState.getContext().getString(R.string.user_host_test)
        } else {
            IdiomAppState.getContext().getString(R.string.user_host)
        }

        // Builds a fresh Retrofit proxy on each call via RetrofitFactory.createRetrofit.
        fun createService(): UserApi {
            return RetrofitFactory.createRetrofit(baseUrl).create(UserApi::class.java)
        }
    }
}
