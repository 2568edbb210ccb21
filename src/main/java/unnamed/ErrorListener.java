package unnamed;

/**
 * Player error callback: error code, state and message (as StatusListener2).
 */
public interface ErrorListener extends StatusListener2 {
}
