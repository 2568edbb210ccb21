/*
 * Manages one WebSocket link to a server, moving status through IDLE, CONNECTING, CONNECTED and
 * CLOSED. start2 either resolves the host on a background thread or goes straight to
 * initConnection. initConnection builds the URL, creates a WsClient when none exists and calls
 * connectSocket, which starts a blocking connect on a "reconnect" thread and arms a timeout.
 * Status changes happen under the static lock. Listener notifications are posted to the main
 * looper and skipped once released is set. Outgoing bytes are sent on an executor only while the
 * status is CONNECTED.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;

import org.java_websocket.enums.ReadyState;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class WebSocketConnection extends BaseSocket {
    /**
     * Static, so it is shared by every instance. It holds the thread running the current connect
     * so closeConnection can interrupt it, and that thread clears it when it finishes.
     */
    public static Thread reconnectThread = null;
    public String url = "";
    /**
     * Incremented each time a new WsClient is created. Each client captures its own id, so
     * callbacks whose id no longer matches come from a replaced client and are ignored.
     */
    public static int connectionId = 0;
    /**
     * Guards status transitions; because it is static, every instance serializes on the same
     * monitor.
     */
    public static final Object lock = new Object();
    private WsClient webSocketClient;
    private NetworkApiConfig.ConnectionState status = NetworkApiConfig.ConnectionState.IDLE;

    public WebSocketConnection() {
        super(NetworkApiConfig.AccMode.ACC);
    }

    @Override
    public synchronized void send(final Object msg) {
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (WebSocketConnection.lock) {
                    if (msg == null) {
                        Logger3.d(6, WebSocketConnection.this.getSocketTag(), "API-> send fail, data is null");
                        return;
                    }
                    if (webSocketClient == null) {
                        Logger3.d(6, WebSocketConnection.this.getSocketTag(), "API-> send fail, socket is null");
                        return;
                    } else if (status != NetworkApiConfig.ConnectionState.CONNECTED) {
                        Logger3.d(9, WebSocketConnection.this.getSocketTag(), "API-> send fail, socket is not open, state: " + status);
                        return;
                    }
                    // Callers must pass a byte[], the only type this cast accepts.
                    byte[] bytesToSend = (byte[]) msg;
                    try {
                        webSocketClient.send(bytesToSend);
                        Logger3.d(3, WebSocketConnection.this.getSocketTag(), "API-> send success, length:" + bytesToSend.length);
                    } catch (Exception e) {
                        Logger3.d(6, WebSocketConnection.this.getSocketTag(), "send Exception， " + e.toString());
                    }
                }
            }
        });
    }

    @Override
    public synchronized boolean start2() {
        super.start2();
        reconnectThread = null;
        // DNS is resolved first only when no server IP is configured and direct-address mode is
        // off; otherwise the connection opens at once. Either way the method returns true, and the
        // connect outcome arrives later through the listener.
        if (TextUtils.isEmpty(AppConfig.getInstance().getConnectConfig().getServerIp()) && !AppConfig.getInstance().getConnectConfig().isDirectAddress()) {
            // 未指定IP地址时，先解析域名
            resolveAddressesAndConnect();
        } else {
            initConnection();
        }
        return true;
    }

    @Override
    public synchronized boolean reconnect() {
        // Closing first clears the old client, so initConnection creates a fresh WsClient with a
        // new connectionId, and callbacks from the old client are then ignored.
        closeConnection();
        return initConnection();
    }

    @Override
    public String buildUrl() {
        // Appends dev_type and dev_id to the server URL and the configured urlParams; dev_id is
        // the device's ANDROID_ID from Settings.Secure.
        return ServerAddressProvider.getInstance().getServerUrl() + AppConfig.getInstance().getInitConfig().urlParams
                + "&dev_type=" + AppConfig.getInstance().getInitConfig().getDeviceType()
                + "&dev_id=" + Settings.Secure.getString(AppConfig.getInstance().getInitConfig().context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public NetworkApiConfig.ConnectionState getCurrentStatus() {
        return status;
    }

    public void onConnectError(final String message) {
        Logger3.d(6, getSocketTag(), "connect error:" + message);
        synchronized (lock) {
            // Only a connect in progress can fail. If the socket is released or status is not
            // CONNECTING, the error is dropped, so a late timeout after success, or a second
            // error, is not reported twice.
            if (released || status != NetworkApiConfig.ConnectionState.CONNECTING) {
                return;
            }
            status = NetworkApiConfig.ConnectionState.CLOSED;
        }

        // Listener calls are posted to the main thread, and released is checked again there
        // because release may run between posting and execution.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (listener != null) {
                    listener.onConnectFailed(message);
                }
            }
        });
    }

    public void closeConnection() {
        // With no client there is nothing to tear down, and in that case the connect thread, the
        // pending timeout and the status are all left as they are.
        if (webSocketClient == null) { //已经关闭了
            return;
        }
        Logger3.d(5, getSocketTag(), "API-> clear connection");
        if (null != webSocketClient) {
            webSocketClient.close();
            webSocketClient = null;
        }
        if (reconnectThread != null) {
            reconnectThread.interrupt();
            reconnectThread = null;
        }
        // Cancelling the timeout keeps a pending connect timeout from reporting an error for a
        // connection that was closed on purpose.
        TimeoutManager.getInstance().removeTimeout(NetworkApiConfig.connectTimeoutIdKey);
        // IDLE marks a deliberate close, as distinct from CLOSED, which onConnectError and onClose
        // set when the link fails or drops.
        status = NetworkApiConfig.ConnectionState.IDLE; //关闭时需要设置为IDLE
    }

    public boolean connectSocket() {
        final WsClient client;
        // The client is read under the lock and kept in a local, so the thread and timeout below
        // act on this exact client even if webSocketClient is replaced later.
        synchronized (lock) {
            client = webSocketClient;
            if (client == null) {
                Logger3.d(6, getSocketTag(), "API-> doConnectBlocking fail,mWebSocketClient=null");
                return false;
            }
            // Only a connect already in progress blocks a new one; IDLE, CLOSED and CONNECTED all
            // move to CONNECTING.
            if ((status == NetworkApiConfig.ConnectionState.CONNECTING)) {
                Logger3.d(6, getSocketTag(), "API-> doConnectBlocking fail,m_status:" + status);
                return false;
            }
            status = NetworkApiConfig.ConnectionState.CONNECTING;
        }

        (reconnectThread = new Thread("reconnect") {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (client == null) {
                    return;
                }
                if (listener != null) {
                    listener.onConnecting();
                }
                try {
                    // A client that has never connected uses connectBlocking, and a client that
                    // already went through a connect attempt is reused through reconnectBlocking.
                    if (client.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                        Logger3.d(9, getSocketTag(), "connect start");
                        client.connectBlocking();
                    } else {
                        Logger3.d(9, getSocketTag(), "reconnect start");
                        client.reconnectBlocking();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger3.d(6, WebSocketConnection.this.getSocketTag(), "connect Exception， " + e.toString());
                } finally {
                    reconnectThread = null;
                    if (released) {
                        return;
                    }
                    // Only the current client may report. If closeConnection or reconnect replaced
                    // it meanwhile, the outcome of this attempt is discarded. Either outcome first
                    // cancels the timeout so it cannot fire afterwards.
                    if (webSocketClient == client) {
                        TimeoutManager.getInstance().removeTimeout(NetworkApiConfig.connectTimeoutIdKey);
                        if (client.isOpen()) {
                            onConnected();
                        } else {
                            onConnectError("connect fail, curStatus:" + status);
                        }
                    }
                }
            }
        }).start();
        // Any earlier timeout under the same key is cleared before a new one is armed, so at most
        // one connect timeout is pending.
        TimeoutManager.getInstance().removeTimeout(NetworkApiConfig.connectTimeoutIdKey);
        TimeoutManager.getInstance().addTimeoutOnce(NetworkApiConfig.connectTimeoutIdKey, NetworkApiConfig.connectTimeout, new TimeoutCallback() {
            @Override
            public void onTimeout(String tag, long ms) {
                // A timeout is ignored once the socket is released or this client has been
                // replaced. Otherwise it fails the attempt through onConnectError, which does
                // nothing if the connect already succeeded.
                if (released || client == null || client != webSocketClient) {
                    Logger3.d(6, getSocketTag(), "connect timeout, but it's another one, cur status:" + status);
                    return;
                }

                onConnectError("connect timeout, cur status:" + status);
            }
        });

        // True means only that an attempt was started; the outcome comes later through onConnected
        // or onConnectError.
        return true;
    }

    public void onConnected() {
        if (released) {
            return;
        }
        Logger3.d(9, getSocketTag(), "connect successful,curStatus:" + status);
        synchronized (lock) {
            // Only CONNECTING moves to CONNECTED, so a success that arrives after a timeout or
            // error has already set CLOSED is not reported.
            if (status != NetworkApiConfig.ConnectionState.CONNECTING) {
                return;
            }
            status = NetworkApiConfig.ConnectionState.CONNECTED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });
    }

    public boolean initConnection() {
        url = buildUrl();
        Logger3.d(8, getSocketTag(), "connect, URL:" + url + ",curStatus:" + status);
        try {
            // An existing client is reused as is and keeps its id; a new one is created only after
            // closeConnection has cleared the field. The URL is rebuilt each time but is used only
            // for a new client.
            if (null == webSocketClient) {
                // Example: after two clients have been created, connectionId is 2. The next client
                // captures 3, so any late callback from the client holding 2 no longer matches.
                final int id = ++connectionId;
                webSocketClient = new WsClient(new URI(url), new WsDraft(), null, NetworkApiConfig.connectTimeout) {
                    @Override
                    public void onTextMessage(String message) {
                    }

                    @Override
                    public void onOpen(ByteSource serverHandshake) {

                    }

                    @Override
                    public void onBinaryMessage(final ByteBuffer bytes) {
                        if (released) {
                            return;
                        }
                        if (id != connectionId) {
                            Logger3.d(5, getSocketTag(), "CB-> onMessage(),received last websocket message");
                            return;
                        }
                        Logger3.d(3, getSocketTag(), "CB-> onMessage(),curStatus:" + status);
                        synchronized (lock) {
                            if (status != NetworkApiConfig.ConnectionState.CONNECTED) {
                                return;
                            }
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (released) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onMessage(bytes.array());
                                }
                            }
                        });
                    }

                    @Override
                    public void onClose(final int code, final String reason, final boolean remote) {
                        if (released) {
                            return;
                        }
                        if (id != connectionId) {
                            Logger3.d(5, getSocketTag(), "CB-> onClose(),received last websocket message" + String.format(",code:%d,reason:%s,remote:%b", code, reason, remote));
                            return;
                        }
                        synchronized (lock) {
                            // A close is reported only when the link was CONNECTED; a close during
                            // connecting is left to the connect thread, the timeout or onError.
                            if (status != NetworkApiConfig.ConnectionState.CONNECTED) {
                                return;
                            }
                            Logger3.d(9, getSocketTag(), "onClose,curStatus:" + status + String.format(",code:%d,reason:%s,remote:%b", code, reason, remote));
                            status = NetworkApiConfig.ConnectionState.CLOSED;
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (released) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onClosed(code, reason, remote);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception ex) {
                        if (released) {
                            return;
                        }
                        if (id != connectionId) {
                            Logger3.d(5, getSocketTag(), "CB-> onError(),received last websocket message:" + ex.getMessage());
                            return;
                        }
                        ex.printStackTrace();
                        // Errors go through onConnectError, so they reach the listener only while
                        // the status is CONNECTING; an error after the link is up is only logged
                        // here.
                        onConnectError("onError, curStatus:" + status + ",exception:" + ex.getMessage());
                    }
                };
            }
            connectSocket();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 采用自行解析域名的形式，解析ip地址
     */
    public void resolveAddressesAndConnect() {
        Thread resolveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                AppReportManager.getInstance().postReportWithMessage(
                        ReportCode.CODE_ADDRESS_PARSE_START, ServerAddressProvider.getInstance().getHost()
                );
                // 解析候选加速ip
                String[] addresses = DnsResolver.getInstance(AppConfig.getInstance().getInitConfig().context).resolve(ServerAddressProvider.getInstance().getHost(), 4000);
                // released is checked after the lookup returns, so a socket released during
                // resolution does not go on to connect.
                if (released) {
                    return;
                }
                boolean existsIPV4 = false;
                if (null == addresses || addresses.length == 0) {
                    // 域名解析不出来
                    AppReportManager.getInstance().postReportWithMessage(
                            ReportCode.CODE_ADDRESS_PARSE_FAILED, String.format("spend tims:%dms", (int) (System.currentTimeMillis() - startTime))
                    );
                    // A failed lookup is recorded in the connect config, but the code still falls
                    // through to initConnection below.
                    AppConfig.getInstance().getConnectConfig().setDnsParseFailed(true);
                } else {
                    for (int i = 0; i < addresses.length; i++) {
                        String address = addresses[i];
                        if (!TextUtils.isEmpty(address) && !("null".equalsIgnoreCase(address))) {
                            // An address with four dot-separated parts, such as "a.b.c.d", is
                            // taken as IPv4. Anything else is treated as IPv6 and wrapped in
                            // brackets, as URL hosts require. Blank entries and the literal "null"
                            // are skipped.
                            if (address.split("\\.").length == 4) {
                                AppConfig.getInstance().getConnectConfig().setIpv4Address(address);
                                existsIPV4 = true;
                            } else {
                                address = "[" + address + "]"; //ipv6地址带上[]括号
                                AppConfig.getInstance().getConnectConfig().setIpv6Address(address);
                                AppConfig.getInstance().getConnectConfig().setIpv6Supported(true);
                            }
                        }
                    }
                    AppReportManager.getInstance().postReportWithMessage(
                            ReportCode.CODE_ADDRESS_PARSE_SUCCESS,
                            String.format("spend tims:%dms", (int) (System.currentTimeMillis() - startTime))
                    );
                    if (!existsIPV4) {
                        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_AREA_IPV4_NOT_EXISTS);
                    }
                }

                // Unless IPv6 is preferred, a found IPv4 address wins and the stored IPv6 address
                // is cleared; when there is no IPv4 address, the IPv6 address stays.
                if (!AppConfig.getInstance().getInitConfig().preferIpv6 && existsIPV4) {
                    AppConfig.getInstance().getConnectConfig().setIpv6Address(null);
                }

                // The connection is opened whether or not resolution succeeded.
                initConnection();
            }
        });
        resolveThread.start();
    }

    @Override
    public synchronized void release() {
        // The base release runs first. closeConnection then drops the client, interrupts the
        // connect thread and cancels the timeout.
        super.release();
        closeConnection();
    }
}
