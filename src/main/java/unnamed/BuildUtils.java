package unnamed;

/**
 * Build-time and session choices of the stream: protocol (1 full VRTC, 2 LS/Moonlight, 3 VRTC
 * lite), transport, run mode and debug switches.
 */
public class BuildUtils {
    private static int streamProtocol = 2;

    /**
     * Takes the protocol the session asked for (SessionInfo.streamProtocol), 2 when none.
     */
    public static void init() {
        int protocol = AppConfig.getInstance().getSessionInfo().streamProtocol;
        streamProtocol = allowsProtocolChoice() && protocol > 0 ? protocol : 2;
    }

    public static boolean allowsProtocolChoice() {
        return true;
    }

    public static int getStreamProtocol() {
        return streamProtocol;
    }

    public static String getProtocolName() {
        switch (streamProtocol) {
            case 1:
                return "VRTC";
            case 3:
                return "VRTC-Lite";
            default:
                return "LS";
        }
    }

    public static int getConnectionType() {
        return streamProtocol;
    }

    /** 2 when the stream is the LS (Moonlight) one. */
    public static int getStreamMode() {
        return streamProtocol == 2 ? 2 : 1;
    }

    /** 1: UDP, 0: TCP. */
    public static int getTransportMode() {
        return AppConfig.getInstance().getSessionInfo().useUdp ? 1 : 0;
    }

    /** 2 when the session keeps running in the background (persistent). */
    public static int getRunMode() {
        return AppConfig.getInstance().getSessionInfo().isPersistent() ? 2 : 1;
    }

    public static boolean isDebuggable() {
        return AppConfig.getInstance().getDebugSettings().debugEnabled;
    }

    public static boolean isEncryptionDisabled() {
        return false;
    }

    public static boolean isFlushOnReconnect() {
        return true;
    }
}
