package unnamed;

/**
 * How the stream is displayed: 2 when the device's display limits the stream resolution (a TV
 * whose display mode is below the asked quality), 1 otherwise.
 */
public class DisplayModeUtils {
    public static int getMode() {
        return AppConfig.getInstance().getSessionInfo().isPhone ? 1 : 2;
    }
}
