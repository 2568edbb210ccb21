package unnamed;

/**
 * Times the SDK's internal start (launch mode 1): from the first call to the first frame (report)
 * and to the end of the session (finish).
 */
public class StartupTracker {
    private static StartupTracker instance;
    private final long startTime = System.currentTimeMillis();
    private long reportTime;

    public static synchronized StartupTracker getInstance() {
        if (instance == null) {
            instance = new StartupTracker();
        }
        return instance;
    }

    public void report() {
        reportTime = System.currentTimeMillis();
        Logger3.log(9, "StartupTracker", "startup to first frame: " + (reportTime - startTime) + "ms");
    }

    public void finish() {
        Logger3.log(9, "StartupTracker", "startup finished after " + (System.currentTimeMillis() - startTime) + "ms");
        synchronized (StartupTracker.class) {
            instance = null;
        }
    }
}
