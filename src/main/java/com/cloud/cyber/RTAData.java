package com.cloud.cyber;

/**
 * One sensor packet waiting in {@link BufferSendData} to be sent.
 */
public class RTAData {
    public byte[] data;

    public RTAData(byte[] data) {
        this.data = data;
    }
}
