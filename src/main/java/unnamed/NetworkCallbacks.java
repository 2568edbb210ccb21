package unnamed;

import com.draletro.core.network.api.NetworkApiConfig;

/**
 * Listeners of NetworkClient, the session's ACC channel.
 */
public class NetworkCallbacks {

    /** Notices pushed by the server (cmdId and parsed body), and the client's timer and frame ticks. */
    public interface NotifyListener {
        void onNotify(NetworkApiConfig.AccMode accMode, int cmdId, Object content);

        default void onTimer(long time) {
        }

        default void onFrame(long time) {
        }
    }

    /** The answer to one request. */
    public interface ResponseListener extends RequestListeners.ResponseListener {
    }

    /** The answer to one request; a timeout counts as a failure, a cancel is told apart. */
    public interface ResponseCallback extends ResponseListener {
        default void onCancel(PendingRequest request) {
        }

        default void onFailure(PendingRequest request) {
        }

        @Override
        default void onTimeout(PendingRequest request) {
            onFailure(request);
        }
    }
}
