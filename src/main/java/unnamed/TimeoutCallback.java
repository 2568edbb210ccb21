package unnamed;

public interface TimeoutCallback {
    /**
     * Receives the timer's key and interval when it fires; this interface fixes no unit.
     */
    void onTimeout(String key, long interval);
}
