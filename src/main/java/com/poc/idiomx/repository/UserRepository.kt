/*
 * Manages the signed-in user. Accounts are registered, bound and refreshed over HTTP through the
 * inherited executeHttp and getDataSource. The current user's id is kept in shared preferences,
 * and user rows are kept in the app database through the DAO. register stores the id that
 * getCurrentUser later reads. In every network method here, ApiFailedResponse becomes a
 * NetworkException carrying the server code and message, and any other non-success result becomes
 * a NetworkException wrapping its error.
 */
package com.poc.idiomx.repository

import android.text.TextUtils

import com.poc.idiomx.exception.NetworkException
import com.poc.idiomx.net.bean.ApiEmptyResponse
import com.poc.idiomx.net.bean.ApiFailedResponse
import com.poc.idiomx.net.bean.ApiSuccessResponse
import com.poc.idiomx.net.bean.BindAccountRequestBean
import com.poc.idiomx.net.bean.RefreshTokenRequestBean
import com.poc.idiomx.net.bean.Token
import com.poc.idiomx.net.bean.UserInfoRequestBean
import com.poc.idiomx.net.bean.UserInfoResponseBean
import com.poc.idiomx.net.bean.UserRegisterRequestBean
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.UserBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository : HttpRepository() {

    /**
     * The DAO is fetched once from the database singleton. saveUser, updateUser and getCurrentUser
     * use it on the caller's thread, while register moves its own calls to Dispatchers.IO.
     */
    private val userDao = AppDatabase.getInstance().userDao()

    fun saveUser(user: UserBean) {
        userDao.addUser(user)
    }

    /**
     * 注册用户
     */
    @Throws(NetworkException::class)
    suspend fun register(
        request: UserRegisterRequestBean,
        skipLocalCheck: Boolean = false,
    ): UserBean? {
        // Unless skipLocalCheck is true, an existing local user is returned at once and no request
        // is sent. A null from getCurrentUser falls through to registration.
        if (!skipLocalCheck) {
            withContext(Dispatchers.IO) {
                getCurrentUser()
            }?.run {
                return this
            }
        }

        val result =
            executeHttp(request.needAccessToken()) {
                getDataSource().registerUser(request)
            }
        // 微信账号使用后台返回的user id，其他账号使用identity id
        val newUserId =
            when (result) {
                is ApiSuccessResponse -> {
                    if (request.accountType == "wechat") {
                        // If the server omits userId, the stored id becomes "", and getCurrentUser
                        // then treats that as no current user.
                        result.data!!.userId ?: ""
                    } else {
                        request.identityId!!
                    }
                }
                is ApiFailedResponse -> {
                    throw NetworkException(result.errorCode, result.errorMsg, result.error)
                }
                else -> {
                    result.error?.printStackTrace()
                    throw NetworkException(throwable = result.error)
                }
            }
        // The id is written before the UserBean is built and saved, so it is stored even when
        // reading the tokens below fails.
        PersistenceManager.sharedPref
            .putValue(KEY_CURRENT_USER_ID, newUserId)
            .apply()

        return UserBean().apply {
            userId = newUserId
            userType = request.accountType ?: ""
            // A success response without both tokens throws a NullPointerException here, not an
            // NetworkException.
            accessToken = result.data!!.token!!.accessToken!!
            refreshToken = result.data!!.token!!.refreshToken!!
            serverUserId = result.data!!.userId ?: ""
        }.apply {
            // The bean is saved on the IO dispatcher, and that same instance is what register
            // returns.
            withContext(Dispatchers.IO) {
                saveUser(this@apply)
            }
        }
    }

    @Throws(NetworkException::class)
    suspend fun bindAccount(request: BindAccountRequestBean): Boolean {
        // Both a success body and an empty response count as a completed bind, since no data is
        // read back.
        return when (val result =
            executeHttp(request.needAccessToken()) {
                getDataSource().bindAccount(request)
            }) {
            is ApiSuccessResponse -> true
            is ApiEmptyResponse -> true
            is ApiFailedResponse -> {
                throw NetworkException(result.errorCode, result.errorMsg, result.error)
            }
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(throwable = result.error)
            }
        }
    }

    /**
     * The id under KEY_CURRENT_USER_ID selects the row. A missing or empty id returns null without
     * querying the database.
     */
    fun getCurrentUser(): UserBean? {
        val userId = PersistenceManager.sharedPref.getValue(KEY_CURRENT_USER_ID, "")
        return if (!TextUtils.isEmpty(userId)) {
            userDao.queryUser(userId!!)
        } else {
            null
        }
    }

    /**
     * 刷新token
     * @return: 刷新成功返回新的token信息，否则抛出NetworkException
     */
    @Throws(NetworkException::class)
    suspend fun refreshToken(
        request: RefreshTokenRequestBean = RefreshTokenRequestBean(),
    ): Token {
        // Only the new Token is returned. The stored UserBean is left unchanged, so saving it is
        // up to the caller, for example with updateUser.
        return when (val result =
            executeHttp(request.needAccessToken()) {
                getDataSource().refreshToken(request)
            }) {
            is ApiSuccessResponse -> result.response.token!!
            is ApiFailedResponse -> throw NetworkException(result.errorCode, result.errorMsg, result.error)
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(throwable = result.error)
            }
        }
    }

    /**
     * The whole response body is returned as is. No local state is touched.
     */
    suspend fun getUserInfo(
        request: UserInfoRequestBean = UserInfoRequestBean(),
    ): UserInfoResponseBean {
        return when (val result =
            executeHttp(request.needAccessToken()) {
                getDataSource().getUserInfo(request)
            }) {
            is ApiSuccessResponse -> result.response
            is ApiFailedResponse -> throw NetworkException(result.errorCode, result.errorMsg, result.error)
            else -> {
                result.error?.printStackTrace()
                throw NetworkException(throwable = result.error)
            }
        }
    }

    fun updateUser(user: UserBean) {
        userDao.updateUser(user)
    }

    companion object {
        /**
         * This preference key is shared by register, which writes it, and getCurrentUser, which
         * reads it.
         */
        private const val KEY_CURRENT_USER_ID = "KEY_CURRENT_USER_ID"
    }
}
