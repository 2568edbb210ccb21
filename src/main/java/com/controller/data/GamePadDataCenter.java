/*
 * Holds process-wide gamepad display settings in a lazily created singleton: the shown Context,
 * whether the controller and gamepad are hidden, a hide-before-loading flag, and the virtual
 * control alpha. Callers write values through setters and read them back later;
 * VirtualEntityManager reads isHideGamePad to choose its combine-key template. reset clears some
 * fields and drops the instance, so the next getInstance call builds a fresh object with defaults.
 */
package com.controller.data;

import android.content.Context;

import unnamed.AppBridge;

public class GamePadDataCenter {
    private Context context;
    private boolean hideBeforeLoadingControl;
    public boolean hideGamePad;
    /**
     * -1 marks the value as not set; any other value, including 0, is returned unchanged.
     */
    private int virtualControlAlpha = -1;
    private boolean hideController = true;

    private GamePadDataCenter(){}
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile GamePadDataCenter instance;
    public static GamePadDataCenter getInstance() {
        if (instance == null) {
            synchronized (GamePadDataCenter.class) {
                if (instance == null) {
                    instance = new GamePadDataCenter();
                }
            }
        }
        return instance;
    }

    public void reset(){
        context = null;
        hideController = true;
        hideBeforeLoadingControl = false;
        // Callers holding the old reference keep the old object; only later getInstance calls get
        // a new one, which also brings back the default alpha and hideGamePad values.
        instance = null;
    }

    public void setVirtualControlAlpha(int alpha) {
        virtualControlAlpha = alpha;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHideController(boolean hide) {
        AppBridge.getInstance().log("GamePadDataCenter", "setHideController :" + hide);
        this.hideController = hide;
    }
    public Context getContext() {
        return context;
    }

    public void setHideBeforeLoadingControl(boolean hideBeforeLoadingControl) {
        AppBridge.getInstance().log("GamePadDataCenter" ,"setIsHideBeforeLoadingControl :" + hideBeforeLoadingControl);
        this.hideBeforeLoadingControl = hideBeforeLoadingControl;
    }

    // -1 means unset; falls back to the default alpha of 70
    public int getVirtualControlAlpha() {
        return virtualControlAlpha == -1 ? 70 : virtualControlAlpha;
    }

    public void setHideGamePad(boolean hideGamePad) {
        this.hideGamePad = hideGamePad;
    }

    public boolean isHideController() {
        return hideController;
    }

    public boolean isHideBeforeLoadingControl(){
        return hideBeforeLoadingControl;
    }

    public boolean isHideGamePad() {
        return hideGamePad;
    }
}
