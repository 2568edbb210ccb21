/*
 * Describes the gamepad control surface a host calls. It covers showing, hiding and loading the
 * virtual controller, keyboards and text input, mouse enablement and mode, control alpha and type,
 * key descriptions, edit mode, debug access and teardown. GamePadServiceImpl implements it by
 * delegation.
 */
package com.controller.gamepad;

import com.draletro.play.binding.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.FinishListener;

import java.util.List;

public interface IGamePadService {
    Object debug_get(String key);
    void debug_set(String key,Object value,Object p1,Object p2,Object p3);
    ProvideVirtualControlEntity getCurrentVirtualType();
    int getMouseMode();
    List<ProvideVirtualControlEntity> getSupportMode();
    int getVirtualControlAlpha();
    void hideGamePad();
    void hideKeyboard();
    void hideTvKeyboard();
    boolean isDescShow();
    boolean isHideGamePad();
    boolean isKeyboardShowing();
    boolean isMouseEnable();
    void loadControllerInfoAndDisplay();
    void loadControllerInfoAndDisplay(FinishListener listener);
    void onDestroy();
    boolean setAutoMouseMode();
    void setMouseEnable(boolean value);
    void setMouseMode(int mode);
    void setVirtualControlAlpha(int alpha);
    void setVirtualControlType(ProvideVirtualControlEntity entity);
    /**
     * Deprecated; the shown implementation makes it an alias for loadControllerInfoAndDisplay.
     */
    @Deprecated
    void showGamePad();
    @Deprecated
    void showGamePad(FinishListener listener);
    void showInputText();
    void showKeyboard();
    void showNameDesc(boolean show);
    void showTvKeyboard();
    void startEditHandleMode();
    void toggleDesc(boolean display);
}
