/*
 * Abstract virtual input device: subclasses fill in device_id and device_handle and implement
 * connect, disconnect, HID report and naming, while the getters only return the public fields.
 */
package com.cloud.cyber.device;

public abstract class BaseDevice {

    public final String TAG = "CloudSDK";

    public int deviceType;

    public int device_id;
    public long device_handle;

    public abstract void deviceConnect();

    public abstract void deviceDisconnect();

    public abstract void hidReport(byte[] data);

    public abstract String getDeviceName();

    public int getDeviceType() {
        return deviceType;
    }

    public long getDevice_handle() {
        return device_handle;
    }

    public int getDevice_id() {
        return device_id;
    }
}
