package unnamed;

/**
 * Posted on the EventBus after a screenshot was deleted, so the screenshot list loads again.
 */
public class ScreenshotDeletedEvent {
}
