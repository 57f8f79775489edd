/*
 * An OkHttp interceptor that stops a call before it goes out when the active network is missing or
 * not connected, throwing NoConnectivityException instead of calling proceed.
 */
package com.poc.idiomx.net.intercept

import android.content.Context
import android.net.ConnectivityManager
import com.poc.idiomx.IdiomAppState
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor : Interceptor {

    private val appContext = IdiomAppState.getContext()

    override fun intercept(chain: Interceptor.Chain): Response {

        // Connectivity is checked again on every call, so a network that comes back is picked up
        // on the next request.
        if (!isOnline()) {
            throw NoConnectivityException()
        }

        return chain.proceed(chain.request())
    }

    private fun isOnline(): Boolean {
        val cm =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        //should check null because in airplane mode it will be null
        return netInfo != null && netInfo.isConnected
    }

}
