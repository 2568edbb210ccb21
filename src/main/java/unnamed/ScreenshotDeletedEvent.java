package unnamed;

/**
 * Posted on EventBus5 after a screenshot was deleted, so the screenshot list loads again.
 */
public class ScreenshotDeletedEvent {
}
