package unnamed;

import android.view.SurfaceView;

/**
 * The player side of a stream (VRTC or LS): its render surface and what the SDK switches on it.
 */
public interface StreamPlayerView {
    SurfaceView getStreamView();

    void refresh();

    void refreshRender();

    void pause();

    void release();

    void setMuted(boolean muted);

    void setInputEnabled(boolean enabled);

    void setResizable(boolean resizable);
}
