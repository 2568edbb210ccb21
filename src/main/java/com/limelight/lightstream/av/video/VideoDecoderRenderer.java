package com.limelight.lightstream.av.video;

/**
 * Video decoder of the stream; its capabilities go into the connection context.
 */
public interface VideoDecoderRenderer {
    int getCapabilities();
}
