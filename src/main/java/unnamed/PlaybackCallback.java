/*
 * Declares callbacks for playback starting, pausing, resuming and stopping.
 */
package unnamed;

public interface PlaybackCallback {
    void onStart();
    void onPause();
    void onResume();
    void onStop();
}
