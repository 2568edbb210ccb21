/*
 * Pins SignUtil and SignUtil2 to fixed digests, the MD5 of abc and the HMAC-SHA1 of a known text
 * under the key key, and checks that both the joining order and the key change the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Signatures are computed from their inputs: MD5 of the joined text, HMAC-SHA1 with a key. */
public class SignUtilTest {

    @Test
    public void signIsTheMd5OfTheJoinedText() {
        // The known MD5 of abc, as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.sign("abc"));
        // SignUtil2.sign of one string equals SignUtil.md5 of the same text joined from its parts.
        assertEquals(SignUtil.md5("salt" + "1001" + "70000012"), SignUtil2.sign("salt1001" + "70000012"));
        // Swapping the order of the joined parts changes the signature.
        assertNotEquals(SignUtil.sign("salt" + "1001" + "70000012"), SignUtil.sign("salt" + "70000012" + "1001"));
    }

    @Test
    public void keyedSignIsTheHmacSha1OfTheTextUnderTheKey() {
        assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
                SignUtil2.encrypt("The quick brown fox jumps over the lazy dog", "key"));
        assertNotEquals(SignUtil2.sign("10000001", "key"), SignUtil2.sign("10000001", "other key"));
    }
}
