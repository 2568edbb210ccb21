package unnamed;

/**
 * Receives messages of the player.
 */
public interface PlayCallback {
    void onMessage(String msg);
}
