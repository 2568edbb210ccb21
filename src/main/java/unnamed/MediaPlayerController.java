/*
 * Declares a player's controls: setters for the data source, output surface, listener and options,
 * plus start, release and a position query.
 */
package unnamed;

import android.view.Surface;

public interface MediaPlayerController {
    void setDataSource(String path);
    void setSurface(Surface surface);
    void setListener(PlayerListener listener);
    void setPlayerOptions(PlayerOptions options);
    void start();
    void release();

    int getPosition();
}
