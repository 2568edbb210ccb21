/*
 * Returns the lowercase hex MD5 of a string, or null for null or empty input, or when MD5 is
 * unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util2 {

	public static String md5(String input) {
		if (input == null || input.length() == 0) {
			return null;
		}
		StringBuffer md5Str = new StringBuffer();
		byte[] md5Buf = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes());
			md5Buf = md.digest();

			for (int i = 0; i < md5Buf.length; i++) {
				// Bytes below 0x10 get a leading zero, so each byte becomes two hex digits: 0x0a
				// gives "0a", and the whole result is 32 characters.
				if ((md5Buf[i] & 0xff) < 0x10) {
					md5Str.append("0" + Integer.toHexString(0xFF & md5Buf[i]));
				} else {
					md5Str.append(Integer.toHexString(0xFF & md5Buf[i]));
				}
			}
			return md5Str.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

}
