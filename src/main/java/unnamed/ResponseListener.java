package unnamed;

import cn.egame.terminal.cloudtv.socket.SocketClient;

/**
 * Listener of a socket client's incoming side: each heartbeat the peer answers and each packet
 * it sends.
 */
public interface ResponseListener {
    void onHeartBeat(SocketClient client);

    void onResponse(SocketClient client, ReceivedPacket packet);
}
