package com.cloud.cyber.decoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import gameserver.NativeLink;

/**
 * Native stand-in for the low-delay decoder library: the library is not loaded, and the video
 * buffer is fed with the frames the game server stand-in sends.
 */
@Implements(CyberMediaCodecLowDelay.class)
public class ShadowCyberMediaCodecLowDelay {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int getVideoBuf(byte[] buf) {
        byte[] frame = NativeLink.pollFrame();
        if (frame == null) {
            return 0;
        }
        int n = Math.min(frame.length, buf.length);
        System.arraycopy(frame, 0, buf, 0, n);
        return n;
    }

    @Implementation
    protected int getVideoType() {
        return 0;
    }
}
