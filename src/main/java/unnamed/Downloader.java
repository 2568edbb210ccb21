package unnamed;

/**
 * A file download (also used to measure the line's speed): started, stopped, and watched by
 * listeners.
 */
public interface Downloader {

    void start();

    void stop();

    /** Gives the download up; the same as {@link #stop()}. */
    default void cancel() {
        stop();
    }

    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);

    /**
     * Progress of a download, on the main thread. The downloader reports under the first name of
     * each pair (onStop at the start, onSpeed, onComplete, onError, onPause); by default each
     * passes on to the second name (onStart, onRtSpeed, onSuccess, onFailed, onCancel), so a
     * listener overrides either. Speeds are in bytes per second.
     */
    interface DownloadListener {
        default void onStop() {
            onStart();
        }

        default void onStart() {
        }

        default void onProgress(int progress) {
        }

        default void onSpeed(int speed) {
            onRtSpeed(speed);
        }

        default void onRtSpeed(int speed) {
        }

        default void onComplete(int speed) {
            onSuccess(speed);
        }

        default void onSuccess(int speed) {
        }

        default void onError(String message) {
            onFailed(message);
        }

        default void onFailed(String message) {
        }

        default void onPause() {
            onCancel();
        }

        default void onCancel() {
        }
    }
}
