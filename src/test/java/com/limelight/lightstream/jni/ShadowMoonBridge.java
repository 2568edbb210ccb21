package com.limelight.lightstream.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Native stand-in for the stream core (moonlight-core) in tests: the library is not loaded, no
 * stream bytes arrive, and the connection calls do nothing.
 */
@Implements(MoonBridge.class)
public class ShadowMoonBridge {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long getReceiveBytes(int channel) {
        return 0L;
    }

    @Implementation
    protected static void stopConnection() {
    }

    @Implementation
    protected static void interruptConnection() {
    }

    @Implementation
    protected static void cleanupBridge() {
    }
}
