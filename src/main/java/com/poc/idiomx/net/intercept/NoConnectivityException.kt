/*
 * Thrown by ConnectivityInterceptor when no connected network is available.
 */
package com.poc.idiomx.net.intercept

class NoConnectivityException : Exception()
