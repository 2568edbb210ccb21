package unnamed;

/**
 * Scrambles the account cache file in place so it is not stored as plain JSON. encode and decode
 * are inverses: decode(encode(b)) gives b back.
 */
public class ByteCipher {

    private static final byte[] KEY = {0x45, 0x67, 0x61, 0x6d, 0x65, 0x54, 0x56};

    public static void encode(byte[] bytes) {
        xor(bytes);
    }

    public static void decode(byte[] bytes) {
        xor(bytes);
    }

    private static void xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
    }
}
