package com.draletro.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.draletro.play.api.LightPlayView;

public interface IGamePadBridgeService {

    Activity getActivity();

    /**
     * get gamepad url
     *
     * @return gamepad url
     */
    String getGamePadUrl();

    /**
     * get lp view
     *
     * @return lp view
     */
    LightPlayView getLpView();

    /**
     * get lp parent view
     *
     * @return lp parent view
     */
    ViewGroup getParentView();


    /**
     * get context
     *
     * @return context
     */
    Context getContext();

    /**
     * get gamepad input status
     *
     * @return gamepad input status
     */
    boolean isGamePadInput();


    boolean isFullScreen();

    int getGid();

    String getUUID();

    void vibrateTimes(int type);

    void debugLog(String tag, String log);

    void infoLog(String tag, String log);

    void errorLog(String tag, String log);

    void serverWater(String tag, String log);

    void waterLog(String tag, String log);

    void warnWater(String tag, String log);

    void reportWater(int category, int service, boolean important, String message);

}
