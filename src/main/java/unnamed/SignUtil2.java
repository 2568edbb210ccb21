package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures of the login, pay and user requests. With one argument (the salt and the fields
 * joined in the server's order) the signature is the MD5 of the text; with a key it is the
 * HMAC-SHA1 of the text under that key. Both as lower-case hex.
 */
public class SignUtil2 {

    public static String sign(String text) {
        return SignUtil.md5(text);
    }

    public static String encrypt(String text) {
        return SignUtil.md5(text);
    }

    public static String md5(String text) {
        return SignUtil.md5(text);
    }

    public static String sign(String text, String key) {
        return encrypt(text, key);
    }

    public static String encrypt(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return SignUtil.hex(mac.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
