/*
 * Callback that receives an event id, a state and a message.
 */
package unnamed;

public interface StatusListener2 {
    void onEvent(int eventId, int state, String message);
}
