/*
 * Callback contract for protocol 1.1 remotes. It covers the device list and per-device status, key
 * data, motion packets, HID config and version replies, mouse settings and the low-power notice.
 * Most calls carry the id of the device they concern.
 */
package com.kw.yz24g.remote11;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyBoard;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a remote of protocol 1.1 reports: devices, keys, motion, mouse and versions.
 */
public interface Remote11Callback {

    void onDeviceStatus11(Remote11Device device, int status);

    void onInsertDevices11(CopyOnWriteArrayList<Remote11Device> devices);

    void onKwKeyEvent11(KeyData keyData);

    void onKwSensorChanged11(DHSensor sensor);

    void onHidConfig11(ArrayList<KwKeyBoard> keyBoards, int deviceId);

    void onSetHidConfigSuccess11(int deviceId);

    void onHidVersion11(int version, int deviceId);

    void onSetHidVersionSuccess11(int deviceId);

    void onRemoteVersion11(byte[] version, int deviceId);

    void onMouseResolution11(int resolution, int deviceId);

    /**
     * Press and release times with their thresholds for one device, in that order, deviceId last.
     */
    void onGetLeftMouceFocusCtrl11(int pressedTime, int pressedThreshold, int releaseTime, int releaseThreshold, int deviceId);

    void onLowPower11(int deviceId);
}
