package unnamed;

import cn.egame.terminal.cloudtv.socket.SocketClient;

/** The link state of a socket client and the packets it receives. */
public interface ConnectionListener {
    void onConnected(SocketClient client);

    void onDisconnected(SocketClient client);

    void onResponse(SocketClient client, ReceivedPacket packet);
}
