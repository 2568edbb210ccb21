/*
 * Contract for a player that can be started and stopped, and that reports buffering, preparation,
 * progress, seeking, completion and errors to registered listeners.
 */
package unnamed;

public interface PlaybackController {
    public void start();

    public void stop();

    void addListener(PlaybackListener listener);

    void removeListener(PlaybackListener listener);

    public interface PlaybackListener {

        void onBuffering(int percent);

        void onPrepared();

        void onProgress(int progress);

        void onCompleted();

        void onSeek(int seekTime);

        void onError(String error);
    }
}
