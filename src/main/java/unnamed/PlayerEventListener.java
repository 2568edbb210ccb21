/*
 * Callbacks carrying the FrameScheduler2 for start, stop, pause, error and delay progress.
 */
package unnamed;

public interface PlayerEventListener {
    void onStart(FrameScheduler2 playerManager);

    void onStop(FrameScheduler2 playerManager);

    void onPause(FrameScheduler2 playerManager);

    void onProgress(FrameScheduler2 playerManager, int delay);

    void onError(FrameScheduler2 playerManager);
}
