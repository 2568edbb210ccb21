/*
 * Converts between byte arrays and lower-case hex text, two digits per byte, high nibble first.
 */
package unnamed;

/**
 * Bytes to lower-case hex text and back ("0a1b" <-> {0x0a, 0x1b}).
 */
public class HexCodec {

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xf masks off sign extension, e.g. byte -1: (b >> 4) is -1, & 0xf gives 15, so
            // the pair is "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] decode(String hex) {
        // With an odd length the last character is dropped; a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
