/*
 * Static helpers that run AES with the "AES/ECB/PKCS5Padding" transformation over UTF-8 strings,
 * passing keys and ciphertext through HexCodec. encrypt and decryptBase64 both turn the key string
 * into bytes with HexCodec.decode. decrypt instead uses the key string's default-charset bytes
 * directly, so it is decryptBase64 that mirrors encrypt.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipher {

    public final static String ALGORITHM = "AES";
    public final static String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public final static int KEY_SIZE = 128;
    public final static String CHARSET = "UTF-8";

    public static final String decryptBase64(String content, String strPwd) throws Exception {
        // A null or empty key or content returns null instead of throwing; encrypt has no such
        // guard.
        if (strPwd == null || content == null) return null;
        if (strPwd.equals("") || content.equals("")) return null;

        byte[] rawKey = HexCodec.decode(strPwd);
        SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] decryptFrom = HexCodec.decode(content);
        // doFinal strips the PKCS5 padding, so result holds only the original UTF-8 bytes.
        byte[] result = cipher.doFinal(decryptFrom);
        return new String(result, CHARSET);
    }

    public static String decrypt(String content, String strPwd) throws Exception {
        if (strPwd == null || content == null) return null;
        if (strPwd.equals("") || content.equals("")) return null;

        // The key bytes must be 16, 24 or 32 long, or Cipher.init throws InvalidKeyException.
        SecretKeySpec secretKey = new SecretKeySpec(strPwd.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] result = cipher.doFinal(HexCodec.decode(content));
        return new String(result, CHARSET);
    }

    public static String encrypt(String content, String strPwd) throws Exception {
        byte[] rawKey = HexCodec.decode(strPwd);

        SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // Content is encoded with CHARSET before encryption, the same charset the decrypt methods
        // use to rebuild the string.
        byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET));
        return HexCodec.encode(encrypted);
    }


}
