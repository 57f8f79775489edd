/*
 * Rewrites each call passing through this OkHttp interceptor. The request body text is
 * DES-encrypted with desKey and sent as URL-safe Base64. The response body, Base64 text of DES
 * bytes, is decoded and decrypted back to plain text for later code. Both directions go through
 * DesUtils with the same key. A failure on either side is logged and leaves an empty body rather
 * than throwing.
 */
package com.poc.idiomx.net.intercept

import org.apache.commons.codec.binary.Base64
import com.cs.bd.buytracker.util.net.RequestBodyBuilder
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.net.utils.DesUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

/**
 * 加解密拦截器
 *
 * @param desKey 加密密钥
 */
class EncryptAndDecryptInterceptor(
    private val desKey: String
) : okhttp3.Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        // encrypt the request string
        // 原来的请求request
        val rawRequest = chain.request()
        // 原来请求的body
        val rawRequestBody = rawRequest.body()
        // 原始请求String
        val rawRequestString: String? = RequestBodyBuilder.toString(rawRequestBody)

        // 加密后的请求String
        var encryptedRequestString = ""
        var decryptedResponseString = ""
        // When the body yields no text, an empty string is sent instead.
        if (rawRequestString == null) {
            encryptedRequestString = ""
        } else {
            encryptedRequestString = try {
                // des encrypt -> base64 URL-safe encode
                val srcBytes = DesUtils.encrypt(rawRequestString, desKey)
                // URL-safe Base64 without padding, so '+' and '/' become '-' and '_';
                // decryptToString accepts either alphabet.
                Base64.encodeBase64URLSafeString(srcBytes)
            } catch (e: Exception) {
                LogUtils.e("OkHttp", "[EncryptInterceptor#encrypt encrypt Exception]", e)
                ""
            }
        }
        LogUtils.w("OkHttp", "[EncryptInterceptor#encryptedRequestString ] $encryptedRequestString")


        // The original body is swapped for a POST of JSON-typed Base64 text, whatever the original
        // method was.
        val builder = rawRequest.newBuilder()
        //做http协议体
        if (encryptedRequestString != null) {
            builder.post(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    encryptedRequestString
                )
            )
        }
        // 新的被加密的请求request
        val encryptedRequest = builder.build()


        // 收到的加密响应
        val encryptedResponse = chain.proceed(encryptedRequest)
        // 加密响应body
        val encryptedResponseBody = encryptedResponse.body()!!

        try {

            // bytes() reads the whole body once; the rebuilt body below replaces it, keeping the
            // original content type.
            decryptedResponseString =
                    DesUtils.decryptToString(encryptedResponseBody.bytes(), desKey)
        } catch (e: Exception) {
            // On failure decryptedResponseString stays empty, so callers get an empty body.
            LogUtils.e("OkHttp", "[EncryptInterceptor# decrypt Exception ]", e.toString())
        }

        // 根据 String transform to ResponseBody
        val decryptedResponseBody =
            ResponseBody.create(encryptedResponseBody.contentType(), decryptedResponseString)

        // 创建新的解密后的响应
        return encryptedResponse.newBuilder()
            .body(decryptedResponseBody)
            .build()
    }
}
