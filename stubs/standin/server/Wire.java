// Stand-in for the game's server: the wire codec of the app's protocol (DES bodies, HMAC signature).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Bodies are base64url_nopad(DES/ECB/PKCS5Padding(text)) with the first 8 UTF-8 bytes of the DES key.
 * The signature is base64url_nopad(HMAC-SHA256(secret, "POST\n" + path + "\nnull\n" + payload)).
 */
final class Wire {
    private Wire() {
    }

    static String encrypt(String text, String desKey) throws GeneralSecurityException {
        byte[] bytes = des(Cipher.ENCRYPT_MODE, desKey).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** Accepts both Base64 alphabets, with or without padding. */
    static String decrypt(String body, String desKey) throws GeneralSecurityException {
        String urlSafe = body.trim().replace('+', '-').replace('/', '_').replace("=", "");
        byte[] bytes = Base64.getUrlDecoder().decode(urlSafe);
        return new String(des(Cipher.DECRYPT_MODE, desKey).doFinal(bytes), StandardCharsets.UTF_8);
    }

    /** The query is signed as the text "null": the client signs before it adds api_key and timestamp. */
    static String sign(String secret, String path, String payload) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String text = "POST\n" + path + "\n" + "null" + "\n" + payload;
        byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }

    static boolean sameSignature(String expected, String given) {
        if (given == null) {
            return false;
        }
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.trim().getBytes(StandardCharsets.UTF_8));
    }

    private static Cipher des(int mode, String desKey) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "DES"));
        return cipher;
    }
}
