/*
 * Implements PlayerHost as a lazily created process-wide singleton that holds no state of its own
 * and answers each call by delegating to other singletons. Configuration, session and view queries
 * read from AppConfig, playback state comes from GameFlowManager, volume goes to VolumeManager,
 * events go to AppReportManager, and each log method forwards to Logger3 with its own fixed level
 * code. Values are fetched on every call and never cached, so they reflect whatever AppConfig
 * holds at that moment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.api.LightPlayView;

public class PlayerHostImpl implements PlayerHost {

    /**
     * Declared volatile so that a thread seeing a non-null instance in the unlocked check also
     * sees a fully constructed object.
     */
    private static volatile PlayerHostImpl instance = null;

    private PlayerHostImpl() {
    }

    /**
     * Uses double-checked locking: the outer check skips the lock once the instance exists, and
     * the inner check under the class lock stops two racing threads from each constructing one.
     */
    public static PlayerHostImpl getInstance() {
        if (instance == null) {
            synchronized (PlayerHostImpl.class) {
                if (instance == null) {
                    instance = new PlayerHostImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isAvailable() {
        return AppBridge.getInstance().isAvailable();
    }

    @Override
    public void logVerbose(String tag, String msg) {
        Logger3.log(8, tag, msg);
    }

    @Override
    public LightPlayView getPlayView() {
        return AppConfig.getInstance().getViewHolder().playView;
    }

    @Override
    public boolean isDebugEnabled() {
        return AppConfig.getInstance().getConfig().debugEnabled;
    }

    @Override
    public boolean isFullScreen() {
        return AppConfig.getInstance().getConfig().isFullScreen();
    }

    @Override
    public void logTrace(String tag, String msg) {
        Logger3.log(9, tag, msg);
    }

    @Override
    public void reportEvent(int i, int j, boolean h, String extraString) {
        // Only i and extraString reach the report code lookup; j and h are ignored, and the lookup
        // always gets 0 and false in their place.
        ReportCode code = ReportCode.getEnum(i, 0, false, extraString);
        AppReportManager.getInstance().postSimpleReport(code);
    }

    @Override
    public Context getContext() {
        return AppConfig.getInstance().getConfig().context;
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        AppConfig.getInstance().getMediaController().setAudioEnabled(enable);
    }

    @Override
    public ViewGroup getPlayViewParent() {
        // The cast assumes the play view's parent is a ViewGroup; a play view that has no parent
        // yields null here.
        return (ViewGroup) AppConfig.getInstance().getViewHolder().playView.getParent();
    }

    @Override
    public boolean isPlaying() {
        return GameFlowManager.getInstance().isPlaying();
    }

    @Override
    public void logWarning(String tag, String msg) {
        Logger3.log(5, tag, msg);
    }

    @Override
    public int getCachedState() {
        return AppConfig.getInstance().getSessionInfo().getCachedState();
    }

    @Override
    public boolean isRecording() {
        return AppConfig.getInstance().getMediaController().isRecording();
    }

    @Override
    public String getAppId() {
        return AppConfig.getInstance().getConfig().appId;
    }

    @Override
    public void logError(String tag, String msg) {
        Logger3.log(6, tag, msg);
    }

    @Override
    public void logDebug(String tag, String msg) {
        Logger3.log(3, tag, msg);
    }

    @Override
    public boolean isMirrored() {
        return AppConfig.getInstance().getConfig().mirrored;
    }

    @Override
    public boolean isLooping() {
        return AppConfig.getInstance().getConfig().looping;
    }

    @Override
    public String getRoomId() {
        return AppConfig.getInstance().getSessionInfo().roomId;
    }

    @Override
    public Activity getActivity() {
        return AppConfig.getInstance().getViewHolder().playView.getActivity();
    }

    @Override
    public boolean hasReceivedData() {
        // Returns true once the session reports a received data size above zero; a size of 0 gives
        // false.
        return AppConfig.getInstance().getSessionInfo().getReceivedDataSize() > 0;
    }

    @Override
    public void logInfo(String tag, String msg) {
        Logger3.log(4, tag, msg);
    }

    @Override
    public void setVolume(int volume) {
        VolumeManager.getInstance().setVolume(volume);
    }
}
