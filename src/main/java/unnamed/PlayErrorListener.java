package unnamed;

/**
 * Receives a play error message.
 */
public interface PlayErrorListener {
    void onPlayError(String msg);
}
