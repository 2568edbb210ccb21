/*
 * Mutable holder for one player's flags, retry count and view. Only setNeedReset and setLoading
 * notify ConfigManager, and they do so after storing the new value. The other setters and reset
 * change values without notifying.
 */
package unnamed;

import com.draletro.play.api.LightPlayView;

public class PlayerState {

    public boolean muted = false;
    public boolean fullScreen = false;
    public boolean reconnecting = false;
    /**
     * Starts at 3, and reset restores 3.
     */
    public int retryCount = 3;
    public boolean active;
    private boolean needReset;
    private boolean autoPlay = true;
    private boolean loading = false;
    public LightPlayView playView = null;


    /**
     * Clears loading, reconnecting and the view and restores the retry count, but keeps muted,
     * fullScreen, active, needReset and autoPlay as they are.
     */
    public void reset(){
        loading = false;
        retryCount = 3;
        reconnecting = false;
        playView = null;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public void setPlayView(LightPlayView playView){
        this.playView = playView;
    }
    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
        ConfigManager.getInstance().onStateChanged();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isNeedReset() {
        return needReset;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        ConfigManager.getInstance().onStateChanged();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isLoading() {
        return loading;
    }
}
