/*
 * Gives the app a Retrofit client for the user server, handling registration, login, token
 * refresh, captcha and account binding. The companion settles the base host once and invoke builds
 * a proxy. Each suspend method POSTs one request bean as the body and returns an ApiResponse
 * wrapper, so callers must run inside a coroutine.
 */
package com.poc.idiomx.net.server

import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.net.HttpConstant
import com.poc.idiomx.net.RetrofitFactory
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.BaseCaptchaRequestBean
import com.poc.idiomx.net.bean.BindAccountRequestBean
import com.poc.idiomx.net.bean.BindAccountResponseBean
import com.poc.idiomx.net.bean.LogoutAccountRequestBean
import com.poc.idiomx.net.bean.LogoutAccountResponseBean
import com.poc.idiomx.net.bean.RefreshTokenRequestBean
import com.poc.idiomx.net.bean.UnbindAccountRequestBean
import com.poc.idiomx.net.bean.UnbindAccountResponseBean
import com.poc.idiomx.net.bean.UserAutoLoginRequestBean
import com.poc.idiomx.net.bean.UserInfoRequestBean
import com.poc.idiomx.net.bean.UserInfoResponseBean
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.net.bean.UserRegisterResponseBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Several calls share response types: userRegister, autoLogin and refreshToken all yield
 * UserRegisterResponseBean, and sendCaptcha yields BindAccountResponseBean like bindAccount, so
 * code handling one result shape can serve each of them.
 */
interface UserApiService {


    // User Host
    companion object {
        /**
         * Fixed at first companion access; the test-server flag and app context must be ready
         * then, and the choice holds for the rest of the process.
         */
        val host: String =
            if (HttpConstant.isTestServer()) {
                // Test branch, read from the user_host_test string resource.
                IdiomAppState.getContext().getString(R.string.user_host_test)
            } else {
                IdiomAppState.getContext().getString(R.string.user_host)
            }

        /**
         * Builds a fresh client through RetrofitFactory on each call; this code caches nothing.
         */
        operator fun invoke(): UserApiService =
            RetrofitFactory.createRetrofit(host = host).create(UserApiService::class.java)
    }

    /**
     * 用户注册请求
     */
    @POST("/ISO1880101")
    suspend fun userRegister(@Body userRegisterRequestBean: UserRegisterRequestBean): ApiResponse<UserRegisterResponseBean>

    /**
     * 用户自动登陆
     */
    @POST("/ISO1880102")
    suspend fun autoLogin(@Body userRegisterRequestBean: UserAutoLoginRequestBean): ApiResponse<UserRegisterResponseBean>

    /**
     * 查询用户信息
     */
    @POST("/ISO1880104")
    suspend fun requestUserInfo(@Body userRegisterRequestBean: UserInfoRequestBean): ApiResponse<UserInfoResponseBean>

    /**
     * 发送验证码
     */
    @POST("/ISO1880105")
    suspend fun sendCaptcha(@Body userRegisterRequestBean: BaseCaptchaRequestBean): ApiResponse<BindAccountResponseBean>

    /**
     * 刷新登陆Token
     */
    @POST("/ISO1880106")
    suspend fun refreshToken(@Body userRegisterRequestBean: RefreshTokenRequestBean): ApiResponse<UserRegisterResponseBean>

    /**
     * bind Account
     */
    @POST("/ISO1880107")
    suspend fun bindAccount(@Body userRegisterRequestBean: BindAccountRequestBean): ApiResponse<BindAccountResponseBean>

    /**
     * unbind Account
     */
    @POST("/ISO1880108")
    suspend fun unbindAccount(@Body userRegisterRequestBean: UnbindAccountRequestBean): ApiResponse<UnbindAccountResponseBean>

    /**
     * logout Account
     */
    @POST("/ISO1880109")
    suspend fun logoutAccount(@Body userRegisterRequestBean: LogoutAccountRequestBean): ApiResponse<LogoutAccountResponseBean>

}
