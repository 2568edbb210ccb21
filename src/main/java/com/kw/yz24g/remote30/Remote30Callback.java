/*
 * Callback contract for protocol 3.0 remotes. It covers the device list and status, key events,
 * motion packets, touch and mouse positions, HID config and versions, and system mouse and
 * keyboard settings. It also covers touch mouse speed, motor vibration, battery level, the handle
 * module, and the audio key state with raw audio bytes.
 */
package com.kw.yz24g.remote30;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyBoard;
import com.kw.yz24g.bean.KwKeyEvent;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a remote of protocol 3.0 reports: devices, keys, motion, touch, mouse, motor, battery and versions.
 */
public interface Remote30Callback {

    void onDeviceStatus30(Remote30Device device, int status);

    void onKwKeyEvent30(KwKeyEvent event);

    void onKwSensorChanged30(DHSensor sensor);

    void onSensorClose30(int deviceId);

    void onMouseResolution30(int resolution, int deviceId);

    void onTouchXY(int x, int y, int deviceId);

    void onHidVersion30(int version, int deviceId);

    void onSetHidVersionSuccess30(int deviceId);

    void onRemoteVersion30(byte[] versionInfo, int deviceId);

    /**
     * Neither audio call names a device, unlike most calls here.
     */
    void onAudioKeyStatus(int state);

    void onHidConfig30(ArrayList<KwKeyBoard> keyBoard, int deviceId);

    void onSetHidConfigSuccess30();

    void onLowPower30(int deviceId);

    void onInsertDevices30(CopyOnWriteArrayList<Remote30Device> allDevices);

    void onSetMotorVibrationTime(int deviceId);

    /**
     * Most calls with values put deviceId last. onBatteryInfo, onGetSysMouseStatus30,
     * onGetTouchMouseSpeed30, onGetMotorVibrationTime30 and onHandleShankMoudle put it first, and
     * as ints a swap compiles without error.
     */
    void onBatteryInfo(int deviceId, int battery);

    void onAudioData(byte[] audioData);

    void onGetLeftMouceFocusCtrl30(int pressedTime, int pressedThreshold, int releaseTime, int releaseThreshold, int deviceId);

    void onMouseXY30(int x, int y, int deviceId);

    void onGetSysMouseStatus30(int deviceId, int sysMouseStatus);

    void onSetSysMouseStatus30(int deviceId);

    void onSetTouchMouseSpeed30(int deviceId);

    void onGetTouchMouseSpeed30(int deviceId, int speed);

    void onSetSysKeyboardStataus30(int deviceId);

    /**
     * Two sets of time with high and low ratios, the second set suffixed ByCommand; the times are
     * long, the ratios int.
     */
    void onGetMotorVibrationTime30(int deviceId, long time, int highRatio, int lowRatio, long timeByCommand, int highRatioByCommand, int lowRatioByCommand);

    void onHandleShankMoudle(int deviceId, int module);
}
