/*
 * Netty inbound handler that links one WebSocketClient to the channel pipeline and reports its
 * state through EventBusHelper as SocketEvent codes. handlerAdded creates connectListener, and
 * channelRead0 completes or fails it when the handshake response arrives. lastHeartbeatTime is
 * shared between pong handling and the idle check in userEventTriggered, which asks for a
 * heartbeat or reports a timeout. channelInactive and exceptionCaught consult the connection's
 * closed and reconnect flags to decide what is posted.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.CharsetUtil;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Handles one WebSocket client channel. The first inbound message completes the handshake, and
 * later frames are turned into SocketEvent posts.
 */
public class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {

    /**
     * Idle checks act only once elapsed time exceeds MIN: below MAX they post 5003, otherwise
     * (exactly MAX included) they post 5002. Example: 30 000 ms posts 5003, 250 000 ms posts 5002,
     * 8 000 ms posts nothing.
     */
    private static final int MIN_HEARTBEAT_MS = 10 * 1000;
    private static final int MAX_HEARTBEAT_MS = 240 * 1000;

    public WebSocketClientHandshaker handshaker;
    /**
     * Starts at construction time, so the first idle check measures from handler creation.
     */
    private long lastHeartbeatTime;
    private WebSocketClient connection;
    /**
     * Replaced by a new promise in handlerAdded, then completed by the handshake branch of
     * channelRead0.
     */
    public ChannelPromise connectListener;

    public WebSocketClientHandler(WebSocketClient connection, WebSocketClientHandshaker handshaker) {
        this.connection = connection;
        this.handshaker = handshaker;
        lastHeartbeatTime = System.currentTimeMillis();
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object e) throws Exception {
        DebugLog2.log("您有一条新的消息, 请注意查收!----->" + e);
        DebugLog2.log("当前的握手状态!----->" + handshaker.isHandshakeComplete());

        Channel ch = ctx.channel();
        //握手未完成时，收到的是握手响应
        if (!handshaker.isHandshakeComplete()) {

            try {
                // A message that is not a FullHttpResponse throws ClassCastException, which this
                // catch does not handle, so it reaches exceptionCaught instead of failing
                // connectListener.
                FullHttpResponse response = (FullHttpResponse) e;

                // finishHandshake throws WebSocketHandshakeException for a rejected response, so
                // setSuccess runs only after a successful upgrade.
                handshaker.finishHandshake(ch, response);

                connectListener.setSuccess();


                for (Map.Entry entry : response.headers().entries()) {
                    DebugLog2.log("服务端的消息:key:" + entry.getKey() + " value:" + entry.getValue());
                }

            } catch (WebSocketHandshakeException exp) {
                DebugLog2.log("服务端的消息 exp:" + exp.getLocalizedMessage());
                // The failure message carries the response body decoded as UTF-8; the promise
                // fails and SocketEvent 5004 is posted.
                FullHttpResponse response = (FullHttpResponse) e;
                String format = String.format("握手失败,reason:%s", response.content().toString(CharsetUtil.UTF_8));
                connectListener.setFailure(new Exception(format));
                EventBusHelper.post(new SocketEvent(5004, null));
            }
        } else {
            //握手完成后不应再收到 FullHttpResponse
            if (e instanceof FullHttpResponse) {
                FullHttpResponse response = (FullHttpResponse) e;
                ByteBuf content = response.content();
                Charset s = CharsetUtil.UTF_8;
                //字符串化操作
                DebugLog2.log("FullHttpResponse:" + content.toString(s));
                // Netty passes an exception thrown during a read on to exceptionCaught.
                throw new IllegalStateException(
                        "Unexpected FullHttpResponse (getStatus="
                                + ", content="
                                + response.content().toString(s) + ")");
            }
            //普通数据交换
            //检测接受的数据类型
            WebSocketFrame frame = (WebSocketFrame) e;
            // The type checks are separate ifs, but a frame matches at most one of them; text
            // posts 5100 with the text, and binary is only logged.
            if (frame instanceof TextWebSocketFrame) {
                TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
                DebugLog2.log("TextWebSocketFrame:" + textFrame.text());
                EventBusHelper.post(new SocketEvent(5100, textFrame.text()));
            }
            if (frame instanceof BinaryWebSocketFrame) {
                BinaryWebSocketFrame binaryFrame = (BinaryWebSocketFrame) frame;
                DebugLog2.log("BinaryWebSocketFrame");
            }

            //这里处理心跳接受
            if (frame instanceof PongWebSocketFrame) {
                DebugLog2.log("收到心跳返回数据pong----->");
                PongWebSocketFrame pongFrame = (PongWebSocketFrame) frame;
                // A pong restarts the idle window measured in userEventTriggered.
                lastHeartbeatTime = System.currentTimeMillis();
                EventBusHelper.post(new SocketEvent(5102, null));
            }
            if (frame instanceof CloseWebSocketFrame) {
                DebugLog2.log("receive close frame");
                CloseWebSocketFrame closeFrame = (CloseWebSocketFrame) frame;
                // Only posts 5101; the channel itself is not closed here.
                EventBusHelper.post(new SocketEvent(5101, null));
            }

        }
    }

    public ChannelPromise getConnectListener() {
        return connectListener;
    }

    public WebSocketClientHandshaker getHandshaker() {
        return handshaker;
    }

    /**
     * Returns the same promise as getConnectListener, typed as a ChannelFuture.
     */
    public ChannelFuture getCallback() {
        return connectListener;
    }

    /**
     * Takes effect only if called after handlerAdded, since that callback overwrites the field.
     */
    public void setConnectListener(ChannelPromise connectListener) {
        this.connectListener = connectListener;
    }

    public void setHandshaker(WebSocketClientHandshaker handshaker) {
        this.handshaker = handshaker;
    }

    @Override
    public void channelWritabilityChanged(ChannelHandlerContext ctx) throws Exception {
        super.channelWritabilityChanged(ctx);
        DebugLog2.log("---------写能力有变化----------");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        DebugLog2.log("---------断开了---------");
        // Outcomes: a closed connection posts nothing, an open one with reconnect off posts 5001,
        // and an open one with reconnect on only logs.
        if (!connection.isClosed()) {
            //如果此时仍在重连，则不再发送消息，不再处理断开连接的。
            if (!connection.isReconnectEnabled()) {
                EventBusHelper.post(new SocketEvent(5001, null));
            } else {
                DebugLog2.log("---------正在重试，不再断开处理---------");
            }
        } else {
            DebugLog2.log("---------主动关闭无需处理 channelInactive---------");
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The adapter's default forwards the exception to the next handler before this one reacts.
        // An open connection gets reconnect enabled and 5006 posted; a closed one gets reconnect
        // disabled and a close frame sent.
        super.exceptionCaught(ctx, cause);

        DebugLog2.log("---------出现异常了----------\n" + cause.getMessage());

        if (!connection.isClosed()) {
            connection.setReconnectEnabled(true);
            EventBusHelper.post(new SocketEvent(5006, null));
        } else {
            DebugLog2.log("---------主动关闭无需处理 exceptionCaught---------");
            connection.setReconnectEnabled(false);
            connection.sendCloseFrame();
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {

        // Only ALL_IDLE is acted on; reader and writer idle states fall to the default branch.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent eventType = (IdleStateEvent) evt;
            DebugLog2.log("IdleStateEvent State:" + eventType.state());
            switch (eventType.state()) {
                case ALL_IDLE:
                    // Time since the last pong, construction or timeout reset.
                    long examHeartBeatTime = System.currentTimeMillis() - lastHeartbeatTime;
                    if (examHeartBeatTime > MIN_HEARTBEAT_MS ) {//间隔不超过10s不发心跳
                        if (examHeartBeatTime < MAX_HEARTBEAT_MS){
                            DebugLog2.log("发送心跳数据----->");
                            EventBusHelper.post(new SocketEvent(5003, null));
                        }else{
                            DebugLog2.log("发送心跳数据超时！！！----->");
                            EventBusHelper.post(new SocketEvent(5002, null));
                            // Reset after a timeout, so it starts a fresh window instead of
                            // firing on every idle tick.
                            lastHeartbeatTime = System.currentTimeMillis();//更新心跳时间为当前时间
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            DebugLog2.log("Event-->" + evt);
        }
    }

    /**
     * 通道建立时调用
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        DebugLog2.log("---------连接了---------");
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        DebugLog2.log("handlerAdded");
        // Each time the handler joins a pipeline, a fresh promise replaces connectListener,
        // discarding any set earlier through setConnectListener.
        connectListener = ctx.newPromise();
    }
}
