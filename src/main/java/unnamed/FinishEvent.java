package unnamed;

/**
 * Posted on the event bus to close the account screens once their flow has ended.
 */
public class FinishEvent {
}
