/*
 * Throws IllegalStateException for a handler that reports itself sharable; others pass silently.
 */
package unnamed;

public final class SharableCheck {

    private SharableCheck() {
    }

    public static void checkSharable(HandlerBase handler) {
        if (handler.isSharable()) {
            throw new IllegalStateException("@Sharable annotation is not allowed");
        }
    }
}
