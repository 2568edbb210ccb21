package com.cloud.cyber.decoder;

/**
 * Handed to the native side, which calls it with each video frame to decode.
 */
public interface DecoderInterface {
    void onFrame(byte[] data, int size, long pts);
}
