package com.poc.idiomx.network.sign

import com.base.http.security.HmacUtil
import org.apache.commons.codec.binary.Base64

/**
 * Signs a request: the HTTP method and the three values, joined by newlines,
 * are digested with the secret and encoded as URL-safe Base64.
 */
object RequestSigner {
    private fun hashAndEncode(secret: String, input: String): String {
        return Base64.encodeBase64URLSafeString(HmacUtil.hmacSha256(secret, input))
    }

    /**
     * Null arguments concatenate as the text "null"; for example, nonce = null gives
     * "GET\n/a\n1\nnull".
     */
    fun signGet(api: String?, secret: String, timestamp: String?, nonce: String?): String {
        return hashAndEncode(secret, "GET" + "\n" + api + "\n" + timestamp + "\n" + nonce)
    }

    /**
     * The verifier must rebuild this exact order and separator.
     */
    fun signPost(api: String?, secret: String, timestamp: String?, nonce: String?): String {
        return hashAndEncode(secret, "POST" + "\n" + api + "\n" + timestamp + "\n" + nonce)
    }
}
