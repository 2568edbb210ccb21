package com.cloud.cyber.input;

/**
 * One HID packet for the native side: the packet bytes built by {@link HidReportPacket} and the
 * number of them that are used.
 */
public class Hid {
    public byte[] pdata;
    public int dataSize;
}
