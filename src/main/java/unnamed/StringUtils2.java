/*
 * Holds two static helpers: truncate cuts a string to a character limit and ends it with a marker,
 * and floatsToBytes serializes a float array to bytes.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StringUtils2 {

    /**
     * Keeps the first maxLength - 1 chars and appends endSpecial; for example "abcdef", "..." and
     * 4 give "abc...", so the result exceeds maxLength when endSpecial is longer than one char.
     * Strings of at most maxLength chars are copied unchanged, null or empty input gives "", and a
     * maxLength of 0 or below gives "".
     */
    public static String truncate(String str, String endSpecial, int maxLength) {
        Logger7.log("endSpecial :" + endSpecial);
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] chars = str.toCharArray();
        StringBuilder resultBuilder = new StringBuilder();
        if (chars.length > maxLength) {
            for (int i = 0; i < maxLength; i++) {
                if (i == maxLength - 1) {
                    resultBuilder.append(endSpecial);
                } else {
                    resultBuilder.append(chars[i]);
                }
            }
        } else {
            // 不超过最大长度的字符串 原样返回
            for (int i = 0; i < chars.length; i++) {
                resultBuilder.append(chars[i]);
            }
        }
        return resultBuilder.toString();
    }

    /**
     * DataOutputStream writes each float as the 4 big-endian bytes of its IEEE 754 bits, so n
     * floats give 4n bytes in array order; for example 1.0f becomes 3F 80 00 00.
     */
    public static byte[] floatsToBytes(float[] floatArray) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);

        for (float floatValue : floatArray) {
            try {
                dataOutputStream.writeFloat(floatValue);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return outputStream.toByteArray();
    }
}
