/*
 * Static byte-array helpers: a string to ASCII bytes, a search for a byte pattern within the first
 * limit bytes of a buffer, and a prefix test. Each method passes its arguments to u30.i before
 * using them.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] toAsciiBytes(String value) {
        u30.i(value);
        try {
            return value.getBytes("ASCII");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("ASCII not found!", ex);
        }
    }

    /**
     * Returns the first offset i at which buffer[i..i+targetLength) equals
     * targetBytes[0..targetLength); for example, "abcde" with limit 5 and target "bc" of length 2
     * gives 1.
     */
    public static int indexOf(byte[] buffer, int limit, byte[] targetBytes, int targetLength) {
        u30.i(buffer);
        u30.i(targetBytes);
        // A target longer than the searched prefix can never match.
        if (limit < targetLength) return -1;

        byte firstByte = targetBytes[0];
        for (int i = 0; i <= limit - targetLength; ++i) {
            if (buffer[i] == firstByte) {
                int j = 1, k = i + 1;
                // Advances while bytes match; k reaching i+targetLength means every target byte
                // matched.
                for (; k < i + targetLength && buffer[k] == targetBytes[j]; ++j, ++k) ;
                if (k == i + targetLength) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean startsWith(byte[] buffer, byte[] target) {
        u30.i(buffer);
        u30.i(target);
        if (target.length > buffer.length) {
            return false;
        }
        for (int i = 0; i < target.length; ++i) {
            if (buffer[i] != target[i]) return false;
        }
        return true;
    }
}
