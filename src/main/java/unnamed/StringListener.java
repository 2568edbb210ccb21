package unnamed;

/**
 * Receives a text.
 */
public interface StringListener {
    void onString(String text);
}
