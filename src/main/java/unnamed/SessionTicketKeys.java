/*
 * Holds a tomcat-native SessionTicketKey and clones every array on the way in and out, so callers
 * can't change the stored key bytes. A null argument throws NullPointerException from clone.
 */
package unnamed;

import org.apache.tomcat.jni.SessionTicketKey;

public final class SessionTicketKeys {
    public static final int AES_KEY_LENGTH = 16;
    public static final int HMAC_KEY_LENGTH = 16;
    public static final int NAME_LENGTH = 16;
    /**
     * 16 + 16 + 16 = 48 bytes.
     */
    public static final int TOTAL_LENGTH = (NAME_LENGTH + AES_KEY_LENGTH + HMAC_KEY_LENGTH);
    public final SessionTicketKey ticketKey;

    public SessionTicketKeys(byte[] aesKey, byte[] hmacKey, byte[] keyName) {
        ticketKey = new SessionTicketKey((byte[]) aesKey.clone(), (byte[]) hmacKey.clone(), (byte[]) keyName.clone());
    }

    public byte[] getAesKey() {
        return (byte[]) ticketKey.getAesKey().clone();
    }

    public byte[] getHmacKey() {
        return (byte[]) ticketKey.getHmacKey().clone();
    }

    public byte[] getKeyName() {
        return (byte[]) ticketKey.getName().clone();
    }
}
