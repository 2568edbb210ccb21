package com.kw.dongle.usbhost;

/**
 * Tells the app how opening, writing and permission of the dongle went, and its version.
 */
public interface KwManagerCallBack {

    void onDongleVersion(byte[] version);

    void onError(int code);

    void onJniOpenSuccess();

    void onJniOpenFailed();

    void onJniWriteSuccess();

    void onJniWriteFailed();

    void onUsbHostOpenSuccess();

    void onUsbHostOpenFailed();

    void onUsbHostWriteSuccess();

    void onUsbHostWriteFailed();

    void onUsbPermission(boolean granted);

    void onUsbPermissionStart();
}
