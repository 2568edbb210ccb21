package com.draletro.play.deviceInfo;

/**
 * The terminal's hardware description sent with play requests.
 */
public class DeviceInfoEntity {
    public String brand;
    public String board;
    public String model;
    public String hardware;
}
