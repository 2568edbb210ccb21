package unnamed;

/**
 * Told when the game is prepared.
 */
public interface PlayStatusListener {
    void onPrepared();
}
