package unnamed;

/**
 * Receives text events from the game session, and coded log lines of a request.
 */
public interface TextListener {

    void onText(String text);

    void onLog(int code, String message);
}
