package unnamed;

/**
 * Watches a session for errors; stop() ends the watch at the session's end.
 */
public class ErrorMonitor {
    private static final ErrorMonitor INSTANCE = new ErrorMonitor();

    public static ErrorMonitor getInstance() {
        return INSTANCE;
    }

    public void stop() {
        Logger3.log(3, "ErrorMonitor", "stop");
    }
}
