// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// the EGL context the SDK's renderers share. It holds no GL state.
package io.vrtc;

public class EglBase {
    public static final int[] CONFIG_PLAIN = new int[0];

    /** The shareable part of an EglBase. */
    public interface Context {
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase();
    }

    public void release() {
    }
}
