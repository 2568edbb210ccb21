/*
 * Static helpers for MD5 and SHA-1 digests, for random bytes and ints, and for encoding bytes to a
 * string through ByteBufCodec. Each digest comes from a CachedDigest holder whose create()
 * supplies a MessageDigest. The shared digest() resets the instance it gets before hashing, so
 * input left from an earlier call does not mix in. randomBytes fills each byte from randomInt over
 * 0 to 255.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private static final CachedDigest<MessageDigest> MD5_DIGEST = new CachedDigest<MessageDigest>() {

        @Override
        public MessageDigest create() throws Exception {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (final NoSuchAlgorithmException e) {

                throw new InternalError("MD5 not supported on this platform - Outdated?");
            }
        }
    };

    private static final CachedDigest<MessageDigest> SHA1_DIGEST = new CachedDigest<MessageDigest>() {

        @Override
        public MessageDigest create() throws Exception {
            try {
                return MessageDigest.getInstance("SHA1");
            } catch (final NoSuchAlgorithmException e) {
                throw new InternalError("SHA-1 not supported on this platform - Outdated?");
            }
        }
    };

    private HashUtils() {
    }

    public static String encodeToString(final byte[] data) {
        // The encoded buffer is released right after it is turned into a string, so the returned
        // String is the only thing kept.
        final ByteBuf buf = ByteBufCodec.encode(Buffers.wrap(data));
        final String b64string = buf.toString(CharsetConstants.CHARSET);
        buf.release();
        return b64string;
    }

    private static byte[] digest(final CachedDigest<MessageDigest> cached, final byte[] data) {
        final MessageDigest digest = cached.get();
        // reset clears any partial state on the reused instance, and digest(data) then hashes all
        // of data in one step.
        digest.reset();
        return digest.digest(data);
    }

    public static byte[] md5(final byte[] data) {
        return digest(MD5_DIGEST, data);
    }

    public static byte[] randomBytes(final int length) {
        final byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) randomInt(0, 255);
        }
        return data;
    }

    public static int randomInt(final int min, final int max) {
        // Example: min 0 and max 255 scale Math.random() by 256, and truncation gives 0 to 255
        // with both ends included.
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    public static byte[] sha1(final byte[] data) {
        return digest(SHA1_DIGEST, data);
    }
}
