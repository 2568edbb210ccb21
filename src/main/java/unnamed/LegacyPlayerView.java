/*
 * Holds the render surface of the stream and the mute, input, resize and pause switches the SDK
 * sets. The switches are only stored in public fields for other code to read, and refresh() asks
 * the surface for a new layout when one is set.
 */
package unnamed;

import android.view.SurfaceView;

/**
 * Player view of the LS (Moonlight) stream (protocol 2): holds the render surface and the switches the SDK sets on it.
 */
public class LegacyPlayerView implements StreamPlayerView {
    private SurfaceView streamView;
    public boolean muted;
    public boolean inputEnabled = true;
    public boolean resizable;
    public boolean paused;

    public void setStreamView(SurfaceView view) {
        streamView = view;
    }

    @Override
    public SurfaceView getStreamView() {
        return streamView;
    }

    @Override
    public void refresh() {
        if (streamView != null) {
            streamView.requestLayout();
        }
    }

    @Override
    public void refreshRender() {
        paused = false;
        refresh();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void release() {
        // With the surface dropped, later refresh() calls do nothing until setStreamView() sets
        // one again.
        paused = true;
        streamView = null;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    @Override
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }
}
