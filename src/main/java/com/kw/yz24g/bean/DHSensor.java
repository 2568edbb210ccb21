package com.kw.yz24g.bean;

/**
 * One motion packet of a remote: accelerometer and gyroscope values and the device it came from.
 */
public class DHSensor {

    private float[] coordinate_acc;
    private float[] coordinate_gyro;
    private int deviceId;

    public DHSensor(float[] coordinate_acc, float[] coordinate_gyro, int deviceId) {
        this.coordinate_acc = coordinate_acc;
        this.coordinate_gyro = coordinate_gyro;
        this.deviceId = deviceId;
    }

    public float[] getCoordinate_acc() {
        return coordinate_acc;
    }

    public float[] getCoordinate_gyro() {
        return coordinate_gyro;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
