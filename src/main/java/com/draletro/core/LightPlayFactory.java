/*
 * Adapts the ILightPlay API onto SdkManager. create() builds one SdkPlayer on its first call,
 * under the class lock, and returns that same object afterwards. Most methods fetch the manager's
 * singleton on each call and pass their arguments through. The listener setters wrap the caller's
 * listener in the manager's callback type. A few calls write AppConfig or ServerAddressManager
 * directly instead of going through the manager.
 */
package com.draletro.core;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

import com.draletro.core.api.AddressConfig;
import com.draletro.core.api.ILightPlay;
import com.draletro.core.api.NetStatusInfo;
import com.draletro.play.api.GameType;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayNetStatusListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusListener;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.ui.StreamView;

import unnamed.AppConfig;
import unnamed.DeviceInfoUtils;
import unnamed.Logger3;
import unnamed.OnStreamParamsListener;
import unnamed.ReportExtraParams;
import unnamed.SdkManager;
import unnamed.ServerAddressManager;
import unnamed.WeierPlayParams;

/**
 * Gives the one player behind APIFactory.createILightPlay(): the ILightPlay API on the SDK's
 * manager (SdkManager), which runs the session (init, prepare, play, release) and reports back
 * through the listeners set here.
 */
public class LightPlayFactory {
    /**
     * Set once by create(); nothing here clears it, so callers still receive the same adapter
     * after release() or uninit().
     */
    private static ILightPlay instance;

    /**
     * synchronized makes concurrent first calls build a single instance.
     */
    public static synchronized ILightPlay create() {
        if (instance == null) {
            instance = new SdkPlayer();
        }
        return instance;
    }

    /** ILightPlay on SdkManager: each call goes to the manager's matching call. */
    private static class SdkPlayer implements ILightPlay {
        private static final String TAG = "LightPlay";

        /**
         * Looked up on each call rather than cached, so every call reaches whatever
         * SdkManager.getInstance() returns at that moment.
         */
        private SdkManager sdk() {
            return SdkManager.getInstance();
        }

        @Override
        public void init(Context context, String appKey, String appSecret, String deviceId, String userUid,
                         String hostName, String termsDataCenter, boolean testPlatform) {
            // appKey fills both of the first two arguments, with empty strings and false for the
            // others; hostName, termsDataCenter and testPlatform are not passed on.
            sdk().initSdk(context, appKey, appKey, "", appSecret, userUid, "", false);
            sdk().setDeviceId(deviceId);
            // The user id is also stored in AppConfig's shared session info.
            AppConfig.getInstance().getSessionInfo().userId = userUid;
        }

        @Override
        public void setGameParams(GameType gameType, String userUid) {
            sdk().setGameInfo(gameType, userUid);
        }

        @Override
        public void setOnPreparedListener(final OnPlayPreparedListener listener) {
            // A method reference adapts the caller's listener to the manager's listener type, so
            // each event calls straight through.
            sdk().setPreparedListener(listener::onPrepared);
        }

        @Override
        public void setOnStatusListener(final OnPlayStatusListener listener) {
            sdk().setStatusListener(listener::onStatus);
        }

        @Override
        public void setOnErrorListener(final OnPlayErrorListener listener) {
            sdk().setErrorListener(listener::onError);
        }

        @Override
        public void setOnNetStatusListener(final OnPlayNetStatusListener listener) {
            // Copies the packet loss rate and delay from each report into a new NetStatusInfo, so
            // the caller's listener never holds the manager's object.
            sdk().setNetStatusListener(range -> {
                NetStatusInfo info = new NetStatusInfo();
                info.packetLossRate = range.packetLossRate;
                info.delay = range.delay;
                listener.onNetStatus(info);
            });
        }

        @Override
        public void onStop() {
            sdk().onStop();
        }

        @Override
        public void onResume() {
            sdk().onResume();
        }

        @Override
        public void updateToken(String token) {
            sdk().updateToken(token);
        }

        @Override
        public void prepare(String params) {
            sdk().prepareGame(params);
        }

        /** The game id with the caller's encoded parameters. */
        @Override
        public void prepare(String gameId, String params) {
            sdk().prepareWithExternal(gameId, params);
        }

        @Override
        public void prepareForParams(String gameId, String beParams, String lsParams) {
            sdk().prepareWithParams(gameId, beParams, lsParams);
        }

        @Override
        public void release() {
            sdk().release();
        }

        @Override
        public String getVersion() {
            return sdk().getVersion();
        }

        @Override
        public void setQuality(PlayQualityLevel qualityLevelEnum) {
            sdk().setQuality(qualityLevelEnum);
        }

        @Override
        public void setFrameRate(PlayFrameRate frameRate) {
            sdk().setFrameRate(frameRate);
        }

        @Override
        public void setFullScreenMode(boolean fullScreenMode) {
            sdk().setFullScreenMode(fullScreenMode);
        }

        /** The stream's figures come as the data listener's JSON text. */
        @Override
        public void setOnStreamParamsListener(final OnStreamParamsListener listener) {
            sdk().setDataListener(listener::onStreamParams);
        }

        @Override
        public void setVibrate(boolean useMediaCode) {
            sdk().setVibrate(useMediaCode);
        }

        @Override
        public void setActiveState() {
            sdk().setActiveState();
        }

        /** The game's session id is what its play time is charged to. */
        @Override
        public String getChargeId() {
            return sdk().getSessionId();
        }

        @Override
        public int getRetrievedTime() {
            // Returns 0 without asking the manager.
            return 0;
        }

        @Override
        public void setAppToken(String token) {
            sdk().setAppToken(token);
        }

        @Override
        public String getQrcodeAddress() {
            // Gives the same URL as getWebGamePadAddress, since both come from getJoystickUrl.
            return sdk().getJoystickUrl();
        }

        @Override
        public void startPlay(LightPlayView cloudPlayView, Activity activity) {
            sdk().startPlayWithView(cloudPlayView, activity);
        }

        @Override
        public void uninit() {
            sdk().uninit();
        }

        @Override
        public StreamView getStreamView() {
            SurfaceView view = sdk().getStreamView();
            // Null when the manager's surface is not a StreamView, which includes a null surface.
            return view instanceof StreamView ? (StreamView) view : null;
        }

        @Override
        public void setLogPath(String appName) {
            // Only logs the argument at level 9; no log path is changed.
            Logger3.log(9, TAG, "setLogPath: " + appName);
        }

        @Override
        public void reportErrcode(int errcode) {
            sdk().reportErrcode(errcode);
        }

        @Override
        public void setIpV6Priority(boolean priority) {
            // Written straight into the shared config rather than through the manager.
            AppConfig.getInstance().getConfig().ipv6Priority = priority;
        }

        @Override
        public void setRoom(int roomType) {
            // The room type is stored as its decimal text, e.g. 2 becomes "2".
            AppConfig.getInstance().getSessionInfo().roomId = String.valueOf(roomType);
        }

        @Override
        public PlayBitRate getBitRate() {
            return sdk().getCurrentBitRate();
        }

        @Override
        public void setBitRateEnum(PlayBitRate bitRate) {
            sdk().setBitRateEnum(bitRate);
        }

        @Override
        public void resumeStream() {
            sdk().resumeStream();
        }

        @Override
        public void pauseStream() {
            sdk().pauseStream();
        }

        @Override
        public void recoverStream() {
            sdk().recoverStream();
        }

        @Override
        public boolean isVibrateOpend() {
            return sdk().isVibrateOpened();
        }

        @Override
        public String getWebGamePadAddress() {
            return sdk().getJoystickUrl();
        }

        @Override
        public boolean isSupport4K(String devicecode) {
            // Decided by this device's quality level alone; the devicecode argument plays no part.
            return DeviceInfoUtils.getQualityLevel() == PlayQualityLevel.P4K;
        }

        @Override
        public boolean isFullScreen() {
            return sdk().isFullScreen();
        }

        @Override
        public Object debug_get(String command) {
            return sdk().debug_get(command);
        }

        @Override
        public boolean debug_set(String command, Object param, Object cmdflag, Object extraInfo, Object streamInfo) {
            return sdk().debug_set(command, param, cmdflag, extraInfo, streamInfo);
        }

        @Override
        public void setAddressConfig(AddressConfig addressDesc) {
            // A null config is ignored, which leaves the current host and port in place.
            if (addressDesc != null) {
                ServerAddressManager.getInstance().setAddress(addressDesc.host);
                ServerAddressManager.getInstance().setPort(addressDesc.port);
            }
        }

        @Override
        public void setAreaType(int areaType) {
            sdk().setAreaType(areaType);
        }

        @Override
        public void setAudioMute(boolean audioMute) {
            sdk().setAudioMuted(audioMute);
        }

        @Override
        public void setReportExtraParams(ReportExtraParams params) {
            // params must be non-null; its phone and user code reach the manager wrapped in a
            // WeierPlayParams that is passed as the session listener.
            sdk().setSessionListener(new WeierPlayParams(params.getPhone(), params.getUserCode()));
        }

        @Override
        public void showCursor(boolean isShowCursor) {
            sdk().setShowCursor(isShowCursor);
        }

        @Override
        public boolean isShowCursor() {
            // Read from AppConfig's device info rather than asked of the manager that showCursor
            // sets.
            return AppConfig.getInstance().getDeviceInfo().showCursor;
        }
    }
}
