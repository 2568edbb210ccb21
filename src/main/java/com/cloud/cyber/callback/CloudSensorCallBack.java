package com.cloud.cyber.callback;

/**
 * 传感器回调
 */
public interface CloudSensorCallBack {
    /**
     * 返回传感器的状态 打开
     *
     * @param sensorType    传感器的类型
     * @param status        打开的状态
     * @param moreSensorMsg 更多传感器信息
     */
    void sensorOpen(int sensorType, boolean status, String moreSensorMsg);

    /**
     * 返回传感器的状态 关闭
     *
     * @param sensorType    传感器的类型
     * @param status        关闭的状态
     * @param moreSensorMsg 更多传感器信息
     */
    void sensorClose(int sensorType, boolean status, String moreSensorMsg);

}
