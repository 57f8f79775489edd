package com.base.http.security;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

/** Stand-in for the maker's HMAC helper of the same name; commons-codec does the work. */
public final class HmacUtil {
    private HmacUtil() {
    }

    /** HMAC-SHA256 of the value's UTF-8 bytes under the key's UTF-8 bytes. */
    public static byte[] hmacSha256(String key, String value) {
        return new HmacUtils(HmacAlgorithms.HMAC_SHA_256, key).hmac(value);
    }
}
