package unnamed;

/**
 * Receives each player status with its three values and extra text.
 */
public interface PlayerLifecycleListener {
    void onPlayStatus(int status, int value1, int value2, int value3, String extra);
}
