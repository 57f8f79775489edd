/*
 * Exception carrying an optional error code (default -1) and message, both shown by toString but
 * not the cause.
 */
package com.poc.idiomx.exception

/**
 * 网络异常
 */
class NetworkException(
    val errorCode: Int? = -1,
    val errorMsg: String? = null,
    throwable: Throwable? = null
) : Exception(errorMsg, throwable) {

    override fun toString(): String {
        return "NetworkException(errorCode=$errorCode, errorMsg=$errorMsg)"
    }
}
