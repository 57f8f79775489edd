package com.poc.idiomx.repository

import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.bean.UserValueRequestBean
import com.poc.idiomx.net.bean.UserValueResponseBean
import com.poc.idiomx.network.UserValueApi

/**
 * Repository for fetching user value data.
 */
class UserValueRepository : HttpRepository() {
    private val api = UserValueApi.createService()

    /**
     * Fetches the user value for the given levels.
     *
     * Both levels are sent with an "L" prefix.
     *
     * @param x Level sent as levelX.
     * @param y Level sent as levelY.
     * @return [UserValueResponseBean] returned by the backend.
     * @throws [NetworkException] If the API returns a failed response.
     */
    suspend fun fetchUserValue(x: Int,y: Int): UserValueResponseBean {
        return when (val response = executeHttp {
            val bean = UserValueRequestBean()
            // Levels go out as strings with an "L" prefix, e.g. x = 3 and y = 12 send "L3" and
            // "L12".
            bean.levelX="L"+x
            bean.levelY="L"+y
            api.queryValueLevel(bean)}) {
            is ApiSuccessResponse -> {
                // A success response with null data throws NullPointerException here, not
                // NetworkException.
                response.data!!
            }

            is ApiFailedResponse -> {
                throw NetworkException(response.errorCode, response.errorMsg, response.error)
            }

            else -> {
                // Any other response kind prints its error and becomes a NetworkException carrying
                // only that error.
                response.error?.printStackTrace()
                throw NetworkException(throwable = response.error)
            }
        }

    }
}
