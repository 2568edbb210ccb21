package unnamed;

/**
 * Results of taking a screenshot.
 */
public interface ScreenshotCallback {

    interface Listener {
        void onSuccess();

        void onFailure();
    }
}
