/*
 * Holds the network log tag and a test-server flag, which is read from a resource only in debug
 * builds and is otherwise false.
 */
package com.poc.idiomx.net

import com.poc.idiomx.BuildConfig
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R

object HttpConstant {

    const val TAG = "OkHttp"

    val isTestServer: Boolean =
        if (BuildConfig.DEBUG) IdiomAppState.context.resources.getBoolean(R.bool.test_server) else false
}
