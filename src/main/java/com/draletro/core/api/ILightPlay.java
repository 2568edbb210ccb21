/*
 * Declares the contract for a player that streams a game into a LightPlayView: setup through init,
 * listener and parameter setters, session preparation, startPlay, stream and quality control while
 * playing, and teardown through release and uninit. APIFactory.createILightPlay supplies
 * implementations. The interface enforces no call order; onStop and onResume are to be called as
 * the user leaves and returns to the host activity.
 */
package com.draletro.core.api;

import android.app.Activity;
import android.content.Context;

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

import unnamed.ReportExtraParams;
import unnamed.OnStreamParamsListener;

public interface ILightPlay {

    /**
     * Takes all setup values in one call: app key and secret, device and user ids, a host name, a
     * data-center string and the testPlatform switch.
     */
    void init(Context context, String appKey, String appSecret,
              String deviceId, String userUid, String hostName, String termsDataCenter, boolean testPlatform);

    void setGameParams(GameType gameType, String userUid);

    void setOnPreparedListener(OnPlayPreparedListener listener);

    void setOnStatusListener(OnPlayStatusListener listener);


    void setOnErrorListener(OnPlayErrorListener listener);

    void setOnNetStatusListener(OnPlayNetStatusListener listener);


    //call when user off the activity
    void onStop();

    //call when user back the activity
    void onResume();

    void updateToken(String token);

    /**
     * The three prepare variants differ only in which strings the caller supplies: one params
     * string, extra with a goods code, or a play type with goods code and extra.
     */
    void prepare(String params);

    void prepare(String extra, String goodsCode);

    void prepareForParams(String playType, String goodsCode, String extra);

    /**
     * release and uninit are separate teardown calls in the contract.
     */
    void release();

    String getVersion();

    /**
     * 传入分辨率类型
     *
     * @param qualityLevelEnum
     */
    void setQuality(PlayQualityLevel qualityLevelEnum);

    /**
     * 设置帧率
     *
     * @param frameRate
     */
    void setFrameRate(PlayFrameRate frameRate);

    /**
     * 设置是否使用全屏模式
     *
     * @param fullScreenMode
     */
    void setFullScreenMode(boolean fullScreenMode);

    /**
     * 设置监听器
     *
     * @param listener
     */
    void setOnStreamParamsListener(OnStreamParamsListener listener);

    /**
     * The value set here is read back through isVibrateOpend.
     */
    void setVibrate(boolean useMediaCode);

    void setActiveState();

    String getChargeId();

    int getRetrievedTime();

    void setAppToken(String token);


    /**
     * 获取二维码地址
     *
     * @return
     */
    String getQrcodeAddress();

    void startPlay(LightPlayView cloudPlayView, Activity activity);


    void uninit();

    /**
     * 从Core获取流信息
     */
    StreamView getStreamView();

    void setLogPath(String appName);


    void reportErrcode(int errcode);

    void setIpV6Priority(boolean priority);

    void setRoom(int roomType);

    /**
     * 获取比特率
     */
    PlayBitRate getBitRate();

    /**
     * 设置比特率模式
     */
    void setBitRateEnum(PlayBitRate bitRate);

    void resumeStream();

    void pauseStream();

    void recoverStream();

    boolean isVibrateOpend();

    String getWebGamePadAddress();

    boolean isSupport4K(String devicecode);

    boolean isFullScreen();

    /**
     * Debug hooks keyed by a command string: debug_get returns an untyped result, and debug_set
     * takes four untyped arguments and reports success as a boolean.
     */
    Object debug_get(String command);

    boolean debug_set(String command, Object param, Object cmdflag, Object extraInfo, Object streamInfo);

    void setAddressConfig(AddressConfig addressDesc);

    void setAreaType(int areaType);

    void setAudioMute(boolean audioMute);

    void setReportExtraParams(ReportExtraParams mReportExtraParams);

    /**
     * Paired with isShowCursor for reading the state back.
     */
    void showCursor(boolean isShowCursor);

    boolean isShowCursor();

}
