/*
 * Gives gamepad code session state, vibration, logging and event reporting through one lazily
 * created singleton that implements IGamePadBridgeService. Every getter reads through SdkManager's
 * singleton or APIFactory on each call, so results follow the current session rather than values
 * captured when the instance was made. The logging methods only pass a level, a tag and a message
 * on to Logger3.
 */
package com.draletro.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.draletro.core.api.APIFactory;
import com.draletro.core.water.event.WaterEvent;
import com.draletro.play.api.LightPlayView;

import unnamed.Logger3;
import unnamed.SdkManager;
import unnamed.VibrateHelper;
import unnamed.WaterReporter;

public class GamePadGamePadBridgeServiceImpl implements IGamePadBridgeService {
    /**
     * Kept volatile so the double-checked locking in getInstance never gives another thread a
     * reference to a partly constructed instance.
     */
    private static volatile GamePadGamePadBridgeServiceImpl sIBrigeService;

    private GamePadGamePadBridgeServiceImpl() {

    }

    /**
     * The unlocked null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static GamePadGamePadBridgeServiceImpl getInstance() {
        if (sIBrigeService == null) {
            synchronized (GamePadGamePadBridgeServiceImpl.class) {
                if (sIBrigeService == null) {
                    sIBrigeService = new GamePadGamePadBridgeServiceImpl();
                }
            }
        }
        return sIBrigeService;
    }


    @Override
    public Activity getActivity() {
        return SdkManager.getInstance().getViewHolder().lightPlayView.getActivity();
    }

    @Override
    public Context getContext() {
        return SdkManager.getInstance().getClientInfo().context;
    }

    @Override
    public String getGamePadUrl() {
        return SdkManager.getInstance().getGameInfo().gamePadUrl;
    }

    @Override
    public LightPlayView getLpView() {
        return SdkManager.getInstance().getViewHolder().lightPlayView;
    }

    @Override
    public ViewGroup getParentView() {
        // Returns null if the view has no parent, and throws ClassCastException if the parent is
        // not a ViewGroup.
        return ((ViewGroup) SdkManager.getInstance().getViewHolder().lightPlayView.getParent());
    }

    @Override
    public boolean isGamePadInput() {
        return SdkManager.getInstance().getRuntimeInfo().isGamePadInput();
    }

    @Override
    public boolean isFullScreen() {
        return APIFactory.createILightPlay().isFullScreen();
    }

    @Override
    public int getGid() {
        return SdkManager.getInstance().getGameInfo().getGameId();
    }

    @Override
    public String getUUID() {
        return SdkManager.getInstance().getClientInfo().uuid;
    }

    @Override
    public void vibrateTimes(int type) {
        VibrateHelper.getInstance().vibrate(type);
    }

    @Override
    public void debugLog(String tag, String log) {
        Logger3.log(Log.DEBUG, tag, log);
    }

    @Override
    public void infoLog(String tag, String log) {
        Logger3.log(Log.INFO, tag, log);
    }

    @Override
    public void waterLog(String tag, String log) {
        Logger3.log(9, tag, log);
    }

    @Override
    public void warnWater(String tag, String log) {
        Logger3.log(Log.WARN, tag, log);
    }

    @Override
    public void errorLog(String tag, String log) {
        Logger3.log(Log.ERROR, tag, log);
    }

    @Override
    public void serverWater(String tag, String log) {
        Logger3.log(8, tag, log);
    }

    @Override
    public void reportWater(int id, int service, boolean important, String message) {
        // WaterEvent.getEnum turns the raw id, service, importance flag and message into an event
        // before WaterReporter sends it; the interface calls the first argument category.
        WaterReporter.getInstance().report(WaterEvent.getEnum(id, service, important, message));
    }

}
