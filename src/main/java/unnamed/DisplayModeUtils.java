package unnamed;

/**
 * How the stream is displayed: 2 on a TV, whose display may limit the stream resolution
 * (SdkManager caps the quality there when the asked level is above the display's), 1 on a phone.
 */
public class DisplayModeUtils {
    public static int getMode() {
        return AppConfig.getInstance().getSessionInfo().isPhone ? 1 : 2;
    }
}
