/*
 * Holds the fields of one parsed controller packet: sensor vectors, key and device ids, config
 * values, mouse settings and raw message data, all public and read through plain getters.
 * Remote22Client passes one instance to its native parseDeviceData for every read and then to
 * Device22ParseData.dispatchInfo, so the same object carries each packet in turn.
 */
package com.kw.yz24g.remote22;

public class Device22Info {
    /**
     * Arrays start null and ints start at -1, and nothing in Java resets them between packets, so
     * a value that a parse leaves unwritten keeps whatever an earlier packet put there.
     */
    public float[] sensorCoordinate_acc = null;//加速度
    public float[] sensorCoordinate_gyro = null;//陀螺仪

    public int type = -1;                      //传感器微动 状态类型
    public int deviceId = -1;                  //合手柄id
    public int keyIndex = -1;                 //合手柄键值
    public int keyStatus = -1;
    public int[] configs = null;
    public int frame_num =-1;
    public int hidVersion = -1;
    public byte[] msg_byte = null;
    public int resolution_percent = -1;
    public int[] msgInt = null;
    public int mouseStatus = -1;
    /**
     * These four press and release values share their names with the arguments of
     * Remote22Device.setMouseLeftFocusCtrl.
     */
    public int pressed_time =-1;
    public int pressed_threshold=-1;
    public int release_time = -1;
    public int release_threshold=-1;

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

    public int getMouseStatus() {
        return mouseStatus;
    }

    public int[] getMsgInt() {
        return msgInt;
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
