/*
 * Declares one Retrofit endpoint under a versioned REST path, which POSTs a UserValueRequestBean
 * and returns an ApiResponse around UserValueResponseBean. The host is chosen from test or live
 * resources.
 */
package com.poc.idiomx.network

import com.idioms.miaobi.R
import com.poc.idiomx.net.HttpConstant
import com.poc.idiomx.net.RetrofitFactory
import com.poc.idiomx.net.bean.ApiResponse
import com.poc.idiomx.net.bean.UserValueRequestBean
import com.poc.idiomx.net.bean.UserValueResponseBean
import com.poc.idiomx.IdiomAppState
import retrofit2.http.Body
import retrofit2.http.POST

interface UserValueApi {
    
    @POST("/api/v1/value/level/query")
    suspend fun queryValueLevel(@Body request: UserValueRequestBean): ApiResponse<UserValueResponseBean>
    
    companion object {

        // Initialised on first companion access and fixed after that, so IdiomAppState must
        // already hold a context by then.
        private val baseUrl: String = if (HttpConstant.isTestServer) {
            IdiomAppState.getContext().getString(R.string.user_value_host_test)
        } else {
            IdiomAppState.getContext().getString(R.string.user_value_host)
        }

        fun createService(): UserValueApi {
            return RetrofitFactory.createRetrofit(baseUrl).create(UserValueApi::class.java)
        }
    }
}
