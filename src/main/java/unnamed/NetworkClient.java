/*
 * Keeps one shared websocket client and a list of requests awaiting answers.
 * sendRequestWithOptions records a request, arms its timeout, then sends it or opens the socket;
 * onOpen flushes the waiting requests, and handle matches each parsed frame to a waiting request
 * or hands notices to the listeners. An answer, a timeout, a cancel and disconnect each take a
 * request out of the pending list. The connected and connecting flags keep a second socket from
 * being opened while one is open or opening.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.draletro.core.network.api.NetworkApiConfig;
import com.draletro.core.network.api.NetworkApiConfig.AccMode;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session's ACC channel: a websocket to the access address the area apply gave
 * (ConfigManager). Requests are GameRequest bytes; each waits for the answer whose cmdId is its
 * command plus one, or times out. Notices (flagged by MessageParser) go to the notify listeners.
 * Callbacks and events run on the main thread.
 */
public class NetworkClient {
    private static final String TAG = "NetworkClient";
    /**
     * Shared client; releaseInstance drops it, so the next getInstance builds a new one with empty
     * lists.
     */
    private static NetworkClient instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MessageParser parser = new MessageParser();
    private final List<NetworkCallbacks.NotifyListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Requests sent or queued and not yet answered, timed out or cancelled; copy-on-write so
     * handle and cancelRequest can remove entries while iterating their snapshot.
     */
    private final List<PendingRequest> pending = new CopyOnWriteArrayList<>();
    private AccMode accMode = AccMode.ACC;
    private WebSocketClient socket;
    /**
     * Volatile because the socket's own thread writes both flags in onOpen and onClose while other
     * threads read them.
     */
    private volatile boolean connected;
    private volatile boolean connecting;

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.disconnect();
            instance.listeners.clear();
            instance = null;
        }
    }

    public void setAccMode(AccMode accMode) {
        this.accMode = accMode;
    }

    public boolean isConnected(AccMode accMode) {
        // Reports the single socket's state whatever mode is passed.
        return connected;
    }

    /** Opens the websocket unless it is open or opening; pending requests go out once open. */
    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        String url = ConfigManager.getInstance().getAccessUrl();
        // With no access address the call only logs, and requests already pending stay queued
        // until their timeouts fire.
        if (url == null) {
            Logger3.log(6, TAG, "connect fail, no access address");
            return;
        }
        // Set before the socket exists, so a second connect call during the handshake returns
        // early instead of opening another socket.
        connecting = true;
        Logger3.log(8, TAG, "connect " + url);
        socket = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                connecting = false;
                connected = true;
                AppConfig.getInstance().getCoreData().websocketConnected = true;
                // Sends every request still pending, which includes those queued by
                // sendRequestWithOptions while the socket was closed.
                for (PendingRequest request : pending) {
                    send((byte[]) request.payload);
                }
                SdkEventBusImpl.getInstance().postOnMainThread(new WebsocketOpenedEvent());
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copied out on the socket's thread so the posted handler works on its own array,
                // not on the buffer.
                final byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handle(data);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Read before connected is cleared, so closing a socket that never opened, or a
                // local close, posts no event.
                boolean wasOpen = connected;
                connecting = false;
                connected = false;
                AppConfig.getInstance().getCoreData().websocketConnected = false;
                Logger3.log(8, TAG, "closed " + code + " " + reason + ", remote:" + remote);
                // The server closing an open session means its token is no longer valid.
                if (remote && wasOpen) {
                    SdkEventBusImpl.getInstance().postOnMainThread(new WebSocketClosedEvent());
                }
            }

            @Override
            public void onError(Exception ex) {
                Logger3.log(6, TAG, "error " + ex);
            }
        };
        socket.connect();
    }

    public synchronized void disconnect() {
        // Pending requests are dropped with their timeouts disarmed, so their listeners are never
        // called.
        for (PendingRequest request : pending) {
            TimeoutManager.getInstance().removeTimeout(timeoutKey(request));
        }
        pending.clear();
        if (socket != null) {
            socket.close();
            socket = null;
        }
        connected = false;
        connecting = false;
    }

    public void registerNotifyListener(AccMode accMode, NetworkCallbacks.NotifyListener listener) {
        addNotifyListener(accMode, listener);
    }

    public void unregisterNotifyListener(AccMode accMode, NetworkCallbacks.NotifyListener listener) {
        removeNotifyListener(accMode, listener);
    }

    public void addNotifyListener(AccMode accMode, NetworkCallbacks.NotifyListener listener) {
        // Null and already registered listeners are ignored; the mode argument does not pick a
        // separate list.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNotifyListener(AccMode accMode, NetworkCallbacks.NotifyListener listener) {
        listeners.remove(listener);
    }

    public void send(String requestId, int cmdId, byte[] data, RequestListeners.ResponseListener listener) {
        sendRequestWithOptions(requestId, cmdId, data, listener, 0);
    }

    public void send(String requestId, int cmdId, byte[] data, RequestListeners.ResponseListener listener, int timeoutMs) {
        sendRequestWithOptions(requestId, cmdId, data, listener, timeoutMs);
    }

    public void sendRequest(String requestId, int cmdId, byte[] data, RequestListeners.ResponseListener listener) {
        sendRequestWithOptions(requestId, cmdId, data, listener, 0);
    }

    public void sendRequest(String requestId, int cmdId, byte[] data, RequestListeners.ResponseListener listener, int timeoutMs) {
        sendRequestWithOptions(requestId, cmdId, data, listener, timeoutMs);
    }

    public void sendRequestSimple(String requestId, int cmdId, byte[] data, RequestListeners.ResponseListener listener) {
        sendRequestWithOptions(requestId, cmdId, data, listener, 0);
    }

    /** Sends data and waits timeoutMs (0 or less: the read timeout) for the answer. */
    public void sendRequestWithOptions(String requestId, int cmdId, byte[] data, RequestListeners.ResponseListener listener, int timeoutMs) {
        final PendingRequest request = new PendingRequest(requestId, cmdId, data, listener, timeoutMs);
        // Added before sending so an answer that arrives at once can be matched.
        pending.add(request);
        TimeoutManager.getInstance().addTimeoutOnce(timeoutKey(request), request.timeout, new TimeoutCallback() {
            @Override
            public void onTimeout(String key, long time) {
                // remove returns false once an answer, cancel or disconnect took the request, so a
                // late timeout calls nothing.
                if (pending.remove(request) && request.callback != null) {
                    request.callback.onTimeout(request);
                }
            }
        });
        if (connected && socket != null) {
            socket.send(data);
        } else {
            // When closed, connect opens the socket and onOpen sends this request along with the
            // other pending ones; if a connect is already under way the request waits for that
            // open.
            connect();
        }
    }

    /** Drops the requests waiting with this listener; they get no answer. */
    public void cancelRequest(AccMode accMode, RequestListeners.ResponseListener listener) {
        for (PendingRequest request : pending) {
            // Matched by identity, so every pending request sharing this listener is cancelled.
            if (request.callback == listener) {
                pending.remove(request);
                TimeoutManager.getInstance().removeTimeout(timeoutKey(request));
                if (listener instanceof NetworkCallbacks.ResponseCallback) {
                    ((NetworkCallbacks.ResponseCallback) listener).onCancel(request);
                }
            }
        }
    }

    private static String timeoutKey(PendingRequest request) {
        // Built from the request's name and type rather than the object, so handle, cancelRequest
        // and disconnect can rebuild the same key to disarm the timeout.
        return CacheKeys.keyOf("acc_request_" + request.requestName + "_" + request.msgType);
    }

    /** One frame from the server: a notice for the listeners or the answer to a pending request. */
    void handle(byte[] data) {
        MessageParser.ParseResult result = parser.parse(data);
        // Frames the parser cannot read are dropped without a log.
        if (result == null) {
            return;
        }
        if (result.flagged) {
            for (NetworkCallbacks.NotifyListener listener : listeners) {
                listener.onNotify(accMode, result.cmdId, result.body);
            }
            return;
        }
        for (PendingRequest request : pending) {
            // The first waiting request whose expected reply matches takes the frame, e.g. a
            // request sent with command 1001 is answered by cmdId 1002; later requests expecting
            // the same reply keep waiting.
            if (request.expectedReply == result.cmdId) {
                pending.remove(request);
                TimeoutManager.getInstance().removeTimeout(timeoutKey(request));
                request.responseTime = System.currentTimeMillis();
                if (request.callback != null) {
                    request.callback.onResponse(result.cmdId, result.body, request);
                }
                return;
            }
        }
        // Also reached by an answer arriving after its request timed out or was cancelled.
        Logger3.log(5, TAG, "answer without request, cmdId:" + result.cmdId);
    }
}
