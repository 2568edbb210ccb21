package unnamed;

/**
 * Result of restarting the game.
 */
public interface RestartCallback {
    void onSuccess();

    void onFailure(String error);
}
