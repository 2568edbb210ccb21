package unnamed;

/**
 * Posted on the event bus to close the login screen.
 */
public class CloseLoginEvent {
}
