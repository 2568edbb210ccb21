package unnamed;

/**
 * Posted on the EventBus when a list's content changed on the server (e.g. a screenshot was
 * deleted), so the screen that shows it loads it again.
 */
public class RefreshEvent {
}
