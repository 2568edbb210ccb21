/*
 * Sends each int value it receives as a packet over the shared connection.
 */
package unnamed;

/**
 * Integer event handler
 */
public class IntEventHandler implements Tracker {

    @Override
    public void onValue(int value) {
        ConnectionManager.getInstance().getConnection().send(PacketCreator.createPacket(value));
    }
}
