package unnamed;

/**
 * Listeners of the requests sent over the game's control connection.
 */
public class RequestListeners {

    /** Answer of one request: its message id and body, or its timeout. */
    public interface ResponseListener {
        void onResponse(int messageId, Object message, PendingRequest request);

        void onTimeout(PendingRequest request);
    }
}
