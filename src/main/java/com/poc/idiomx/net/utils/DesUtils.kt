package com.poc.idiomx.net.utils

import org.apache.commons.codec.binary.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * DES (ECB, PKCS5 padding) with a key of at least 8 UTF-8 bytes, of which the first 8 count.
 */
object DesUtils {
    private const val TRANSFORMATION = "DES/ECB/PKCS5Padding"

    fun encrypt(text: String, key: String): ByteArray {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.toByteArray(Charsets.UTF_8))
    }

    fun decrypt(data: ByteArray, key: String): ByteArray {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data)
    }

    /**
     * The data is Base64 text (either alphabet) of the encrypted bytes, as the server sends it.
     */
    fun decryptToString(data: ByteArray, key: String): String {
        return String(decrypt(Base64.decodeBase64(data), key), Charsets.UTF_8)
    }

    private fun cipher(mode: Int, key: String): Cipher {
        val secretKey = SecretKeyFactory.getInstance("DES")
            .generateSecret(DESKeySpec(key.toByteArray(Charsets.UTF_8)))
        return Cipher.getInstance(TRANSFORMATION).apply { init(mode, secretKey) }
    }
}
