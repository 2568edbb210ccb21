package com.kw.dongle.usbhost;

import com.kw.yz24g.parse.HandShankDevice;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the devices behind the dongle and every report read from it (hidraw, USB host or socket).
 */
public interface KwDevicesCallback {

    void onDeviceChange(HandShankDevice handShankDevice);

    void onHidConfig(int frameStatus, int deviceId);

    void onInsertDevices(CopyOnWriteArrayList<HandShankDevice> devices);

    void onJniReadSuccess(byte[] buffer, boolean readNotify, boolean parseNotify, boolean writeNotify, int readTag);

    void onSocketReadSuccess(byte[] buffer, boolean readNotify, boolean parseNotify, boolean writeNotify, int readTag);

    void onUsbHostReadSuccess(byte[] buffer, boolean readNotify, boolean parseNotify, boolean writeNotify, int readTag);
}
