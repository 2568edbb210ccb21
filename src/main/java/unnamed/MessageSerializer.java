package unnamed;

import com.google.protobuf.nano.MessageNano;

/**
 * Serialises a session protocol message to its wire bytes.
 */
public class MessageSerializer {
    public static byte[] serialize(MessageNano message) {
        return MessageNano.toByteArray(message);
    }
}
