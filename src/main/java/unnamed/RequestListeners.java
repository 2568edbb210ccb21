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

    /** Notices on the ACC channel, as the allocation steps take them. */
    public interface NotifyListener extends NetworkCallbacks.NotifyListener {
        void onAllocNotify(com.draletro.core.network.api.NetworkApiConfig.AccMode accMode, int cmdId, Object content);

        @Override
        default void onNotify(com.draletro.core.network.api.NetworkApiConfig.AccMode accMode, int cmdId, Object content) {
            onAllocNotify(accMode, cmdId, content);
        }
    }
}
