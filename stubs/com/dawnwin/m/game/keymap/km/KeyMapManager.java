/*
 * Stand-in for the key-mapping service of the com.dawnwin keymap SDK (gamepad to touch), which no
 * registry serves. It binds no service: startKeyMap reports the service as up, keys and motions
 * handed to it go back to the caller's callback as gamepad input, and the float view and mouse
 * toggles flip the state FloatingKeyMapView reports.
 */
package com.dawnwin.m.game.keymap.km;

import android.app.Activity;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dawnwin.m.game.keymap.km.common.RemoteControlDirection;
import com.dawnwin.m.game.keymap.km.view.FloatingKeyMapView;

public class KeyMapManager {
    private static final KeyMapManager INSTANCE = new KeyMapManager();
    private IDeviceInputMappedCallback callback;
    private float mouseSpeed;
    private RemoteControlDirection direction = RemoteControlDirection.NONE;

    public static KeyMapManager get() {
        return INSTANCE;
    }

    public String getKeyMapVersion() {
        return "stand-in";
    }

    public void startKeyMap(Activity activity, IDeviceInputMappedCallback callback, String uid, String pkg, boolean show, int mode, String viewPath) {
        this.callback = callback;
        FloatingKeyMapView view = FloatingKeyMapView.get();
        view.setState((mode & 1) != 0, (mode & 2) != 0);
        try {
            callback.onServiceStatus(1);
        } catch (RemoteException ignored) {
        }
    }

    public int getCurrentDisplayMode() {
        FloatingKeyMapView view = FloatingKeyMapView.get();
        return (view.isShowFloatView() ? 1 : 0) | (view.isMouseShow() ? 2 : 0);
    }

    public void sendRemoteControlEvent(RemoteControlDirection direction) {
        this.direction = direction;
    }

    public void translateKeyEvent(KeyEvent event) {
        try {
            if (callback != null) callback.onGamePadInputEvent(event);
        } catch (RemoteException ignored) {
        }
    }

    public void translateMotionEvent(MotionEvent event) {
        try {
            if (callback != null) callback.onGamePadInputEvent(event);
        } catch (RemoteException ignored) {
        }
    }

    public void setMouseSpeed(float speed) {
        mouseSpeed = speed;
    }

    public void toggleFloatView() {
        FloatingKeyMapView view = FloatingKeyMapView.get();
        view.setState(!view.isShowFloatView(), view.isMouseShow());
        notifyMode();
    }

    public void toggleMouse() {
        FloatingKeyMapView view = FloatingKeyMapView.get();
        view.setState(view.isShowFloatView(), !view.isMouseShow());
        notifyMode();
    }

    private void notifyMode() {
        try {
            if (callback != null) callback.onDisplayModeChanged(getCurrentDisplayMode());
        } catch (RemoteException ignored) {
        }
    }
}
