/*
 * Stand-in for the dongle's native library (libYzInit, JNI of com.kw.yz24g.jni.InteractionDataUtil),
 * which is not here. There is no hidraw device on this machine: opening fails, reads and writes move
 * no bytes, and the message builders fill nothing, so the callers take their "no dongle" paths.
 */
package com.kw.yz24g.jni;

import com.kw.yz24g.parse.UsbMsgEvent;

public final class InteractionDataUtil {

    private InteractionDataUtil() {
    }

    public static boolean openHidraw() {
        return false;
    }

    public static boolean closeHidraw() {
        return true;
    }

    public static int writeHidraw(byte[] data) {
        return -1;
    }

    public static int readHidraw(byte[] buffer) {
        return -1;
    }

    public static boolean parseJni(UsbMsgEvent event, byte[] buffer) {
        return false;
    }

    public static boolean readDevicesStatus(UsbMsgEvent event) {
        return false;
    }

    public static boolean getVersion(UsbMsgEvent event) {
        return false;
    }

    public static boolean receiveDeviceNotify(UsbMsgEvent event, int deviceId) {
        return false;
    }
}
