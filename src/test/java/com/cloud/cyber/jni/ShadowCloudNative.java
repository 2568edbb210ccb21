/*
 * Replaces CloudNative's natives for Robolectric. jniStart opens a NativeLink connection for the
 * session URL and turns its listener events into calls on the real object's Java callbacks. Status
 * is posted to the main looper, while notices and exits are passed on directly. Each input,
 * control and lifecycle native sends one space-separated text line over NativeLink; for example,
 * onRCToCloud(21, 0) sends "RC 21 0". The statistics getters return fixed strings or zeros.
 */
package com.cloud.cyber.jni;

import com.cloud.cyber.input.Hid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import gameserver.NativeLink;

/**
 * Native stand-in for libCloud in tests and the start command: the library is not loaded, and
 * the natives the session uses talk to the game server stand-in through NativeLink, calling back
 * the real object's Java methods (jniStatus, jniTextMsg, appExit) as the library does.
 */
@Implements(CloudNative.class)
public class ShadowCloudNative {

    /**
     * Robolectric injects the CloudNative instance this shadow stands for; every listener callback
     * goes to it.
     */
    @RealObject
    private CloudNative real;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * roomId is ignored; the result is whatever NativeLink.connect returns for sessionUrl.
     */
    @Implementation
    protected int jniStart(int roomId, String sessionUrl) {
        // Captured once so the anonymous listener always calls back the instance that started the
        // session.
        final CloudNative target = real;
        return NativeLink.connect(sessionUrl, new NativeLink.Listener() {
            @Override
            public void onStarted() {
                // The library reports the stream after its own set-up, never inside the start
                // call's frame: the screen has registered its status callback by then.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> target.jniStatus(1));
            }

            @Override
            public void onNotice(String json) {
                target.jniTextMsg(json);
            }

            @Override
            public void onExit(int code, String text) {
                target.appExit(code, text);
            }

            @Override
            public void onDropped() {
                // A dropped link takes the same appExit path as a server-sent exit, with code 1.
                target.appExit(1, "network disconnected");
            }
        });
    }

    @Implementation
    protected void onRCToCloud(int keycode, int state) {
        NativeLink.send("RC " + keycode + " " + state);
    }

    @Implementation
    protected void onKeyToCloud(int keyCode, int keyAction, int meta) {
        NativeLink.send("KEY " + keyCode + " " + keyAction + " " + meta);
    }

    @Implementation
    protected void cloudJoystickKey(int joyStickKey, int metaAndKey, int key) {
        NativeLink.send("JOYKEY " + joyStickKey + " " + metaAndKey + " " + key);
    }

    @Implementation
    protected void cloudJoystickMotion(int joyStickKey, int x, int y, int z, int rx, int ry, int rz, int hat) {
        NativeLink.send("JOYMOTION " + joyStickKey + " " + x + " " + y + " " + z + " " + rx + " " + ry + " " + rz + " " + hat);
    }

    @Implementation
    protected void cloudJoystickMotionAndKey(int joyStickKey, int metaAndKey, int k1, int k2, int k3, int k4, int k5, int k6, int k7) {
        NativeLink.send("JOY " + joyStickKey + " " + metaAndKey + " " + k1 + " " + k2 + " " + k3 + " " + k4 + " " + k5 + " " + k6 + " " + k7);
    }

    @Implementation
    protected void cloudButtonClick(int btn) {
        NativeLink.send("BUTTON " + btn);
    }

    @Implementation
    protected void cloudHidConnect(Hid hid) {
        // Only the Hid's dataSize goes over the link, not its report bytes.
        NativeLink.send("HID CONNECT " + hid.dataSize);
    }

    @Implementation
    protected void cloudHidReport(Hid hid) {
        NativeLink.send("HID REPORT " + hid.dataSize);
    }

    @Implementation
    protected void cloudHidDisconnect(Hid hid) {
        NativeLink.send("HID DISCONNECT " + hid.dataSize);
    }

    @Implementation
    protected void deviceConnect(int inputId, int type) {
        NativeLink.send("DEVICE " + inputId + " " + type);
    }

    @Implementation
    protected int Control(String data) {
        NativeLink.send("CONTROL " + data);
        return 0;
    }

    @Implementation
    protected int uploadCustomData(String data) {
        NativeLink.send("CUSTOM " + data);
        return 0;
    }

    @Implementation
    protected String getBaseStatisticalData() {
        // Fixed, well-formed JSON so that code reading the statistics always parses the same frame
        // rate, bitrate, delay and 1280x720 size.
        return "{\"frate\":\"60\",\"drate\":\"8000\",\"netdelay\":\"12\",\"uwidth\":\"1280\",\"uheight\":\"720\"}";
    }

    @Implementation
    protected String getDetailStatisticalData() {
        return "{\"lostpacket\":0,\"totalpacket\":1000}";
    }

    @Implementation
    protected String getSRTStatisticalData() {
        return "";
    }

    @Implementation
    protected int getNetProtocolType() {
        return 0;
    }

    @Implementation
    protected int getFrameIntervalIsLong() {
        return 0;
    }

    @Implementation
    protected void jniCloudStop() {
        NativeLink.send("STOP");
        NativeLink.close();
    }

    @Implementation
    protected int jniCloudPause() {
        NativeLink.send("PAUSE");
        return 0;
    }

    @Implementation
    protected int jniCloudResume() {
        NativeLink.send("RESUME");
        return 0;
    }
}
