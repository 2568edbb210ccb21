package unnamed;

/**
 * Switch of the USB devices' debug log (dongles, gamepads), set once at start.
 */
public final class UsbLogger {

    public static boolean debug;

    private UsbLogger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
