package unnamed;

/**
 * Single-method callback that receives one Event to handle.
 */
public interface Handler2 {

    void handle(Event event);
}
