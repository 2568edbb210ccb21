package unnamed;

/**
 * Told when the player has been released: toast id, exit code, whether the user left, and the error text.
 */
public interface ReleasedListener {
    void onReleased(int toastId, int exitCode, boolean isUserExit, String errorMsg);
}
