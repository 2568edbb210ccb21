/*
 * Encrypts and decrypts with the JCE DESede cipher, using a key derived from a string, and wraps
 * both directions in Base64 for string use. encrypt and decrypt build a fresh Cipher on each call
 * and return null when anything throws. The Base64 wrappers return null for null arguments and
 * return their input unchanged when an exception reaches them.
 */
package unnamed;

import com.rt.BASE64Decoder;
import com.rt.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加密工具类
 */
public class TripleDesUtils {

    private static final String ALGORITHM = "DESede";

    /**
     * 将密钥转为 24 字节，不足补 0，超出截断
     */
    public static byte[] toKeyBytes(String secretKey) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[24];
        byte[] temp = secretKey.getBytes("UTF-8");
        // The key is always 24 bytes: shorter UTF-8 bytes leave trailing zero bytes, and longer
        // ones are cut at 24.
        if (keyBytes.length > temp.length) {
            System.arraycopy(temp, 0, keyBytes, 0, temp.length);
        } else {
            System.arraycopy(temp, 0, keyBytes, 0, keyBytes.length);
        }
        return keyBytes;
    }

    /**
     * 3DES加密
     */
    public static byte[] encrypt(byte[] plainBytes, String pKey) {
        SecretKeySpec spec;
        try {
            spec = new SecretKeySpec(toKeyBytes(pKey), ALGORITHM);
            // Only the algorithm name is given, so the cipher mode and padding are the provider's
            // defaults.
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            byte[] encryptData = cipher.doFinal(plainBytes);
            return encryptData;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 3DES解密
     */
    public static byte[] decrypt(byte[] encryptBytes, String pKey) {
        SecretKeySpec spec;
        try {
            spec = new SecretKeySpec(toKeyBytes(pKey), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, spec);
            // A wrong key or damaged input normally fails here, and the generic catch turns that
            // into a null result.
            byte[] decryptData = cipher.doFinal(encryptBytes);
            return decryptData;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64 解码后 3DES 解密，失败时返回原文
     */
    public static String decryptBase64(String decrypt, String password) {
        if (decrypt == null || password == null) {
            return null;
        }
        try {
            BASE64Decoder dec = new BASE64Decoder();
            byte[] text = dec.decodeBuffer(decrypt);
            byte[] bs = decrypt(text, password);
            // If decrypt returned null, the String constructor throws, so the catch returns the
            // Base64 input. The platform default charset is used here and in encryptBase64, so a
            // round trip relies on the same default on both sides.
            return new String(bs);
        } catch (Exception e) {
            return decrypt;
        }
    }

    /**
     * 3DES加密后 Base64 编码，失败时返回原文
     */
    public static String encryptBase64(String data, String password) {
        if (data == null || password == null) {
            return null;
        }
        try {
            byte[] text = data.getBytes();
            byte[] result = encrypt(text, password);
            BASE64Encoder enc = new BASE64Encoder();
            // Exceptions here or from data.getBytes send the catch back to returning the plain
            // input.
            return enc.encode(result);
        } catch (Exception e) {
            return data;
        }
    }

}
