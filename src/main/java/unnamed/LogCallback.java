package unnamed;

/**
 * Receives the player's log lines.
 */
public interface LogCallback {
    void onLog(String tag, String msg);
}
