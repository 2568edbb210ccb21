package com.cloud.cyber.callback;

/**
 * Receives data the cloud sends to a third-party (virtual USB) device.
 */
public interface ThirdDeviceCallBack {
    void deviceOutData(long channelId, byte[] data);
}
