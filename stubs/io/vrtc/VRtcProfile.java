// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// the engine's settings (scene, log level, context, EGL base).
package io.vrtc;

import android.content.Context;

/**
 * Engine settings held in public fields and set by a builder whose build returns the same instance
 * each time; logLevel starts at LOG_INFO.
 */
public class VRtcProfile {
    public static final int SCENE_TYPE_CLOUD_GAME = 1;
    public static final int LOG_VERBOSE = 0;
    public static final int LOG_INFO = 1;
    public static final int LOG_ERROR = 3;

    public int sceneType;
    public int logLevel = LOG_INFO;
    public boolean logToConsole;
    public Context context;
    public EglBase eglBase;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final VRtcProfile profile = new VRtcProfile();

        public Builder setSceneType(int sceneType) {
            profile.sceneType = sceneType;
            return this;
        }

        public Builder setLoglevel(int logLevel) {
            profile.logLevel = logLevel;
            return this;
        }

        public Builder setLogToConsole(boolean logToConsole) {
            profile.logToConsole = logToConsole;
            return this;
        }

        public Builder setContext(Context context) {
            profile.context = context;
            return this;
        }

        public Builder setEglBase(EglBase eglBase) {
            profile.eglBase = eglBase;
            return this;
        }

        public VRtcProfile build() {
            return profile;
        }
    }
}
