/*
 * Gives the virtual controller, keyboard and tool code one object for the session: the shared
 * SdkManager instance cast to AppBridge. Most getters read live values from AppConfig (session,
 * game, player context, runtime state, settings) on each call, so they follow the current session
 * without caching. Logging goes to Logger3 with a numeric level, events go to WaterReporter, and
 * vibration goes to the system vibrator.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.draletro.core.water.event.WaterEvent;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.PlayMode;
import com.draletro.play.api.PlayOrientation;

/**
 * The player as the game pad, keyboard and tool receiver see it: the one SdkManager instance
 * (getInstance, getPlayer) with what the virtual controller needs from the session (view,
 * context, game and user, mode), its log and its vibration.
 */
public class AppBridge extends SdkManager {
    private boolean controllerHidden;

    /**
     * Assumes the instance SdkManager holds is an AppBridge; any other subclass makes this cast
     * throw ClassCastException.
     */
    public static AppBridge getInstance() {
        return (AppBridge) SdkManager.getInstance();
    }

    /**
     * getPlayer and getLogger return the same object as getInstance, typed for their callers.
     */
    public static WeierPlayer getPlayer() {
        return getInstance();
    }

    public static AppBridge getLogger() {
        return getInstance();
    }

    /**
     * log and logDebug both write at level 3, and the other levels rise to 4, 5 and 6 for info,
     * warn and error.
     */
    public void log(String tag, String msg) {
        Logger3.log(3, tag, msg);
    }

    public void logDebug(String tag, String msg) {
        Logger3.log(3, tag, msg);
    }

    public void logInfo(String tag, String msg) {
        Logger3.log(4, tag, msg);
    }

    public void logWarn(String tag, String msg) {
        Logger3.log(5, tag, msg);
    }

    public void logError(String tag, String msg) {
        Logger3.log(6, tag, msg);
    }

    /** Vibrates for the given milliseconds when vibration is switched on. */
    public void vibrate(int milliseconds) {
        Context context = getContext();
        // Does nothing when vibration is switched off or there is no session context yet, and
        // below, when the device has no vibrator.
        if (!isVibrateOpened() || context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    public void reportEvent(int id, int value, boolean important, String message) {
        WaterReporter.getInstance().report(WaterEvent.getEnum(id, value, important, message));
    }

    public Context getContext() {
        return AppConfig.getInstance().getSessionInfo().appContext;
    }

    public LightPlayView getLightPlayView() {
        return AppConfig.getInstance().getPlayerContext().lightPlayView;
    }

    public Activity getActivity() {
        LightPlayView view = getLightPlayView();
        // Null while no play view is set, and the same holds for getRootViewGroup.
        return view == null ? null : view.getActivity();
    }

    public ViewGroup getRootViewGroup() {
        LightPlayView view = getLightPlayView();
        // The root group is the play view's parent, cast to ViewGroup.
        return view == null ? null : (ViewGroup) view.getParent();
    }

    public String getUserId() {
        return AppConfig.getInstance().getSessionInfo().userId;
    }

    public int getGameId() {
        return AppConfig.getInstance().getGameInfo().getGameId();
    }

    /**
     * Same value as getGameId under a second name.
     */
    public int getGid() {
        return getGameId();
    }

    /** Where the game's controller layout is read from. */
    public String getControllerConfig() {
        return AppConfig.getInstance().getGameInfo().gamePadUrl;
    }

    public boolean isAvailable() {
        // Reads the released flag inherited from SdkManager.
        return !released;
    }

    public boolean isPlaying() {
        return GameFlowManager.getInstance().isPlaying();
    }

    public boolean isLandscape() {
        return AppConfig.getInstance().getRuntimeState().orientation == PlayOrientation.LANDSCAPE;
    }

    public boolean isRelativeMouse() {
        return AppConfig.getInstance().getSettings().relativeMouse;
    }

    /** Watching someone else's game: no control of it. */
    public boolean isWatchMode() {
        return AppConfig.getInstance().getSessionInfo().playMode == PlayMode.Watch;
    }

    public boolean hasControlRight() {
        // Control depends only on play mode: every mode except Watch has it, and
        // hasControlPermission gives the same answer.
        return !isWatchMode();
    }

    public boolean hasControlPermission() {
        return !isWatchMode();
    }

    public boolean hasInputDevices() {
        return AppConfig.getInstance().getSdkInfo().isExistInputDevices();
    }

    public boolean isFocusDisabled() {
        // This method and the two after it always return false.
        return false;
    }

    public boolean isKeyFocusDisabled() {
        return false;
    }

    public boolean isAutoShowSoftInput() {
        return false;
    }

    public void setControllerHidden(boolean hidden) {
        controllerHidden = hidden;
    }
}
