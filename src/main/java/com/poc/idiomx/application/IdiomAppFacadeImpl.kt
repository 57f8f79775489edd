package com.poc.idiomx.application

import com.poc.idiomx.IdiomAppFacade
import com.poc.idiomx.repository.UserRepository

/**
 * The current user's tokens, for the request headers: those of the user stored as current, which
 * the user view model keeps up to date when it registers or refreshes. Empty with no user.
 */
object IdiomAppFacadeImpl : IdiomAppFacade {
    private val repository by lazy { UserRepository() }

    override fun getUserAccessToken(): String = repository.getCurrentUser()?.accessToken ?: ""

    override fun getUserRefreshToken(): String = repository.getCurrentUser()?.refreshToken ?: ""
}
