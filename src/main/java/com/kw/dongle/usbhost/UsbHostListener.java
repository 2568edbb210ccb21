package com.kw.dongle.usbhost;

/**
 * Events of the USB host monitor: permission asked, permission answered, device state changed.
 */
public interface UsbHostListener {

    void onUsbPermission(boolean granted);

    void onUsbPermissionStart();

    void onDongleStatus(int status);

    default void onPermissionRequest() {
        onUsbPermissionStart();
    }

    default void onPermissionResult(boolean granted) {
        onUsbPermission(granted);
    }

    default void onDeviceStateChanged(int state) {
        onDongleStatus(state);
    }
}
