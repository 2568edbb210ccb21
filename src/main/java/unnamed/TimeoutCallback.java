package unnamed;

public interface TimeoutCallback {
    /**
     * Receives an event name with its duration; this interface fixes no unit.
     */
    void onEvent(String eventName, long duration);
}
