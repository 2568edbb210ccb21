/*
 * Implements IGamePadService by forwarding each call to a GamePadManager created when the object
 * is built. When the manager is null, calls that return something fall back to a fixed value: null
 * for entities and lists, false for flags and 70 for alpha. Void calls then do nothing. Both
 * showGamePad variants route through loadControllerInfoAndDisplay, so the two entry points share
 * one loading path, and a given listener is handed on to the manager.
 */
package com.controller.gamepad;

import com.draletro.play.binding.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.FinishListener;
import com.controller.manager.GamePadManager;

import java.util.List;

public class GamePadServiceImpl implements IGamePadService{

    private GamePadManager mGamePadManager;
    {
        mGamePadManager = new GamePadManager();
    }
    @Override
    public Object debug_get(String key) {
        return mGamePadManager != null ? mGamePadManager.debug_get(key) : null;
    }

    @Override
    public void debug_set(String key, Object value, Object p1, Object p2, Object p3) {
        if (mGamePadManager != null) {
            mGamePadManager.debug_set(key,value,p1,p2,p3);
        }
    }

    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType() {
        return mGamePadManager != null ? mGamePadManager.getCurrentVirtualType() : null;
    }

    @Override
    public int getMouseMode() {
        return mGamePadManager.getMouseMode();
    }

    @Override
    public List<ProvideVirtualControlEntity> getSupportMode() {
        return mGamePadManager != null ?  mGamePadManager.getSupportMode() : null;
    }

    @Override
    public int getVirtualControlAlpha() {
        // 70 matches the default that GamePadDataCenter.getVirtualControlAlpha returns when no
        // alpha has been set.
        return mGamePadManager != null ? mGamePadManager.getVirtualControlAlpha() : 70;
    }

    @Override
    public void hideGamePad() {
        if (mGamePadManager != null) {
            mGamePadManager.hideGamePad();
        }
    }

    @Override
    public void hideKeyboard() {
        if (mGamePadManager != null) {
            mGamePadManager.hideKeyboard();
        }
    }

    @Override
    public void hideTvKeyboard() {
        if (mGamePadManager != null) {
            mGamePadManager.hideTvKeyboard();
        }
    }

    @Override
    public boolean isDescShow() {
        return mGamePadManager == null ? false : mGamePadManager.isDescShow();
    }

    @Override
    public boolean isHideGamePad() {
        return mGamePadManager != null ?  mGamePadManager.isHideGamePad() : false;
    }

    @Override
    public boolean isKeyboardShowing() {
        return mGamePadManager == null ? false : mGamePadManager.isKeyboardShowing();
    }

    @Override
    public boolean isMouseEnable() {
        return mGamePadManager != null ? mGamePadManager.isMouseEnable() : false;
    }

    @Override
    public void loadControllerInfoAndDisplay() {
        // Passes a null listener, so the manager receives null when no completion callback is
        // wanted.
        loadControllerInfoAndDisplay(null);
    }

    @Override
    public void loadControllerInfoAndDisplay(FinishListener listener) {
        if (mGamePadManager != null) {
            mGamePadManager.loadControllerInfoAndDisplay(listener);
        }
    }

    @Override
    public void onDestroy() {
        if (mGamePadManager != null) {
            // The field is not cleared here, so later calls on this object still reach the same
            // manager.
            mGamePadManager.onDestroy();
        }
    }

    /**
     * Returns false without consulting the manager, whatever the current mouse state is.
     */
    @Override
    public boolean setAutoMouseMode() {
        return false;
    }

    @Override
    public void setMouseEnable(boolean value) {
        if (mGamePadManager != null) {
            mGamePadManager.setMouseEnable(value);
        }
    }

    @Override
    public void setMouseMode(int mode) {
        if (mGamePadManager != null) {
            mGamePadManager.setMouseMode(mode);
        }
    }

    @Override
    public void setVirtualControlAlpha(int alpha) {
        if (mGamePadManager != null) {
            mGamePadManager.setVirtualControlAlpha(alpha);
        }
    }

    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity entity) {
        if (mGamePadManager != null) {
            mGamePadManager.setVirtualControlType(entity);
        }
    }

    @Override
    public void showGamePad() {
        // Deprecated in the interface; it does the same as loadControllerInfoAndDisplay().
        loadControllerInfoAndDisplay();
    }

    @Override
    public void showGamePad(FinishListener listener) {
        loadControllerInfoAndDisplay(listener);
    }

    @Override
    public void showInputText() {
        if (mGamePadManager != null) {
            mGamePadManager.showInputText();
        }
    }

    @Override
    public void showKeyboard() {
        if (mGamePadManager != null) {
            mGamePadManager.showKeyboard();
        }
    }

    @Override
    public void showNameDesc(boolean show) {
        if (mGamePadManager != null) {
            mGamePadManager.showNameDesc(show);
        }
    }

    @Override
    public void showTvKeyboard() {
        if (mGamePadManager != null) {
            mGamePadManager.showTvKeyboard();
        }
    }

    @Override
    public void startEditHandleMode() {
        if (mGamePadManager != null) {
            mGamePadManager.startEditHandleMode();
        }
    }

    @Override
    public void toggleDesc(boolean display) {
        if (mGamePadManager != null) {
            mGamePadManager.toggleDesc(display);
        }
    }
}
