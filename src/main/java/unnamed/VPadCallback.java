package unnamed;

/**
 * Result of a virtual pad request (free, recycle, slot): the pad id and a message, or an error.
 */
public interface VPadCallback {
    void onSuccess(int vPadId, String message);

    void onError(String message);
}
