/*
 * Stand-in for the AIDL callback of the com.dawnwin keymap SDK's key-mapping service (no registry
 * serves it): the calls the service makes back to the app.
 */
package com.dawnwin.m.game.keymap.km;

import android.os.RemoteException;
import android.view.InputEvent;
import android.view.MotionEvent;

import com.dawnwin.m.game.keymap.km.bean.RockerInput;

public interface IDeviceInputMappedCallback {
    void onServiceStatus(int status) throws RemoteException;

    void onGamePadInputEvent(InputEvent event) throws RemoteException;

    void onMotionEventMapped(MotionEvent event) throws RemoteException;

    void onVirtualGamePadInput(RockerInput input) throws RemoteException;

    void onVirtualGamePadConnectStatus(String name, int status) throws RemoteException;

    void onDisplayModeChanged(int mode) throws RemoteException;

    abstract class Stub implements IDeviceInputMappedCallback {
    }
}
