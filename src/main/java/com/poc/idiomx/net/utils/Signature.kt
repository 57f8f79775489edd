/*
 * Produces request signatures: method, URI, query string and payload are joined by newlines,
 * digested with HmacUtil.hmacSha256 under the secret, then Base64 URL-safe encoded.
 */
package com.poc.idiomx.net.utils

import com.base.http.security.HmacUtil
import org.apache.commons.codec.binary.Base64

object Signature {
    const val METHOD_GET = "GET"
    const val METHOD_POST = "POST"

    private const val DELIMITER = '\n'

    private fun sign(key: String, value: String): String {
        val digest: ByteArray = HmacUtil.hmacSha256(key, value)
        // URL-safe alphabet, with no padding or line breaks.
        return Base64.encodeBase64URLSafeString(digest)
    }

    fun getSign(queryUri: String?, secret: String, queryString: String?, payload: String?): String {
        val method = METHOD_GET
        // Null parts print as "null", so getSign("/a", s, null, "") digests "GET\n/a\nnull\n".
        val valueToDigest =
            (method + DELIMITER + queryUri + DELIMITER + queryString + DELIMITER + payload)
        return sign(secret, valueToDigest)
    }

    fun postSign(queryUri: String?, secret: String, queryString: String?, payload: String?): String {
        val method = METHOD_POST
        val valueToDigest =
            (method + DELIMITER + queryUri + DELIMITER + queryString + DELIMITER + payload)
        return sign(secret, valueToDigest)
    }
}
