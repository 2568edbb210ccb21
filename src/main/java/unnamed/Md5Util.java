/*
 * Computes the MD5 digest of a string's bytes and returns it as a 32-character lowercase hex
 * string, or null if the MD5 algorithm is unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public Md5Util() {
    }

    public static String md5(String string) {
        String str = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // on platforms whose default charset differs.
            messageDigest.update(string.getBytes());
            byte[] digestBytes = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer("");

            for(int i = 0; i < digestBytes.length; ++i) {
                int value = digestBytes[i];
                // Maps the signed byte to 0..255; for example -1 becomes 255, which is written as
                // "ff".
                if(value < 0) {
                    value += 256;
                }

                // Pads to two digits; for example 10 becomes "0a" instead of "a".
                if(value < 16) {
                    stringBuffer.append("0");
                }

                stringBuffer.append(Integer.toHexString(value));
            }

            str = stringBuffer.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return str;
    }

}
