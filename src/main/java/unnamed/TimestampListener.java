package unnamed;

/**
 * Receives the current play position in milliseconds.
 */
public interface TimestampListener {
    void onTime(long currentMillis);
}
