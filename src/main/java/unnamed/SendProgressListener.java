/*
 * Four callbacks a socket client makes about one packet it sends, each given the client and the
 * packet; the progress call also carries a float value.
 */
package unnamed;

import cn.egame.terminal.cloudtv.socket.SocketClient;

/** Progress of each packet a socket client sends. */
public interface SendProgressListener {
    void onSendPacketBegin(SocketClient client, SocketPacket packet);

    void onSendPacketProgress(SocketClient client, SocketPacket packet, float progress);

    void onSendPacketCancel(SocketClient client, SocketPacket packet);

    void onSendPacketEnd(SocketClient client, SocketPacket packet);
}
