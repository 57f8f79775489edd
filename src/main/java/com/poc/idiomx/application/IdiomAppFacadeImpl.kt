package com.poc.idiomx.application

import com.poc.idiomx.IdiomAppFacade

/**
 * The current user's tokens, for the request headers.
 */
object IdiomAppFacadeImpl : IdiomAppFacade {
    override fun getUserAccessToken(): String = ""

    override fun getUserRefreshToken(): String = ""
}
