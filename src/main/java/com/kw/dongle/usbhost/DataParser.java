package com.kw.dongle.usbhost;

/**
 * One message for the dongle: the bytes a tasker writes. parse and setData take the bytes as they are.
 */
public class DataParser {

    private byte[] msgByte = null;

    public DataParser() {
    }

    public final void parse(byte[] data) {
        setData(data);
    }

    public final void setData(byte[] data) {
        this.msgByte = data;
    }

    public final byte[] getMsgByte() {
        return msgByte;
    }
}
