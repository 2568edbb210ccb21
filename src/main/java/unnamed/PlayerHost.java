/*
 * Gives player code one interface to the screen hosting it: views to draw into, flags about
 * session, sound, orientation and network, and calls that pass stream settings, commands,
 * messages, events and stats outward.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.draletro.play.api.LightPlayView;

/**
 * Contract the host supplies: its activity, context, container and play view, session state
 * queries, and event, stat and command reporting.
 */
public interface PlayerHost {
    Activity getActivity();

    void recordStat(String lastErrProtocolMsg, String lastErrCode);

    String getAppToken();

    void setFullScreen(boolean isCurFullScreen);

    Context getContext();

    boolean isActive();

    boolean isMuted();

    boolean isPlaying();

    boolean isReconnecting();

    void reportEvent(String action, String params);

    boolean isLandscape();

    void logEvent(String tag, String message);

    boolean isConnectedToLan();

    String getSessionId();

    int getStreamProtocol();

    boolean isSessionActive();

    boolean hasOverlay();

    void setStreamQuality(int qualityValue);

    /**
     * The bit rate, the frame rate, the variable frame rate flag and the flow control go in one
     * call, so they are set together.
     */
    void configureStream(int bitRate, int frameRate, boolean isVfr, String flowControl);

    void sendCommand(String cmd, String params);

    void sendMessage(String message, String source);

    ViewGroup getContainer();

    LightPlayView getPlayView();

    void storeParam(String key, String value);
}
