package unnamed;

/**
 * Receives the stream's network status (as EventConsumer).
 */
public interface NetStatusListener extends EventConsumer {
}
