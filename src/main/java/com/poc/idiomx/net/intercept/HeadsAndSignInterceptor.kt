/*
 * Signs and decorates each outgoing request. A signature is built from the original URL's path and
 * query, the method and the body text, using signKey. The URL is then rewritten with api_key and a
 * timestamp, and fixed headers, the signature headers and the user's access token are added when
 * present. The signature is computed before api_key and timestamp are appended, so those two
 * parameters are not part of the signed input.
 */
package com.poc.idiomx.net.intercept

import android.net.Uri
import android.text.TextUtils
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.poc.idiomx.net.HttpConstant
import com.poc.idiomx.net.utils.Signature
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException

class HeadsAndSignInterceptor(private val signKey: String) : Interceptor {

    companion object {
        private const val X_CRYPTO = "X-Crypto"
        private const val CONTENT_TYPE = "Content-Type"
        private const val X_SIGNATURE = "X-Signature"
        private const val AUTHORIZATION = "Authorization"
        private const val X_AUTH_TOKEN = "X-Auth-Token"

        /**
         * Chosen once, when the companion is first initialized, from HttpConstant.isTestServer at
         * that moment.
         */
        val apiKey = if (HttpConstant.isTestServer) {
            IdiomAppState.getContext().getString(R.string.api_key_test)
        } else {
            IdiomAppState.getContext().getString(R.string.api_key)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        // 计算签名
        val url = request.url().toString()
        val method = request.method()
        // Null when there is no body or when writing it fails.
        val body = getRequestBodyString(request.body())
        val signature = getSignature(url, method, body)

        // 加上 api key
        val apiKeyUrl =
            "${request.url()}?api_key=${apiKey}&timestamp=${System.currentTimeMillis()}"

        val builder = chain.request().newBuilder()
        builder.url(apiKeyUrl)
        builder.addHeader(X_CRYPTO, "des")
        builder.addHeader(CONTENT_TYPE, "application/json")

        // Methods other than GET and POST get an empty signature and therefore no signature
        // headers. Otherwise the same value is sent under both names.
        if (!TextUtils.isEmpty(signature)) {
            builder.addHeader(X_SIGNATURE, signature)
            builder.addHeader(AUTHORIZATION, signature)
        }


        val token = IdiomAppState.getFacade().getUserAccessToken()
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(X_AUTH_TOKEN, token)
        }
        request = builder.build()
        return chain.proceed(request)
    }

    /**
     * Uri.getPath and getQuery return decoded text, and the query is null when the URL has none.
     */
    private fun getSignature(url: String, method: String, requestBody: String?): String {
        val parsedUri = Uri.parse(url)

        val rUri = parsedUri.path
        val query = parsedUri.query
        return when {
            "GET".equals(method, ignoreCase = true) -> Signature.getSign(
                rUri,
                signKey,
                query,
                requestBody
            )
            "POST".equals(method, ignoreCase = true) -> Signature.postSign(
                rUri,
                signKey,
                query,
                requestBody
            )
            else -> ""
        }
    }

    private fun getRequestBodyString(requestBody: RequestBody?): String? {
        if (requestBody == null) {
            return null
        }

        return try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            // The whole body is copied into memory as UTF-8 text.
            buffer.readUtf8()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

}
