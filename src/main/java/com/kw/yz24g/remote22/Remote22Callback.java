/*
 * Callback contract for protocol 2.2 remotes. It adds KwKeyEvent key events, mouse X/Y, a
 * sensor-close notice, and system mouse and keyboard status replies. Every call names its device
 * by id, except onDeviceStatus, onInsertDevices, onKwKeyEvent, onKwSensorChanged and
 * onSetHidConfigSuccess.
 */
package com.kw.yz24g.remote22;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyBoard;
import com.kw.yz24g.bean.KwKeyEvent;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a remote of protocol 2.2 reports: devices, keys, motion, mouse and versions.
 */
public interface Remote22Callback {

    void onDeviceStatus(Remote22Device device, int status);

    void onInsertDevices(CopyOnWriteArrayList<Remote22Device> devices);

    void onKwKeyEvent(KwKeyEvent event);

    void onKwSensorChanged(DHSensor sensor);

    void onMouseXY(int x, int y, int deviceId);

    void onHidConfig(ArrayList<KwKeyBoard> keyBoards, int deviceId);

    /**
     * Unlike the 1.1 callback, this success notice carries no device id.
     */
    void onSetHidConfigSuccess();

    void onHidVersion(int version, int deviceId);

    void onSetHidVersionSuccess(int deviceId);

    void onSensorClose(int deviceId);

    void onRemoteVersion(byte[] version, int deviceId);

    void onMouseResolution(int resolution, int deviceId);

    void onGetLeftMouceFocusCtrl(int pressedTime, int pressedThreshold, int releaseTime, int releaseThreshold, int deviceId);

    /**
     * deviceId comes first here, while the other calls with values put it last.
     */
    void onGetSysMouseStatus(int deviceId, int status);

    void onSetSysMouseStatus(int deviceId);

    void onSetSysKeyboardStataus(int deviceId);

    void onLowPower(int deviceId);
}
