package unnamed;

/**
 * Receives raw data messages from the game session.
 */
public interface DataListener {

    void onData(byte[] data);
}
