package unnamed;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 * Sets up a socket link's channel: HTTP codec and aggregator for the WebSocket handshake, an idle
 * timer whose ALL_IDLE events drive the heartbeat, then the client handler.
 */
public class ClientHandlerAdapter extends ChannelInitializer<SocketChannel> {
    private final WebSocketClientHandler handler;

    public ClientHandlerAdapter(WebSocketClientHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast(new HttpClientCodec());
        pipeline.addLast(new HttpObjectAggregator(65536));
        pipeline.addLast(new IdleStateHandler(0, 0, 10, TimeUnit.SECONDS));
        pipeline.addLast(handler);
    }
}
