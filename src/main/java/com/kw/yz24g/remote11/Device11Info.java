/*
 * Mutable holder that the native parseDeviceData in Remote11Client fills before Remote11Dispatcher
 * receives it; the client reuses one instance for every parsed packet.
 */
package com.kw.yz24g.remote11;

public class Device11Info {
    /**
     * Every field is public, and -1 or null marks a value not set since construction.
     */
    public int[] configs = null;
    public int frame_num = -1;
    public byte[] msg_byte = null;
    public float[] sensorCoordinate_gyro = null;
    public float[] sensorCoordinate_acc = null;
    public int type = -1;
    public int deviceId = -1;
    public int keyIndex = -1;
    public int keyStatus = -1;
    public int pressed_time = -1;
    public int pressed_threshold = -1;
    public int release_time = -1;
    public int release_threshold = -1;
    public int resolution_percent = -1;

    public int hidVersion = -1;

    public int[] getConfigs() {
        return configs;
    }




    public int getDeviceId() {
        return deviceId;
    }


    public int getFrame_num() {
        return frame_num;
    }

    public int getHidVersion() {
        return hidVersion;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public byte[] getMsg_byte() {
        return msg_byte;
    }

    public int getPressed_threshold() {
        return pressed_threshold;
    }

    public int getPressed_time() {
        return pressed_time;
    }

    public int getRelease_threshold() {
        return release_threshold;
    }

    public int getRelease_time() {
        return release_time;
    }

    public int getResolution_percent() {
        return resolution_percent;
    }

    public float[] getSensorCoordinate_acc() {
        return sensorCoordinate_acc;
    }
    public float[] getSensorCoordinate_gyro() {
        return sensorCoordinate_gyro;
    }

    public int getType() {
        return type;
    }
}
