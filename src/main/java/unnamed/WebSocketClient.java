/*
 * Opens and drives one WebSocket connection over Netty through a shared instance. connect() picks
 * an event loop group, and connectWithHandshake then resolves the host, connects a TCP channel,
 * starts a version 13 handshake and blocks until the handler's future completes. It stores the
 * channel that the send methods and isConnected use. disconnect() closes that channel, shuts its
 * group down and sets closed, which a successful connect() clears again. setServer must run before
 * connect, because host and port feed both the address lookup and the handshake URI.
 */
package unnamed;

import android.text.TextUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

public class WebSocketClient {

    private int port;
    private String host;

    private boolean closed = false;
    private boolean reconnectEnabled = false;

    private Channel channel;

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        private static final WebSocketClient INSTANCE = new WebSocketClient();

        private SingletonHolder() { }

        public static WebSocketClient getInstance() {
            return INSTANCE;
        }
    }

    public static WebSocketClient getInstance() {
        return SingletonHolder.getInstance();
    }

    private boolean connectWithHandshake(EventLoopGroup handshakeRequest) {
        try {
            // Blocking DNS lookup. An unresolvable host lands in the catch below and returns
            // false.
            InetAddress inetAddress = InetAddress.getByName(host);
            DebugLog2.log(inetAddress.toString());
            final Bootstrap bootstrap = new Bootstrap();
            bootstrap.channel(NioSocketChannel.class);
            bootstrap.option(ChannelOption.TCP_NODELAY, Boolean.TRUE);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, Boolean.TRUE);
            bootstrap.group(handshakeRequest);
            // The connect call below passes host and port again, taken from the URI, and Netty
            // connects to those instead of this remote address.
            bootstrap.remoteAddress(inetAddress, port);

            // ws://host:port/
            final URI webSocketURI = new URI("ws://" + host + ":" + port + "/");

            DefaultHttpHeaders headers = new DefaultHttpHeaders();

            // No subprotocol and no extensions are requested, and the empty header set adds
            // nothing to the upgrade request.
            final WebSocketClientHandshaker handShaker = WebSocketClientHandshakerFactory.newHandshaker(webSocketURI, WebSocketVersion.V13, null, false, headers);

            final WebSocketClientHandler handler = new WebSocketClientHandler(this, handShaker);
            bootstrap.handler(new ClientHandlerAdapter(handler));
            DebugLog2.log("webSocketURI host:" + webSocketURI.getHost() + " port:" + webSocketURI.getPort());
            // connect to websocket server and hand the new channel to the handshaker
            handShaker.handshake(channel = bootstrap.connect(webSocketURI.getHost(), webSocketURI.getPort()).sync().channel());

            // wait on the handler's future
            handler.getCallback().sync();

            DebugLog2.log("connect server 成功---------");
            return true;
        } catch (UnknownHostException | URISyntaxException | InterruptedException e) {
            DebugLog2.log("无法连接--------- " + e.getMessage());
            // Clearing channel makes the next connect build a fresh group.
            channel = null;
            return false;
        }
    }

    /**
     * 复用已有通道的参数或新建一个，然后创建连接
     */
    private boolean prepareHandshakeAndConnect() throws Exception {
        EventLoopGroup handshake;
        // A previous channel's event loop group is reused when present. After disconnect() or a failed
        // connect, channel is null and a fresh NioEventLoopGroup is used.
        if (channel != null && channel.eventLoop().parent() != null) {
            DebugLog2.log("connect start #1---------");
            handshake = channel.eventLoop().parent();
        } else {
            DebugLog2.log("connect start #2---------");
            handshake = new NioEventLoopGroup();
        }

        boolean connected = false;
        try {
            connected = connectWithHandshake(handshake);
            return connected;
        } finally {
            if (!connected) {
                channel = null;
                handshake.shutdownGracefully();
            }
        }
    }

    /**
     * 监测连接状态
     */
    public boolean isConnected() {
        if (channel == null) {
            DebugLog2.log("mSocketChannel == null.");
            return false;
        }

        // closed is true from disconnect() until the next successful connect().
        if (closed) {
            return false;
        }

        boolean isActive = channel.isActive();
        boolean isOpen = channel.isOpen();
        boolean isReady = channel != null && channel.isWritable();

        DebugLog2.log("isActive: " + isActive + "; isOpen: " + isOpen +
                "; isReady: " + isReady);

        // Only isWritable() decides the result; isActive() and isOpen() are only logged.
        return isReady;
    }

    public boolean isReconnectEnabled() {
        return reconnectEnabled;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
        // The fields are assigned before the check, so a null or empty host still replaces the
        // stored one before IllegalArgumentException is thrown.
        if (TextUtils.isEmpty(this.host)) {
            throw new IllegalArgumentException("Client host must not be null~~~!!!");
        }
    }

    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    public boolean disconnect() {
        // With no channel, nothing changes, closed keeps its value, and true is still returned.
        if (channel != null) {
            closed = true;
            channel.flush();
            // close() is not awaited, so this method can return before the channel has finished
            // closing.
            channel.close();
            channel.eventLoop().parent().shutdownGracefully();
            // With channel null, the next connect takes the fresh-group path, because this group
            // is being shut down.
            channel = null;
            DebugLog2.log("disconnect server ---------");
        }
        return true;
    }

    /**
     * 创建 socket 连接
     */
    public boolean connect() throws Exception {
        DebugLog2.log("Socket Connection Starting...");
        if (prepareHandshakeAndConnect()) {
            DebugLog2.log("Socket Connection Success.");
            closed = false;
            return true;
        } else {
            return false;
        }
    }

    public boolean sendObject(Object object) {
        if (channel == null)
            return false;

        // Like the frame senders, this waits in sync() before reading isSuccess().
        try {
            // The object reaches the pipeline unconverted, so it must be a type the pipeline's
            // encoders accept. sync() rethrows a failed write's cause instead of returning, so a
            // normal return means isSuccess() is true. Calling this on the channel's own event
            // loop thread makes sync() throw BlockingOperationException.
            return channel.writeAndFlush(object).sync().isSuccess();
        } catch (InterruptedException e) {
            DebugLog2.log("writeObject e:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Blocks in sync() before reading isSuccess(). Returns false when channel is null or the wait is
     * interrupted. The text and ping senders follow the same pattern.
     */
    public boolean sendCloseFrame() {
        try {
            if (channel != null) {
                // Pushes out writes already queued before the close frame. Sending the frame does
                // not close the channel; disconnect() does that.
                channel.flush();
                CloseWebSocketFrame closeFrame = new CloseWebSocketFrame();
                return channel.writeAndFlush(closeFrame).sync().isSuccess();
            }
        } catch (InterruptedException e) {
            DebugLog2.log("writeAndClose e:" + e.getLocalizedMessage());
        }
        return false;
    }

    public boolean sendTextFrame(String content) {
        try {
            if (channel != null) {
                channel.flush();
                TextWebSocketFrame textFrame = new TextWebSocketFrame(content);
                // The string becomes the frame's UTF-8 payload.
                return channel.writeAndFlush(textFrame).sync().isSuccess();
            }
        } catch (InterruptedException e) {
            DebugLog2.log("writeAndFlush e:" + e.getLocalizedMessage());
        }
        return false;
    }

    public boolean sendPingFrame() {
        try {
            if(channel != null) {
                channel.flush();
                // Sends a ping with an empty payload.
                PingWebSocketFrame pingFrame = new PingWebSocketFrame();
                return channel.writeAndFlush(pingFrame).sync().isSuccess();
            }
        } catch (InterruptedException e) {
            DebugLog2.log("writeAndPing e:" + e.getLocalizedMessage());
        }
        return false;
    }
}
