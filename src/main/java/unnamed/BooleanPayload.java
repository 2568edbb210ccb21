/*
 * Converts a boolean to and from a list holding one single-byte array, with true as 1 and false as
 * 0.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class BooleanPayload {
    public final boolean value;

    private BooleanPayload(List<byte[]> bytes) {
        // Only the first byte of the first array is read, and any nonzero value counts as true. An
        // empty list or empty array throws.
        value  = bytes.get(0)[0] != 0;
    }

    public static List<byte[]> toBytes(boolean boolValue) {
        return Collections.singletonList(new byte[]{ (byte) (boolValue ? 1 : 0)});
    }

    public static BooleanPayload fromBytes(List<byte[]> bytes) {
        return new BooleanPayload(bytes);
    }
}
