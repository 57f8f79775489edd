package com.poc.idiomx

/**
 * Gives this module the current user's access and refresh tokens.
 */
interface IdiomAppFacade {
    fun getUserAccessToken(): String

    fun getUserRefreshToken(): String
}
