package cn.egame.terminal.sdk.pay.tv.common;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signatures of the pay requests: the signed string is the data with the key (sign) or an
 * HMAC-SHA1 of the data under the key (encrypt), then hashed (md5, digest).
 */
public class SignUtil {

    public static String sign(String data, String key) {
        return data + key;
    }

    public static String encrypt(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        return hex(mac.doFinal(data.getBytes("UTF-8")));
    }

    public static String md5(String data) {
        return hash("MD5", data);
    }

    public static String digest(String data) {
        return hash("SHA-1", data);
    }

    private static String hash(String algorithm, String data) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return hex(md.digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
